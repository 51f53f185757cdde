/*
 * Holds the number, text and mark of one billing SMS.
 */
package com.tencent.webnet;

class ParamHolder
{
	String smsNumber = null;             // 短信号码
	String smsText = null;               // 短信内容
	String mark = null;                  // 计费标记
}
