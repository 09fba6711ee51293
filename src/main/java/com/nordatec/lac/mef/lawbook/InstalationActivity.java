package com.nordatec.lac.mef.lawbook;

/**
 * How to install the app and enter its serial.
 */
public class InstalationActivity extends InfoActivity {

	@Override
	protected String getInfoText() {
		return getString(R.string.installation_text);
	}
}
