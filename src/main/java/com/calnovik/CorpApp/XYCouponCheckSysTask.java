/*
 * Sends a coupon check request on a worker thread and shows the response text. start shows a
 * progress dialog and stores it on the task before starting the thread, then returns it to the
 * caller. run passes the data to HttpUtil.get and posts the response to the result view. It then
 * sends an empty message whose handler dismisses the dialog.
 */
package com.calnovik.CorpApp;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import java.util.Map;

public class XYCouponCheckSysTask implements Runnable
{
	protected ShowCouponActivtiy mHost;
	protected TextView mResView;
	protected Handler mMainHandler;

	protected Map<String, String> mDatas;
	protected String retStr;

	public XYCouponCheckSysTask(ShowCouponActivtiy host, TextView resview, Map<String, String> datas)
	{
		mHost = host;
		mResView = resview;
		mDatas = datas;
		// Handler() binds to the looper of the thread that runs the constructor, so start must be
		// called on the main thread for these callbacks to touch views.
		mMainHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				mPd.dismiss();
			}
		};
	}

	@Override
	public void run()
	{
		StringBuffer sb = new StringBuffer();
		HttpUtil.get("http://service.example/Page/MydiscountCkd", mDatas, sb);

		Log.e("HttpUtil.get", sb.toString());
		retStr = sb.toString();
		mMainHandler.post(new Runnable()
		{
			public void run()
			{
				mResView.setText(retStr);
			};
		});

		// This message is queued after the text post, so the view is filled before the dialog is
		// dismissed.
		mMainHandler.sendEmptyMessage(0);

	}

	protected ProgressDialog mPd;

	public static ProgressDialog start(ShowCouponActivtiy host, TextView resview, Map<String, String> datas)
	{
		XYCouponCheckSysTask task = new XYCouponCheckSysTask(host, resview, datas);
		// The dialog is assigned before the thread starts, so handleMessage never sees a null mPd.
		task.mPd = ProgressDialog.show(host, "优惠券/代金券", "优惠券/代金券正在审核检测…");
		Thread t = new Thread(task);
		t.start();
		return task.mPd;
	}
}
