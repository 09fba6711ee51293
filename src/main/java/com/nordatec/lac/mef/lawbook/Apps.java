package com.nordatec.lac.mef.lawbook;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannedex.df.MainDF;
import com.nordatec.lac.mef.lawbook.util.Util;
import com.nordatec.lac.mef.lawbook.vo.CustomVO;
import com.nordatec.lac.mef.lawbook.vo.Kantey;
import com.nordatec.lac.mef.lawbook.vo.Metika;
import com.nordatec.lac.mef.lawbook.vo.ResponseKantey;
import com.nordatec.lac.mef.lawbook.vo.Word;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Apps extends Application {

	// Files dir of the app, without a trailing "/"; set by the activities from getDir.
	public static String mFileDir = "";

	public static final int INFO_INDEX_MISSION = 0;
	public static final int INFO_INDEX_COMPOSITION = 1;
	public static final int INFO_INDEX_CONTACT = 2;
	public static final int INFO_INDEX_SECRETARY = 3;
	public static final int INFO_INDEX_ABOUT = 4;
	public static final int INFO_INDEX_CREATE_BY = 5;

	public static final String HIGHLIGHT_COLOR = "#c0392b";
	// The law starts on page 17: printed page 1 is view index PAGE_START_OFFSET.
	public static final int PAGE_START_OFFSET = 16;
	public static final int MIN_PAGE = 1;
	public static final int MAX_PAGE = 717 - PAGE_START_OFFSET;
	// View index of the first index page (page 10).
	public static final int PAGE_METIKANUKROM = 9;

	public static String lastMetraSearch = "";
	public static int lastMetraPageFound = -1;

	private Typeface mFontKhMoul = null;
	private Typeface mFontKhNormal = null;

	public static String getDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	private static String getDataPath(String name) {
		return mFileDir + MainDF.sss8() + "/" + name;
	}

	public static String getPathDB() {
		return getDataPath(MainDF.sss10());
	}

	public static boolean isDownloaded() {
		return new File(getDataPath(MainDF.sss9())).exists() && new File(getPathDB()).exists()
				&& new File(getDataPath(MainDF.sss11())).exists();
	}

	// Removes the book and the marker of its copied database, so that both are fetched again.
	public static void deleteDownloaded() {
		File[] files = new File(mFileDir + MainDF.sss8()).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		new File(mFileDir, "temp.dat").delete();
	}

	public static boolean isInternetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public Typeface getFontKhMoul() {
		if (mFontKhMoul == null) {
			mFontKhMoul = Typeface.createFromAsset(getAssets(), "fonts/KHMERMEF2.ttf");
		}
		return mFontKhMoul;
	}

	public Typeface getFontKhNormal() {
		if (mFontKhNormal == null) {
			mFontKhNormal = Typeface.createFromAsset(getAssets(), "fonts/KHMERMEF1.ttf");
		}
		return mFontKhNormal;
	}

	// Reads the table of contents of the open book; empty when it can't be read.
	public List<Kantey> getTableContent() {
		List<Kantey> kanteys = null;
		try {
			InputStreamReader reader = new InputStreamReader(new FileInputStream(getDataPath(MainDF.sss9()) + ".json"), "UTF-8");
			ResponseKantey response = new Gson().fromJson(reader, ResponseKantey.class);
			reader.close();
			if (response != null) {
				kanteys = response.getKanteys();
			}
		} catch (Exception e) {
		}
		return kanteys != null ? kanteys : new ArrayList<Kantey>();
	}

	/**
	 * The chapter and section of a 1-based page: kantey is the table of contents' group position
	 * (group 0 being the index entry), metika is 1-based. Null outside the law.
	 */
	public CustomVO findKanteyMetika(int page, List<Kantey> kanteys) {
		for (int k = 0; k < kanteys.size(); k++) {
			List<Metika> metikas = kanteys.get(k).getMetikas();
			for (int m = 0; m < metikas.size(); m++) {
				if (page >= metikas.get(m).getStart() && page <= metikas.get(m).getEnd()) {
					CustomVO vo = new CustomVO();
					vo.setKantey(k + 1);
					vo.setMetika(m + 1);
					vo.setPage(page);
					return vo;
				}
			}
		}
		return null;
	}

	public Metika findMetika(int page, List<Kantey> kanteys) {
		CustomVO vo = findKanteyMetika(page, kanteys);
		return vo == null ? null : kanteys.get(vo.getKantey() - 1).getMetikas().get(vo.getMetika() - 1);
	}

	// First page (1-based) of the section after the one of the 0-based view index, -1 when none.
	public int findNextKanteyMetika(int viewIndex, List<Kantey> kanteys) {
		for (Kantey kantey : kanteys) {
			for (Metika metika : kantey.getMetikas()) {
				if (metika.getStart() > viewIndex + 1) {
					return metika.getStart();
				}
			}
		}
		return -1;
	}

	// First page (1-based) of the section before the one of the 0-based view index, -1 when none.
	public int findPreviousKanteyMetika(int viewIndex, List<Kantey> kanteys) {
		int previous = -1;
		for (Kantey kantey : kanteys) {
			for (Metika metika : kantey.getMetikas()) {
				if (metika.getEnd() < viewIndex + 1) {
					previous = metika.getStart();
				}
			}
		}
		return previous;
	}

	// The highlight list saved by CachManager: a JSON array of words and their variants in the PDF.
	public List<Word> getDataHighlight(String content) {
		List<Word> words = null;
		try {
			words = new Gson().fromJson(content, new TypeToken<List<Word>>() {}.getType());
		} catch (Exception e) {
		}
		return words != null ? words : new ArrayList<Word>();
	}

	public List<String> searchHighlight(String word, List<Word> words) {
		List<String> variants = new ArrayList<String>();
		for (Word w : words) {
			if (w.getKey().equals(word)) {
				variants.add(w.getValue());
			}
		}
		return variants;
	}

	public static String renderKhmerNumber(String number, Context context) {
		StringBuilder khmer = new StringBuilder();
		for (char c : number.toCharArray()) {
			khmer.append(c >= '0' && c <= '9' ? (char) ('\u17e0' + c - '0') : c);
		}
		return khmer.toString();
	}

	// The words around pos: about 40 characters on each side, cut at spaces.
	public static String getReferenceText(String text, int pos) {
		int start = Util.getIndexSpaceBackward(text, Math.max(0, pos - 40));
		int end = Util.getIndexSpaceForward(text, Math.min(text.length(), pos + 40));
		return text.substring(start == -1 ? 0 : start, end == -1 ? text.length() : end);
	}

	public static String removeNewLine(String text) {
		return text.replace("\r", "").replace("\n", " ");
	}
}
