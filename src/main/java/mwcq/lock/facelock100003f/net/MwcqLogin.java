package mwcq.lock.facelock100003f.net;

import android.app.Activity;

import java.io.ByteArrayInputStream;

import mwcq.lock.facelock100003f.FaceLockApplication;

public class MwcqLogin implements Runnable {
	private IMwcqLoginListener mListener;
	private Activity mActivity = null;
	private volatile boolean mRunning = false;

	public MwcqLogin(IMwcqLoginListener aListener) {
		mListener = aListener;
	}

	public void setActivity(Activity aActivity) {
		mActivity = aActivity;
	}

	public boolean isRunning() {
		return mRunning;
	}

	public void setRunStatus(boolean aStatus) {
		mRunning = aStatus;
	}

	public boolean start() {
		mRunning = true;
		new Thread(this).start();
		return true;
	}

	public void run() {
		int code = -1;
		try {
			FaceLockApplication app = FaceLockApplication.getInstance();
			String xml = new MwcqHttpRequestXMLData().GetLoginXmlData(app.getMwcqAppInfo(), app.getMobileNum());
			code = MwcqReadXmlByPullService.ParserLogin(new ByteArrayInputStream(app.getHttpEngine().post("Login", xml)));
		} catch (Exception e) {
		}
		final int result = code;
		Runnable report = new Runnable() {
			public void run() {
				mListener.onLoginResult(result);
			}
		};
		if (mActivity != null)
			mActivity.runOnUiThread(report);
		else
			report.run();
	}
}
