package com.nordatec.lac.mef.lawbook.vo;

/**
 * A section of a chapter: its title and its first and last 1-based pages.
 */
public class Metika {

	private String title;
	private int start;
	private int end;

	public String getTitle() {
		return title;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
