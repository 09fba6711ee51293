/*
 * Binds SearchVO search results to search_item rows: snippet as HTML, page label, title and a
 * kantey name from a string-array resource. The page label is shifted by Apps.PAGE_START_OFFSET
 * and rendered through Apps.renderKhmerNumber. Each row is inflated and styled once, then its
 * ViewHolder is kept as the view's tag so a recycled row only has its text reset.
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

import com.nordatec.lac.mef.lawbook.Apps;
import com.nordatec.lac.mef.lawbook.R;
import com.nordatec.lac.mef.lawbook.vo.SearchVO;

import java.util.List;

public class SearchAdapter  extends ArrayAdapter<SearchVO> {
	private ViewHolder mHolder = null;
	private LayoutInflater mInflater = null;
	private List<SearchVO> searchVOs = null;
	private Typeface khmerFont=null;
	private String []kanteys=null;

	public SearchAdapter(Context context, int resource, List<SearchVO> objects, LayoutInflater mInflater, Apps mApps) {
		super(context, resource, objects);
		this.mInflater = mInflater;
		this.searchVOs = objects;
		// The font path is relative to the app's assets directory.
		this.khmerFont = Typeface.createFromAsset(context.getAssets(), "fonts/KHMERMEF1.ttf");
		this.kanteys = context.getResources().getStringArray(R.array.kanteys);
        
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On the recycle path this new instance is replaced by the holder read back from the tag.
		mHolder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_item, null);
			
			mHolder.number=(TextView) convertView.findViewById(R.id.search_item_page);
			mHolder.kantey=(TextView) convertView.findViewById(R.id.search_item_kantey);
			mHolder.metika=(TextView) convertView.findViewById(R.id.search_item_metika);
			mHolder.snippet=(TextView) convertView.findViewById(R.id.search_item_snippet);
			
			mHolder.number.setTypeface(khmerFont);
			mHolder.snippet.setTypeface(khmerFont);
			mHolder.kantey.setTypeface(khmerFont);
			mHolder.metika.setTypeface(khmerFont);
			
			
			// Storing the holder in the tag lets the else branch recover the four views without
			// calling findViewById again.
			convertView.setTag(mHolder);
		} else {
			mHolder=(ViewHolder)convertView.getTag();		
		}
		
		mHolder.snippet.setText(Html.fromHtml(searchVOs.get(position).getSnippet()));
		// The stored page number minus the offset becomes a String by appending "", is rendered,
		// and follows the page string after one space.
		mHolder.number.setText(convertView.getResources().getString(R.string.page)+" "+Apps.renderKhmerNumber((searchVOs.get(position).getPageNumber()-Apps.PAGE_START_OFFSET)+"",convertView.getContext()));
		mHolder.metika.setText(searchVOs.get(position).getTitle());
		
		try {
			// Kantey numbers start at 1, so 1 selects kanteys[0]. An out-of-range value is caught
			// and leaves the label empty.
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
