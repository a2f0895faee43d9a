package mwcq.lock.network;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import mwcq.lock.facelock100003f.net.MwcqGlobalData;
import mwcq.lock.facelock100003f.net.MwcqMD5;
import mwcq.lock.facelock100003f.net.MwcqZLibUtils;

public class HttpEngine {
	// Posts the part of the request from <c> on, signed like the picture upload, and returns the
	// inflated answer.
	public byte[] post(String aModelName, String aXmlData) throws Exception {
		String body = aXmlData.substring(aXmlData.indexOf("<c>"));
		URL url = new URL(MwcqGlobalData.GetUrlByModelName(aModelName) + MwcqMD5.toMd5(("VIDEO&^%" + body).getBytes()));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setConnectTimeout(2000);
		OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
		writer.write(body);
		writer.close();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + connection.getResponseCode());
		return MwcqZLibUtils.decompress(connection.getInputStream());
	}
}
