/*
 * Drives the home screen end to end against LawbookServer. The first tap downloads the book and
 * starts the reader, a failed or offline tap leaves no book, and a tap once the book is present
 * opens the reader at once. It also covers the wake lock held only while home is resumed, the
 * right drawer, the screen each menu row opens, and the update check that can delete the book and
 * restart home.
 */
package com.nordatec.lac.mef.lawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannedex.df.MainDF;
import com.lannedex.ds.MainDS;
import com.nordatec.lac.mef.lawbook.util.CachManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.net.URL;

import stubserver.LawbookServer;

public class HomeActivityTest extends AppTestBase {

	/**
	 * The first home finishes after its download; a fresh home is then started, and it now finds
	 * the book.
	 */
	static HomeActivity downloadedHome() throws Exception {
		HomeActivity home = startHome();
		home.findViewById(R.id.home_layout).performClick();
		waitFor(() -> home.isFinishing());
		return startHome();
	}

	static Intent menu(HomeActivity home, int position) {
		ListView list = (ListView) home.findViewById(R.id.right_drawer_home);
		// The adapter's own view for that row is passed, so the list's click listener gets the
		// same arguments as a real tap. The activity that this starts is returned, or null if
		// nothing was started.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return nextStarted(home);
	}

	@Test
	public void tapDownloadsTheBookAndOpensTheReader() throws Exception {
		HomeActivity home = startHome();
		Apps apps = (Apps) home.getApplication();
		assertSame(apps.getFontKhMoul(), ((TextView) home.findViewById(R.id.home_txt_1)).getTypeface());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_data_info).getVisibility());
		home.findViewById(R.id.home_layout).performClick();
		waitFor(() -> home.isFinishing());
		assertTrue(Apps.isDownloaded());
		assertEquals(MainActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		CachManager cache = CachManager.getInstance(home);
		assertTrue(cache.getHighlight().contains("មាក្ោ"));
		// Right after the download, isUpdate is false for the server's current code.
		assertFalse(cache.isUpdate(LawbookServer.updateCode));
	}

	@Test
	public void failedDownloadsShowTheErrorAndTheNextTapTriesAgain() throws Exception {
		HomeActivity home = startHome();
		// the key file fails, and the package breaks off
		String[] paths = { new URL(MainDF.sss2()).getPath(), new URL(MainDS.sss0()).getPath() };
		int[] statuses = { 500, 0 };
		for (int i = 0; i < paths.length; i++) {
			// The same home is tapped again in each round, so a failed download must leave it open
			// and ready to retry.
			LawbookServer.brokenPath = paths[i];
			LawbookServer.brokenStatus = statuses[i];
			// Cleared so that message() waits for this round's dialog instead of finding the
			// previous one.
			ShadowDialog.reset();
			home.findViewById(R.id.home_layout).performClick();
			assertEquals(home.getString(R.string.download_failed), message());
			assertFalse(Apps.isDownloaded());
		}
		// a highlight list that is not Base64 does not stop the download
		LawbookServer.brokenPath = "/highlight.php";
		LawbookServer.brokenStatus = 200;
		home.findViewById(R.id.home_layout).performClick();
		waitFor(() -> home.isFinishing());
		assertTrue(Apps.isDownloaded());
	}

	@Test
	public void theScreenIsKeptOnOnlyWhileHomeIsShown() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		home.pause();
		assertFalse(lock.isHeld());
		home.resume();
		assertTrue(lock.isHeld());
	}

	@Test
	public void withTheBookTheTapOpensTheReaderAtOnce() throws Exception {
		HomeActivity home = downloadedHome();
		assertEquals(View.GONE, home.findViewById(R.id.home_data_info).getVisibility());
		home.findViewById(R.id.home_layout).performClick();
		assertTrue(home.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void withNoNetworkTheTapShowsTheMessageAndDownloadsNothing() throws Exception {
		HomeActivity home = startHome();
		// A null active network makes Apps.isInternetAvailable return false.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.findViewById(R.id.home_layout).performClick();
		assertEquals(home.getString(R.string.no_internet), message());
		// Lets a second of delayed tasks run before checking that no book was written and that
		// home is still open.
		idle(1000);
		assertFalse(Apps.isDownloaded());
		assertFalse(home.isFinishing());
	}

	@Test
	public void menuButtonOpensAndClosesTheDrawer() {
		HomeActivity home = startHome();
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout_home);
		View list = home.findViewById(R.id.right_drawer_home);
		for (boolean open : new boolean[] { true, false }) {
			home.findViewById(R.id.img_menu_right_home).performClick();
			// the frames that a device draws move the drawer's slide on
			for (int i = 0; i < 20; i++) {
				drawer.computeScroll();
				idle(50);
			}
			assertEquals(open, drawer.isDrawerOpen(list));
		}
	}

	@Test
	public void menuEntriesOpenTheirScreens() {
		HomeActivity home = startHome();
		String[] infos = home.getResources().getStringArray(R.array.info_texts);
		// Pairs of menu row and info_texts index. Rows 4, 5, 8 and 9 open other screens, so those
		// rows are not listed here.
		int[][] infoEntries = { { 0, Apps.INFO_INDEX_MISSION }, { 1, Apps.INFO_INDEX_COMPOSITION }, { 2, Apps.INFO_INDEX_CONTACT },
				{ 3, Apps.INFO_INDEX_SECRETARY }, { 6, Apps.INFO_INDEX_ABOUT }, { 7, Apps.INFO_INDEX_CREATE_BY } };
		for (int[] entry : infoEntries) {
			assertEquals(infos[entry[1]], screenText(InfoActivity.class, menu(home, entry[0])));
		}
		assertEquals(home.getString(R.string.publications_text), screenText(PublicationPDFActivity.class, menu(home, 4)));
		assertEquals(home.getString(R.string.tutorial_text), screenText(TuturialActivity.class, menu(home, 5)));
		// This screen is started with an explicit intent rather than through a menu row.
		assertEquals(home.getString(R.string.installation_text),
				screenText(InstalationActivity.class, new Intent(home, InstalationActivity.class)));

		Intent feedback = menu(home, 9);
		assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
		((EditText) screen.findViewById(R.id.feedback_message)).setText("សួស្តី");
		screen.findViewById(R.id.feedback_send).performClick();
		Intent mail = nextStarted(screen);
		// The typed text must reach the send intent unchanged, as EXTRA_TEXT.
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("សួស្តី", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	static String screenText(Class<? extends Activity> screen, Intent intent) {
		// The intent must name the expected screen before that screen is built from it and its
		// info_text is read.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		return ((TextView) activity.findViewById(R.id.info_text)).getText().toString();
	}

	@Test
	public void checkUpdateOffersANewerBookAndOkDeletesTheOldOne() throws Exception {
		HomeActivity home = downloadedHome();
		// With the server's code unchanged, row 8 shows the dialog that holds
		// textview_check_update.
		menu(home, 8);
		assertNotNull(dialogWith(R.id.textview_check_update));

		// Raising the server's code makes the next check offer an update.
		LawbookServer.updateCode = 2;
		menu(home, 8);
		Dialog update = dialogWith(R.id.dialog_btn_update_cancel);
		update.findViewById(R.id.dialog_btn_update_cancel).performClick();
		// Cancel closes the dialog and leaves the book in place.
		assertFalse(update.isShowing());
		assertTrue(Apps.isDownloaded());

		// Reset so that dialogWith finds the new update dialog rather than the cancelled one.
		ShadowDialog.reset();
		menu(home, 8);
		dialogWith(R.id.dialog_btn_update_ok).findViewById(R.id.dialog_btn_update_ok).performClick();
		// OK removes the book, stores the new code so that isUpdate(2) is false, and finishes home
		// while starting a new home.
		assertFalse(Apps.isDownloaded());
		assertFalse(CachManager.getInstance(home).isUpdate(2));
		assertTrue(home.isFinishing());
		assertEquals(HomeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}
}
