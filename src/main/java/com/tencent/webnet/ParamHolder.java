package com.tencent.webnet;

class ParamHolder
{
	String valueA = null;                // 参数A
	String valueB = null;                // 参数B
	String valueC = null;                // 参数C
}
