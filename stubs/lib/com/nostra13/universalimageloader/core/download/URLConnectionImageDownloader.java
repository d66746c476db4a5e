/*
 * Stand-in for Universal Image Loader's URLConnectionImageDownloader, which the served UIL 1.8.2
 * no longer has: UIL's ImageDownloader over HttpURLConnection with the given timeouts.
 */
package com.nostra13.universalimageloader.core.download;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class URLConnectionImageDownloader implements ImageDownloader {

	private int connectTimeout;
	private int readTimeout;

	public URLConnectionImageDownloader(int connectTimeout, int readTimeout) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(imageUri).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		return new BufferedInputStream(conn.getInputStream());
	}
}
