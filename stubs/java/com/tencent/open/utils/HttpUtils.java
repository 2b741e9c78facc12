// Stand-in for the QQ SDK's HttpUtils: only the two exception types its request listener names.
package com.tencent.open.utils;

public class HttpUtils {

	private HttpUtils() {
	}

	public static class HttpStatusException extends Exception {
		private static final long serialVersionUID = 1L;

		public HttpStatusException(String detailMessage) {
			super(detailMessage);
		}
	}

	public static class NetworkUnavailableException extends Exception {
		private static final long serialVersionUID = 1L;

		public NetworkUnavailableException(String detailMessage) {
			super(detailMessage);
		}
	}
}
