/*
 * Base class for network clients: status codes that replies are compared against, a default
 * response shape, three request helpers, and Base64 and URL helpers. requestMethodGet sends a GET
 * with a fresh client. requestUrl sends a POST on the shared client and returns an open reader.
 * requestJson writes a form body over a URLConnection and reads the whole reply. requestJson keeps
 * its reader and last result in fields, so calls on one instance share that state.
 */
package com.nordatec.lac.mef.lawbook.api;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public abstract class Api {
	
	public static String OK="0000";
	public static String SERAIL_NOT_ACTIVATE="888";
	public static String SERAIL_DEACTIVATE="999";
	
		public static class AbstractResponse{
			/**
			 * These defaults stand until a subclass or parser sets them; "0001" is not OK, so an
			 * unset status never counts as success.
			 */
			String statusCode="0001";
			String errorMessage="error";

			public String getStatusCode(){
				return statusCode;
			}
		}
		
		private HttpClient httpclient=new DefaultHttpClient();
		private InputStreamReader isr=null;
		private String content="";
		private BufferedReader reader=null;
		
		
		protected String requestMethodGet(String loc) {

			 String json = "";
             // Only spaces are escaped, so "a b" becomes "a%20b"; every other character passes
             // through unchanged.
             loc=encodeUrl(loc);
		    try {
		        DefaultHttpClient httpClient = new DefaultHttpClient();
		        HttpGet httpGet = new HttpGet(loc);
		        HttpResponse httpResponse = httpClient.execute(httpGet);
		        HttpEntity httpEntity = httpResponse.getEntity();
		        json = EntityUtils.toString(httpEntity);

		      } catch (Exception e) {
		      }
		    
		    // Any failure, including an empty entity, is swallowed and yields "" rather than null.
		    return json;
		   	
		}
		
		/**
		 * Returns null if the POST fails; otherwise the caller owns the returned reader and must
		 * close it.
		 */
		protected  InputStreamReader requestUrl(String loc){
			HttpPost post=new HttpPost(loc);
			InputStreamReader isr=null;	
			try {
				HttpResponse response=this.httpclient.execute(post);
				isr=new InputStreamReader(response.getEntity().getContent(),"UTF-8");					
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}	
			return isr;
		}
		
		// On failure the previously stored content is returned
		protected  String requestJson(String data,String link){
	 
			try {
			URL url = new URL(link);
			URLConnection conn = url.openConnection();
			// Enabling output makes an HTTP connection send the written data as a POST body.
			conn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(data);
			wr.flush();
			// No charset is given, so the reply is decoded with the platform default.
			isr = new InputStreamReader(conn.getInputStream());
			reader = new BufferedReader(isr);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
			// Each line gets "\n" appended, so CRLF endings become LF and the result always ends
			// with a newline.
			sb.append(line + "\n");
			}
			content = sb.toString();
			} catch (Exception e) {
			} finally {
			// reader is null if the first call fails before it is set, or still the previous
			// call's reader; any error from close is ignored.
			try {
			reader.close();
			} catch (Exception e) {
			}
			}
			return content;
			
			
		}
		
		/**
		 * Base64.DEFAULT adds line breaks to long output; input bytes use the default charset.
		 */
		public static String getBase64(String encrypted){
			return Base64.encodeToString(encrypted.getBytes(), Base64.DEFAULT);
		}

		public static String decode(String code){
			// Malformed input makes Base64.decode throw IllegalArgumentException, which
			// getHighlightContent catches. The decoded bytes become a String in the default
			// charset.
			return new String(Base64.decode(code, Base64.DEFAULT));
		}
		
		public String encodeUrl(String loc){
			return loc.replace(" ", "%20");
		}



}
