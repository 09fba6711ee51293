/*
 * Builds the feedback screen in the app's Khmer font and, when the send button is tapped, passes
 * the typed text to Util.sendToGMail together with the address and app name from the string
 * resources.
 */
package com.nordatec.lac.mef.lawbook;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockActivity;
import com.nordatec.lac.mef.lawbook.util.Util;

/**
 * Sends the user's message by e-mail.
 */
public class FeedbackActivity extends SherlockActivity implements View.OnClickListener {
	/**
	 * Read only when the button is tapped, so that the text sent is whatever is in the field at
	 * that moment.
	 */
	private EditText mEdtMessage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		Apps apps = (Apps) getApplication();
		mEdtMessage = (EditText) findViewById(R.id.feedback_message);
		Button btnSend = (Button) findViewById(R.id.feedback_send);
		mEdtMessage.setTypeface(apps.getFontKhNormal());
		btnSend.setTypeface(apps.getFontKhNormal());
		btnSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Util.sendToGMail(this, getString(R.string.feedback_email), getString(R.string.app_name),
				mEdtMessage.getText().toString());
	}
}
