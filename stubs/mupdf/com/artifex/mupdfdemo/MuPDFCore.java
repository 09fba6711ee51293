package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.RectF;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MuPDF's native document core (MuPDF is not served): opens the PDF with PDFBox, counts
 * its pages, gives a page's text and finds the boxes of a text's hits on a page. Pages are 0-based.
 */
public class MuPDFCore {
	private final PDDocument document;

	public MuPDFCore(Context context, String path) throws Exception {
		document = Loader.loadPDF(new File(path));
	}

	public int countPages() {
		return document.getNumberOfPages();
	}

	public synchronized String pageText(int page) {
		return strip(page, new ArrayList<TextPosition>());
	}

	public synchronized RectF[] searchPage(int page, String text) {
		List<TextPosition> positions = new ArrayList<TextPosition>();
		String content = strip(page, positions);
		List<RectF> hits = new ArrayList<RectF>();
		for (int i = content.indexOf(text); i != -1 && !text.isEmpty(); i = content.indexOf(text, i + text.length())) {
			RectF box = null;
			for (int c = i; c < i + text.length(); c++) {
				TextPosition p = positions.get(c);
				if (p == null) {
					continue;
				}
				RectF glyph = new RectF(p.getXDirAdj(), p.getYDirAdj() - p.getHeightDir(),
						p.getXDirAdj() + p.getWidthDirAdj(), p.getYDirAdj());
				if (box == null) {
					box = glyph;
				} else {
					box.union(glyph);
				}
			}
			if (box != null) {
				hits.add(box);
			}
		}
		return hits.toArray(new RectF[hits.size()]);
	}

	// The page's text, and in positions the glyph behind each of its chars (null for added spaces).
	private String strip(int page, final List<TextPosition> positions) {
		try {
			final StringBuilder text = new StringBuilder();
			PDFTextStripper stripper = new PDFTextStripper() {
				@Override
				protected void writeString(String string, List<TextPosition> glyphs) {
					for (TextPosition glyph : glyphs) {
						for (int c = 0; c < glyph.getUnicode().length(); c++) {
							positions.add(glyph);
						}
						text.append(glyph.getUnicode());
					}
				}

				@Override
				protected void writeWordSeparator() {
					positions.add(null);
					text.append(' ');
				}

				@Override
				protected void writeLineSeparator() {
					positions.add(null);
					text.append('\n');
				}
			};
			stripper.setStartPage(page + 1);
			stripper.setEndPage(page + 1);
			stripper.getText(document);
			return text.toString();
		} catch (IOException e) {
			return "";
		}
	}

	public void onDestroy() {
		try {
			document.close();
		} catch (IOException e) {
		}
	}
}
