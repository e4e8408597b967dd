package valmenix.utilities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET helpers for the service and its file host; callers run them off the UI thread.
 */
public class WebUtil {

	private final int TIMEOUT_MILISECONDS = 15000;

	/**
	 * Returns the text at the address, read as UTF-8. The two further parameters are accepted for
	 * the callers' form and not used: every caller passes null.
	 */
	public String readTextFeed(String url, String unusedFirst, String unusedSecond) throws Exception {
		return new String(downloadFile(url), "UTF-8");
	}

	/**
	 * Returns the bytes at the address. A status other than 200 throws.
	 */
	public byte[] downloadFile(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MILISECONDS);
			connection.setReadTimeout(TIMEOUT_MILISECONDS);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);

			InputStream inputStream = connection.getInputStream();
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte buffer[] = new byte[4096];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			inputStream.close();
			return outputStream.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
