package com.tencent.webnet;

// 计费点查询结果
public class PreSMSReturn
{
	public String m_contents = "";           // 计费点的说明
	public boolean m_bSuccess = false;       // 能否计费
}
