/*
 * Mutable bean for one search entry: kantey and metika numbers, a long page number, and title,
 * snippet and content strings. Setters store values without any checks. Numeric fields start at
 * zero and strings start at null until they are set.
 */
package com.nordatec.lac.mef.lawbook.vo;

/**
 * @Desc :contain the search information
 *
 */
public class SearchVO {

	private int kantey;
	private long pageNumber;
	private int metika;
	private String title;
	private String snippet;
	private String content;



	public long getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(long pageNumber) {
		this.pageNumber = pageNumber;
	}
	public int getKantey() {
		return kantey;
	}

	public void setKantey(int kantey) {
		this.kantey = kantey;
	}

	public int getMetika() {
		return metika;
	}

	public void setMetika(int metika) {
		this.metika = metika;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
