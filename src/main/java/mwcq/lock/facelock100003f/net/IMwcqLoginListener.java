package mwcq.lock.facelock100003f.net;

public interface IMwcqLoginListener {
	void onLoginResult(int aResult);
}
