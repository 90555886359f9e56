/*
 * For a decoded phone number, the action button opens the dialer with the number filled in;
 * ACTION_DIAL shows the number and does not place the call itself.
 */
package com.calnovik.CorpApp;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TelParsedResult;

public class TelResultHandler extends ResultHandler
{
	public TelResultHandler(QRCodeActivity activity, ParsedResult result)
	{
		super(activity, result);
		bindButtons(R.id.button13, R.id.button14, R.id.button15);
	}

	@Override
	protected void handleAction()
	{
		Uri uri = Uri.parse("tel:" + ((TelParsedResult) mResult).getNumber());
		mActivity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}
}
