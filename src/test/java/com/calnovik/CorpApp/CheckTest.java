/*
 * Runs the event-ticket and coupon checks end to end: each test starts from a saved password, taps
 * a menu item to open the scanner, feeds it a QR frame through AppDriver and reads what the result
 * screens show, with the local server started once for the class. commitTicket drives one ticket
 * submission and resultList reads its answer; couponAnswer does the same for a coupon.
 */
package com.calnovik.CorpApp;

import static com.calnovik.CorpApp.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckTest {
	@BeforeClass
	public static void stub() throws Exception {
		startStub();
	}

	/** The shown texts of the result list, name and value of each item in turn. */
	private static List<String> resultList(CheckSysResultActivity result) {
		// Reads each row's name and value views and skips hidden ones, so a heading row adds one
		// string and a data row adds two.
		List<String> texts = new ArrayList<String>();
		ViewGroup list = (ViewGroup) result.findViewById(R.id.xychecksysresultlist);
		for (int i = 0; i < list.getChildCount(); i++)
			for (int id : new int[] { R.id.itemnameid, R.id.itemvalueid }) {
				TextView text = (TextView) list.getChildAt(i).findViewById(id);
				if (text.getVisibility() == View.VISIBLE)
					texts.add(text.getText().toString());
			}
		return texts;
	}

	private static CheckSysResultActivity commitTicket(QRCodeActivity qr, String code, String comment) throws Exception {
		scan(qr, code);
		// The comment field and button26 belong to the event-check layout, so that layout must be
		// the one showing.
		assertEquals(View.VISIBLE, qr.findViewById(R.id.xyeventscheckhandlerlayout).getVisibility());
		((EditText) qr.findViewById(R.id.xyeventscheckcommentid)).setText(comment);
		qr.findViewById(R.id.button26).performClick();
		// The submission finishes asynchronously, so the main looper is pumped until the scanner
		// has started the result screen.
		waitFor(() -> shadowOf(qr).peekNextStartedActivity() != null);
		return next(qr, CheckSysResultActivity.class);
	}

	@Test
	public void eventTicketPassesOnceAndIsRefusedTheSecondTime() throws Exception {
		QRCodeActivity qr = openScanner(startMain(PASSWORD), 2);
		assertEquals("活动检票", ((TextView) qr.findViewById(R.id.qrcodescantitleviewid)).getText());
		String code = "xyeventscheck://eventid=3&ticket=T1001";

		CheckSysResultActivity result = commitTicket(qr, code, "贵宾");
		assertEquals(Arrays.asList("检测正确，以下是检测结果：", "活动", "年终庆典", "票号", "T1001", "持票人", "王五", "备注", "贵宾"),
				resultList(result));
		result.findViewById(R.id.returnpreactbtn).performClick();
		assertTrue(result.isFinishing());

		// button27 is the rescan button; without it the scanner would drop the second frame
		// because the first result is still showing.
		qr.findViewById(R.id.button27).performClick();
		result = commitTicket(qr, code, "");
		assertEquals(Arrays.asList("检测错误，以下是检测结果：", "原因", "该门票已检票", "票号", "T1001"), resultList(result));
	}

	private static String couponAnswer(String code) throws Exception {
		QRCodeActivity qr = openScanner(startMain(PASSWORD), 3);
		scan(qr, code);
		ShowCouponActivtiy coupon = next(qr, ShowCouponActivtiy.class);
		TextView answer = (TextView) coupon.findViewById(R.id.textViewresult);
		// The answer arrives only after the coupon screen's request returns, so the test waits for
		// non-empty text.
		waitFor(() -> answer.length() > 0);
		return answer.getText().toString();
	}

	@Test
	public void couponIsAcceptedOnceAndUnknownOrMistypedCodesAreNot() throws Exception {
		// NO_WRAP keeps Base64 from putting a line break into the scanned text.
		String coupon = Base64.encodeToString("coupon=C2002".getBytes("UTF-8"), Base64.NO_WRAP);
		assertEquals("审核通过：9折优惠券（C2002）", couponAnswer("xycouponcheck://" + coupon));
		assertEquals("审核失败：优惠券 C2002 已使用", couponAnswer("xycouponcheck://" + coupon));
		String unknown = Base64.encodeToString("coupon=C9999".getBytes("UTF-8"), Base64.NO_WRAP);
		assertEquals("审核失败：优惠券 C9999 不存在", couponAnswer("xycouponcheck://" + unknown));
		// The same code with an upper-case scheme is answered as a wrong check type, so the scheme
		// match is case-sensitive.
		assertEquals("检测出错误的验证类型,请稍后重试！", couponAnswer("XYCOUPONCHECK://" + unknown));
	}

	@Test
	public void turningTheCouponScreenMidCheckClosesEachCheckDialog() throws Exception {
		String coupon = Base64.encodeToString("coupon=C2003".getBytes("UTF-8"), Base64.NO_WRAP);
		QRCodeActivity qr = openScanner(startMain(PASSWORD), 3);
		scan(qr, "xycouponcheck://" + coupon);
		// Suspending the server keeps the coupon request pending, so the screen is recreated while
		// its dialog is up.
		holdStub(true);
		ActivityController<ShowCouponActivtiy> screen = Robolectric.buildActivity(ShowCouponActivtiy.class,
				shadowOf(qr).getNextStartedActivity()).setup();
		TextView firstAnswer = (TextView) screen.get().findViewById(R.id.textViewresult);
		Dialog firstDialog = ShadowDialog.getLatestDialog();
		screen.recreate();
		assertFalse(firstDialog.isShowing());
		TextView secondAnswer = (TextView) screen.get().findViewById(R.id.textViewresult);
		Dialog secondDialog = ShadowDialog.getLatestDialog();
		holdStub(false);
		// Once the server resumes, both the old and the recreated screen get an answer, and each
		// must have closed its own dialog.
		waitFor(() -> firstAnswer.length() > 0 && secondAnswer.length() > 0);
		assertNotSame(firstDialog, secondDialog);
		assertFalse(secondDialog.isShowing());
	}

	@Test
	public void answerNotInTheCheckFormatIsShownAsItCame() {
		Intent intent = new Intent().putExtra("ret", "服务暂停");
		CheckSysResultActivity result = Robolectric.buildActivity(CheckSysResultActivity.class, intent).setup().get();
		// A reply outside the expected check format is shown under the unknown-format heading
		// exactly as it came.
		assertEquals(Arrays.asList("检测返回未知格式：", "返回数据为：", "服务暂停"), resultList(result));
	}
}
