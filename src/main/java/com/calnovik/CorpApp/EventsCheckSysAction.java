/*
 * Menu action that opens QRCodeActivity in events-check mode, passing the mode tag and the
 * events-check title as extras; MainActivity calls trigger when its row is clicked.
 */
package com.calnovik.CorpApp;

import android.content.Intent;
import android.util.Log;

public class EventsCheckSysAction implements IMainFunAction {
	protected MainActivity mMainActivity;
	public EventsCheckSysAction(MainActivity activity){
		mMainActivity = activity;
	}

	@Override
	public void trigger() {
		Intent in = new Intent(mMainActivity, QRCodeActivity.class);
		in.putExtra("eventactiontype", "EventsCheckSys");
		in.putExtra("eventactiontitle", mMainActivity.getString(R.string.eventschecksysmaintitlecaption));
		mMainActivity.startActivity(in);
		
		Log.e("zzz","EventsCheckSysAction");
	}

}
