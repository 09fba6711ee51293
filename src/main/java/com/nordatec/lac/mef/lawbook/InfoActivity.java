package com.nordatec.lac.mef.lawbook;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Shows one of the app's info texts, chosen by the "index" extra (Apps.INFO_INDEX_*). The other
 * text screens show theirs through getInfoText.
 */
public class InfoActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		TextView text = (TextView) findViewById(R.id.info_text);
		text.setTypeface(((Apps) getApplication()).getFontKhNormal());
		text.setText(getInfoText());
	}

	protected String getInfoText() {
		int index = getIntent().getIntExtra("index", Apps.INFO_INDEX_ABOUT);
		return getResources().getStringArray(R.array.info_texts)[index];
	}
}
