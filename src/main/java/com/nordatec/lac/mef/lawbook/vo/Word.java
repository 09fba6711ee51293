package com.nordatec.lac.mef.lawbook.vo;

/**
 * A highlight entry: a word as it is typed and one way the PDF's text holds it.
 */
public class Word {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
