package cn.callevex.egamesmsoffline;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unity3d.player.UnityPlayer;

public class EGamesPay extends Activity
{
	Button payButton1;
	Button payButton2;
	Activity thisActivity;
	Context mContext = null;
	String payAlias = "";
	

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This must be set before PayEgame runs, because the SDK call and the toasts use mContext.
        mContext = this;
        
        // These extra keys must match the ones MainActivity.PayEgame puts in the intent. A missing
        // extra arrives as null and is concatenated as "null" in the messages.
        final String payAlias = getIntent().getStringExtra("payAlias");
        final String markid = getIntent().getStringExtra("markID");
        final String objName = getIntent().getStringExtra("objName");
        final String funName = getIntent().getStringExtra("funName");
        // Payment starts at once on creation. No layout is set, and the activity stays open until
        // a callback reaches PayResult.
        PayEgame(payAlias,markid,objName,funName);
    }
    
    
    /**
     * Only errorInt 1 counts as success. paySuccess passes 1, payCancel passes 0 and payFailed
     * passes the SDK's own code, which for the codes listed in DescribeByError is negative.
     */
    void PayResult(String payAlias,String markID,String objName,String funName,int errorInt)
	{
		boolean isOk = false;
		if(errorInt == 1)
			isOk = true;
		UnityPlayer.UnitySendMessage("android", "ComeOnBaby", "PayResult"+payAlias+","+objName+","+funName+","+markID+","); 
		// The caller's object receives "isOk|alias,markID,code", for example "true|a1,m7,1" or
		// "false|a1,m7,-104".
		UnityPlayer.UnitySendMessage(objName, funName, isOk + "|"+payAlias+","+markID+","+errorInt);
		// Closes this activity once the result has been sent, whatever the outcome, so control
		// goes back to the activity that started it.
		finish();
	}
    
     public String PayEgame(String payAlias,String markID,String objName,String funName)
	 {
    	 UnityPlayer.UnitySendMessage("android", "ComeOnBaby", "StartPayEgame1"+payAlias+","+objName+","+funName+","+markID+","); 
				EgamePay.pay(mContext, payAlias, new EgamePayListener()
				{
					@Override
					public void paySuccess(String orderInfo)
					{
						  Toast.makeText(mContext, "支付成功:" + orderInfo, Toast.LENGTH_SHORT).show();
						  PayResult(payAlias,markID,objName,funName,1);
					}
					
					@Override
					public void payFailed(String orderInfo, int errorInt)
					{
						  Toast.makeText(mContext, "支付失败:" + orderInfo + " 错误代码:" + errorInt, Toast.LENGTH_SHORT).show();
						  PayResult(payAlias,markID,objName,funName,errorInt);
					}
					
					@Override
					public void payCancel(String orderInfo)
					{
						  Toast.makeText(mContext, "支付取消:" + orderInfo, Toast.LENGTH_SHORT).show();
						  PayResult(payAlias,markID,objName,funName,0);
					}
				});
		return "ssss";
	}
    

    //返回错误码的描述
    public static String DescribeByError(int error)
    {
        // Codes without a case, including 0 and 1, return an empty string.
        String describe = "";
        switch (error)
        {
            case -100:
                describe = "Activity 对象为空";
                break;
            case -101:
                describe = "feeInfo.dat 计费文件未找到或者数据读取异常";
                break;
            case -102:
                describe = "无法读取当前应用信息";
                break;
            case -103:
                describe = "应用校验失败，申报信息和当前产品不一致";
                break;
            case -104:
                describe = "非电信用户";
                break;
            case -105:
                describe = "道具别名错误";
                break;
            case -200:
                describe = "初始化失败，无法进行计费";
                break;
            case -201:
                describe = "计费回调对象为空";
                break;
            case -202:
                describe = "计费道具别名错误";
                break;
            case -203:
                describe = "渠道 ID 数据异常";
                break;
            case -204:
                describe = "SERVICE_CODE 数据异常";
                break;
            case -205:
                describe = "自定义参数格式异常";
                break;
            case -206:
                describe = "计费方法调用过快";
                break;
            case -207:
                describe = "计费短信发送失败";
                break;
            default:
                break;
        }

        return describe;
    }
    
    
}
