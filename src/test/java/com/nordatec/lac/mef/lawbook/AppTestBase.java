/*
 * Before each test, starts LawbookServer with its defaults and clears the app's static state, so
 * that no book, cache or last search carries over between tests. The helpers drive the main
 * looper: waitFor polls a condition while idling the looper, and startHome and openReader build on
 * it to reach the home screen or a reader with its table of contents loaded.
 */
package com.nordatec.lac.mef.lawbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordatec.lac.mef.lawbook.sqlite.DataBaseHelper;
import com.nordatec.lac.mef.lawbook.util.CachManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.LawbookServer;

/**
 * Starts the app as its launcher does, with the stand-in server running, and waits for its
 * background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startServer() throws Exception {
		LawbookServer.start();
		// Tests that raise the update code or break a path get the defaults back here.
		LawbookServer.updateCode = 1;
		LawbookServer.brokenPath = null;
		// the app's singletons outlive Robolectric's application of one test
		for (Class<?> c : new Class<?>[] { CachManager.class, DataBaseHelper.class }) {
			// Each static field whose type is its own class is set to null, so that the singleton
			// built for an earlier test's application is not reused.
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		Apps.lastMetraSearch = "";
		Apps.lastMetraPageFound = -1;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 400 times, 25 ms apart (about 10 seconds plus idling time), and runs pending
		// main-looper tasks between checks so that posted results are delivered.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// The condition is checked once more after the loop, so a condition met during the last
		// round still passes.
		assertTrue("timed out", condition.call());
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	static Dialog dialogWith(int id) throws Exception {
		// Waits for a dialog that holds the given view, not just any latest dialog, since an
		// earlier dialog may still be the newest one.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The text of the message dialog that the home screen and the reader show. */
	static String message() throws Exception {
		return ((TextView) dialogWith(R.id.dialog_txt_insert_pin_error).findViewById(R.id.dialog_txt_insert_pin_error)).getText().toString();
	}

	static HomeActivity startHome() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		// Runs 600 ms of delayed main-looper tasks, so that the work posted during start-up has
		// finished.
		idle(600);
		return home.get();
	}

	/** Taps the home screen with no book, waits for the download, and opens the reader it starts. */
	static MainActivity openReader() throws Exception {
		HomeActivity home = startHome();
		home.findViewById(R.id.home_layout).performClick();
		waitFor(() -> home.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(home)).setup().get();
		idle(600);
		// More than one group means chapters were read, since group 0 is always the index entry.
		waitFor(() -> ((android.widget.ExpandableListView) main.findViewById(R.id.main_list_table_content))
				.getExpandableListAdapter().getGroupCount() > 1);
		return main;
	}

	static Intent nextStarted(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A hidden or gone view is skipped along with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
