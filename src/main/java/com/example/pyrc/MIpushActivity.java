/*
 * Shows the shared push log as a plain list with one text row per entry.
 */
package com.example.pyrc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

//推送日志页
public class MIpushActivity extends Activity {
	/**
	 * Static, so entries added by other code outlive this screen; the adapter below wraps this
	 * list itself rather than a copy, and rows follow its order.
	 */
	public static List<String> logList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, logList));
		setContentView(list);
	}
}
