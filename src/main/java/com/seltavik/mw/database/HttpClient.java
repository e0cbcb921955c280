/*
 * Opens one connection per call with 15-second connect and read timeouts, reads the body as UTF-8
 * line by line and returns the lines joined again; the finally block disconnects on every path,
 * including the early return for a non-200 status.
 */
package com.seltavik.mw.database;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET. Any failure (bad URL, no network, an error status) gives "".
 */
public class HttpClient {

	public String get(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line endings, so each line gets a newline back and a non-empty
				// result always ends with one.
				body.append(line).append('\n');
			}
			reader.close();
			return body.toString();
		} catch (Exception e) {
			// The trace is only printed, so a caller cannot tell a failure from a 200 response
			// with an empty body.
			e.printStackTrace();
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
