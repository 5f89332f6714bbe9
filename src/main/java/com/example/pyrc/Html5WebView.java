/*
 * A WebView that turns on JavaScript and DOM storage as soon as it is built, so loaded pages can
 * run scripts and keep local storage.
 */
package com.example.pyrc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class Html5WebView extends WebView {
	public Html5WebView(Context context) {
		super(context);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
	}
}
