/*
 * Hosts the app's pages as fragments swapped into R.id.content: the first page comes from a url
 * the launching intent may carry, and the two bottom bar buttons switch between home and chat. The
 * static loading dialog is shared with whoever shows it, and Html5WebViewClient dismisses and
 * clears it when a page finishes. JsObject is the login bridge: the page passes the user id and
 * session, which land in pyrc_Config for later page loads, and gets the push registration id back.
 */
package com.example.pyrc;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Main extends Activity {
	public static Loading_view loading;//页面加载时的等待框
	public static int xiaohui = 1;//1:加载页面时显示等待框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		//推送点击打开时带来要显示的网址
		Bundle b = getIntent().getBundleExtra("bundle");
		// A missing bundle and a missing url key both fall back to the default home page
		// constructor.
		String url = b == null ? null : b.getString("url");
		show(url == null ? new mainFragment() : new mainFragment(url));
		findViewById(R.id.ic_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh fragment on every click, so pressing home reloads the home page even
				// when it is already showing.
				show(new mainFragment());
			}
		});
		findViewById(R.id.go_weiliao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new ThirdFragment());
			}
		});
	}

	private void show(Fragment fragment) {
		// replace removes whatever fragment held the container, so only one page is attached
		// there; commit queues the change to run later on the main thread.
		getFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}

	public class Html5WebChromeClient extends WebChromeClient {
	}

	public class Html5WebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The null check makes repeat calls harmless: after the first finished page, loading
			// is null and later pages skip the dismiss.
			if (loading != null) {
				loading.dismiss();
				loading = null;
			}
		}
	}

	//页面登录后把用户id和会话交给app,返回推送设备号
	public class JsObject {
		@JavascriptInterface
		public String login(String uid, String sessionId) {
			pyrc_Config.user_temp_id = uid;
			pyrc_Config.sessionId = sessionId;
			// Stays the empty default until a push registration stores an id.
			return pyrc_Config.xiaomi_regid;
		}
	}
}
