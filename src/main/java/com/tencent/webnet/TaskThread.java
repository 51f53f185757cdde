/*
 * Runs network reporting tasks one at a time on a background thread. addTask appends to a queue
 * under the thread's lock and starts the thread on first use. On each pass, run dispatches the
 * current task by type to login, GPS, play-count or install reporting, then takes the next task
 * from the queue. Each reporting method builds a request from DataStore and GlobalState values,
 * sends it over a connection from GlobalState.createConnection, and disconnects afterwards. A
 * TASK_EXIT task ends the loop.
 */
package com.tencent.webnet;

import android.content.Context;
import android.location.LocationManager;

import com.qq.WapGame.u;
import com.qq.taf.jce.JceInputStream;

import java.util.Vector;

class TaskThread extends Thread
{
	// 任务的定义
	protected static final int TASK_IDLE = 0;                    // 空闲任务
	protected static final int TASK_EXIT = 1;                    // 退出任务
	protected static final int TASK_LOGIN_STATE = 2;             // 获取登录态
	protected static final int TASK_UPDATE_GPS = 3;              // 上传GPS信息
	protected static final int TASK_REPORT_PLAY = 4;             // 上传使用次数
	protected static final int TASK_REPORT_INSTALL = 5;          // 上传安装次数

	// 当前进行的网络连接
	private HttpConnection currentRequest = null;
	// 控制线程运行函数的变量
	private boolean running = false;
	// 任务队列
	private Vector taskQueue = new Vector();
	// 当前任务 定义成员变量，指向当前正在处理的任务
	private Task currentTask = null;

	protected TaskThread()
	{
		super();
		this.setName("TaskThread");

		// Without a context neither the location tracker nor the proxy is set up, so reportGps
		// then sends empty location data.
		if(GlobalState.context != null)
		{
			// 创建定位监听
			GlobalState.locationTracker = new LocationTracker((LocationManager) GlobalState.context.getSystemService(Context.LOCATION_SERVICE));  

			// 初始化网络代理信息
			HttpConnection.initProxy(GlobalState.context);
		}
	}
	
	@Override
	public void run()
	{       
		boolean networkLost = false;
		// The loop also stops when GlobalState.taskThread is cleared, not just on TASK_EXIT.
		while(running && GlobalState.taskThread != null) 
		{
			// While the network is down the held task is kept rather than dropped, because
			// continue skips both the dispatch and the dequeue below.
			if(WebNetInterface.isNetworkUnavailable())
			{
				// Internet不可用 停止发送任务
				GlobalState.idleWait();
				networkLost = true;
				continue;
			}
			// The first pass always lands here, since a task is only taken from the queue at the
			// end of each pass.
			if(currentTask == null)
			{
				GlobalState.idleWait();
			}
			else
			{
				// networkLost stays true until a task actually runs, so the proxy is refreshed
				// once, just before the first task after an outage.
				if(networkLost)
				{
					// 网络恢复后重新获取代理
					HttpConnection.initProxy(GlobalState.context);
					networkLost = false;
				}
				switch(currentTask.type)
				{
				case TASK_IDLE:
					GlobalState.idleWait();
					break;
				// Clearing running ends the loop after this pass, so any tasks queued behind the
				// exit task are not run.
				case TASK_EXIT:
					running = false;
					break;
				case TASK_LOGIN_STATE:
					// 获取登陆态
					getLoginState(); 
					break;
				case TASK_UPDATE_GPS:
					// 上传GPS信息
					reportGps();
					break;
				case TASK_REPORT_PLAY:
					// 报告使用次数
					reportPlayCount();
					break;
				case TASK_REPORT_INSTALL:
					// 报告安装次数
					reportInstall();
					break;
				default:
					break;
				}
			}
			currentTask = null;
			// 取出下一个任务
			synchronized(this)
			{
				if(!taskQueue.isEmpty())
				{
					currentTask = (Task) taskQueue.get(0);
					taskQueue.remove(0);
				}
			}
		}
		if(GlobalState.locationTracker != null)
			GlobalState.locationTracker.Destroy();

		GlobalState.locationTracker = null;
		System.gc();
	}

	/**
	 * Only queues the exit task when the thread has been started; before that there is nothing to
	 * stop.
	 */
	protected void requestExit()
	{
		if(running)
			addTask(createTask(TASK_EXIT));
	}

	// 添加任务
	protected void addTask(Task task)
	{
		synchronized(this)
		{
			if(!taskQueue.add(task))
			{
				if(GlobalState.debug)
					Logger.log("加入任务队列失败!", null);
				else
					Logger.log("add task error", null);
			}
			// The first added task starts the thread; the check and the start share the lock, so
			// two callers cannot both call start.
			if(!running)
			{
				running = true;
				this.start();
			}
		}
	}

	// 创建任务
	protected Task createTask(int type)
	{
		Task task = new Task(this);
		task.type = type;
		return task;
	}

	// 登陆态
	private void getLoginState()
	{
		DataStore dataStore = DataStore.getInstance();

		u response = null;
		try
		{
			byte[] data = null;
			com.qq.WapGame.s request = new com.qq.WapGame.s();
			request.e(dataStore == null ? "" : (dataStore.get("uin") == null ? "" : dataStore.get("uin")));
			request.a(GlobalState.gameId);
			request.b(GlobalState.cpId);
			request.f("V2.0");
			request.g(GlobalState.gameKey);
			request.i(GlobalState.extraInfo != null ? GlobalState.extraInfo : "");  
			currentRequest = GlobalState.createConnection("update");
			// data stays null when no connection is made or sending fails, which leaves response
			// null.
			if(currentRequest != null && currentRequest.send(request.toByteArray()))
			data = currentRequest.receive();
			if(data != null)
			{
				response = new u();
				response.readFrom(new JceInputStream(data));
			}
			else
			{
				response = null;
			}
		}
		catch(Exception e)
		{
			if(GlobalState.debug)
				Logger.log("获取登录态失败是否gameky错误或没有申请INTERNET权限 ", e);
			else
				Logger.log("task get login state error, uses permission INTERNET", e);
		}
		// A non-empty value in the response replaces the stored sid, uin and nickName. When it
		// differs from the stored sid, or no sid is stored yet, a play-count report is queued
		// first.
		if(response != null && response.G != null && !response.G.equals(""))
		{
			if(dataStore.get("sid") == null || !dataStore.get("sid").equals(response.G))
			{
				// sid变化时上报使用次数
				if(GlobalState.taskThread != null)
					GlobalState.taskThread.addTask(GlobalState.taskThread.createTask(TASK_REPORT_PLAY));
			}
			dataStore.put("sid", response.G);
			dataStore.put("uin", response.k);
			dataStore.put("nickName", response.H);
		}
		else if(response != null && (response.G == null || response.G.equals("")))
		{
			// A response with an empty value clears sid and uin, while a null response leaves
			// DataStore as it was.
			dataStore.put("sid", null);
			dataStore.put("uin", null);
		}
		// A non-empty message text is handed to the payment dialog helper, which shows it as a
		// toast on the main thread.
		if(response != null && (!response.I.equals("")) )
		{
			//发送显示信息给MAIN THREAD
			if( GlobalState.paymentDialogHelper != null )
				GlobalState.paymentDialogHelper.sendToastMessage( response.I);
		}
		if(response != null && response.status != 0)
		{
			logServerStatus(response.status);
		}
		// Disconnect runs after the try, so the connection is closed whether or not an Exception
		// was caught.
		if(currentRequest != null)
		currentRequest.disconnect();
		currentRequest = null;
	}

	// 上传GPS数据
	private void reportGps()
	{
		DataStore dataStore = DataStore.getInstance();

		try
		{
			com.qq.WapGame.o request = new com.qq.WapGame.o();
			  
			request.e(dataStore == null ? "" : (dataStore.get("uin") == null ? "" : dataStore.get("uin")));
			request.a(GlobalState.gameId);
			request.b(GlobalState.cpId);
			request.f("V2.0");
			request.g(GlobalState.gameKey);

			com.qq.WapGame.a reportGpsParam = new com.qq.WapGame.a();
			// The inner try lets the request still go out with whatever location fields were set
			// before a failure.
			if(GlobalState.locationTracker != null)
			{
				try
				{
					  
					reportGpsParam.a(Double.toString(LocationTracker.getLongitude()));
					reportGpsParam.b(Double.toString(LocationTracker.getLatitude()));
					 
					// The short casts keep the low 16 bits, so a value of 70000 would be sent as
					// 4464.
					reportGpsParam.a((short) LocationTracker.getMcc());
					 
					reportGpsParam.b((short) LocationTracker.getMnc());
					 
					reportGpsParam.c((short) LocationTracker.getLac());
					 
					reportGpsParam.d((short) LocationTracker.getCid());
				   
					reportGpsParam.c(Integer.toString(LocationTracker.getIpAddress()));
					 
					reportGpsParam.d(LocationTracker.getImei());
				}
				catch(Exception e)
				{
					if(GlobalState.debug)
						Logger.log("UpdateGPS 获取gps错误 ", e);
					else
						Logger.log("task UpdateGPS error", e);
				}
			}

			request.a(reportGpsParam);

			currentRequest = GlobalState.createConnection("ReportPlayerGps");
			if(currentRequest != null && currentRequest.send(request.toByteArray()))
			{
				// The reply body is read but ignored.
				currentRequest.receive();
			}
		}
		catch(Exception e)
		{
			if(GlobalState.debug)
				Logger.log("上传GPS信息失败是否gamekey错误或没有申明INTERNET权限 ", e);
			else
				Logger.log("task UpdateGPS http error, uses permission INTERNET", e);
		}
		if(currentRequest != null)
		currentRequest.disconnect();
		currentRequest = null;
	}

	// 上报使用次数
	private void reportPlayCount()
	{
		// 从本地存储中取得数据
		DataStore dataStore = DataStore.getInstance();

		try
		{
			com.qq.WapGame.k request = new com.qq.WapGame.k();
			   
			request.e(dataStore == null ? "" : (dataStore.get("uin") == null ? "" : dataStore.get("uin")));
			request.a(GlobalState.gameId);
			request.b(GlobalState.cpId);
			request.f("V2.0");
			request.g(GlobalState.gameKey);
			request.i(GlobalState.extraInfo != null ? GlobalState.extraInfo : ""); 

			currentRequest = GlobalState.createConnection("reportPlayerGame");
			if(currentRequest != null && currentRequest.send(request.toByteArray()))
			{
				currentRequest.receive();
			}
		}
		catch(Exception e)
		{
			if(GlobalState.debug)
				Logger.log("报告使用次数错误是否没有申明INTERNET权限或gamekey错误 ", e);
			else
				Logger.log("task ReportPlay http error, uses permission INTERNET or gamekey error", e);
		}
		if(currentRequest != null)
		currentRequest.disconnect();
		currentRequest = null;
	}

	// 报告安装次数
	private void reportInstall()
	{
		// 从本地存储取得数据
		DataStore dataStore = DataStore.getInstance();
		// Unlike the other tasks, install reporting is skipped entirely when there is no
		// DataStore, since the result must be saved in it.
		if(dataStore == null)
			return;
		com.qq.WapGame.i response = null;
		try
		{
			byte[] data = null;
			com.qq.WapGame.g request = new com.qq.WapGame.g();
			   
			request.e(dataStore == null ? "" : (dataStore.get("uin") == null ? "" : dataStore.get("uin")));
			request.a(GlobalState.gameId);
			request.b(GlobalState.cpId);
			request.f("V2.0");
			request.g(GlobalState.gameKey);
			request.i(GlobalState.extraInfo != null ? GlobalState.extraInfo : ""); 
			currentRequest = GlobalState.createConnection("reportInstall");
			if(currentRequest != null && currentRequest.send(request.toByteArray()))
			data = currentRequest.receive();
			if(data != null)
			{
				response = new com.qq.WapGame.i();
				response.readFrom(new JceInputStream(data));
			}
			else
			{
				response = null;
			}
		}
		catch(Exception e)
		{
			if(GlobalState.debug)
				Logger.log("报告安装失败是否没有申明INTERNET权限 ", e);
			else
				Logger.log("task HadInstall error, uses permission INTERNET", e);
		}
		if(response != null)
		{
			// Only status 0 marks the install as done; any other status, or a missing reply,
			// leaves the installed flag as it was.
			switch(response.status)
			{
			case 0: // 设置安装成功状态
				dataStore.setInstalled(true);
				break;
			}
		}
		if(currentRequest != null)
		currentRequest.disconnect();
		currentRequest = null;
	}

	//记录服务器返回的信息
	protected static void logServerStatus(int status)
	{
		// The debug setting picks detailed Chinese messages; otherwise short English ones are
		// logged for the same status codes.
		if(GlobalState.debug)
		{
			switch(status)
			{
			case -1:
				Logger.log("服务器返回-1错误 ", null);
				break;
			case -2:
				Logger.log("登录数据错误 sid非法，请重新登录", null);
				break;
			case -3:
				Logger.log("GameKey非法或没有生效或初始化失败？或游戏没有正式提交？或cpid gameid错误", null);
				break;
			default:
				Logger.log("服务器返回未知错误 = " + status, null);
				break;
			}
		}
		else
		{
			switch(status)
			{
			case -1:
				Logger.log("task server return -1", null);
				break;
			case -2:
				Logger.log("login sid error ", null);
				break;
			case -3:
				Logger.log("GameKey error or init error", null);
				break;
			default:
				Logger.log("task server return unknow error code = " + status, null);
				break;
			}
		}
	}
}
