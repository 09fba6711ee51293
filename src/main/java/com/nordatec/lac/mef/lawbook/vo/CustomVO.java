/*
 * Plain mutable holder for three int values, kantey, metika and page. Each is set and read only
 * through its getter and setter, and each starts at zero.
 */
package com.nordatec.lac.mef.lawbook.vo;

public class CustomVO {

	private int kantey;
	private int metika;
	private int page;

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

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
