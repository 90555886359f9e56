/*
 * Runs the camera preview on the layout's SurfaceView and tries to decode every preview frame; the
 * first hit shows the text and hands the zxing Result to ResultHandlerFactory, and later frames
 * are dropped until restartScan. The camera is opened once the surface exists and the activity is
 * resumed, and it is released on pause or when the surface is destroyed. startEventsCheck and
 * endEventCheck wrap a ticket submission in a progress dialog and then open CheckSysResultActivity
 * with the reply.
 */
package com.calnovik.CorpApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/*
 * 二维码扫描：相机预览的每一帧用zxing解码，解码结果交给ResultHandlerFactory处理.
 */
public class QRCodeActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener
{
	private Camera mCamera;
	private Camera.Size mPreviewSize;
	private SurfaceHolder mHolder;
	/**
	 * Set by handleDecode before the factory runs and cleared by restartScan; while it is true,
	 * onPreviewFrame returns at once.
	 */
	private boolean mShowingResult = false;
	private final MultiFormatReader mReader = new MultiFormatReader();
	private ProgressDialog mPd;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_main);

		TextView title = (TextView) findViewById(R.id.qrcodescantitleviewid);
		title.setText(getIntent().getStringExtra("eventactiontitle"));
		findViewById(R.id.qrscanexitbtnid).setOnClickListener(this);

		SurfaceView surface = (SurfaceView) findViewById(R.id.surfaceView1);
		surface.getHolder().addCallback(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// If the surface outlived the pause, surfaceCreated will not fire again, so the camera is
		// reopened here; otherwise surfaceCreated does it.
		if (mHolder != null)
			openCamera();
	}

	@Override
	protected void onPause()
	{
		releaseCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		mHolder = holder;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		mHolder = null;
		releaseCamera();
	}

	private void openCamera()
	{
		// Keeps onResume and surfaceCreated from opening the camera twice.
		if (mCamera != null)
			return;
		try
		{
			mCamera = Camera.open();
			mPreviewSize = mCamera.getParameters().getPreviewSize();
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		}
		catch (IOException e)
		{
			Log.d("QRCodeActivity", e.toString());
		}
	}

	private void releaseCamera()
	{
		if (mCamera != null)
		{
			// Clearing the callback before stopping keeps further frames from reaching
			// onPreviewFrame once the camera is released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		if (mShowingResult)
			return;
		// Reads the first width*height bytes, the luminance plane, over the whole preview with no
		// crop; at 640x480 that is 307200 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mPreviewSize.width, mPreviewSize.height,
				0, 0, mPreviewSize.width, mPreviewSize.height, false);
		try
		{
			handleDecode(mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))));
		}
		catch (ReaderException e)
		{
			// no code in this frame
		}
		finally
		{
			// Reset after every attempt, hit or miss, so state kept by decodeWithState does not
			// carry over to the next frame.
			mReader.reset();
		}
	}

	private void handleDecode(Result rawResult)
	{
		mShowingResult = true;
		((TextView) findViewById(R.id.textView1)).setText(rawResult.getText());
		ResultHandlerFactory.makeResultHandler(this, rawResult);
	}

	public void restartScan()
	{
		findViewById(R.id.showscanresltlayout).setVisibility(View.GONE);
		mShowingResult = false;
	}

	public void startEventsCheck()
	{
		mPd = ProgressDialog.show(this, "活动检票", "正在提交检票…");
	}

	public void endEventCheck(String ret)
	{
		// mPd is set only by startEventsCheck, so this must come after that call; the result
		// screen is started with request code 1.
		mPd.dismiss();
		Intent in = new Intent(this, CheckSysResultActivity.class);
		in.putExtra("ret", ret);
		startActivityForResult(in, 1);
	}

	@Override
	public void onClick(View v)
	{
		finish();
	}
}
