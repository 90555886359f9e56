/*
 * Sends form-style requests and collects the reply text: get puts the encoded parameters after a
 * '?' on the URL, post sends them as a UTF-8 form body, and both go through request, which reads
 * the whole reply before appending it.
 */
package com.calnovik.CorpApp;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 与公司服务器通讯的工具类：参数以UTF-8进行URL编码，返回内容追加到sb中；网络失败时sb保持为空.
 */
public class HttpUtil
{
	public static void get(String url, Map<String, String> params, StringBuffer sb)
	{
		request(url + "?" + encode(params), "GET", null, sb);
	}

	public static void post(String url, Map<String, String> params, StringBuffer sb)
	{
		request(url, "POST", encode(params), sb);
	}

	/**
	 * Joins the entries as key=value pairs separated by '&', in the map's iteration order; for
	 * example {a: "x y", b: "&"} gives "a=x+y&b=%26". An empty map gives an empty string, so get
	 * then ends the URL with a bare '?'.
	 */
	public static String encode(Map<String, String> params)
	{
		StringBuilder query = new StringBuilder();
		try
		{
			for (Map.Entry<String, String> e : params.entrySet())
			{
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		catch (IOException e)
		{
			// UTF-8 is always supported
		}
		return query.toString();
	}

	private static void request(String url, String method, String body, StringBuffer sb)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (body != null)
			{
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
			StringBuilder answer = new StringBuilder();
			char[] buf = new char[1024];
			// The reply is appended to sb only after the stream has been read to its end, so a
			// failure partway through leaves sb untouched; an HTTP error status also makes
			// getInputStream throw and lands in the catch.
			for (int n; (n = in.read(buf)) > 0;)
				answer.append(buf, 0, n);
			in.close();
			sb.append(answer);
		}
		catch (IOException e)
		{
			Log.d("HttpUtil", url + " " + e.toString());
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
	}
}
