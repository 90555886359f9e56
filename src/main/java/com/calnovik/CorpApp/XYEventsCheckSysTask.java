/*
 * Sends an event check request on a worker thread and wraps it in QRCodeActivity callbacks on the
 * main thread. startEventsCheck is posted before the request, and endEventCheck is posted with the
 * response text after it.
 */
package com.calnovik.CorpApp;

import android.os.Handler;
import android.util.Log;

import java.util.Map;

public class XYEventsCheckSysTask implements Runnable
{
	protected QRCodeActivity mActivity;
	protected Handler mMainHandler;
	protected Map<String, String> mDatas;
	public XYEventsCheckSysTask(QRCodeActivity activity, Map<String, String> datas)
	{
		mActivity = activity;
		mDatas = datas;
		// Handler() binds to the looper of the thread that calls start, which must be the main
		// thread for the activity callbacks.
		mMainHandler = new Handler();	   
	}

	@Override
	public void run()
	{
		StringBuffer sb = new StringBuffer();
		mMainHandler.post(new Runnable(){
			public void run() { mActivity.startEventsCheck();}});
		HttpUtil.get("http://service.example/Page/subQRCode", mDatas, sb);
		Log.e("HttpUtil.get", sb.toString());
		// The response is copied to a final local so the posted Runnable can capture it.
		final String res = sb.toString();		
		mMainHandler.post(new Runnable(){
			public void run() {mActivity.endEventCheck(res);}});
	}
	
	public static void start(QRCodeActivity activity, Map<String, String> datas)
	{
		Thread t = new Thread(new XYEventsCheckSysTask(activity, datas));
		t.start();
	}
}
