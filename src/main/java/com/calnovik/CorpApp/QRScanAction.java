/*
 * Menu action that opens the scanner in plain scan mode, passing the type "QRScan" and a title
 * from resources, which QRCodeActivity shows in its title view.
 */
package com.calnovik.CorpApp;

import android.content.Intent;
import android.util.Log;

public class QRScanAction implements IMainFunAction {
	protected MainActivity mMainActivity;
	public QRScanAction(MainActivity activity){
		mMainActivity = activity;
	}

	@Override
	public void trigger() {
		Intent in = new Intent(mMainActivity, QRCodeActivity.class);
		in.putExtra("eventactiontype", "QRScan");
		in.putExtra("eventactiontitle", mMainActivity.getString(R.string.qrscanmaintitlecaption));
		mMainActivity.startActivity(in);

		Log.e("zzz","QRScanAction");
	}

}
