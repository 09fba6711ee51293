package com.artifex.mupdfdemo;

/**
 * Stand-in for MuPDF's outline state: the one held for the open document.
 */
public class OutlineActivityData {
	private static OutlineActivityData singleton;

	public static void set(OutlineActivityData data) {
		singleton = data;
	}

	public static OutlineActivityData get() {
		return singleton;
	}
}
