/*
 * Opens the SMS composer for a decoded SMS code, addressed to the first number only, with the
 * code's body prefilled as the "sms_body" extra; the three result buttons are wired through
 * ResultHandler.
 */
package com.calnovik.CorpApp;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.SMSParsedResult;

public class SMSResultHandler extends ResultHandler
{
	public SMSResultHandler(QRCodeActivity activity, ParsedResult result)
	{
		super(activity, result);
		bindButtons(R.id.button8, R.id.button9, R.id.button10);
	}

	@Override
	protected void handleAction()
	{
		SMSParsedResult sms = (SMSParsedResult) mResult;
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + sms.getNumbers()[0]));
		intent.putExtra("sms_body", sms.getBody());
		mActivity.startActivity(intent);
	}
}
