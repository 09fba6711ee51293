package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Stand-in for MuPDF's page reader: shows the adapter's view of one page at a time; a tap on it
 * calls onTapMainDocArea.
 */
public class MuPDFReaderView extends FrameLayout {
	private Adapter mAdapter;
	private int mCurrent;
	private boolean mLinksEnabled;

	public MuPDFReaderView(Context context) {
		super(context);
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
	}

	public int getDisplayedViewIndex() {
		return mCurrent;
	}

	/**
	 * This stub swaps in the new page's view at once, whereas MuPDF's reader places it on its next
	 * layout pass.
	 */
	public void setDisplayedViewIndex(int i) {
		if (mAdapter != null && i >= 0 && i < mAdapter.getCount()) {
			mCurrent = i;
			onMoveToChild(i);
			resetupChildren();
		}
	}

	public void resetupChildren() {
		removeAllViews();
		if (mAdapter != null && mCurrent < mAdapter.getCount()) {
			addView(mAdapter.getView(mCurrent, null, this));
		}
	}

	public void setLinksEnabled(boolean b) {
		mLinksEnabled = b;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			onTapMainDocArea();
		}
		return true;
	}

	protected void onMoveToChild(int i) {
	}

	protected void onTapMainDocArea() {
	}
}
