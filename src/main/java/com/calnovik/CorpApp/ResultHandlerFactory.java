/*
 * Turns a zxing scan result into a handler object and switches the scan activity's result panels
 * to match its type. makeResultHandler parses the raw Result, passes it to resetResultUI, then
 * picks a handler class from the same type and URI scheme tests. resetResultUI shows one of six
 * panels, or hides all of them for coupon-check URIs and opens a coupon screen. Scheme tests
 * compare a lowercased URI, so they ignore case. splitQuery is a separate helper that decodes an
 * ampersand-separated query string into an ordered map.
 */
package com.calnovik.CorpApp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * factory 构造类，根据不同的result 构造不同的Handler去处理不同的逻辑
 * */
public final class ResultHandlerFactory {

	/**
	 * Private so the class, which has only static members, cannot be instantiated.
	 */
	private ResultHandlerFactory() {		
	}

	/**
	 * Example: "a=1&b=x%20y&c=p=q&d" gives {a=1, b=x y, c=p=q, d=}, since each pair splits at its
	 * first "=" and both sides are URL-decoded as UTF-8. A repeated key keeps its first position
	 * in the map but takes the last value.
	 */
	public static Map<String, String> splitQuery(String paramdata) throws UnsupportedEncodingException {
		  Map<String, String> query_pairs = new LinkedHashMap<String, String>();
		  // A pair with no "=" (an empty input gives one) is a key with an empty value.
		  String[] pairs = paramdata.split("&");
		  for (String pair : pairs) {
		    int idx = pair.indexOf("=");
		    if (idx < 0) {
		      pair += "=";
		      idx = pair.length() - 1;
		    }
		    query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
		  }
		  return query_pairs;
		}
	
	
	/**
	 * Makes the result container visible, then sets every type panel, so a panel left from an
	 * earlier scan is hidden. The branches mirror makeResultHandler's switch, so the shown panel
	 * matches the chosen handler.
	 */
	private static void resetResultUI(QRCodeActivity currentcontext,ParsedResultType resultType,ParsedResult result)
	{
		currentcontext.findViewById(R.id.showscanresltlayout).setVisibility(View.VISIBLE);
		
		ViewGroup addressbookview = (ViewGroup) currentcontext.findViewById(R.id.addressbookhandlerlayout);
		ViewGroup uriview = (ViewGroup) currentcontext.findViewById(R.id.urihandlerlayout);
		ViewGroup telViev = (ViewGroup) currentcontext.findViewById(R.id.telhandlerlayout);
		ViewGroup smsview = (ViewGroup) currentcontext.findViewById(R.id.smshandlerlayout);
		ViewGroup txtView = (ViewGroup) currentcontext.findViewById(R.id.texthandlerlayout);
		ViewGroup eventscommentView = (ViewGroup) currentcontext.findViewById(R.id.xyeventscheckhandlerlayout);
		
		
		switch(resultType)
		{
		case ADDRESSBOOK:
				addressbookview.setVisibility(View.VISIBLE);
				uriview.setVisibility(View.GONE);
				telViev.setVisibility(View.GONE);
				smsview.setVisibility(View.GONE);
				txtView.setVisibility(View.GONE);
				eventscommentView.setVisibility(View.GONE);
			break;
		case URI:
			URIParsedResult uriResult = (URIParsedResult)result;
			String uri = uriResult.getURI().toLowerCase();
			final String scheme = "xyeventscheck://";
			
			if(uri.startsWith(scheme))
			{
				addressbookview.setVisibility(View.GONE);
				uriview.setVisibility(View.GONE);
				telViev.setVisibility(View.GONE);
				smsview.setVisibility(View.GONE);
				txtView.setVisibility(View.GONE);
				eventscommentView.setVisibility(View.VISIBLE);
			}
			else if(uri.startsWith("xycouponcheck://"))
			{
				addressbookview.setVisibility(View.GONE);
				uriview.setVisibility(View.GONE);
				telViev.setVisibility(View.GONE);
				smsview.setVisibility(View.GONE);
				txtView.setVisibility(View.GONE);
				eventscommentView.setVisibility(View.GONE);
				
				// Coupon URIs get no panel here and open ShowCouponActivtiy instead;
				// makeResultHandler still builds a URIResultHandler for them.
				Intent in = new Intent(currentcontext,ShowCouponActivtiy.class);
				// Passes the URI as scanned, not the lowercased copy used for matching.
				in.putExtra("coupondata", uriResult.getURI());
				currentcontext.startActivity(in);
			}
			else
			{
				addressbookview.setVisibility(View.GONE);
				uriview.setVisibility(View.VISIBLE);
				telViev.setVisibility(View.GONE);
				smsview.setVisibility(View.GONE);
				txtView.setVisibility(View.GONE);
				eventscommentView.setVisibility(View.GONE);
			}
			
			break;
		case TEL:
			addressbookview.setVisibility(View.GONE);
			uriview.setVisibility(View.GONE);
			telViev.setVisibility(View.VISIBLE);
			smsview.setVisibility(View.GONE);
			txtView.setVisibility(View.GONE);
			eventscommentView.setVisibility(View.GONE);
		break;
		case SMS:
			addressbookview.setVisibility(View.GONE);
			uriview.setVisibility(View.GONE);
			telViev.setVisibility(View.GONE);
			smsview.setVisibility(View.VISIBLE);
			txtView.setVisibility(View.GONE);
			eventscommentView.setVisibility(View.GONE);
			break;
		// Every other parsed type falls back to the plain-text panel, matching the
		// TextResultHandler default below.
		default:
			addressbookview.setVisibility(View.GONE);
			uriview.setVisibility(View.GONE);
			telViev.setVisibility(View.GONE);
			smsview.setVisibility(View.GONE);
			txtView.setVisibility(View.VISIBLE);	
			eventscommentView.setVisibility(View.GONE);
			break;
		}
		
	}

	/**
	 * The UI reset runs before the handler is built, so the panel for this result is already
	 * visible when the handler is created.
	 */
	public static ResultHandler makeResultHandler(QRCodeActivity activity, Result rawResult)
	{
		ParsedResult result = parseResult(rawResult);
		resetResultUI(activity , result.getType(), result);
		ResultHandler resultHandler;
		switch (result.getType()) {
			case ADDRESSBOOK:
				resultHandler = new AddressBookResultHandler(activity, result);
				break;
			case URI:
				
				//event-check URIs get their own handler
				URIParsedResult uriResult = (URIParsedResult)result;
				String uri = uriResult.getURI().toLowerCase();
				final String scheme = "xyeventscheck://";
				
				if(uri.startsWith(scheme))
				{
					resultHandler = new XYEventsCheckSysResultHandler(activity, result);
				}
				else
					resultHandler = new URIResultHandler(activity ,result);
				break;
			case TEL:
				resultHandler = new TelResultHandler(activity, result);
				break;
			case SMS:
				resultHandler = new SMSResultHandler(activity, result);
				break;
			default:
				// Only the text handler also gets the raw Result, alongside the parsed one.
				resultHandler = new TextResultHandler(activity, result, rawResult);
		}
		return resultHandler;
	}
	
	private static ParsedResult parseResult(Result rawResult) {
		return ResultParser.parseResult(rawResult);
	}

	

}
