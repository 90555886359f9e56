/*
 * For a decoded web address, the action button hands the parsed URI to ACTION_VIEW so the system
 * opens it in a matching app.
 */
package com.calnovik.CorpApp;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;

public class URIResultHandler extends ResultHandler
{
	public URIResultHandler(QRCodeActivity activity, ParsedResult result)
	{
		super(activity, result);
		bindButtons(R.id.button20, R.id.button21, R.id.button22);
	}

	@Override
	protected void handleAction()
	{
		Uri uri = Uri.parse(((URIParsedResult) mResult).getURI());
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
