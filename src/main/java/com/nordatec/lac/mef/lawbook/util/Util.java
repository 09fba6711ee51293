/*
 * Static helpers used across the app. They include password-keyed stream decryption with an
 * algorithm name taken from MainDF, a byte copier that closes both its streams, and an HTTP
 * download to a file. Others find the spaces around a position in text, or rename three data files
 * under Apps.mFileDir to add or strip extensions. The rest report device identity and send a mail
 * intent that prefers a Gmail client. renameOpen always runs renameClose before adding extensions.
 */
package com.nordatec.lac.mef.lawbook.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.lannedex.df.MainDF;
import com.nordatec.lac.mef.lawbook.Apps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Util {

	public static void decrypt(String password, InputStream in, OutputStream out) throws Throwable {
		crypt(password, Cipher.DECRYPT_MODE, in, out);
	}

	@SuppressLint("TrulyRandom")
	private static void crypt(String password, int mode, InputStream in, OutputStream out) throws Throwable {
		DESKeySpec dks = new DESKeySpec(password.getBytes());
		SecretKeyFactory skf = SecretKeyFactory.getInstance(MainDF.sss4());

		SecretKey theKey = skf.generateSecret(dks);
		Cipher cipher = Cipher.getInstance(MainDF.sss4());

		CipherInputStream cis;
		CipherOutputStream cos;

		switch (mode) {
		case Cipher.ENCRYPT_MODE:
			cipher.init(Cipher.ENCRYPT_MODE, theKey);
			cis = new CipherInputStream(in, cipher);
			copy(cis, out);
			break;
		case Cipher.DECRYPT_MODE:
			cipher.init(Cipher.DECRYPT_MODE, theKey);
			cos = new CipherOutputStream(out, cipher);
			copy(in, cos);
			break;
		}
	}

	/**
	 * Scans left from pos, clamped to the last index, down to index 1 and returns the index just
	 * after the first space found, or -1 if there is none. For example, "ab cd" with pos 4 finds
	 * the space at 2 and returns 3. Index 0 is never examined, and empty text returns -1.
	 */
	public static int getIndexSpaceBackward(String text, int pos){
		int start = -1;
		try{
			for (int i = Math.min(pos, text.length() - 1); i > 0; i--){
				char c = text.charAt(i);
				if (c ==  ' '){
					start = i + 1;
					break;					
				}
			}
		}catch(StringIndexOutOfBoundsException st){
		
		}
		return start;
	}

	/**
	 * Returns the index of the first space at or after pos, or -1; for example, "ab cd" with pos 0
	 * returns 2.
	 */
	public static int getIndexSpaceForward(String text, int pos){
		int end = -1;
		for(int i = pos; i < text.length(); i++){
			if (text.charAt(i) ==  ' '){
				end = i;
				break;
			}    	
		}    	
		return end;
	}
	
	public static boolean rename(String oldname, String newname){
		File orig = new File(oldname);
		return orig.renameTo(new File(newname));		
	}

	/**
	 * Copies in 64-byte chunks, then flushes and closes both streams, so callers must not reuse
	 * either stream afterwards.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] bytes = new byte[64];
		int numBytes;
		while ((numBytes = in.read(bytes)) != -1) {
			out.write(bytes, 0, numBytes);
		}
		out.flush();
		out.close();
		in.close();
	}

	@SuppressWarnings("resource")
	public static boolean download(String url, String pathToSave){
		boolean result = true;
		InputStream in = null;
		OutputStream out = null;
		HttpURLConnection conn = null;		
		try {
			URL destinationURL = new URL(url);
			conn = (HttpURLConnection) destinationURL.openConnection();
			conn.connect();			
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				out = new FileOutputStream(pathToSave);				
				byte data[] = new byte[4096];
				int count;
				while ((count = in.read(data)) != -1) {				
					out.write(data, 0, count);
				}
			}else{
				result = false;
			}
		} catch (Exception e) {
			result = false;
			Log.e("appdebug", "[download Exception] : "+e.getMessage());
		} finally {
			try {
				if (out != null) out.close();
				if (in != null) in.close();
			} catch (IOException ignored) { }
			if (conn != null) conn.disconnect();
		}		
		return result;
	}
	
	/**
	 * Every rename is attempted because &= does not short-circuit, and the result is true only if
	 * all three renames succeed. The earlier renameClose result is discarded, since it fails
	 * whenever the files already lack their extensions.
	 */
	public static boolean renameOpen(){
		renameClose();
		boolean b = true;
		String oldname, newname;
		oldname = Apps.mFileDir+MainDF.sss8()+"/"+MainDF.sss9();
		newname = oldname+".json";		
		b &= rename(oldname, newname);
		
		oldname = Apps.mFileDir+MainDF.sss8()+"/"+MainDF.sss10();
		newname = oldname+".db";		
		b &= rename(oldname, newname);
		
		oldname = Apps.mFileDir+MainDF.sss8()+"/"+MainDF.sss11();
		newname = oldname+MainDF.sss5();
		b &= rename(oldname, newname);		
		return b;		
	}
	
	/**
	 * Reverses renameOpen by stripping ".json", ".db" and the MainDF suffix from the same three
	 * paths.
	 */
	public static boolean renameClose(){
		boolean b = true;
		String oldname, newname;
		oldname = Apps.mFileDir+MainDF.sss8()+"/"+MainDF.sss9()+".json";
		newname = Apps.mFileDir+MainDF.sss8()+"/"+MainDF.sss9();		
		b &= rename(oldname, newname);
		
		oldname = Apps.mFileDir+MainDF.sss8()+"/"+MainDF.sss10()+".db";
		newname = Apps.mFileDir+MainDF.sss8()+"/"+MainDF.sss10();		
		b &= rename(oldname, newname);		

		oldname = Apps.mFileDir+MainDF.sss8()+"/"+MainDF.sss11()+MainDF.sss5();
		newname = Apps.mFileDir+MainDF.sss8()+"/"+MainDF.sss11();
		b &= rename(oldname, newname);
		return b;		
	}	
	
	public static String getDeviceId(Context context){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// When the model already starts with the manufacturer, only the model is returned, so the
		// maker's name is not repeated.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Upper-cases only the first character; null or empty input gives "".
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}
	
	public static boolean deleteFile(){
		return new File(Apps.mFileDir+MainDF.sss1()).delete();
	}
	
	public static void sendToGMail(Context context, String emailReceipt, String subject, String message){
		
		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { emailReceipt });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);

		emailIntent.setType("plain/text");
		try {
			// prefer the Gmail client when it is installed
			
			final PackageManager pm = context.getPackageManager();
			final List<ResolveInfo> matches = pm.queryIntentActivities(
					emailIntent, 0);
			ResolveInfo best = null;
			// Keeps the last matching activity whose package ends in ".gm" or whose class name
			// contains "gmail"; without a match the intent is left implicit. If nothing can handle
			// the intent, ActivityNotFoundException is swallowed.
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains(
								"gmail"))
					best = info;
			if (best != null)
				emailIntent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
			context.startActivity(emailIntent);

		} catch (ActivityNotFoundException ex) {

		}
	}

}
