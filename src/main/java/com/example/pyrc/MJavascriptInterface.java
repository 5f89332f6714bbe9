/*
 * Lets page JavaScript hand an image address to the app, which opens it in whatever system app
 * handles viewing that URI.
 */
package com.example.pyrc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

//图片点大图：用系统的查看器打开图片
public class MJavascriptInterface {
	private Context context;

	public MJavascriptInterface(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void openImage(String img) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(img));
		// NEW_TASK is required when the stored context is not an Activity, such as the application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
