package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Stand-in for MuPDF's page adapter: a page's view shows the page's text, and marks the boxes of
 * the current SearchTaskResult when it is on that page.
 */
public class MuPDFPageAdapter extends BaseAdapter {
	private final Context mContext;
	private final MuPDFCore mCore;

	public MuPDFPageAdapter(Context context, FilePicker.FilePickerSupport filePickerSupport, MuPDFCore core) {
		mContext = context;
		mCore = core;
	}

	public int getCount() {
		return mCore == null ? 0 : mCore.countPages();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * This stub ignores convertView and builds a fresh view on every call, whereas MuPDF's adapter
	 * reuses a page view it is given.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		PageView page = new PageView(mContext);
		page.setText(mCore.pageText(position));
		SearchTaskResult result = SearchTaskResult.get();
		if (result != null && result.pageNumber == position) {
			page.hits = result.searchBoxes;
		}
		return page;
	}

	public static class PageView extends TextView {
		public RectF[] hits = new RectF[0];
		private final Paint mPaint = new Paint();

		PageView(Context context) {
			super(context);
			setTextColor(Color.BLACK);
			setBackgroundColor(Color.WHITE);
			mPaint.setColor(0x66f1c40f);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			for (RectF hit : hits) {
				canvas.drawRect(hit, mPaint);
			}
		}
	}
}
