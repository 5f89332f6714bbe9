/*
 * Hosts a web page in a full-size Html5WebView placed inside the inflated layout's web_layout
 * frame. It loads either the URL passed to the constructor or, by default,
 * pyrc_Config.web_url_weiliao. onCreateView must run inside a Main activity: it sets the session
 * cookie, attaches JavaScript bridges and the web clients built from that activity, and then loads
 * the page. The static Main.loading dialog is shared with other fragments, and this one creates it
 * only when none exists and Main.xiaohui is 1.
 */
package com.example.pyrc;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Silences the lint warning raised by enabling JavaScript on the WebView in onCreateView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ThirdFragment extends Fragment {
	public Html5WebView mWebView;
	private FrameLayout mLayout;
	private LinearLayout loading_list_d;
	private ImageView loadup;
	private ImageView loaddown;
	private TextView loadtitle;
	public float loadheight;
	
	public static int pagenum=2;
	public static int pagenum_start;
	
	Main mainActivity;
	View view = null;
	public float getoldy = 0;
	public float getnewy = 0;
	public float shuaxin_start=0;
	
	String TAG = "TAG";
	String Nurl;  //要加载的网址
	/**
	 * When the framework re-creates this fragment it calls this no-argument constructor, so a
	 * re-created fragment loads the default URL and not one given to the other constructor.
	 */
	public ThirdFragment(){
		Nurl=pyrc_Config.web_url_weiliao;
	}
	public ThirdFragment(String url){
		Nurl=url;
	}
	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.activity_main, container, false);
		// The cast throws ClassCastException if the fragment is hosted by any activity other than
		// Main.
		mainActivity = (Main) getActivity();
		mLayout = view.findViewById(R.id.web_layout);
		
		loading_list_d = view.findViewById(R.id.loading_list);
		loadup = view.findViewById(R.id.loadup_ico);
		loaddown = view.findViewById(R.id.loaddown_ico);
		loadtitle = view.findViewById(R.id.load_title);
		
		//Cookie同步机制,设置cookie
        CookieSyncManager.createInstance(mainActivity);
        // The session cookie is stored before loadUrl runs, so the first request already carries
        // it; pyrc_Config.sessionId must be non-null here or toString() throws.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie("https://app.recruit.example/", pyrc_Config.sessionId.toString()); 
        CookieSyncManager.getInstance().sync();
		
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mWebView = new Html5WebView(mainActivity);
		mWebView.setLayoutParams(Params);
		mLayout.addView(mWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);

		//添加js和java交互接口
		mWebView.addJavascriptInterface(mainActivity.new JsObject(), "login_jstojava");
		//图片点大图功能交互接口
	    mWebView.addJavascriptInterface(new MJavascriptInterface(mainActivity), "imagelistener");
		
		// Both clients are inner classes of Main, so they are created through the activity
		// instance and can reach its state.
		mWebView.setWebChromeClient(mainActivity.new Html5WebChromeClient());
		mWebView.setWebViewClient(mainActivity.new Html5WebViewClient());

		// The page loads only after JavaScript, both interfaces and both clients are set, so its
		// scripts can call them from the first load.
		mWebView.loadUrl(Nurl);
		Log.i(TAG, "显示主ThirdFragment:"+Nurl);
		// Stores 40 dp in pixels; at density 2.0 this is 80.
		loadheight=dip2px(mainActivity,40);
		if (null==Main.loading && Main.xiaohui==1){
			// 显示等待
			Main.loading = new Loading_view(mainActivity, R.style.CustomDialog);
			Main.loading.show();
			Log.i("Loading_view", "----------3--------------");
		}
		return view;
	}

	/** 
	 * 根据手机的分辨率从 dp 的单位 转成为 px 
	 */  
	public static int dip2px(Context context,float dpValue){  
	    // Adding 0.5 before truncating rounds positive results to the nearest pixel; 25 dp at
	    // density 1.5 gives 37.5 + 0.5 = 38.
	    final float scale=context.getResources().getDisplayMetrics().density;  
	    return (int)(dpValue * scale + 0.5f);  
	}  
	/** 
	 *根据手机的分辨率从 px(像素)的单位 转成为 dp 
	 */  
	public static int px2dp(Context context,int pxValue){  
	    final float scale=context.getResources().getDisplayMetrics().density;  
	    // Same rounding in the other direction; 100 px at density 3.0 gives 33.33 + 0.5, truncated
	    // to 33.
	    return (int)(pxValue / scale + 0.5f);  
	}  
	
}
