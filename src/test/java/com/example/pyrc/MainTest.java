/*
 * Robolectric tests that start Main and check the home page URL, cookie, bridges and loading
 * dialog, the bottom bar switching to chat and back, and that the login and image bridges change
 * the next page load or start a viewer. Shared static state is reset before each test so every
 * test begins with user 7, the same session and push id REG9.
 */
package com.example.pyrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

//The start, the bottom bar and the two page bridges
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	static final String SITE = "https://app.recruit.example/";
	Main main;

	@Before
	public void start() {
		// Static fields outlive a single test, so the dialog and the globals are reset before the
		// activity is built.
		Main.loading = null;
		pyrc_Config.user_temp_id = "7";
		pyrc_Config.sessionId = "ASPSESSIONID=s1";
		pyrc_Config.xiaomi_regid = "REG9";
		// setup() drives create, start and resume, and the tests rely on the home fragment being
		// attached right after it.
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		// Fragment commits are queued on the main looper, so the queue is run before the test
		// inspects the new page.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertBridges(ShadowWebView web) {
		// Both pages are expected to register the same two JavaScript names, each bound to its own
		// bridge type.
		assertTrue(web.getJavascriptInterface("login_jstojava") instanceof Main.JsObject);
		assertTrue(web.getJavascriptInterface("imagelistener") instanceof MJavascriptInterface);
	}

	@Test
	public void startShowsHomePageWithCookieBridgesAndLoading() {
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof mainFragment);
		WebView view = mainFragment.mWebView;
		ShadowWebView web = shadowOf(view);
		// With uid 7 from start(), a load like index.asp?md=123&uid=7 matches; md may be any run
		// of digits, and the URL doubles as the failure message.
		assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().matches(SITE + "index\\.asp\\?md=\\d+&uid=7"));
		assertTrue(view.getSettings().getJavaScriptEnabled());
		// The cookie for the site root must hold the session string exactly as set in pyrc_Config.
		assertEquals("ASPSESSIONID=s1", CookieManager.getInstance().getCookie(SITE));
		assertBridges(web);
		assertTrue(Main.loading.isShowing());
		// Robolectric's WebView loads nothing, so the test fires the page-finished callback
		// itself; the client must then dismiss the dialog and null the static.
		web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
		assertNull(Main.loading);
	}

	@Test
	public void bottomBarShowsChatThenHome() {
		click(R.id.go_weiliao);
		WebView view = ((ThirdFragment) main.getFragmentManager().findFragmentById(R.id.content)).mWebView;
		// The chat page must load pyrc_Config.web_url_weiliao unchanged.
		assertEquals(SITE + "chat/", shadowOf(view).getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());
		assertFalse(view.getSettings().getBuiltInZoomControls());
		// The chat view must have zoom controls and both scrollbars turned off.
		assertFalse(view.isHorizontalScrollBarEnabled() || view.isVerticalScrollBarEnabled());
		assertBridges(shadowOf(view));

		click(R.id.ic_home);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof mainFragment);
		// Only the prefix is checked because md varies between loads.
		assertTrue(shadowOf(mainFragment.mWebView).getLastLoadedUrl().startsWith(SITE + "index.asp?md="));
	}

	@Test
	public void loginBridgeCarriesUserToNextPage() {
		Main.JsObject bridge = (Main.JsObject) shadowOf(mainFragment.mWebView).getJavascriptInterface("login_jstojava");
		// login must return the push id seeded in start(), REG9.
		assertEquals("REG9", bridge.login("42", "ASPSESSIONID=abc"));
		click(R.id.ic_home);
		// The home fragment built after login must use the new uid, so the URL ends with &uid=42
		// instead of &uid=7, and the cookie switches to the new session.
		assertTrue(shadowOf(mainFragment.mWebView).getLastLoadedUrl().endsWith("&uid=42"));
		assertEquals("ASPSESSIONID=abc", CookieManager.getInstance().getCookie(SITE));
	}

	@Test
	public void imageBridgeOpensPictureInViewer() {
		MJavascriptInterface bridge = (MJavascriptInterface) shadowOf(mainFragment.mWebView).getJavascriptInterface("imagelistener");
		// openImage must start a viewing intent whose data is the image URL exactly as passed.
		bridge.openImage(SITE + "img/a.jpg");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(SITE + "img/a.jpg", intent.getDataString());
	}
}
