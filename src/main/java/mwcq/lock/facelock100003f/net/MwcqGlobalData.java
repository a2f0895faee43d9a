package mwcq.lock.facelock100003f.net;

public class MwcqGlobalData {
	// The server's base address: this machine and the stand-in server's default port.
	public static String SERVER_URL = "http://127.0.0.1:8390";

	public static String GetUrlByModelName(String aName) {
		return SERVER_URL + "/" + aName + "/";
	}
}
