/*
 * Covers log-in, the main menu and the management site against the local server: startMain seeds
 * or omits a saved login, logIn fills in the login screen and taps its button, and each test then
 * checks what MainActivity keeps, shows or finishes. The last test checks DimensionUtils at a
 * fixed screen density.
 */
package com.calnovik.CorpApp;

import static com.calnovik.CorpApp.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {
	@BeforeClass
	public static void stub() throws Exception {
		startStub();
	}

	private static LoginUIActivity logIn(MainActivity main, String password) throws Exception {
		LoginUIActivity login = next(main, LoginUIActivity.class);
		EditText corp = (EditText) login.findViewById(R.id.corp);
		// The first tap leaves the company field empty and a second tap puts the prompt text back,
		// so each tap switches the field between the two.
		corp.performClick();
		assertEquals("", corp.getText().toString());
		corp.performClick();
		assertEquals("您的公司名称", corp.getText().toString());
		corp.setText(CORP);
		((EditText) login.findViewById(R.id.username)).setText(USER);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.loginbtn).performClick();
		// Stops once login finishes or shows a failure alert; ProgressDialog is itself an
		// AlertDialog, so it is excluded to avoid stopping on a progress dialog.
		waitFor(() -> login.isFinishing() || ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return login;
	}

	@Test
	public void startWithoutLoginOpensLoginAndSavesAGoodOne() throws Exception {
		MainActivity main = startMain(null);
		LoginUIActivity login = logIn(main, PASSWORD);
		assertTrue(login.isFinishing());
		Intent result = shadowOf(login).getResultIntent();
		// Hands the login screen's result to MainActivity as Android would, answering the request
		// it started for result.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		assertEquals(CORP, main.getCorpName());
		assertEquals(USER, main.getUserName());
		assertEquals(PASSWORD, main.getPassword());
		assertFalse(main.isFinishing());
	}

	@Test
	public void badLoginShowsAlertAndSavesNothing() throws Exception {
		MainActivity main = startMain(null);
		LoginUIActivity login = logIn(main, "wrong");
		assertFalse(login.isFinishing());
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("登录失败"));
		// A failed log-in must store nothing, so the saved password stays empty.
		assertEquals("", main.getPassword());

		login.findViewById(R.id.exitbtn).performClick();
		assertTrue(login.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void savedLoginThatThePortalRefusesOpensLoginAgain() throws Exception {
		MainActivity main = startMain("stale");
		// The saved login is checked with the portal asynchronously, so the test waits for
		// MainActivity to start the login screen.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		next(main, LoginUIActivity.class);
	}

	@Test
	public void menuShowsFourItemsAndExitPanelWorks() throws Exception {
		MainActivity main = startMain(PASSWORD);
		ViewGroup list = (ViewGroup) main.findViewById(R.id.funitemscrollview);
		String[] titles = { "管理网站", "二维码扫描", "活动检票", "优惠券审核" };
		assertEquals(titles.length, list.getChildCount());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.actionitemmaintitle)).getText());
		assertNotEquals(list.getChildAt(0).getBackground().getConstantState(), list.getChildAt(1).getBackground().getConstantState());

		View panel = main.findViewById(R.id.exitapplayout);
		assertEquals(View.GONE, panel.getVisibility());
		main.findViewById(R.id.mainappexitbtn).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Tapping the panel itself hides it again without exiting.
		panel.performClick();
		assertEquals(View.GONE, panel.getVisibility());
		main.findViewById(R.id.mainappexitbtn2).performClick();
		assertTrue(main.isFinishing());
		// mainappexitbtn2 exits and keeps the saved login, while mainappexitbtn3 below exits and
		// clears company, user name and password, which is checked by their concatenation being
		// empty.
		assertEquals(PASSWORD, main.getPassword());

		MainActivity again = startMain(PASSWORD);
		again.findViewById(R.id.mainappexitbtn3).performClick();
		assertTrue(again.isFinishing());
		assertEquals("", again.getUserName() + again.getCorpName() + again.getPassword());
	}

	@Test
	public void managementSiteShowsThePortalPageOfTheSavedUser() throws Exception {
		MainActivity main = startMain(PASSWORD);
		// Menu item ids start at 10006, as in AppDriver.openScanner, and item 0 is the management
		// site.
		main.findViewById(10006).performClick();
		ManagerWebSiteActivity site = next(main, ManagerWebSiteActivity.class);
		String url = shadowOf((WebView) site.findViewById(R.id.magwebsite)).getLastLoadedUrl();
		// Fetches the loaded URL from the local server to check that the page it returns shows the
		// company's portal and the user.
		try (InputStream page = new URL(url).openStream()) {
			String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html, html.contains(CORP + " 管理网站") && html.contains(USER));
		}
		site.findViewById(R.id.magwebsiteexit).performClick();
		assertTrue(site.isFinishing());
	}

	@Test
	@Config(qualifiers = "w400dp-h600dp-hdpi")
	public void dimensionUtilsConvertsWithTheScreenDensity() {
		View view = startMain(PASSWORD).findViewById(R.id.funitemscrollview);
		// hdpi means a density of 1.5: 20dp is 30px, 30px is 20dp, the screen is 400dp wide, and
		// its height in pixels divided by 1.5 gives 600dp.
		assertEquals(30f, DimensionUtils.dpToPx(view, 20), 0.01);
		assertEquals(20f, DimensionUtils.pxToDp(view, 30), 0.01);
		assertEquals(400f, DimensionUtils.getWidthScreeDp(view), 1);
		assertEquals(600f, DimensionUtils.getHeightScreenPixel(view) / 1.5f, 1);
	}
}
