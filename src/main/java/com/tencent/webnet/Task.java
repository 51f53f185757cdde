/*
 * Work item for TaskThread: a type code from its TASK_ constants plus a parameter list, where
 * getParam returns null for out-of-range indexes.
 */
package com.tencent.webnet;

import java.util.Vector;

// 任务
public class Task
{
	final TaskThread owner;                  // 所属的任务线程
	protected int type;                      // 保存任务类型的变量
	protected Vector params;

	protected Task(TaskThread owner)
	{
		this.owner = owner;
		params = new Vector(); 
	}

	// 添加参数
	protected void addParam(Object param)
	{
		params.add(param);
	}

	// 得到参数，越界时返回null
	protected Object getParam(int index)
	{
		return (index >= 0 && index < params.size()) ? params.get(index): null;
	}
}
