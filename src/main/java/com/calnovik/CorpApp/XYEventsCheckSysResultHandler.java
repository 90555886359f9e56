/*
 * Submits an event ticket: the action button takes the query after the scheme, adds the typed
 * comment and the saved login from the MainActivity singleton, and passes the map to
 * XyEventsCheckCommiter.doCheck.
 */
package com.calnovik.CorpApp;

import android.util.Log;
import android.widget.EditText;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/*
 * 活动检票：提交门票数据、备注和当前登录信息.
 */
public class XYEventsCheckSysResultHandler extends ResultHandler
{
	public XYEventsCheckSysResultHandler(QRCodeActivity activity, ParsedResult result)
	{
		super(activity, result);
		bindButtons(R.id.button26, R.id.button27, R.id.button28);
	}

	@Override
	protected void handleAction()
	{
		String uri = ((URIParsedResult) mResult).getURI();
		try
		{
			Map<String, String> datas = ResultHandlerFactory.splitQuery(uri.substring("xyeventscheck://".length()));
			EditText comment = (EditText) mActivity.findViewById(R.id.xyeventscheckcommentid);
			datas.put("comment", comment.getText().toString());
			MainActivity activity = MainActivity.getSingleton();
			datas.put("username", activity.getUserName());
			datas.put("corpname", activity.getCorpName());
			datas.put("password", activity.getPassword());
			XyEventsCheckCommiter.doCheck(mActivity, datas);
		}
		catch (UnsupportedEncodingException e)
		{
			Log.d("Xywent-----------", e.toString());
		}
	}
}
