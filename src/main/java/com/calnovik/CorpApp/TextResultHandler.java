/*
 * For plain text, the action button copies the decoded text to the clipboard with no label.
 */
package com.calnovik.CorpApp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public class TextResultHandler extends ResultHandler
{
	/**
	 * The raw zxing Result is kept because the copy uses its exact text rather than a field of the
	 * parsed result.
	 */
	protected Result mRawResult;

	public TextResultHandler(QRCodeActivity activity, ParsedResult result, Result rawResult)
	{
		super(activity, result);
		mRawResult = rawResult;
		bindButtons(R.id.button17, R.id.button18, R.id.button19);
	}

	@Override
	protected void handleAction()
	{
		ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, mRawResult.getText()));
	}
}
