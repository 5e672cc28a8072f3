/*
 * Asks for one line of text, using the prompt, the initial value and the number-pad flag from the
 * launching intent, and finishes with RESULT_OK and the text when the button is pressed.
 */
package com.welbelia.common.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelia.common.R;

/**
 * Asks the user for a line of text. OK returns RESULT_OK with the extra "textValue"; back returns
 * RESULT_CANCELED, the default result.
 */
public class KeyboardInputActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyboard_input);

		Intent intent = getIntent();
		((TextView) findViewById(R.id.textView1)).setText(intent.getStringExtra("prompt"));
		// Final so the click listener can read the field, which it does at click time, returning
		// whatever is typed then.
		final EditText editText = (EditText) findViewById(R.id.editText1);
		editText.setText(intent.getStringExtra("initialValue"));
		// With the "numpad" extra absent or false, the field keeps the input type from the layout.
		if (intent.getBooleanExtra("numpad", false))
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A fresh result intent on each click carries the text under "textValue".
				Intent result = new Intent();
				result.putExtra("textValue", editText.getText().toString());
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}
}
