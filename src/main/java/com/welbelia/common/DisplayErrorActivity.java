package com.welbelia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Shows the message of an uncaught exception, from the extra "com.welbelia.common.ErrorMessage",
 * and closes when the user dismisses it.
 */
public class DisplayErrorActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getIntent().getStringExtra("com.welbelia.common.ErrorMessage"));
		builder.setPositiveButton("OK", null);
		AlertDialog alert = builder.create();
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				DisplayErrorActivity.this.finish();
			}
		});
		alert.show();
	}
}
