package com.nordatec.lac.mef.lawbook.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.nordatec.lac.mef.lawbook.Apps;
import com.nordatec.lac.mef.lawbook.vo.SearchVO;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DataBaseHelper extends SQLiteOpenHelper {

	// Full path of the application database, resolved in getInstance().
	private static String DB_PATH = null;
	private static String DB_NAME = "lawbook.db";

	private static DataBaseHelper mInstance = null;

	/**
	 * Because _key is UNIQUE, inserting an existing key makes insertOrThrow throw. insertHighlight
	 * catches that and only logs it.
	 */
	private static final String CREATE_TABLE_WORD = "CREATE TABLE IF NOT EXISTS tbl_word ( _id INTEGER PRIMARY KEY AUTOINCREMENT, _key TEXT UNIQUE , value TEXT)";

	/**
	 * DB_PATH is set only here. openDataBase needs it, so an instance built with the public
	 * constructor cannot open the database until getInstance has run once.
	 */
	public static DataBaseHelper getInstance(Context ctx) {
		if (mInstance == null) {
			File outFile = ctx.getDatabasePath(DB_NAME);
			DB_PATH = outFile.getPath();
			Log.d("Database", "[Path]:" + DB_PATH);
			mInstance = new DataBaseHelper(ctx);
		}
		return mInstance;
	}

	private SQLiteDatabase myDataBase;

	public void insertHighlight(ContentValues contentValues) {
		try {
			long id = myDataBase.insertOrThrow("tbl_word", null, contentValues);
			Log.d("dbtrace", "[INSERT]: " + id + ", " + contentValues.get("_key").toString());
		} catch (Exception e) {
			Log.e("dbtrace", "[ERROR INSERT]: " + contentValues.get("_key").toString());
		}
	}

	public void createTableHighlight() {
		myDataBase.execSQL(CREATE_TABLE_WORD);
	}

	public void dropTableHighlight() {
		myDataBase.execSQL("DROP TABLE IF EXISTS tbl_word");
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
			Log.d("Database", "database already exist");

		} else {
			// The marker is written before the copy is attempted, and removed again when the copy
			// fails, so that the next call tries once more.
			File f = new File(Apps.mFileDir, "temp.dat");
			f.createNewFile();
			Log.e("Database", "[temp.dat]:" + f.getPath() + ", " + f.exists());

			// By calling this method and empty database will be created into the default system path
			// of your application so we are gonna be able to overwrite that database with our database.
			this.getReadableDatabase();

			try {

				copyDataBase();

			} catch (IOException e) {

				Log.e("Database", "[error]: " + e.getMessage());
				f.delete();

			}
		}

	}

	/**
	 * Check the marker file to avoid re-copying the database each time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		File f = new File(Apps.mFileDir, "temp.dat");
		Log.d("Database", "[checkDataBase]:" + f.exists());
		return f.exists();
	}

	/**
	 * Copies the database file at Apps.getPathDB() + ".db" to the just created empty database in the system folder, from where it can be
	 * accessed and handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {
		InputStream myInput = new BufferedInputStream(new FileInputStream(Apps.getPathDB() + ".db"));

		// Path to the just created empty db
		String outFileName = DB_PATH;

		Log.d("dbtrace", "[outFileName]:" + outFileName);
		File f = new File(Apps.getPathDB() + ".db");
		Log.d("dbtrace", "[inFileName]:" + Apps.getPathDB() + ".db, " + f.exists());

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public List<String> getWordHighlightMatches(String filter) {
		openDataBase();
		List<String> list = new ArrayList<String>();
		getReadableDatabase();
		String sql = "SELECT value FROM tbl_word WHERE _key LIKE ?;";
		// This is a prefix match, so any % or _ inside filter also acts as a wildcard.
		Cursor c = myDataBase.rawQuery(sql, new String[] { filter + "%" });
		int value = c.getColumnIndex("value");
		if (c != null && !c.isClosed()) {
			if (c.moveToFirst()) {
				do {
					list.add(c.getString(value));
				} while (c.moveToNext());
			}
			c.close();
		}
		return list;
	}

	/**
	 * Full-text search on tbl_page; returns null when nothing matches.
	 */
	public Cursor getWordMatches(String query, String[] columns) {
		String selection = "content MATCH ?";
		String[] selectionArgs = new String[] { prefixPhrase(query) };

		return query(selection, selectionArgs, columns);
	}

	/**
	 * The text as one quoted MATCH phrase with its quotes doubled, so that it cannot make the
	 * expression malformed. The * turns its last term into a full-text prefix query.
	 */
	private static String prefixPhrase(String text) {
		return "\"" + text.replace("\"", "\"\"") + "*\"";
	}

	public List<SearchVO> getWordMatches(String filter, String colorMatch) {
		openDataBase();
		List<SearchVO> list = new ArrayList<SearchVO>();
		getReadableDatabase();

		// MATCH and snippet() need tbl_page to be a full-text table. snippet() wraps each matched
		// term in the bold and font tags using colorMatch.
		String sql = "SELECT snippet(tbl_page,'<b><font color=\"" + colorMatch + "\">','</font></b>') AS text, mk.title AS title, p.kantey AS kantey, p.number AS number FROM tbl_metika AS mk JOIN tbl_page AS p ON mk.id=p.metika WHERE content match ?;";
		Cursor c = myDataBase.rawQuery(sql, new String[] { prefixPhrase(filter) });
		int page = c.getColumnIndex("number");
		int kantey = c.getColumnIndex("kantey");
		int title = c.getColumnIndex("title");
		int text = c.getColumnIndex("text");
		if (c != null && !c.isClosed()) {
			if (c.moveToFirst()) {
				do {
					SearchVO vo = new SearchVO();
					vo.setKantey(c.getInt(kantey));
					vo.setPageNumber(c.getLong(page));
					vo.setTitle(c.getString(title));
					vo.setSnippet(c.getString(text));

					list.add(vo);
				} while (c.moveToNext());
			}
			c.close();
		}
		return list;
	}

	public List<SearchVO> getWordMatchesLike(String filter, String colorMatch) {
		openDataBase();
		List<SearchVO> list = new ArrayList<SearchVO>();
		getReadableDatabase();

		String sql = "SELECT p.content as text, mk.title AS title, p.kantey AS kantey, p.number AS number FROM tbl_metika AS mk JOIN tbl_page AS p ON mk.id=p.metika WHERE content like ?;";
		Cursor c = myDataBase.rawQuery(sql, new String[] { "%" + filter + "%" });
		int page = c.getColumnIndex("number");
		int kantey = c.getColumnIndex("kantey");
		int title = c.getColumnIndex("title");
		int text = c.getColumnIndex("text");
		if (c != null && !c.isClosed()) {
			if (c.moveToFirst()) {
				do {
					SearchVO vo = new SearchVO();
					vo.setKantey(c.getInt(kantey));
					vo.setPageNumber(c.getLong(page));
					vo.setTitle(c.getString(title));
					// Each row starts with no snippet and falls back to filter. The position is
					// found ignoring letter case, as LIKE does.
					String snippet = "";
					int posFound = c.getString(text).toLowerCase(Locale.ROOT).indexOf(filter.toLowerCase(Locale.ROOT));
					if (posFound != -1) {
						snippet = Apps.getReferenceText(c.getString(text), posFound);
					}
					snippet = snippet.replace(filter, "<b><font color=\"" + colorMatch + "\">" + filter + "</font></b>");
					if (snippet.isEmpty()) {
						snippet = filter;
					}
					snippet = Apps.removeNewLine(snippet);
					vo.setSnippet("..." + snippet + "...");

					list.add(vo);
				} while (c.moveToNext());
			}
			c.close();
		}
		return list;
	}

	public String getContentByPageNumber(int page) {
		String content = "";
		getReadableDatabase();
		// When several rows share a number, the last row read wins. The result is "" when no page
		// matches.
		String sql = "SELECT p.content as content FROM tbl_page AS p WHERE p.number=" + page + ";";
		Cursor c = myDataBase.rawQuery(sql, null);
		int col_content = c.getColumnIndex("content");
		if (c != null && !c.isClosed()) {
			if (c.moveToFirst()) {
				do {
					content = c.getString(col_content);
				} while (c.moveToNext());
			}
			c.close();
		}
		return content;
	}

	public int getPageNumberByMetraLimit(String filter, int startPage, int endPage) {
		int pageNumber = -1;

		openDataBase();
		getReadableDatabase();

		// Both bounds are inclusive. The result is -1 when nothing matches. Only a hit records the
		// filter and page in Apps.
		String sql = "SELECT p.number as page FROM tbl_page AS p WHERE p.number >= " + startPage + " AND p.number <= " + endPage + " AND p.content LIKE ? LIMIT 1;";
		Cursor c = myDataBase.rawQuery(sql, new String[] { "%" + filter + "%" });
		int col_page = c.getColumnIndex("page");

		if (c != null && !c.isClosed()) {
			if (c.moveToFirst()) {
				pageNumber = c.getInt(col_page);
				Apps.lastMetraSearch = filter;
				Apps.lastMetraPageFound = pageNumber;
			}
			c.close();
		}
		return pageNumber;
	}

	public int getPageNumberByMetra(String filter, int startPage, boolean isNext) {
		int pageNumber = -1;
		openDataBase();
		getReadableDatabase();
		String sql;
		// searchable pages are 17..717
		if (startPage < 17) {
			startPage = 17;
		} else if (startPage > 717) {
			startPage = 717;
		}
		/*
		 * for next search, if metraSearch is not equal old filter try to search first page, otherworise continue next page <- (back) and -> (forward) button to next page
		 */
		if (Apps.lastMetraSearch.equals(filter) && Apps.lastMetraPageFound == startPage) {
			if (isNext) {
				startPage = startPage + 1;
			} else {
				startPage = startPage - 1;
			}
		}

		if (isNext) {
			// search next page
			sql = "SELECT p.number as page FROM tbl_page AS p WHERE p.number >= " + startPage + " AND p.number <= 717 AND p.content LIKE ? LIMIT 1;";
		} else {
			// search back page
			sql = "SELECT p.number as page FROM tbl_page AS p WHERE p.number <= " + startPage + " AND p.number >= 17 AND p.content LIKE ? ORDER BY p.number DESC LIMIT 1;";
		}
		Cursor c = myDataBase.rawQuery(sql, new String[] { "%" + filter + "%" });
		int col_page = c.getColumnIndex("page");

		if (c != null && !c.isClosed()) {
			if (c.moveToFirst()) {
				pageNumber = c.getInt(col_page);
				Apps.lastMetraSearch = filter;
				Apps.lastMetraPageFound = pageNumber;
			}
			c.close();
		}
		// if no page found
		if (pageNumber == -1 && (startPage <= 717 && startPage >= 17)) {
			pageNumber = -2;
		}
		return pageNumber;
	}

	public int searchMetra(String filter, int startPage, boolean isNext) {
		int pageNumber = -1;

		openDataBase();

		// searchable pages are 17..717
		if (startPage < 17) {
			startPage = 17;
		} else if (startPage > 717) {
			startPage = 717;
		}

		if (Apps.lastMetraSearch.equals(filter) && Apps.lastMetraPageFound == startPage) {
			if (isNext) {
				startPage = startPage + 1;
			} else {
				startPage = startPage - 1;
			}
		}
		// This searches one page per query with a case-sensitive indexOf. A miss returns -1 once
		// the next page would pass 717 or fall below 17. Only a hit updates Apps.lastMetraSearch
		// and Apps.lastMetraPageFound.
		String content = getContentByPageNumber(startPage);
		if (isNext) {
			// search forward
			while (content.indexOf(filter) == -1) {
				if (startPage + 1 > 717) {
					return pageNumber;
				}
				startPage++;
				content = getContentByPageNumber(startPage);
			}

			Apps.lastMetraSearch = filter;
			Apps.lastMetraPageFound = startPage;
			pageNumber = startPage;
		} else {
			// search back page
			while (content.indexOf(filter) == -1) {
				if (startPage - 1 < 17) {
					return pageNumber;
				}
				startPage--;
				content = getContentByPageNumber(startPage);
			}
			Apps.lastMetraSearch = filter;
			Apps.lastMetraPageFound = startPage;
			pageNumber = startPage;
		}

		return pageNumber;
	}

	/**
	 * An empty result returns null. Otherwise the cursor is already on its first row, and the
	 * caller must close it.
	 */
	private Cursor query(String selection, String[] selectionArgs, String[] columns) {
		Cursor cursor = null;
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("tbl_page");
		Cursor c = builder.query(getReadableDatabase(), columns, selection, selectionArgs, null, null, null);

		// an empty result is closed and reported as null
		if (c != null) {
			if (!c.moveToFirst()) {
				c.close();
			} else {
				cursor = c;
			}
		}
		return cursor;
	}

	/**
	 * Open the database, so we can query it
	 */
	public void openDataBase() throws SQLException {
		// Open the database, closing the handle that an earlier call opened
		if (myDataBase != null) {
			myDataBase.close();
		}
		myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * This closes both the handle from openDataBase and the one held by SQLiteOpenHelper.
	 */
	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	/**
	 * The schema comes from the copied file, so nothing is created here. Version stays 1, so
	 * onUpgrade does not run.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * When openDb is false, myDataBase must already be open. sqlite_master is checked by tbl_name,
	 * and the result is true when any entry names this table.
	 */
	public boolean isTableExisting(String table, boolean openDb) {
		if (openDb) {
			if (myDataBase == null) {
				myDataBase = getReadableDatabase();
			} else if (!myDataBase.isOpen()) {
				myDataBase = getReadableDatabase();
			}
			if (!myDataBase.isReadOnly()) {
				myDataBase.close();
				myDataBase = getReadableDatabase();
			}
		}
		Cursor cursor = myDataBase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { table });
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				// if have records.
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}
}
