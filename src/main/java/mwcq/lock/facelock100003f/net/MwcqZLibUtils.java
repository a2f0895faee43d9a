package mwcq.lock.facelock100003f.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public class MwcqZLibUtils {
	public static byte[] decompress(InputStream in) throws Exception {
		InputStream inflater = new InflaterInputStream(in);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = inflater.read(buf)) != -1;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
