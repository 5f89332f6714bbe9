/*
 * Asks the system for the permissions named in the intent's permissions extra, with request code
 * 0, and closes itself once the answer comes back, whatever was granted.
 */
package com.example.pyrc;

import android.app.Activity;
import android.os.Bundle;

//推送 SDK 要的权限,向系统申请
public class MipushPermissionActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestPermissions(getIntent().getStringArrayExtra("permissions"), 0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		finish();
	}
}
