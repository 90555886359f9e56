/*
 * Opens the company management portal in an embedded WebView as the user whose username, company
 * name and password arrive as intent extras; these become the query of the portal's login URL, and
 * the exit button closes the screen.
 */
package com.calnovik.CorpApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.LinkedHashMap;
import java.util.Map;

/*
 * 公司管理网站，以当前登录的用户进入.
 */
public class ManagerWebSiteActivity extends Activity implements View.OnClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managwebsite);

		findViewById(R.id.magwebsiteexit).setOnClickListener(this);

		Intent intent = getIntent();
		Map<String, String> ps = new LinkedHashMap<String, String>();
		ps.put("username", intent.getStringExtra("username"));
		ps.put("corpname", intent.getStringExtra("corpname"));
		ps.put("password", intent.getStringExtra("password"));
		ps.put("isRedirect", "1");

		WebView web = (WebView) findViewById(R.id.magwebsite);
		// A plain WebViewClient keeps the portal's redirects and links inside this WebView instead
		// of handing them to another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl("http://corp-portal.example/Page/ManagerLoginPort?" + HttpUtil.encode(ps));
	}

	@Override
	public void onClick(View v)
	{
		finish();
	}
}
