package mwcq.lock.facelock100003f.net;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class MwcqReadXmlByPullService {
	public static String ParserSearchFail(InputStream in) throws Exception {
		return readTag(in, "url");
	}

	public static int ParserLogin(InputStream in) throws Exception {
		return Integer.parseInt(readTag(in, "code"));
	}

	private static String readTag(InputStream in, String tag) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.START_TAG && tag.equals(parser.getName()))
				return parser.nextText();
		}
		return "";
	}
}
