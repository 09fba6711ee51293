/*
 * Robolectric tests that drive MainActivity, the book reader, through its views. Each test gets
 * the activity from openReader, then pages, searches, types on the in-app Khmer keyboard, uses the
 * table of contents and the page and article lookups, and checks the displayed view index and the
 * texts shown. The static helpers share one path: reader and shownPage reach the single page view
 * that the reader holds, and click and goToPage give the activity idle time after acting. type
 * needs touchSearchField to run first so the keyboard is showing. Search hits are read from the
 * static SearchTaskResult, which keeps the last result until a new one replaces it.
 */
package com.nordatec.lac.mef.lawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.SearchTaskResult;
import com.nordatec.lac.mef.lawbook.sqlite.DataBaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;


public class MainActivityTest extends AppTestBase {

	/**
	 * The reader is taken as child 0 of the pdfView container, so this cast fails if the activity
	 * puts anything ahead of it there.
	 */
	static MuPDFReaderView reader(MainActivity main) {
		return (MuPDFReaderView) ((ViewGroup) main.findViewById(R.id.pdfView)).getChildAt(0);
	}

	/**
	 * The reader removes its children and adds one view whenever the page changes, so child 0 is
	 * the page on screen.
	 */
	static MuPDFPageAdapter.PageView shownPage(MainActivity main) {
		return (MuPDFPageAdapter.PageView) reader(main).getChildAt(0);
	}

	/**
	 * Gives 800 ms of idle time after the click so the work it starts is done before the caller
	 * asserts.
	 */
	static void click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		idle(800);
	}

	/**
	 * Finds a key by its label across the five keyboard rows, so it works in whichever layout
	 * (plain, shift or symbols) is showing. The first exact match wins, and a missing label fails
	 * the test with an AssertionError.
	 */
	static Button key(MainActivity main, String text) {
		ViewGroup keyboard = (ViewGroup) main.findViewById(R.id.tbl_keyboard);
		for (int row : new int[] { R.id.tbr_1, R.id.tbr_2, R.id.tbr_3, R.id.tbr_4, R.id.tbr_5 }) {
			ViewGroup keys = (ViewGroup) keyboard.findViewById(row);
			for (int i = 0; i < keys.getChildCount(); i++) {
				View k = keys.getChildAt(i);
				if (k instanceof Button && ((Button) k).getText().toString().equals(text)) {
					return (Button) k;
				}
			}
		}
		throw new AssertionError("no key " + text);
	}

	/**
	 * Only an ACTION_DOWN at (1, 1) is sent. The tests rely on this touch to bring up the in-app
	 * keyboard, and the search test checks that the keyboard is visible afterwards.
	 */
	static EditText touchSearchField(MainActivity main) {
		EditText field = (EditText) main.findViewById(R.id.searchfield);
		field.requestFocus();
		field.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		return field;
	}

	// types on the Khmer keyboard, one key at a time, each search finishing before the next key
	static void type(MainActivity main, String... keys) throws Exception {
		TextView header = (TextView) main.findViewById(R.id.search_text_header);
		for (String k : keys) {
			key(main, k).performClick();
			idle(50);
			// The wait ends once the header no longer reads the searching text, so the next key is
			// pressed only after this key's search has finished.
			waitFor(() -> !header.getText().toString().equals(main.getString(R.string.searching)));
		}
	}

	/**
	 * Takes a 0-based view index, not a printed page number. The reader ignores an index outside
	 * its page count and keeps the current page.
	 */
	static void goToPage(MainActivity main, int viewIndex) {
		reader(main).setDisplayedViewIndex(viewIndex);
		idle(300);
	}

	@Test
	public void opensTheBookAndPagingKeepsTheButtonsRight() throws Exception {
		MainActivity main = openReader();
		// The title page at view 0 hides the previous-law button; at view 16, inside a section,
		// both law buttons show.
		assertEquals(0, reader(main).getDisplayedViewIndex());
		assertTrue(shownPage(main).getText().toString().contains("សៀវភៅគំរូ"));
		assertEquals(View.GONE, main.findViewById(R.id.main_btn_previous_law).getVisibility());
		goToPage(main, 16);
		assertTrue(shownPage(main).getText().toString().contains("មាក្ោ១."));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_btn_previous_law).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_btn_next_law).getVisibility());
	}

	@Test
	public void searchListsTheMatchesAndATapHighlightsTheWord() throws Exception {
		MainActivity main = openReader();
		touchSearchField(main);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tbl_keyboard).getVisibility());
		// The six keys build the word letter by letter, and each key waits for its own search to
		// finish.
		type(main, "ម", "ា", "ត", "្", "រ", "ា");
		assertEquals("មាត្រា", ((EditText) main.findViewById(R.id.searchfield)).getText().toString());
		ListView list = (ListView) main.findViewById(R.id.listview);
		assertEquals(10, list.getAdapter().getCount());
		// The count is shown in Khmer digits: 10 matches give "១០" after the found text.
		assertEquals(main.getString(R.string.search_found) + "១០", ((TextView) main.findViewById(R.id.search_text_header)).getText().toString());
		// Row 2 is built straight from the adapter, and its page field holds the printed page
		// number, "៣" for 3.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("ទំព័រ ៣", ((TextView) row.findViewById(R.id.search_item_page)).getText().toString());
		assertEquals("គន្ថីទី១ បទប្បញ្ញត្តិទូទៅ", ((TextView) row.findViewById(R.id.search_item_kantey)).getText().toString());
		assertEquals("ជំពូកទី២ និយមន័យ", ((TextView) row.findViewById(R.id.search_item_metika)).getText().toString());
		String snippet = ((TextView) row.findViewById(R.id.search_item_snippet)).getText().toString();
		assertTrue(snippet, snippet.startsWith("...មាត្រា៤. អ្នកជាប់ពន្ធ"));

		// Tapping the row opens printed page 3 at view index 18, the same offset of 15 that the
		// printed-page lookup uses, and marks one hit on that page.
		list.performItemClick(row, 2, 2);
		waitFor(() -> SearchTaskResult.get() != null);
		assertEquals(18, reader(main).getDisplayedViewIndex());
		assertEquals(18, SearchTaskResult.get().pageNumber);
		assertEquals(1, shownPage(main).hits.length);
	}

	@Test
	public void searchForAWordTheBookLacksShowsNotFound() throws Exception {
		MainActivity main = openReader();
		touchSearchField(main);
		// The letter typed next is looked up by label in the shift layout, so shift is pressed
		// first. A word the book lacks also hides the result list.
		click(main, R.id.btn_shift);
		type(main, "ឈ");
		assertEquals(main.getString(R.string.search_not_found), ((TextView) main.findViewById(R.id.search_text_header)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.listview).getVisibility());
		// a quote in the full-text search is no MATCH syntax
		assertEquals(0, DataBaseHelper.getInstance(main).getWordMatches("\"មាត្រា", Apps.HIGHLIGHT_COLOR).size());
	}

	@Test
	public void aDatabaseCopyThatFailedIsMadeAgain() throws Exception {
		// before the book is downloaded the copy fails
		DataBaseHelper.getInstance(startHome()).createDataBase();
		// The reader opens after a copy made too early has failed; finding matches shows that the
		// database was copied again when it was needed.
		MainActivity main = openReader();
		touchSearchField(main);
		type(main, "ម", "ា");
		assertTrue(((ListView) main.findViewById(R.id.listview)).getAdapter().getCount() > 0);
	}

	@Test
	public void rotationKeepsTheOpenBook() throws Exception {
		openReader();
		// A second reader is built with its own controller so that recreate can be called on it.
		ActivityController<MainActivity> reader = Robolectric.buildActivity(MainActivity.class).setup();
		idle(600);
		// core is private, so reflection reads it before and after recreation. The assertSame
		// below proves that the same open document object survives the rotation and is not opened
		// again.
		Field core = MainActivity.class.getDeclaredField("core");
		core.setAccessible(true);
		Object opened = core.get(reader.get());
		reader.recreate();
		idle(600);
		assertSame(opened, core.get(reader.get()));
		assertTrue(shownPage(reader.get()).getText().toString().contains("សៀវភៅគំរូ"));
	}

	@Test
	public void keyboardTypesAtTheCursorSwitchesLayoutsDeletesAndHides() throws Exception {
		MainActivity main = openReader();
		EditText field = touchSearchField(main);
		String[] first = main.getResources().getStringArray(R.array.firstlayout);
		String[] second = main.getResources().getStringArray(R.array.secondlayout);
		type(main, "ក", "ខ");
		// The cursor is set between the two letters, so the next key inserts there.
		field.setSelection(1);
		// Shift swaps the keys to the second layout. After one key the first layout returns, so
		// shift holds for a single key only.
		main.findViewById(R.id.btn_shift).performClick();
		Button firstKey = (Button) main.findViewById(R.id.btn_kh_1_1);
		assertEquals(second[0], firstKey.getText().toString());
		firstKey.performClick();
		idle(50);
		assertEquals("ក" + second[0] + "ខ", field.getText().toString());
		assertEquals(first[0], firstKey.getText().toString());

		// The symbols layout puts "១" on the first key and disables btn_kh_4_4; pressing sym again
		// brings the letters back and enables that key.
		main.findViewById(R.id.btn_sym).performClick();
		assertEquals("១", firstKey.getText().toString());
		assertFalse(main.findViewById(R.id.btn_kh_4_4).isEnabled());
		main.findViewById(R.id.btn_sym).performClick();
		assertTrue(main.findViewById(R.id.btn_kh_4_4).isEnabled());

		// The cursor sits after the inserted key, so one delete removes it and leaves "កខ". A long
		// press then clears the field, and enter hides the keyboard.
		main.findViewById(R.id.btn_del).performClick();
		assertEquals("កខ", field.getText().toString());
		main.findViewById(R.id.btn_del).performLongClick();
		assertEquals("", field.getText().toString());
		main.findViewById(R.id.btn_enter).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.tbl_keyboard).getVisibility());
	}

	@Test
	public void tableOfContentsOpensSectionsAndTheIndexAndMarksTheCurrentPlace() throws Exception {
		MainActivity main = openReader();
		ExpandableListView toc = (ExpandableListView) main.findViewById(R.id.main_list_table_content);
		ExpandableListAdapter adapter = toc.getExpandableListAdapter();
		assertEquals(4, adapter.getGroupCount());
		// Opening group 2 closes group 1, so only one group stays expanded at a time.
		toc.expandGroup(1);
		toc.expandGroup(2);
		assertFalse(toc.isGroupExpanded(1));
		// With only group 2 open, groups 0 to 2 take flat positions 0 to 2 and its children take 3
		// and 4, so child 1 is at flat 4. That section opens at view index 22.
		int flat = toc.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 1));
		toc.performItemClick(new View(main), flat, 0);
		idle(300);
		assertEquals(22, reader(main).getDisplayedViewIndex());

		click(main, R.id.img_table_conent);
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// the frames that a device draws move the drawer's slide on
		for (int i = 0; i < 20; i++) {
			drawer.computeScroll();
			idle(50);
		}
		assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.left_drawer)));
		// Once the drawer is open, the child for the current place, (2, 1), is selected and its
		// sibling is not.
		assertTrue(adapter.getChildView(2, 1, false, null, toc).isSelected());
		assertFalse(adapter.getChildView(2, 0, false, null, toc).isSelected());

		// Flat position 0 is group 0, which opens the index page at PAGE_METIKANUKROM.
		toc.performItemClick(new View(main), 0, 0);
		idle(300);
		assertEquals(Apps.PAGE_METIKANUKROM, reader(main).getDisplayedViewIndex());
	}

	static void lookUp(MainActivity main, int mode, String number) {
		// ShadowDialog is reset so that the dialogs seen from here on belong to this lookup and
		// not to an earlier call.
		ShadowDialog.reset();
		// mode is the button that picks page lookup or article lookup before the number is
		// entered.
		click(main, mode);
		((EditText) main.findViewById(R.id.edt_layout_search_metrapage)).setText(number);
		main.findViewById(R.id.btn_layout_search_metrapage_search).performClick();
		idle(300);
	}

	@Test
	public void goToPrintedPageWithItsMessages() throws Exception {
		MainActivity main = openReader();
		click(main, R.id.img_search);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_search_metrapage).getVisibility());
		// Printed page 3 maps to view index 18.
		lookUp(main, R.id.btn_layout_search_metrapage_page, "3");
		assertEquals(18, reader(main).getDisplayedViewIndex());
		// An empty entry, letters and a page past the book each show a message, with 702 shown in
		// Khmer digits, and each leaves the view at 18.
		lookUp(main, R.id.btn_layout_search_metrapage_page, "");
		assertEquals(main.getString(R.string.input_page_number), message());
		lookUp(main, R.id.btn_layout_search_metrapage_page, "abc");
		assertEquals(main.getString(R.string.page_not_found, "abc"), message());
		lookUp(main, R.id.btn_layout_search_metrapage_page, "702");
		assertEquals(main.getString(R.string.page_not_found, "៧០២"), message());
		assertEquals(18, reader(main).getDisplayedViewIndex());
	}

	@Test
	public void goToArticleInTheCurrentSectionAndHighlightIt() throws Exception {
		MainActivity main = openReader();
		goToPage(main, 16);
		click(main, R.id.img_search);
		// From view 16, inside the first section, article 3 is found at view 17 and its hit is
		// marked. Article 4 is outside that section, so the message names the section.
		lookUp(main, R.id.btn_layout_search_metrapage_metra, "3");
		waitFor(() -> SearchTaskResult.get() != null);
		assertEquals(17, reader(main).getDisplayedViewIndex());
		assertEquals("មាក្ោ៣.", SearchTaskResult.get().txt);
		assertEquals(1, shownPage(main).hits.length);

		lookUp(main, R.id.btn_layout_search_metrapage_metra, "4");
		assertEquals(main.getString(R.string.metra_not_found, "៤", "ជំពូកទី១ គោលបំណង និងវិសាលភាព"), message());
		lookUp(main, R.id.btn_layout_search_metrapage_metra, "");
		assertEquals(main.getString(R.string.insert_metra_number), message());

		goToPage(main, 24);
		lookUp(main, R.id.btn_layout_search_metrapage_metra, "11");
		// The result of the earlier lookup is still in SearchTaskResult, so the wait checks for
		// page 25 and not for any result.
		waitFor(() -> SearchTaskResult.get() != null && SearchTaskResult.get().pageNumber == 25);
		assertEquals("មាក្ោ១១ ថមី.", SearchTaskResult.get().txt);
	}

	@Test
	public void nextAndPreviousLawGoToTheSectionsFirstPages() throws Exception {
		MainActivity main = openReader();
		goToPage(main, 17);
		// Next and previous go to the first page of the adjacent section: 17 goes to 18, back to
		// 16, then to the title page at 0. At view 24 there is no next section, so next stays put.
		click(main, R.id.main_btn_next_law);
		assertEquals(18, reader(main).getDisplayedViewIndex());
		click(main, R.id.main_btn_previous_law);
		assertEquals(16, reader(main).getDisplayedViewIndex());
		click(main, R.id.main_btn_previous_law);
		assertEquals(0, reader(main).getDisplayedViewIndex());
		goToPage(main, 24);
		click(main, R.id.main_btn_next_law);
		assertEquals(24, reader(main).getDisplayedViewIndex());
	}

	@Test
	public void backReturnsHome() throws Exception {
		MainActivity main = openReader();
		// Back finishes the reader and starts HomeActivity, and the book stays marked as
		// downloaded.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals(HomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertTrue(Apps.isDownloaded());
	}
}
