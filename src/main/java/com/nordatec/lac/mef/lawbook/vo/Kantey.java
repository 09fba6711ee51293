package com.nordatec.lac.mef.lawbook.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of the book's table of contents, with its sections.
 */
public class Kantey {

	private String title;
	private List<Metika> metikas = new ArrayList<Metika>();

	public String getTitle() {
		return title;
	}

	public List<Metika> getMetikas() {
		return metikas;
	}
}
