// Stand-in for the Egame billing SDK's listener (see EgamePay).
package cn.egame.terminal.paysdk;

public interface EgamePayListener
{
	void paySuccess(String orderInfo);

	void payFailed(String orderInfo, int errorInt);

	void payCancel(String orderInfo);
}
