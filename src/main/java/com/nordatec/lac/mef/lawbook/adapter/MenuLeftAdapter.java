/*
 * Fills each row of a list with one SearchVO: the snippet rendered from HTML, a page label, the
 * title and a kantey name looked up in a string-array resource. The constructor loads the typeface
 * and the kantey names once. getView applies the typeface only when it inflates a new row, and
 * keeps the four TextViews in a ViewHolder stored as the view's tag, so a recycled row skips the
 * lookups and only has its text rebound.
 */
package com.nordatec.lac.mef.lawbook.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nordatec.lac.mef.lawbook.R;
import com.nordatec.lac.mef.lawbook.vo.SearchVO;

import java.util.List;

public class MenuLeftAdapter extends ArrayAdapter<SearchVO> {
	/**
	 * Holds the row currently being bound; getView replaces it on every call, so it carries
	 * nothing from one row to the next.
	 */
	private ViewHolder mHolder = null;
	private LayoutInflater mInflater = null;
	private List<SearchVO> searchVOs = null;
	private Typeface khmerFont=null;
	private String []kanteys=null;

	public MenuLeftAdapter(Context context, int resource, List<SearchVO> objects, LayoutInflater mInflater) {
		super(context, resource, objects);
		this.mInflater = mInflater;
		this.searchVOs = objects;
		// createFromAsset reads the font file from the app's assets directory, once per adapter.
		this.khmerFont = Typeface.createFromAsset(context.getAssets(), "Nokora.ttf");
		this.kanteys = context.getResources().getStringArray(R.array.kanteys);
        
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mHolder = new ViewHolder();
		if (convertView == null) {
			// With a null parent the layout attributes on the row's root element are not applied.
			convertView = mInflater.inflate(R.layout.search_item, null);
			
			mHolder.number=(TextView) convertView.findViewById(R.id.search_item_page);
			mHolder.kantey=(TextView) convertView.findViewById(R.id.search_item_kantey);
			mHolder.metika=(TextView) convertView.findViewById(R.id.search_item_metika);
			mHolder.snippet=(TextView) convertView.findViewById(R.id.search_item_snippet);
			
			mHolder.number.setTypeface(khmerFont);
			mHolder.snippet.setTypeface(khmerFont);
			mHolder.kantey.setTypeface(khmerFont);
			mHolder.metika.setTypeface(khmerFont);
			
			
			convertView.setTag(mHolder);
		} else {
			mHolder=(ViewHolder)convertView.getTag();		
		}
		
		mHolder.snippet.setText(Html.fromHtml(searchVOs.get(position).getSnippet()));
		// The label is the page string, a colon and a space, then the raw page number, so page 12
		// gives "<page>: 12".
		mHolder.number.setText(convertView.getResources().getString(R.string.page)+": "+searchVOs.get(position).getPageNumber());
		mHolder.metika.setText(searchVOs.get(position).getTitle());
		
		try {
			// Kantey is 1-based, so 1 maps to kanteys[0]. A value of 0 or one past the array end
			// throws and is caught, leaving the label empty.
			int idx=searchVOs.get(position).getKantey()-1;
			mHolder.kantey.setText(kanteys[idx]);
			
		} catch (IndexOutOfBoundsException e) {
			mHolder.kantey.setText("");
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView number;
		TextView metika;
		TextView kantey;
		TextView snippet;
		
	}


}
