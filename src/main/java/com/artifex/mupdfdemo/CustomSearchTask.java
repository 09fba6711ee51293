package com.artifex.mupdfdemo;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomSearchTask {
	private final MuPDFCore mCore;
	private AsyncTask<Void, Integer, SearchTaskResult> mSearchTask;
	private List<RectF> mRectFs = null;

	public CustomSearchTask(MuPDFCore core) {
		mCore = core;
		mRectFs = new ArrayList<RectF>();
	}

	public void stop() {
		if (mSearchTask != null) {
			mSearchTask.cancel(true);
			mSearchTask = null;
		}
	}

	public void go(final List<String> patterns, final int pageNumber) {
		if (mCore != null) {
			// Cancel the earlier task and give this one a list of its own: a cancelled task never
			// reaches onPostExecute, but its loop may still be adding to the list it started with.
			stop();
			mRectFs = new ArrayList<RectF>();
			final List<RectF> rectFs = mRectFs;

			mSearchTask = new AsyncTask<Void, Integer, SearchTaskResult>() {
				@Override
				protected SearchTaskResult doInBackground(Void... params) {
					// Collect the hits of every pattern on the page into one result
					for (String pattern : patterns) {
						RectF[] searchHits = mCore.searchPage(pageNumber, pattern);
						if (searchHits != null && searchHits.length > 0) {
							for (RectF rectF : searchHits) {
								rectFs.add(rectF);
							}
						}
					}
					// An empty pattern list finds no hits and returns null, so get(0) below is
					// never reached for it.
					if (rectFs.size() > 0) {
						RectF[] rectFound = rectFs.toArray(new RectF[rectFs.size()]);
						// The result is labelled with the first pattern only, though it holds hits
						// from every pattern.
						return new SearchTaskResult(patterns.get(0), pageNumber, rectFound);
					} else {
						return null;
					}
				}

				@Override
				protected void onPostExecute(SearchTaskResult result) {
					if (result != null) {
						onTextFound(result);
					} else {
						onTextNotFound();
					}
				}
			};

			mSearchTask.execute();
		}
	}

	protected abstract void onTextFound(SearchTaskResult result);

	protected abstract void onTextNotFound();
}
