package com.artifex.mupdfdemo;

/**
 * Stand-in for MuPDF's file picker: only the callback interface that the reader implements.
 */
public class FilePicker {
	public interface FilePickerSupport {
		void performPickFor(FilePicker picker);
	}
}
