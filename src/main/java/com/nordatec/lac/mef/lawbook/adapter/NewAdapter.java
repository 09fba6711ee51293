/*
 * Feeds an ExpandableListView from the chapter list, with every chapter shifted down by one group
 * so that group 0 can hold the index entry, which has no children. Group rows and child rows use
 * one layout through row, which sets the font, text, left indent and checked background.
 * setInflater must be called before the list draws any row, because row and getGroupView use the
 * inflater and activity that it stores.
 */
package com.nordatec.lac.mef.lawbook.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.nordatec.lac.mef.lawbook.Apps;
import com.nordatec.lac.mef.lawbook.R;
import com.nordatec.lac.mef.lawbook.vo.Kantey;
import com.nordatec.lac.mef.lawbook.vo.Metika;

import java.util.List;

/**
 * The table of contents: group 0 is the index entry, then one group per chapter with its sections.
 * While isHighlight is set, the checked chapter and section are marked.
 */
public class NewAdapter extends BaseExpandableListAdapter {
	public boolean isHighlight = false;
	private List<Kantey> kanteys;
	private Apps mApps;
	private LayoutInflater mInflater;
	private Activity mActivity;
	/**
	 * Compared with the shifted group position, so the chapter at list index k is marked by k + 1,
	 * the same value that Apps.findKanteyMetika returns as its kantey. -1 marks no chapter.
	 */
	private int checkKantey = -1;
	/**
	 * Compared with the 0-based child position within the marked group.
	 */
	private int checkMetika = -1;

	public NewAdapter(List<Kantey> kanteys, Apps mApps) {
		this.kanteys = kanteys;
		this.mApps = mApps;
	}

	public void setInflater(LayoutInflater inflater, Activity activity) {
		mInflater = inflater;
		mActivity = activity;
	}

	public void setCheckKantey(int checkKantey) {
		this.checkKantey = checkKantey;
	}

	public void setCheckMetika(int checkMetika) {
		this.checkMetika = checkMetika;
	}

	@Override
	public int getGroupCount() {
		// One group more than there are chapters, for the index entry; an empty list still gives
		// one group.
		return kanteys.size() + 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupPosition == 0 ? 0 : kanteys.get(groupPosition - 1).getMetikas().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition == 0 ? null : kanteys.get(groupPosition - 1);
	}

	@Override
	public Metika getChild(int groupPosition, int childPosition) {
		// Only valid for groups above 0, because group 0 reports no children and so is never asked
		// for one.
		return kanteys.get(groupPosition - 1).getMetikas().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String title = groupPosition == 0 ? mActivity.getString(R.string.index) : kanteys.get(groupPosition - 1).getTitle();
		// Group rows get a left padding of 12 pixels and child rows 36, so each section sits
		// indented under its chapter.
		return row(convertView, parent, title, 12, isHighlight && groupPosition == checkKantey);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return row(convertView, parent, getChild(groupPosition, childPosition).getTitle(), 36,
				isHighlight && groupPosition == checkKantey && childPosition == checkMetika);
	}

	private View row(View convertView, ViewGroup parent, String title, int indent, boolean checked) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_menu_right, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.item_menu_right_title);
		text.setTypeface(mApps.getFontKhNormal());
		text.setText(title);
		text.setPadding(indent, 12, 12, 12);
		convertView.setSelected(checked);
		// A colour of 0 is transparent. It is set on unchecked rows as well, because a recycled
		// view may still carry the checked colour.
		convertView.setBackgroundColor(checked ? mActivity.getResources().getColor(R.color.checked) : 0);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
