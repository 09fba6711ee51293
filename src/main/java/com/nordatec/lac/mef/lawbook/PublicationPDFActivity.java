package com.nordatec.lac.mef.lawbook;

/**
 * The publications of the law book.
 */
public class PublicationPDFActivity extends InfoActivity {

	@Override
	protected String getInfoText() {
		return getString(R.string.publications_text);
	}
}
