package mwcq.lock.facelock100003f;

import android.content.Context;
import android.os.Environment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utility {
	public static final String FACE_TEMPLATE_XML_NAME = "facetemplate.xml";
	public static final String HAARCASCADE_XML_FACE = "haarcascade_frontalface_alt.xml";
	public static final String HAARCASCADE_XML_EYES = "haarcascade_eye.xml";
	// The app's files folder, set by copyOpencvcascadeXml.
	public static String HAARCASCADE_XML_PATH = "";

	public static String getSDPath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return null;
		return Environment.getExternalStorageDirectory() + "/Facelock/";
	}

	public static void copyOpencvcascadeXml(Context context) throws IOException {
		HAARCASCADE_XML_PATH = context.getFilesDir() + "/";
		for (String name : new String[] { HAARCASCADE_XML_FACE, HAARCASCADE_XML_EYES }) {
			InputStream in = context.getAssets().open(name);
			OutputStream out = new FileOutputStream(HAARCASCADE_XML_PATH + name);
			out.write(InputStreamUtils.InputStreamTOByte(in));
			out.close();
			in.close();
		}
	}
}
