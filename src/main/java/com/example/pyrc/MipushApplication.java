/*
 * Creates, at app start, a Handler on the main looper that turns any message with a non-null obj
 * into a long toast, and exposes it statically so code on other threads can post to it.
 */
package com.example.pyrc;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class MipushApplication extends Application {
	private static Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		//推送回调送来的日志,在主线程里提示出来
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj != null) {
					Toast.makeText(MipushApplication.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
			}
		};
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static Handler getHandler() {
		return handler;
	}
}
