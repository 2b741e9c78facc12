/*
 * Builds a one-part multipart/form-data body by hand: a header naming the file, the file's raw
 * bytes, then the closing boundary. It then reads the reply as text. The connection is
 * disconnected in the outer finally, and the file and response streams are each closed in their
 * own finally, even when a read throws.
 */
package com.solmelin.diamond.activity.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * File upload. Call it on a worker thread.
 */
public class HttpAssist {

	/**
	 * The separator announced in the Content-Type header; the part opens with "--" plus it, and
	 * the body closes with "--" plus it plus "--".
	 */
	private static final String BOUNDARY = "----DiamondUploadBoundary7d4a6d158c9";
	private static final String LINE_END = "\r\n";

	/**
	 * POSTs the file to url as multipart/form-data in the field "file" and returns the response
	 * body as UTF-8 text.
	 */
	public static String up(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

			// The type is guessed from the file name's extension; when it is unknown, a generic
			// binary type is used.
			String contentType = URLConnection.guessContentTypeFromName(file.getName());
			if (contentType == null) {
				contentType = "application/octet-stream";
			}
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			StringBuilder head = new StringBuilder();
			head.append("--").append(BOUNDARY).append(LINE_END);
			head.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
					.append(file.getName()).append("\"").append(LINE_END);
			head.append("Content-Type: ").append(contentType).append(LINE_END);
			// An empty line ends the part headers; the file bytes follow directly.
			head.append(LINE_END);
			out.write(head.toString().getBytes("UTF-8"));
			InputStream fileIn = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = fileIn.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				fileIn.close();
			}
			// The leading LINE_END ends the file data before the closing delimiter.
			out.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			// For codes of 400 and above the error stream is read instead, so the server's error
			// body comes back as an ordinary string.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				// Some failures return no error stream; the status code then goes into the
				// exception.
				throw new IOException("HTTP " + code);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			return new String(body.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

}
