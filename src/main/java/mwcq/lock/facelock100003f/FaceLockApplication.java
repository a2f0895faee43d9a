/*
 * Sets up the face-lock app at process start and holds the objects other code shares. onCreate
 * creates the SD folder, copies the cascade XML files, and initialises face detection from them.
 * It then starts the lock service and creates the HTTP engine, app info and login helper, in that
 * order. Other code reaches these through the static instance and getters. onLoginResult records
 * first-run and user-info status before forwarding the result to a registered listener. The mobile
 * number and first-run flag are stored in a private preferences file.
 */
package mwcq.lock.facelock100003f;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.io.File;
import java.io.IOException;

import mwcq.lock.facelock100003f.net.IMwcqLoginListener;
import mwcq.lock.facelock100003f.net.MwcqAppInfo;
import mwcq.lock.facelock100003f.net.MwcqLogin;
import mwcq.lock.lockservice.LockService100003f;
import mwcq.lock.network.HttpEngine;
import mwcq.opencv.OpenCV;

public class FaceLockApplication extends Application implements IMwcqLoginListener{

	/**
	 * Set in the constructor, so once the system creates the Application, getInstance returns that
	 * object.
	 */
	public static FaceLockApplication mInstance = null;

	public FaceLockApplication() {
		mInstance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		String sdPath = Utility.getSDPath();
		if (sdPath != null) {
			File file = new File(sdPath);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		// Cascade files are copied before face detection is initialised from them; a copy failure
		// only makes this return false and setup continues.
		copyOpencvcascadeXmlFiles();
		initOpencvSDK();
		Intent service_intent = new Intent(this, LockService100003f.class);
		startService(service_intent);
		initHttpEngine();
		
		// Creates mMwcqLogin, which setCurrentActivity, startLogin and onLoginResult all use.
		initMwcqAppInfo();
		
		ConnectivityManager connectivityManager =(ConnectivityManager)getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
		connectivityManager.getActiveNetworkInfo();
	}

	public static FaceLockApplication getInstance() {
		if (mInstance == null)
			mInstance = new FaceLockApplication();
		return mInstance;
	}

	private OpenCV mOpencvSDK = null;
	private HttpEngine mHttpEngine;
	private void initOpencvSDK() {
		mOpencvSDK = new OpenCV();
		mOpencvSDK.setTrainTemplatePath(Utility.getSDPath() + Utility.FACE_TEMPLATE_XML_NAME);
		initOpenCVFaceDetection();
	}
	
	private void initHttpEngine()
	{
		mHttpEngine = new HttpEngine();
	}
	
	public void initOpenCVFaceDetection(){
		// Releases any earlier detection state first, so this can be called again to reload the
		// cascades.
		mOpencvSDK.releaseFaceDetection();
	 	String face_path = Utility.HAARCASCADE_XML_PATH + Utility.HAARCASCADE_XML_FACE;
	 	String eyes_path = Utility.HAARCASCADE_XML_PATH + Utility.HAARCASCADE_XML_EYES;
	 	int eyesWidth = 1;
		mOpencvSDK.initFaceDetection(face_path, eyes_path, eyesWidth);
	 }
	public OpenCV getOpenCV(){
		return mOpencvSDK;
	}
	
	private static int mSdkVersion = 0;

	public static int getSDKVersion() {
		// Parses the SDK string once and caches it; 0 means not yet read.
		if (mSdkVersion == 0) {
			mSdkVersion = Integer.parseInt(Build.VERSION.SDK);
		}
		return mSdkVersion;
	}
	
	public HttpEngine getHttpEngine()
	{
		return mHttpEngine;
	}
	
	/**
	 * Returns "cid,lac" for GSM, "baseStationId,networkId,systemId,cdma" for CDMA, or an empty
	 * string when no location is available; a null location falls into the CDMA branch and yields
	 * "".
	 */
	public String GetDeviceCellLocation()
	{
		String cell = "";

		TelephonyManager tManager=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);   
		if(tManager.getCellLocation() instanceof GsmCellLocation)
		{
			GsmCellLocation gsmCellLocation=(GsmCellLocation) tManager.getCellLocation();   
			if(gsmCellLocation!=null)   
			{
				cell = gsmCellLocation.getCid() + "," + gsmCellLocation.getLac();
			}
		}
		else
		{
			CdmaCellLocation location = (CdmaCellLocation) tManager .getCellLocation();
			if (location != null) {
				int sid = location.getSystemId();
				int cellId = location.getBaseStationId();
				int lac = location.getNetworkId();
				cell = cellId + "," + lac + "," + sid + ",cdma";
			}
		}
		return cell;
	}
	
	public boolean copyOpencvcascadeXmlFiles() {
		boolean ret = true;
		try {
			Utility.copyOpencvcascadeXml(this);
		} catch (IOException e) {
			ret = false;
		}
		return ret;
	}
	private static final String PREFERENCES_NAME = "mwcq.lock.facelock100003f";
	private static final int PIC_EQUALIZEHIST_ONE = 1;
	private static final int PIC_EQUALIZEHIST_TWO = 2;
	private static final int PIC_EQUALIZEHIST_THREE = 3;
	private boolean mIsGetUserInfo = false;
	private MwcqAppInfo mMwcqAppInfo=null;
	public boolean isFirstRunApplication(){
		 // Defaults to true when the key has never been written.
		 return getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE).getBoolean("FirstRun", true);
	}
	
	public boolean setFirstRunStatus(boolean aStatus){
		SharedPreferences preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor =  preferences.edit();
		editor.putBoolean("FirstRun", aStatus);
		// commit writes synchronously before returning.
		editor.commit();
		return true;
	}
	
	
	public void setUserInfoStatus(boolean aType) {
		this.mIsGetUserInfo = aType;
	}
	
	public boolean getUserInfoStatus() {
		return this.mIsGetUserInfo;
	}
	
	//初步属性数据
	private void initMwcqAppInfo(){
		mMwcqAppInfo = new MwcqAppInfo();
		mMwcqLogin = new MwcqLogin(this);
	}
	
	public MwcqAppInfo getMwcqAppInfo(){
		return mMwcqAppInfo;
	}
	
	private MwcqLogin mMwcqLogin= null;
	private IMwcqLoginListener mIMwcqLoginListener = null;
	
	@Override
	public void onLoginResult(int aResult) {
		mMwcqLogin.setRunStatus(false);
		switch(aResult){
		case 0:
			if(isFirstRunApplication()){//判定是第一次使用
				setFirstRunStatus(false);//设置第一次运行完成
			}
			this.setUserInfoStatus(true);
			break;
		default:
			//授权-失败-结束
			break;
		}
		if (mIMwcqLoginListener != null) {
			mIMwcqLoginListener.onLoginResult(aResult);
		}
	}
	
	public void setCurrentActivity(Activity aActivity){
		mMwcqLogin.setActivity(aActivity);
	}
	
	/**
	 * While a login is running it reports true without starting a second one; otherwise it returns
	 * the result of start.
	 */
	public boolean startLogin(int aType){
		 if (mMwcqLogin.isRunning()){
			 return true;
		 } else {
			return mMwcqLogin.start();
		 }
	}
	
	public void setMwcqLoginListener(IMwcqLoginListener aIMwcqLoginListener) {
		mIMwcqLoginListener = aIMwcqLoginListener;
	}
	
	public void setMobileNum(String num){
		SharedPreferences preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor =  preferences.edit();
		editor.putString("mobilenum", num);
		editor.commit();
	}
	
	public String getMobileNum(){
		// Returns null when no number has been saved.
		return getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE).getString("mobilenum", null);
	}
	
}
