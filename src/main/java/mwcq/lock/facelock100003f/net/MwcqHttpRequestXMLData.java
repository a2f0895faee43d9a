package mwcq.lock.facelock100003f.net;

public class MwcqHttpRequestXMLData {
	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	public String GetIntruderFaceXmlData(String info, int type) {
		return HEAD + "<c><type>" + type + "</type><pic>" + info + "</pic></c>";
	}

	public String GetLoginXmlData(MwcqAppInfo info, String mobileNum) {
		return HEAD + "<c><type>0</type><app>" + info.mPackageName + "</app><model>" + info.mModel + "</model><sdk>"
				+ info.mSdkVersion + "</sdk><cell>" + info.mCellLocation + "</cell><mobile>"
				+ (mobileNum == null ? "" : mobileNum) + "</mobile></c>";
	}
}
