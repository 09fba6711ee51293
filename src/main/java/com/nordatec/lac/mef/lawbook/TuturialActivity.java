package com.nordatec.lac.mef.lawbook;

/**
 * How to use the reader.
 */
public class TuturialActivity extends InfoActivity {

	@Override
	protected String getInfoText() {
		return getString(R.string.tutorial_text);
	}
}
