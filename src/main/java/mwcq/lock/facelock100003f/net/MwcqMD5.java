package mwcq.lock.facelock100003f.net;

import java.security.MessageDigest;

public class MwcqMD5 {
	public static String toMd5(byte[] bytes) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}
}
