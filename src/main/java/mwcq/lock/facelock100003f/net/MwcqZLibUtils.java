package mwcq.lock.facelock100003f.net;

import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import mwcq.lock.facelock100003f.InputStreamUtils;

public class MwcqZLibUtils {
	public static byte[] decompress(InputStream in) throws Exception {
		return InputStreamUtils.InputStreamTOByte(new InflaterInputStream(in));
	}
}
