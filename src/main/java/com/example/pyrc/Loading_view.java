/*
 * A dialog whose only content is a spinning progress bar, drawn with whatever theme the caller
 * passes in.
 */
package com.example.pyrc;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

//页面加载时的等待框
public class Loading_view extends Dialog {
	public Loading_view(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
	}
}
