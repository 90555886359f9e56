/*
 * Checks how the scanner handles each decoded type: a test opens the plain scanner from menu item
 * 1 and shows it a QR frame. assertShows then checks the result panel, the decoded text and which
 * handler layout is visible, before the test taps that layout's buttons and checks the intent
 * started. Rescan buttons between scans open the scanner to new frames again.
 */
package com.calnovik.CorpApp;

import static com.calnovik.CorpApp.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	/**
	 * The six handler layouts; assertShows expects exactly one of them to be visible.
	 */
	private static final int[] LAYOUTS = { R.id.addressbookhandlerlayout, R.id.urihandlerlayout, R.id.telhandlerlayout,
			R.id.smshandlerlayout, R.id.texthandlerlayout, R.id.xyeventscheckhandlerlayout };

	@BeforeClass
	public static void stub() throws Exception {
		startStub();
	}

	private static void assertShows(QRCodeActivity qr, String text, int layout) {
		assertEquals(View.VISIBLE, qr.findViewById(R.id.showscanresltlayout).getVisibility());
		assertEquals(text, ((TextView) qr.findViewById(R.id.textView1)).getText().toString());
		// Compares the visibility of every layout, so a layout left visible from an earlier result
		// also fails.
		for (int id : LAYOUTS)
			assertEquals(id == layout, qr.findViewById(id).getVisibility() == View.VISIBLE);
	}

	@Test
	public void qrScanItemDecodesAFrameAndOpensTheAddress() throws Exception {
		QRCodeActivity qr = openScanner(startMain(PASSWORD), 1);
		assertEquals("二维码扫描", ((TextView) qr.findViewById(R.id.qrcodescantitleviewid)).getText());
		String address = "http://corp.example/news?id=7";
		scan(qr, address);
		assertShows(qr, address, R.id.urihandlerlayout);
		// A second frame arriving while the result is up must be ignored, so the shown text stays
		// the first address.
		scan(qr, "ignored while the result shows");
		assertEquals(address, ((TextView) qr.findViewById(R.id.textView1)).getText().toString());

		qr.findViewById(R.id.button20).performClick();
		Intent browse = shadowOf(qr).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(address, browse.getDataString());

		// Rescan hides the result panel and lets the next frame decode.
		qr.findViewById(R.id.button21).performClick();
		assertEquals(View.GONE, qr.findViewById(R.id.showscanresltlayout).getVisibility());
		scan(qr, "tel:10086");
		assertShows(qr, "tel:10086", R.id.telhandlerlayout);
		// The tel layout's exit button closes the scanner.
		qr.findViewById(R.id.button15).performClick();
		assertTrue(qr.isFinishing());
	}

	@Test
	public void eachResultTypeShowsItsLayoutAndStartsItsAction() throws Exception {
		QRCodeActivity qr = openScanner(startMain(PASSWORD), 1);

		// A MECARD contact, whose N, TEL and EMAIL fields become the name, phone and email extras
		// of the insert intent.
		String card = "MECARD:N:Zhang San;TEL:13800000000;EMAIL:zs@corp.example;;";
		scan(qr, card);
		assertShows(qr, card, R.id.addressbookhandlerlayout);
		qr.findViewById(R.id.button3).performClick();
		Intent contact = shadowOf(qr).getNextStartedActivity();
		assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
		assertEquals("Zhang San", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("13800000000", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		assertEquals("zs@corp.example", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
		// Each result's rescan button (button4, button14, button9) must be tapped before the next
		// scan, or that frame would be dropped.
		qr.findViewById(R.id.button4).performClick();

		scan(qr, "tel:13900000000");
		assertShows(qr, "tel:13900000000", R.id.telhandlerlayout);
		qr.findViewById(R.id.button13).performClick();
		Intent dial = shadowOf(qr).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000000", dial.getDataString());
		qr.findViewById(R.id.button14).performClick();

		scan(qr, "smsto:13700000000:到会议室");
		assertShows(qr, "smsto:13700000000:到会议室", R.id.smshandlerlayout);
		qr.findViewById(R.id.button8).performClick();
		Intent sms = shadowOf(qr).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS text is split off the address: only the number stays in the smsto: data, and the
		// text goes to the sms_body extra.
		assertEquals("smsto:13700000000", sms.getDataString());
		assertEquals("到会议室", sms.getStringExtra("sms_body"));
		qr.findViewById(R.id.button9).performClick();

		scan(qr, "会议 3 点开始");
		assertShows(qr, "会议 3 点开始", R.id.texthandlerlayout);
		// The text action copies the decoded string to the clipboard.
		qr.findViewById(R.id.button17).performClick();
		ClipboardManager clipboard = (ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("会议 3 点开始", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		qr.findViewById(R.id.button18).performClick();
		assertEquals(View.GONE, qr.findViewById(R.id.showscanresltlayout).getVisibility());
	}
}
