package com.calnovik.CorpApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 * 优惠券，代金券等显示与审核类.
 */
public class ShowCouponActivtiy extends Activity implements View.OnClickListener
{
	private ProgressDialog mCheckPd;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couponlayout);

		Button btn = (Button) findViewById(R.id.qrscanexitbtnid);
		btn.setOnClickListener(this);

		String uridata = this.getIntent().getStringExtra("coupondata");
		TextView txtres = (TextView) this.findViewById(R.id.textViewresult);
		String scheme = "xycouponcheck://";
		// Only this prefix starts a check; any other data shows an error text in the result view
		// instead.
		if (uridata.startsWith(scheme))
		{
			String datastr;
			try
			{
				// The decoded text is expected to look like a query string, e.g.
				// "id=5&code=a%20b", which splitQuery turns into {id=5, code=a b}.
				datastr = base64Decode(uridata.substring(scheme.length()));
				Map<String, String> datamap = splitQuery(datastr);
				MainActivity activity = MainActivity.getSingleton();
				// These keys are put after parsing, so they replace any payload keys with the same
				// names.
				datamap.put("username", activity.getUserName());
				datamap.put("corpname", activity.getCorpName());
				datamap.put("password", activity.getPassword());
				mCheckPd = XYCouponCheckSysTask.start(this, txtres, datamap);
			}
			catch (UnsupportedEncodingException e)
			{
				Log.d("Xywent-----------", e.toString());
			}
		}
		else
		{
			txtres.setText("检测出错误的验证类型,请稍后重试！");
		}
	}

	@Override
	protected void onDestroy()
	{
		// Still null when the prefix did not match, because no check was started.
		if (mCheckPd != null)
			mCheckPd.dismiss();
		super.onDestroy();
	}

	// Falls back to the raw input if it cannot be decoded
	private static String base64Decode(String strData)
	{
		try
		{
			// Malformed Base64 makes decode throw IllegalArgumentException, which the generic
			// handler below turns into the raw-input fallback.
			byte[] data = Base64.decode(strData, Base64.DEFAULT);
			return new String(data, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return strData;
		}
		catch (Exception e)
		{
			return strData;
		}
	}

	/**
	 * Keys keep their input order, and a repeated key keeps only its last value; for example,
	 * "a=1&b&a=2" gives {a=2, b=}.
	 */
	public static Map<String, String> splitQuery(String paramdata) throws UnsupportedEncodingException
	{
		Log.e("!!!!!!!!!!splitQuery", paramdata);
		Map<String, String> query_pairs = new LinkedHashMap<String, String>();
		// Any exception stops parsing but still returns the pairs read so far.
		try
		{
			String[] pairs = paramdata.split("&");
			for (String pair : pairs)
			{

				int idx = pair.indexOf("=");
				if (idx < 0)
				{
					// A pair without '=' gets one appended, so its key maps to an empty value.
					pair += "=";
					idx = pair.length() - 1;
				}

				query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(
						pair.substring(idx + 1), "UTF-8"));

			}
		}
		catch (Exception e)
		{

		}
		return query_pairs;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
		case R.id.qrscanexitbtnid:
			finish();
			break;
		default:
			break;
		}
	}
}
