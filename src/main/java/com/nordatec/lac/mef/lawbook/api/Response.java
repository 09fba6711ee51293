package com.nordatec.lac.mef.lawbook.api;

/**
 * Reply of verify, verifyMac and submitMac; the body holds the serial's id.
 */
public class Response extends Api.AbstractResponse {

	private Body responseBody;

	public Body getResponseBody() {
		return responseBody;
	}

	public static class Body {
		private int id;

		public int getId() {
			return id;
		}
	}
}
