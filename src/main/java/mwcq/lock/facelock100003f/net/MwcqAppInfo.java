package mwcq.lock.facelock100003f.net;

import android.os.Build;

import mwcq.lock.facelock100003f.FaceLockApplication;

public class MwcqAppInfo {
	public final String mPackageName = FaceLockApplication.getInstance().getPackageName();
	public final String mModel = Build.MODEL;
	public final int mSdkVersion = FaceLockApplication.getSDKVersion();
	public final String mCellLocation = FaceLockApplication.getInstance().GetDeviceCellLocation();
}
