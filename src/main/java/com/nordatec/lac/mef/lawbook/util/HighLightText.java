/*
 * Copies data.json from the app's assets into the app directory and reads it into memory one line
 * per entry. It then maps a word to its replacement using lines of the form word=replacement. The
 * constructor does the loading, so getHighLightWords works on the list that readDataAsset built.
 */
package com.nordatec.lac.mef.lawbook.util;

import android.content.Context;
import android.util.Log;

import com.nordatec.lac.mef.lawbook.Apps;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class HighLightText {
	
	private InputStreamReader reader;
	private List<String> mList = null;
	private Context mContext = null;
	
	public HighLightText(Context context){
		mContext = context;
		readDataAsset(context);
	}
	
	public void readDataAsset(Context context){
		mList = new ArrayList<String>();
		try{
			File file = new File(Apps.getDir(mContext)+"/data.json");
			// Deleting first means a fresh copy from the assets is made whenever the delete
			// succeeds.
			file.delete();
			if(!file.exists()){
				try {
			        InputStream is = mContext.getAssets().open("data.json");

			       Util.copy(is, new FileOutputStream(file));
			    } catch (Exception e) {  }
			}
					
			reader = new InputStreamReader(
					new FileInputStream(Apps.getDir(mContext)+"/data.json"),
					"UTF-8");		
			String line;		
			BufferedReader bufferedReader = new BufferedReader(reader);
			while ((line = bufferedReader.readLine()) != null) {
				mList.add(line);
			}
			bufferedReader.close();
		}catch(IOException io){
			io.printStackTrace();
		}
	}
	
	/**
	 * Returns the text after the first "=" of the first line whose key equals original, skipping
	 * lines without "="; for example, the line "law=LAW" maps "law" to "LAW". When nothing
	 * matches, or the matched value is empty, original itself comes back.
	 */
	public String getHighLightWords(String original){		
		StringBuilder words = new StringBuilder();		
		Log.d("appdebug", "[Highlight size]:"+mList.size());		
		for(String line: mList){
			int index = line.indexOf("=");
			if(index == -1) continue;	
			String word = line.substring(0, index);			
			if(word.equals(original)){
				String wordHighLight = line.substring(index + 1);
				words.append(wordHighLight);
				break;
			}			
		}		
		return !words.toString().isEmpty() ? words.toString() : original;
	}

}
