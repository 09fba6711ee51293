/*
 * Displays one PDF through MuPDF and surrounds it with a table-of-contents drawer, a word search
 * backed by the database, a jump-to-page or jump-to-article panel, and previous/next section
 * buttons. onCreate builds the views, opens the PDF and then schedules the database open half a
 * second later, so search and SearchMetra depend on that delay having passed. Every page change
 * goes through the reader view's onMoveToChild. That method keeps pageNumber current, and the
 * drawer marking, the navigation buttons and SearchMetra all read pageNumber. Typed text runs a
 * database search into the results list and re-highlights each page through mSearchTask, which
 * stores hits in the static SearchTaskResult and redraws the reader. The MuPDFCore is handed to
 * the next instance across configuration changes.
 */
package com.nordatec.lac.mef.lawbook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.artifex.mupdfdemo.CustomSearchTask;
import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.OutlineActivityData;
import com.artifex.mupdfdemo.SearchTaskResult;
import com.lannedex.df.MainDF;
import com.nordatec.lac.mef.lawbook.adapter.NewAdapter;
import com.nordatec.lac.mef.lawbook.adapter.SearchAdapter;
import com.nordatec.lac.mef.lawbook.sqlite.DataBaseHelper;
import com.nordatec.lac.mef.lawbook.util.CachManager;
import com.nordatec.lac.mef.lawbook.util.CustomMenuItem;
import com.nordatec.lac.mef.lawbook.util.Util;
import com.nordatec.lac.mef.lawbook.vo.CustomVO;
import com.nordatec.lac.mef.lawbook.vo.Kantey;
import com.nordatec.lac.mef.lawbook.vo.Metika;
import com.nordatec.lac.mef.lawbook.vo.SearchVO;
import com.nordatec.lac.mef.lawbook.vo.Word;
import com.weltanor.khmerkeyboard.WeltaNorKhmerCustomKeyboard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class MainActivity extends SherlockActivity implements FilePicker.FilePickerSupport,
		AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	// Links the drawer to the action bar home icon; created in initDrawer, so initDrawer has to
	// run before onPostCreate and onConfigurationChanged use it.
	private ActionBarDrawerToggle mDrawerTableContentToggle;
	private DrawerLayout mDrawerLayout;
	private Apps mApps = null;
	private WeltaNorKhmerCustomKeyboard mCustomKhmerKeyboard;
	// 1-based number of the page on screen, set in onMoveToChild as pageIndex + 1; stays 1 until
	// the first page move.
	private Integer pageNumber = 1;
	// Remains null until the delayed runnable in initDatabase runs; onPause closes it.
	private DataBaseHelper myDbHelper = null;

	// Edit Text Search
	private EditText mEdtSearch = null;
	// Header Icon Menu
	private ImageView mImgMenuSearch = null, mImgMenuTableContent = null, mImgMenuMore = null;

	// List Result Search
	private List<SearchVO> searchVOs = null;
	private ListView mListSearchResult = null;
	private TextView mTxtSearchResultClose = null;
	private LinearLayout mLayoutSearch = null;
	private SearchAdapter searchAdapter = null;
	// Created while the activity is constructed on the UI thread, so every runnable posted here
	// runs on the UI thread after the current callback returns.
	private Handler handler = new Handler();

	// List Table Content
	private ExpandableListView mListTableContent = null;
	// Chapter list shared by reference with mNewAdapter and the Apps lookups; empty until the
	// loading task in initListTableContent finishes.
	private List<Kantey> groupItem = null;
	private NewAdapter mNewAdapter = null;
	private LinearLayout mLayoutDrawerLeft = null;
	private TextView mTxtFound = null;
	private Animation mSlideDown = null, mSlideUp = null;

	// Navigate Law
	private FrameLayout mLayoutNavigateLaw = null;
	private Button mBtnNextLaw = null, mBtnPreviousLaw = null;
	// Position of the open group, or -1 when none, so the table of contents keeps at most one
	// group expanded.
	private int lastExpandedPosition = -1;

	// PDF viewer
	private MuPDFReaderView mDocView = null;
	// May come from a previous instance through getLastNonConfigurationInstance; onDestroy frees
	// it only when this instance still holds it.
	private MuPDFCore core = null;
	private RelativeLayout pdfView = null;
	private CustomSearchTask mSearchTask = null;
	// Latest text of the search field; while it is non-empty, every page move re-runs
	// highlightText for the new page.
	private String searchText = "";

	// Search MetraPage
	private LinearLayout mLayoutSearchMetraPage = null;
	private Button mBtnSearchMetra = null, mBtnSearchPage = null;
	private ImageView mBtnSearch = null;
	private EditText mEdtSearchNumber = null;

	private InputMethodManager mInputMethodManager = null;
	// While a database search runs, further search() calls are dropped, not queued.
	private boolean isSearching = false;
	// Same guard for SearchMetra, set in its onPreExecute and cleared in its onPostExecute.
	private boolean isSearchingMetra = false;
	// Search And Highlight
	private List<String> mHighLight = null;
	private CachManager mCachManager = null;
	// Word list built from the cached highlight data; loaded here when the cache has data,
	// otherwise loaded lazily in highlightText.
	private List<Word> dataHighlight = null;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initPDFViewer, which builds the PDF path from Apps.mFileDir.
		Apps.mFileDir = Apps.getDir(this);
		if (core == null) {
			// getLastNonConfigurationInstance gives null on a fresh start; initPDFViewer then
			// opens the file itself.
			core = (MuPDFCore) getLastNonConfigurationInstance();
		}

		mApps = (Apps) getApplication();
		setContentView(R.layout.activity_main);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Creates mCustomKhmerKeyboard, which the drawer, reader tap and search-panel handlers set
		// up later all use.
		initCustomActionbar();


		mHighLight = new ArrayList<String>();
		mCachManager = new CachManager(this);


		// The result is only logged.
		boolean renameOpened = Util.renameOpen();
		Log.d("reader", "[renameOpen]=" + renameOpened);

		// initListSearchResult runs first because it loads the slide animations that the other
		// panels use.
		initListSearchResult();
		initListTableContent();
		initSearchMetraPage();
		initDrawer();
		initDatabase();
		initPDFViewer();
		initNavigateLaw();

		// Runs after initNavigateLaw because its page moves reach onMoveToChild, which changes the
		// navigation buttons.
		refreshPdf();

		if (!mCachManager.getHighlight().isEmpty()) {
			dataHighlight = mApps.getDataHighlight(mCachManager.getHighlight());
		}
	}

	// Panel with two mode buttons (article and page), a number field and a search button; all
	// clicks go to onClick.
	private void initSearchMetraPage() {
		mLayoutSearchMetraPage = (LinearLayout) findViewById(R.id.layout_search_metrapage);

		mBtnSearchMetra = (Button) findViewById(R.id.btn_layout_search_metrapage_metra);
		mBtnSearchPage = (Button) findViewById(R.id.btn_layout_search_metrapage_page);
		mBtnSearch = (ImageView) findViewById(R.id.btn_layout_search_metrapage_search);
		mEdtSearchNumber = (EditText) findViewById(R.id.edt_layout_search_metrapage);

		mBtnSearchMetra.setTypeface(mApps.getFontKhNormal());
		mBtnSearchPage.setTypeface(mApps.getFontKhNormal());

		mBtnSearch.setOnClickListener(this);
		mBtnSearchMetra.setOnClickListener(this);
		mBtnSearchPage.setOnClickListener(this);
	}

	// Toggles the number panel. Showing it hides the navigation bar, the custom keyboard and the
	// search results; hiding it brings the navigation bar back.
	private void hideShowSearchMetraPage() {
		if (mLayoutSearchMetraPage.getVisibility() == View.GONE) {
			mLayoutNavigateLaw.setVisibility(View.GONE);
			mLayoutSearchMetraPage.startAnimation(mSlideDown);
			mLayoutSearchMetraPage.setVisibility(View.VISIBLE);


			if (!mCustomKhmerKeyboard.isHided) {
				mCustomKhmerKeyboard.hideCustomKeyboard();
			}
			hideSearchLayout(true);

		} else {
			mLayoutSearchMetraPage.startAnimation(mSlideUp);
			mLayoutSearchMetraPage.setVisibility(View.GONE);
			mLayoutNavigateLaw.setVisibility(View.VISIBLE);
		}
	}

	// The disabled button marks the chosen mode; onClick treats an enabled article button as page
	// mode and a disabled one as article mode.
	private void switchButtonSearchMetraPage(boolean isMetra) {
		if (isMetra) {
			mBtnSearchMetra.setEnabled(false);
			mBtnSearchPage.setEnabled(true);
		} else {
			mBtnSearchMetra.setEnabled(true);
			mBtnSearchPage.setEnabled(false);
		}
	}

	// Moving to index 1 and back to 0 makes two real page changes, so the view ends on the first
	// page with the per-page handling in onMoveToChild having run.
	private void refreshPdf() {
		mDocView.setDisplayedViewIndex(1);
		mDocView.setDisplayedViewIndex(0);
	}

	// Only the home icon does anything (it toggles the drawer); every item is reported as handled.
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			toggleMenuLeft();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Toggle the left menu
	 */
	private void toggleMenuLeft() {
		boolean isDrawerOpen = mDrawerLayout.isDrawerOpen(mLayoutDrawerLeft);
		if (isDrawerOpen) {
			mDrawerLayout.closeDrawer(mLayoutDrawerLeft);
		} else {
			mDrawerLayout.openDrawer(mLayoutDrawerLeft);
		}
	}

	/**
	 * Init Button Navigate Law
	 */
	private void initNavigateLaw() {
		mLayoutNavigateLaw = (FrameLayout) findViewById(R.id.main_navigate_law_layout);
		mBtnNextLaw = (Button) findViewById(R.id.main_btn_next_law);
		mBtnPreviousLaw = (Button) findViewById(R.id.main_btn_previous_law);
		mBtnNextLaw.setTypeface(mApps.getFontKhNormal());
		mBtnPreviousLaw.setTypeface(mApps.getFontKhNormal());

		mBtnNextLaw.setOnClickListener(this);
		mBtnPreviousLaw.setOnClickListener(this);
	}

	// The result count is shown in Khmer digits through Apps.renderKhmerNumber; e.g. 3 hits show
	// the found label followed by the digit three.
	private void showSearchFound(int size) {
		mListSearchResult.setVisibility(View.VISIBLE);
		mTxtFound.setText(getString(R.string.search_found) + Apps.renderKhmerNumber(size + "", this));
		mTxtFound.setVisibility(View.VISIBLE);
		mTxtSearchResultClose.setVisibility(View.VISIBLE);
	}

	// Search header state while a query runs: message only, with the list and the close label
	// hidden.
	private void showSearching() {
		mListSearchResult.setVisibility(View.GONE);
		mTxtFound.setText(getString(R.string.searching));
		mTxtFound.setVisibility(View.VISIBLE);
		mTxtSearchResultClose.setVisibility(View.GONE);
	}

	// Header state for an empty result: message only, list and close label hidden.
	private void showSearchNotFound() {
		mListSearchResult.setVisibility(View.GONE);
		mTxtFound.setText(getString(R.string.search_not_found));
		mTxtFound.setVisibility(View.VISIBLE);
		mTxtSearchResultClose.setVisibility(View.GONE);
	}

	/**
	 * Init Drawer
	 */
	private void initDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		mDrawerTableContentToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {
			// Turns adapter highlighting back on and redraws the drawer after it closes.
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
				mNewAdapter.isHighlight = true;
				mNewAdapter.notifyDataSetChanged();
				mLayoutDrawerLeft.invalidate();
			}

			// Closes the keyboard and the number panel first, then marks the chapter and section
			// that hold the current page.
			public void onDrawerOpened(View drawerView) {
				if (!mCustomKhmerKeyboard.isHided) {
					mCustomKhmerKeyboard.hideCustomKeyboard();
				}
				if (mLayoutSearchMetraPage.getVisibility() == View.VISIBLE) {
					mLayoutSearchMetraPage.startAnimation(mSlideUp);
					mLayoutSearchMetraPage.setVisibility(View.GONE);
					mLayoutNavigateLaw.setVisibility(View.VISIBLE);
				}

				// From page 17 on, the page is mapped to a chapter and section; expanding that
				// group also collapses any other through the expand listener in
				// initListTableContent.
				if (pageNumber >= 17) {

					CustomVO customVO = mApps.findKanteyMetika(pageNumber, groupItem);
					if (customVO != null) {
						mNewAdapter.isHighlight = true;
						mNewAdapter.setCheckKantey(customVO.getKantey());
						mNewAdapter.setCheckMetika(customVO.getMetika() - 1);
						mNewAdapter.notifyDataSetChanged();
						mLayoutDrawerLeft.invalidate();
						mListTableContent.expandGroup(customVO.getKantey(), true);
					}
					invalidateOptionsMenu();

				} else if (pageNumber >= 10 && pageNumber <= 14) {

					mNewAdapter.isHighlight = true;
					mNewAdapter.setCheckKantey(0);
					mNewAdapter.notifyDataSetChanged();
					mLayoutDrawerLeft.invalidate();
				}

				hideSearchLayout(true);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerTableContentToggle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Sherlock menu item is wrapped so the support toggle can recognise and consume the
		// home press.
		if (mDrawerTableContentToggle.onOptionsItemSelected(new CustomMenuItem(item))) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Brings the drawer indicator in line with the drawer state after restoration.
		mDrawerTableContentToggle.syncState();
	}

	@Deprecated
	public Object onRetainNonConfigurationInstance() {
		// Clears the field after handing the core over, so this instance's onDestroy does not free
		// the core that the new instance now uses.
		MuPDFCore mycore = core;
		core = null;
		return mycore;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerTableContentToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Init List Table Content
	 */
	private void initListTableContent() {
		// Fills the drawer with chapters; each group click and child click is handled below.
		mLayoutDrawerLeft = (LinearLayout) findViewById(R.id.left_drawer);
		mListTableContent = (ExpandableListView) findViewById(R.id.main_list_table_content);
		mListTableContent.setDividerHeight(2);
		mListTableContent.setGroupIndicator(null);
		mLayoutDrawerLeft.setClickable(true);

		// Set the adapter for ListView table content
		groupItem = new ArrayList<Kantey>();
		mNewAdapter = new NewAdapter(groupItem, mApps);
		mNewAdapter.setInflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), this);
		mListTableContent.setAdapter(mNewAdapter);
		mListTableContent.setOnChildClickListener(this);
		mListTableContent.setOnGroupClickListener(this);

		mListTableContent.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Accordion behaviour: opening a different group closes the one opened before.
				if ((lastExpandedPosition != -1) && (groupPosition != lastExpandedPosition)) {
					mListTableContent.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});

		new AsyncTask<Void, Void, Void>() {
			List<Kantey> local = null;

			@Override
			protected void onPreExecute() {
				local = new ArrayList<Kantey>();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Reads the chapters off the UI thread; the shared groupItem list is changed only
				// in onPostExecute, on the UI thread, where the adapter is notified.
				local = mApps.getTableContent();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				for (Kantey kantey : local) {
					groupItem.add(kantey);
				}
				mNewAdapter.notifyDataSetChanged();
			}
		}.execute();
	}

	/**
	 * Init Custom ActionBar
	 */
	private void initCustomActionbar() {
		// custom actionbar
		mEdtSearch = (EditText) findViewById(R.id.searchfield);
		mEdtSearch.setOnClickListener(this);
		mEdtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// When the stored search result belongs to other text, it is cleared and the pages
				// redrawn so old highlights disappear.
				if (SearchTaskResult.get() != null && !mEdtSearch.getText().toString().equals(SearchTaskResult.get().txt)) {
					SearchTaskResult.set(null);
					mDocView.resetupChildren();
				}
				searchText = s.toString();
				if (!searchText.equalsIgnoreCase("")) {
					// The runnable reads searchText when it runs, so it searches the newest text,
					// not the text at the time it was posted.
					handler.post(new Runnable() {
						public void run() {
							search(searchText);
						}
					});
				} else {
					// Clearing the field hides the results without animation.
					hideSearchLayout(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mImgMenuSearch = (ImageView) findViewById(R.id.img_search);
		mImgMenuSearch.setOnClickListener(this);

		mImgMenuTableContent = (ImageView) findViewById(R.id.img_table_conent);
		mImgMenuTableContent.setOnClickListener(this);

		mImgMenuMore = (ImageView) findViewById(R.id.img_more);
		mImgMenuMore.setOnClickListener(this);

		// The keyboard is laid over content_frame and serves only the search field.
		mCustomKhmerKeyboard = new WeltaNorKhmerCustomKeyboard(this, R.id.content_frame);
		mCustomKhmerKeyboard.setEnable(true);
		mCustomKhmerKeyboard.setColor(R.color.primary, R.color.primary_dark);
		mCustomKhmerKeyboard.registerEditText(R.id.searchfield);
	}

	/**
	 * Init List Result Search
	 */
	private void initListSearchResult() {
		// These two animations are shared by the number panel and the results layout.
		mSlideDown = AnimationUtils.loadAnimation(this, R.anim.drop_down);
		mSlideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);

		mLayoutSearch = (LinearLayout) findViewById(R.id.search_result_layout);
		mTxtSearchResultClose = (TextView) findViewById(R.id.search_text_header_close);
		mTxtSearchResultClose.setTypeface(mApps.getFontKhNormal());
		mTxtFound = (TextView) findViewById(R.id.search_text_header);
		mTxtFound.setTypeface(mApps.getFontKhNormal());
		mListSearchResult = (ListView) findViewById(R.id.listview);
		searchVOs = new ArrayList<SearchVO>();

		// searchVOs is the adapter's backing list; search() clears and refills it in place and
		// then notifies the adapter.
		searchAdapter = new SearchAdapter(this, R.layout.search_item, searchVOs, getLayoutInflater(), mApps);
		mListSearchResult.setAdapter(searchAdapter);
		mListSearchResult.setOnItemClickListener(this);
		mListSearchResult.setOnScrollListener(this);
		mTxtSearchResultClose.setOnClickListener(this);
	}

	private void initPDFViewer() {
		// The path is made from the app directory and strings from MainDF; whether the file exists
		// is only logged.
		final String path = Apps.mFileDir + MainDF.sss8() + "/" + MainDF.sss11() + MainDF.sss5();
		final File fPDF = new File(path);
		Log.d("reader", "pdf=" + fPDF.exists());
		// A core handed over across a configuration change is kept, not opened again.
		if (core == null) {
			core = openFile(path);
		}

		mDocView = new MuPDFReaderView(this) {
			@Override
			protected void onMoveToChild(int pageIndex) {

				if (core != null) {
					// pageNumber is 1-based, so index 0 gives page 1.
					pageNumber = pageIndex + 1;

					if (!searchText.equals("")) {
						highlightText(searchText, pageIndex);
					}

					// To show and unshow btn navigate previous law
					if (pageNumber == 1) {
						mBtnPreviousLaw.setVisibility(View.GONE);
					} else {
						mBtnPreviousLaw.setVisibility(View.VISIBLE);
					}

					// To show and unshow btn navigate next law
					if (pageNumber >= 717) {
						mBtnNextLaw.setVisibility(View.GONE);
					} else {
						mBtnNextLaw.setVisibility(View.VISIBLE);
					}

					// Links in the PDF are active only for indices 10 to 13, which are pages 11 to
					// 14.
					if (pageIndex >= 10 && pageIndex < 14) {
						mDocView.setLinksEnabled(true);
					} else {
						mDocView.setLinksEnabled(false);
					}

					super.onMoveToChild(pageIndex);
				}
			}

			@Override
			protected void onTapMainDocArea() {
				if (!mCustomKhmerKeyboard.isHided) {
					mCustomKhmerKeyboard.hideCustomKeyboard();
				}
				if (mLayoutSearchMetraPage.getVisibility() == View.VISIBLE) {
					mInputMethodManager.hideSoftInputFromWindow(mEdtSearchNumber.getWindowToken(), 0);
					hideShowSearchMetraPage();
				}

				if (mTxtFound.getVisibility() == View.VISIBLE) {
					mTxtFound.setVisibility(View.GONE);
				}

			}
		};
		mDocView.setAdapter(new MuPDFPageAdapter(this, this, core));
		pdfView = (RelativeLayout) findViewById(R.id.pdfView);
		pdfView.addView(mDocView);

		// SearchTaskResult is a static holder, so any hit left from earlier is cleared before the
		// new task is created.
		SearchTaskResult.set(null);
		mSearchTask = new CustomSearchTask(core) {
			@Override
			protected void onTextFound(SearchTaskResult result) {
				// Stores the hit and redraws the pages so the highlight shows; a miss leaves
				// everything as it was.
				SearchTaskResult.set(result);
				mDocView.resetupChildren();
				Log.d("reader", "[Search found]: " + result.pageNumber);
			}

			@Override
			protected void onTextNotFound() {
			}
		};
	}

	private MuPDFCore openFile(String path) {
		try {
			// Sets the field as well as returning it; if the constructor throws, the exception is
			// printed and null is returned.
			core = new MuPDFCore(this, path);
			// New file: drop the old outline data
			OutlineActivityData.set(null);
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
		return core;
	}

	/**
	 * Init Database
	 */
	private void initDatabase() {
		// Runs 500 ms later on the UI thread; until then myDbHelper is null.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				myDbHelper = DataBaseHelper.getInstance(MainActivity.this);
				try {
					// createDataBase runs before openDataBase; either failure is only logged.
					myDbHelper.createDataBase();
					myDbHelper.openDataBase();
				} catch (IOException ioe) {
					Log.e("database", "Unable to create database");
				} catch (SQLException sqle) {
					Log.e("database", sqle.getMessage());
				}
			}
		}, 500);
	}

	@Override
	public void onBackPressed() {
		// Back returns to HomeActivity and finishes this activity instead of popping the stack.
		Util.renameClose();

		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	// Runs a database search for newText; a call made while isSearching is true does nothing.
	private void search(final String newText) {
		if (!isSearching) {
			new AsyncTask<Void, Void, Void>() {
				List<SearchVO> local = null;

				@Override
				protected void onPreExecute() {
					local = new ArrayList<SearchVO>();
					// Clears the old results on the UI thread before the query starts, so the list
					// never shows hits from two queries.
					searchVOs.clear();
					searchAdapter.notifyDataSetChanged();
					isSearching = true;
					showSearching();
				}

				@Override
				protected Void doInBackground(Void... params) {
					// The only part that runs off the UI thread; Apps.HIGHLIGHT_COLOR is passed
					// through to the helper.
					local = myDbHelper.getWordMatchesLike(newText, Apps.HIGHLIGHT_COLOR);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// The results layout is shown whether or not anything matched, so the found or
					// not-found message is visible.
					showSearchLayout(true);

					try {
						if (local.size() > 0) {
							searchVOs.addAll(local);
							searchAdapter.notifyDataSetChanged();
							showSearchFound(local.size());
						} else {
							showSearchNotFound();
						}
						isSearching = false;
					} catch (NullPointerException ex) {
					}
				}
			}.execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		hideSearchLayout(true);
		mLayoutNavigateLaw.setVisibility(View.VISIBLE);
		if (!mCustomKhmerKeyboard.isHided) {
			mCustomKhmerKeyboard.hideCustomKeyboard();
		}

		// Result page numbers are 1-based and view indices 0-based; e.g. page 25 opens index 24.
		long page = searchVOs.get(position).getPageNumber() - 1L;
		mDocView.setDisplayedViewIndex((int) page);
	}

	// Builds highlight patterns for word in the background and hands them to mSearchTask for the
	// given 0-based page.
	private void highlightText(final String word, final int page) {
		new AsyncTask<Void, Void, List<String>>() {

			@Override
			protected void onPreExecute() {
				// Loads the highlight word list on the UI thread when it is still missing or
				// empty.
				if (dataHighlight == null || dataHighlight.size() == 0) {
					dataHighlight = mApps.getDataHighlight(mCachManager.getHighlight());
				}
			}

			@Override
			protected List<String> doInBackground(Void... params) {
				List<String> patterns = mApps.searchHighlight(word, dataHighlight);
				if (patterns.size() == 0) {
					// With no pattern found, the raw field text (searchText, not word) is used as
					// the only pattern.
					patterns.add(searchText);
				}
				return patterns;
			}

			@Override
			protected void onPostExecute(List<String> patterns) {
				mHighLight = patterns;
				// Runs on the UI thread; mHighLight keeps the last patterns given to the search
				// task.
				mSearchTask.go(mHighLight, page);
			}
		}.execute();
	}

	// Checks the current visibility first, so repeated calls neither replay the animation nor
	// touch the navigation bar again.
	private void hideSearchLayout(boolean isAnimate) {
		if (mLayoutSearch.getVisibility() != View.GONE) {
			if (isAnimate) {
				mLayoutSearch.startAnimation(mSlideUp);
			}

			mLayoutSearch.setVisibility(View.GONE);
			mLayoutNavigateLaw.setVisibility(View.VISIBLE);
		}
	}

	private void showSearchLayout(boolean isAnimate) {
		if (mLayoutSearch.getVisibility() != View.VISIBLE) {
			if (isAnimate) {
				mLayoutSearch.startAnimation(mSlideDown);
			}

			mLayoutSearch.setVisibility(View.VISIBLE);
			mLayoutNavigateLaw.setVisibility(View.GONE);
		}
	}

	private void hideShowSearchLayout() {
		// Results are shown only when they are hidden, there is at least one hit and the field is
		// non-empty; any other case hides them.
		if (mLayoutSearch.getVisibility() == View.GONE && searchVOs.size() > 0 && !mEdtSearch.getText().toString().equals("")) {
			mLayoutNavigateLaw.setVisibility(View.GONE);
			showSearchLayout(true);
		} else {
			mLayoutNavigateLaw.setVisibility(View.VISIBLE);
			hideSearchLayout(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_table_conent:
			toggleMenuLeft();
			break;
		case R.id.img_more:
			mDrawerLayout.closeDrawer(mLayoutDrawerLeft);
			break;
		case R.id.img_search:
			// isInvs stays true unless an open results list had to be closed first.
			boolean isInvs = true;

			if (mLayoutSearch.getVisibility() == View.VISIBLE && searchVOs.size() > 0) {
				hideShowSearchLayout();
				isInvs = false;
			}

			if (!isInvs) {
				// The panel toggle waits 700 ms so it starts after the results layout has begun to
				// slide away.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideShowSearchMetraPage();
					}
				}, 700);
			} else {
				hideShowSearchMetraPage();
			}

			break;
		case R.id.btn_layout_search_metrapage_metra:
			switchButtonSearchMetraPage(true);
			break;
		case R.id.btn_layout_search_metrapage_page:
			switchButtonSearchMetraPage(false);
			break;

		case R.id.btn_layout_search_metrapage_search:
			// Page mode: numbers below Apps.MIN_PAGE become MIN_PAGE, numbers above Apps.MAX_PAGE
			// show a message, and anything else opens index PAGE_START_OFFSET + n - 1; e.g. n = 5
			// opens PAGE_START_OFFSET + 4.
			if (mBtnSearchMetra.isEnabled()) {
				String strPage = mEdtSearchNumber.getText().toString();
				if (!strPage.equals("")) {

					try {
						int nbPage = Integer.parseInt(strPage);
						if (nbPage < Apps.MIN_PAGE) {
							nbPage = Apps.MIN_PAGE;
						}
						if (nbPage > Apps.MAX_PAGE) {
							showMessage(String.format(getString(R.string.page_not_found), Apps.renderKhmerNumber(strPage, this)));
						} else {
							mDocView.setDisplayedViewIndex(Apps.PAGE_START_OFFSET + nbPage - 1);
						}
					} catch (NumberFormatException ex) {
						// Non-numeric or too-large input gets the same not-found message as a page
						// above MAX_PAGE.
						showMessage(String.format(getString(R.string.page_not_found), Apps.renderKhmerNumber(strPage, this)));
					}
				} else {
					showMessage(getString(R.string.input_page_number));
				}
			} else {
				// Article mode: a new lookup starts only when no SearchMetra is running and the
				// field is non-empty.
				if (!isSearchingMetra) {
					if (!mEdtSearchNumber.getText().toString().equals("")) {
						new SearchMetra(mEdtSearchNumber.getText().toString()).execute();
					} else {
						showMessage(getString(R.string.insert_metra_number));
					}
				}
			}
			break;
		case R.id.searchfield:
			// Moves the cursor to the end of the text.
			mEdtSearch.setSelection(mEdtSearch.getText().length());
			if (mDrawerLayout.isDrawerOpen(mLayoutDrawerLeft)) {
				mDrawerLayout.closeDrawer(mLayoutDrawerLeft);
			}

			// Show search found
			if (searchVOs.size() == 0) {
				search(searchText);
			} else {
				// isSleep becomes false when the number panel had to close, and showing the
				// results then waits 700 ms for its animation.
				boolean isSleep = true;
				if (mLayoutSearchMetraPage.getVisibility() == View.VISIBLE) {
					hideShowSearchMetraPage();
					isSleep = false;
				}

				if (!isSleep) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Log.d("reader", "[showSearchFound ]");
							showSearchFound(searchVOs.size());
							hideShowSearchLayout();
						}
					}, 700);

				} else {
					Log.d("reader", "[showSearchFound out]");
					showSearchFound(searchVOs.size());
					hideShowSearchLayout();
				}
			}
			break;
		case R.id.search_text_header_close:
			if (searchVOs.size() > 0)
				hideShowSearchLayout();
			break;

		case R.id.main_btn_previous_law:
			handler.post(new Runnable() {
				public void run() {
					// The helper gets the current 0-based index and returns a 1-based page or -1;
					// on -1 the view goes to the first page.
					int page = mApps.findPreviousKanteyMetika(mDocView.getDisplayedViewIndex(), groupItem);
					if (page != -1)
						mDocView.setDisplayedViewIndex(page - 1);
					else
						mDocView.setDisplayedViewIndex(0);
					mDocView.refreshDrawableState();
				}
			});
			break;
		case R.id.main_btn_next_law:
			handler.post(new Runnable() {
				public void run() {
					try {
						// On -1 the view stays on the current page.
						int page = mApps.findNextKanteyMetika(mDocView.getDisplayedViewIndex(), groupItem);
						if (page != -1)
							mDocView.setDisplayedViewIndex(page - 1);
						mDocView.refreshDrawableState();
					} catch (NullPointerException ex) {
					}
				}
			});
			break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Closes the drawer, hides the search list and header, then jumps to the section's start
		// page.
		toggleMenuLeft();

		mListSearchResult.setVisibility(View.GONE);
		mTxtFound.setVisibility(View.GONE);

		// Drawer group 0 does not come from groupItem, so group g maps to groupItem[g - 1]; e.g.
		// group 2, child 0 opens groupItem[1]'s first section at its start page minus one.
		if (groupPosition > 0) {
			try {
				int page = groupItem.get(groupPosition - 1).getMetikas().get(childPosition).getStart() - 1;
				mDocView.setDisplayedViewIndex(page);
			} catch (IndexOutOfBoundsException ex) {
				// An out-of-range position is logged and the page does not change.
				Log.e("reader", "[IndexOutOfBoundsException]: " + ex.getMessage() + ", [groupPosition,childPosition]: " + groupPosition + ", "
						+ childPosition);
			}

		}
		return true;
	}

	@Override
	public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, final int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected void onDestroy() {
		// Calls the Util close and delete steps, then frees the core unless
		// onRetainNonConfigurationInstance already handed it on.
		Util.renameClose();
		Util.deleteFile();

		if (core != null) {
			core.onDestroy();
		}
		core = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Calls the same Util steps on each pause, stops any highlight search and closes the
		// database helper.
		Util.renameClose();
		Util.deleteFile();
		super.onPause();
		if (mSearchTask != null) {
			mSearchTask.stop();
		}

		if (myDbHelper != null) {
			myDbHelper.close();
		}
	}

	@Override
	public void performPickFor(FilePicker picker) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {
		// Group 0 jumps to Apps.PAGE_METIKANUKROM and closes the drawer; returning false lets the
		// list still expand or collapse the group.
		if (position == 0) {
			mDocView.setDisplayedViewIndex(Apps.PAGE_METIKANUKROM);
			mDrawerLayout.closeDrawer(mLayoutDrawerLeft);
		}
		return false;
	}

	private void showMessage(String message) {
		// Builds a new dialog on each call, so isShowing is false before show; a touch outside
		// closes it.
		View promptViewError = LayoutInflater.from(this).inflate(R.layout.textview_insert_pin_error, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setView(promptViewError);

		TextView txtPinError = (TextView) promptViewError.findViewById(R.id.dialog_txt_insert_pin_error);
		txtPinError.setTypeface(mApps.getFontKhNormal());
		txtPinError.setText(message);
		AlertDialog alertError = alertDialogBuilder.create();
		alertError.setCanceledOnTouchOutside(true);
		if (!alertError.isShowing()) {
			alertError.show();
		}
	}

	/**
	 * Looks up the page of an article number within the current chapter and highlights it.
	 */
	class SearchMetra extends AsyncTask<Void, Void, Void> {

		/**
		 * 1-based page found in the database, or -1 when no pattern matched.
		 */
		private int page;
		/**
		 * Section that holds the current page; when null, no lookup runs and no message appears.
		 */
		private Metika metika = null;
		/**
		 * Five label patterns, tried in order from level 1 to level 5; each %s gets the number
		 * after the conversion in onPreExecute.
		 */
		private String patternLevel1 = "\u1798\u17b6\u178f\u17d2\u179a\u17b6%s \u1790\u17d2\u1798\u17b8.";
		private String patternLevel2 = "\u1798\u17b6\u178f\u17d2\u179a\u17b6\u200b%s \u1790\u17d2\u1798\u17b8\u200b.";
		private String patternLevel3 = "\u1798\u17b6\u178f\u17d2\u179a\u17b6\u200b%s.";
		private String patternLevel4 = "\u1798\u17b6\u178f\u17d2\u179a\u17b6%s.";
		private String patternLevel5 = "\u1798\u17b6\u178f\u17d2\u179a\u17b6\u200b%s\u200b.";
		/**
		 * Type 1 highlights a hit from level 1 or 2; type 2 is used for hits from levels 3 to 5.
		 */
		private String patternHighlightType1 = "\u1798\u17b6\u1780\u17d2\u17c4%s \u1790\u1798\u17b8.";
		private String patternHighlightType2 = "\u1798\u17b6\u1780\u17d2\u17c4%s.";
		private String text;
		/**
		 * True when level 1 or level 2 matched, which selects highlight type 1.
		 */
		private boolean isFoundLevel1 = false;

		public SearchMetra(String text) {
			this.text = text;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the lookups; the section is fixed from pageNumber at
			// this moment.
			isSearchingMetra = true;
			metika = mApps.findMetika(pageNumber, groupItem);
			// Converts the typed number with Apps.renderKhmerNumber so it matches the text in the
			// database.
			text = Apps.renderKhmerNumber(text, MainActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (metika != null) {
				// Each query is limited to the section's start and end pages, and the next level
				// is tried only when the one before returns -1.
				page = myDbHelper.getPageNumberByMetraLimit(String.format(patternLevel1, text), metika.getStart(), metika.getEnd());
				if (page == -1) {
					page = myDbHelper.getPageNumberByMetraLimit(String.format(patternLevel2, text), metika.getStart(), metika.getEnd());
					if (page == -1) {
						page = myDbHelper.getPageNumberByMetraLimit(String.format(patternLevel3, text), metika.getStart(), metika.getEnd());
						if (page == -1) {
							page = myDbHelper.getPageNumberByMetraLimit(String.format(patternLevel4, text), metika.getStart(), metika.getEnd());
							if (page == -1) {
								page = myDbHelper.getPageNumberByMetraLimit(String.format(patternLevel5, text), metika.getStart(),
										metika.getEnd());
							}
						}
					} else {
						isFoundLevel1 = true;
					}
				} else {
					isFoundLevel1 = true;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d("reader", "[Result]: " + page);
			List<String> patterns = new ArrayList<String>();
			if (metika != null) {
				if (page == -1) {
					showMessage(String.format(getString(R.string.metra_not_found), text, metika.getTitle()));
				} else {
					// pageNumber and page are both 1-based, so the view moves only when the hit is
					// on another page.
					if (pageNumber != page) {
						mDocView.setDisplayedViewIndex(page - 1);
					}
					if (isFoundLevel1) {
						patterns.add(String.format(patternHighlightType1, text));
						// The highlight search receives the 0-based index, page - 1.
						mSearchTask.go(patterns, page - 1);
					} else {
						patterns.add(String.format(patternHighlightType2, text));
						mSearchTask.go(patterns, page - 1);
					}

				}
			}
			// Cleared on every path, so the next article lookup can start.
			isSearchingMetra = false;
		}
	}
}
