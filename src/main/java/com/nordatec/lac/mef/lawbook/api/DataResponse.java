package com.nordatec.lac.mef.lawbook.api;

/**
 * Reply of checkUpdate; the body holds the data's update code.
 */
public class DataResponse extends Api.AbstractResponse {

	private Body responseBody;

	public Body getResponseBody() {
		return responseBody;
	}

	public static class Body {
		private int code;

		public int getCode() {
			return code;
		}
	}
}
