/*
 * Inflates the given row layout for each menu string and sets the shared Khmer font from Apps and
 * the string's text on the row's title view.
 */
package com.nordatec.lac.mef.lawbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nordatec.lac.mef.lawbook.Apps;
import com.nordatec.lac.mef.lawbook.R;

/**
 * Rows of the home screen's right menu, in the app's Khmer font.
 */
public class MenuRightAdapter extends ArrayAdapter<String> {
	private LayoutInflater mInflater = null;
	private Apps mApps = null;
	/**
	 * The layout inflated for each row; it must contain item_menu_right_title, or getView fails
	 * when it looks up that view.
	 */
	private int mResource;

	public MenuRightAdapter(Context context, int resource, String[] objects, LayoutInflater mInflater, Apps mApps) {
		super(context, resource, objects);
		this.mInflater = mInflater;
		this.mApps = mApps;
		this.mResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so the typeface and text are set again on every call,
		// not only when the row is first inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.item_menu_right_title);
		title.setTypeface(mApps.getFontKhNormal());
		title.setText(getItem(position));
		return convertView;
	}
}
