package com.calnovik.CorpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** Drives the app as a person and the phone would: the stand-in server, the launcher, taps and camera frames. */
public final class AppDriver {
	public static final String CORP = "calnovik", USER = "zhangsan", PASSWORD = "123456";

	/** Starts stubs/server.py once for the JVM and points the app's HTTP at it as the network's proxy. */
	public static synchronized void startStub() throws Exception {
		if (System.getProperty("http.proxyPort") != null)
			return;
		Process stub = new ProcessBuilder("python3", "stubs/server.py", "0")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
		String port = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("stub.pid", String.valueOf(stub.pid()));
	}

	/** Holds the stand-in server still, or lets it go on, as a slow network holds the app's requests. */
	public static void holdStub(boolean hold) throws Exception {
		new ProcessBuilder("kill", hold ? "-STOP" : "-CONT", System.getProperty("stub.pid")).start().waitFor();
	}

	/** Launches MainActivity as the launcher does, with the given saved log-in (or none when password is null). */
	public static MainActivity startMain(String password) {
		if (password != null)
			RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0).edit()
					.putString("corp", CORP).putString("username", USER).putString("password", password).commit();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/** Starts, as Android would, the activity that {@code from} asked for, and checks that it is of the given class. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Taps the main menu's item (0 to 3) and opens the scanner it starts, with its camera preview running. */
	public static QRCodeActivity openScanner(MainActivity main, int item) {
		main.findViewById(10006 + item).performClick();
		QRCodeActivity qr = next(main, QRCodeActivity.class);
		SurfaceView surface = (SurfaceView) qr.findViewById(R.id.surfaceView1);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		return qr;
	}

	/** Shows the camera a frame (NV21, at the preview size) holding a QR code of the text. */
	public static void scan(QRCodeActivity qr, String text) throws Exception {
		Camera camera = ReflectionHelpers.getField(qr, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		for (int y = 0; y < code.getHeight(); y++)
			for (int x = 0; x < code.getWidth(); x++)
				if (code.get(x, y))
					frame[(y + 40) * size.width + x + 40] = 0;
		shadowOf(camera).invokePreviewCallback(frame);
	}

	/** Runs the main thread's queue until the condition holds, while the app's own threads talk to the server. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
