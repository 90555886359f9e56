/*
 * Passes event checks straight to XYEventsCheckSysTask.start, which runs them on a new thread.
 */
package com.calnovik.CorpApp;

import java.util.Map;

public class XyEventsCheckCommiter
{
	public static void doCheck(QRCodeActivity activity, Map<String, String> datas)
	{
		XYEventsCheckSysTask.start(activity, datas);
	}
}
