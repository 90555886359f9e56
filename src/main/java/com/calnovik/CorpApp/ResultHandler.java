/*
 * Each subclass passes its layout's action, rescan and exit button ids to bindButtons from its
 * constructor; onClick then sends rescan to restartScan, exit to finish, and any other bound
 * button to the subclass's handleAction.
 */
package com.calnovik.CorpApp;

import android.view.View;

import com.google.zxing.client.result.ParsedResult;

/**
 * 扫描结果处理的基类：绑定结果布局中的动作、重新扫描和退出按钮.
 */
public abstract class ResultHandler implements View.OnClickListener
{
	protected QRCodeActivity mActivity;
	protected ParsedResult mResult;
	private int mRepeatBtnId;
	private int mExitBtnId;

	public ResultHandler(QRCodeActivity activity, ParsedResult result)
	{
		mActivity = activity;
		mResult = result;
	}

	protected void bindButtons(int actionid, int repeatid, int exitid)
	{
		mRepeatBtnId = repeatid;
		mExitBtnId = exitid;
		mActivity.findViewById(actionid).setOnClickListener(this);
		mActivity.findViewById(repeatid).setOnClickListener(this);
		mActivity.findViewById(exitid).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Only the rescan and exit ids are stored; the action id needs no field because any other
		// click is taken as the action.
		if (v.getId() == mRepeatBtnId)
			mActivity.restartScan();
		else if (v.getId() == mExitBtnId)
			mActivity.finish();
		else
			handleAction();
	}

	protected abstract void handleAction();
}
