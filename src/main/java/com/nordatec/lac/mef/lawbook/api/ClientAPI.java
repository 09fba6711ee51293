/*
 * Sends serial, update and device checks to a server. Each method builds a form body or URL from
 * MainDF's base addresses and sends it with the Api helpers. The reply is passed through
 * regenerate and then Base64-decoded, and Gson maps the result onto a Response or DataResponse.
 * Its status code, compared with the Api constants, decides an int or boolean result, with -1 or
 * false for any other outcome. getHighlightContent instead uses a GET, a different base address
 * and plain Base64.
 */
package com.nordatec.lac.mef.lawbook.api;

import android.util.Log;

import com.lannedex.df.MainDF;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ClientAPI extends Api {
	

	
	// Decrypts an encrypted server response
private String regenerate(String originate){
		
		String content = "" ;
		
		MCrypt mcrypt = new MCrypt();
		try {
			// If decryption throws, the trace is printed and "" is returned.
			content = new String( mcrypt.decrypt(originate));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return content;
		
	}
	
	
	public int verify(String serialNumber) {		
		Map<String, String> params = new HashMap<String, String>();
		params.put("ssn", serialNumber);	
		String data=convertParametre(params);		
		String content=requestJson(data,MainDF.sss13()+"jsons/verify");
		
		// decode runs on regenerate's output, so that output must be Base64 text whose decoded
		// bytes are the JSON.
		content=decode(regenerate(content));
		
		Log.d("lawbook", "[jsons/verify]="+content);
		
		Gson gson = new Gson();
		Response response=gson.fromJson(content, Response.class); 
		if(response!=null){
			Log.d("lawbook", "[getStatusCode]="+response.getStatusCode());
			// OK returns the id from the response body and SERAIL_DEACTIVATE returns -2. Any other
			// status, including SERAIL_NOT_ACTIVATE, or a null parse, falls through to -1.
			if(response.getStatusCode().equals(Api.OK)){
				return response.getResponseBody().getId();
			}else if(response.getStatusCode().equals(Api.SERAIL_DEACTIVATE)){
				return -2;
			}
		}			
		return -1;
	}
		
	public int checkUpdate(){		
		String content=requestMethodGet(MainDF.sss13()+"jsons/checkUpdate");
		content=decode(regenerate(content));
		Log.d("lawbook", "[jsons/checkUpdate]="+content);
		Gson gson = new Gson();
		DataResponse dataResponse=gson.fromJson(content, DataResponse.class);			
		if(dataResponse!=null && dataResponse.getStatusCode().equals(Api.OK)){
			// Returns the update code from the body; a null parse or a status other than OK gives
			// -1.
			return dataResponse.getResponseBody().getCode();
		}			
		return -1;
	}
		
	
	/**
	 * This reply is Base64 only, with no decryption step. An empty or failed request, or a reply
	 * that is not Base64, returns null.
	 */
	public String getHighlightContent(){
		String content=requestMethodGet(MainDF.sss14()+"highlight.php?encode=true");
		if (content!=null && !content.isEmpty()) {
			try {
				content=decode(content);
			} catch (IllegalArgumentException e) {
				content=null;
			}
		}else{
			content=null;
		}		
		return content;
	}
	
	public boolean verifyMac(String mac) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mac", mac);	
		String data=convertParametre(params);		
		String content=requestJson(data,MainDF.sss13()+"jsons/verifyMac");
		content=decode(regenerate(content));
		Log.d("lawbook", "[jsons/verifyMac]="+content);	
		Gson gson = new Gson();
		Response response=gson.fromJson(content, Response.class); 
		if(response!=null && response.getStatusCode().equals(Api.OK)){
			return true;
		}			
		return false;		
	}

	
	public boolean submitMac(String id,String mac,String os) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);	
		params.put("mac", mac);	
		// The os argument is sent to the server under the key "model".
		params.put("model", os);	
		
		String data=convertParametre(params);		
		String content=requestJson(data,MainDF.sss13()+"jsons/submitMac");
		content=decode(regenerate(content));
		Gson gson = new Gson();
		Response response=gson.fromJson(content, Response.class); 
		if(response!=null && response.getStatusCode().equals(Api.OK)){
			return true;
		}			
		return false;		
	}
	
	/**
	 * Joins entries as key=value pairs with no URL encoding, so {mac=AB} gives "mac=AB" and an
	 * empty map gives "". HashMap order is unspecified, so with several entries the pairs may come
	 * in any order.
	 */
	private String convertParametre(Map<String, String> params){
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=').append(param.getValue());
			// The separator is added only when another entry follows, so the body never ends with
			// '&'.
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}

		return bodyBuilder.toString();
		
	}
	

	
}
