/*
 * Opens ManagerWebSiteActivity from the main activity, passing an action tag and the main
 * activity's user name, corp name and password as extras each time trigger runs.
 */
package com.calnovik.CorpApp;

import android.content.Intent;
import android.util.Log;

public class MagWebVisitAction implements IMainFunAction {
	protected MainActivity mMainActivity;
	public MagWebVisitAction(MainActivity activity){
		mMainActivity = activity;
	}

	@Override
	public void trigger() {
		Intent in = new Intent(mMainActivity, ManagerWebSiteActivity.class);
		in.putExtra("eventactiontype", "MagWebVisit");
		// These values are read from the main activity when trigger runs, not at construction, so
		// each call sends the current values.
		in.putExtra("username", mMainActivity.getUserName());
		in.putExtra("corpname", mMainActivity.getCorpName());
		in.putExtra("password", mMainActivity.getPassword());
		mMainActivity.startActivity(in);
		
		Log.e("zzz","MagWebVisitAction");
	}

}
