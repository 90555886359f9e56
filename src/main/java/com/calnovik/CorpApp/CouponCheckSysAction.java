/*
 * Menu action that opens QRCodeActivity in coupon-check mode, passing the mode tag and the
 * coupon-check title as extras; MainActivity calls trigger when its row is clicked.
 */
package com.calnovik.CorpApp;

import android.content.Intent;
import android.util.Log;

public class CouponCheckSysAction implements IMainFunAction {
	protected MainActivity mMainActivity;
	public CouponCheckSysAction(MainActivity activity){
		mMainActivity = activity;
	}

	@Override
	public void trigger() {
		Intent in = new Intent(mMainActivity, QRCodeActivity.class);
		in.putExtra("eventactiontype", "CouponCheckSys");
		in.putExtra("eventactiontitle", mMainActivity.getString(R.string.couponcheckmaintitlecaption));
		mMainActivity.startActivity(in);
		Log.e("zzz","CouponCheckSysAction");
	}

}
