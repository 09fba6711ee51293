package com.artifex.mupdfdemo;

import android.graphics.RectF;

/**
 * Stand-in for MuPDF's search result: the text, its 0-based page and the boxes of its hits there.
 * The current result is the one the page views mark.
 */
public class SearchTaskResult {
	public final String txt;
	public final int pageNumber;
	public final RectF searchBoxes[];
	private static SearchTaskResult singleton;

	SearchTaskResult(String txt, int pageNumber, RectF searchBoxes[]) {
		this.txt = txt;
		this.pageNumber = pageNumber;
		this.searchBoxes = searchBoxes;
	}

	public static SearchTaskResult get() {
		return singleton;
	}

	public static void set(SearchTaskResult result) {
		singleton = result;
	}
}
