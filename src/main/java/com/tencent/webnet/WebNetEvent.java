package com.tencent.webnet;

// 支付结果回调, event 为 1000 成功, 1001-1005 失败
public interface WebNetEvent
{
	boolean SendSMSCB(int event, String mark);
}
