package mwcq.promgr.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class AppStartListenerService100003f extends Service implements Runnable {
	private static final long INTERVAL = 1000;
	private Handler mHandler = new Handler();
	private String mLastPackage;

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler.postDelayed(this, INTERVAL);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mLastPackage = intent != null && intent.hasExtra("PackageName") ? intent.getStringExtra("PackageName") : getTopPackage();
		return START_STICKY;
	}

	public void run() {
		String pkg = getTopPackage();
		if (pkg != null && !pkg.equals(mLastPackage)) {
			mLastPackage = pkg;
			Intent intent = new Intent(this, AppStartReceiver100003f.class);
			intent.putExtra("PackageName", pkg);
			sendBroadcast(intent);
		}
		mHandler.postDelayed(this, INTERVAL);
	}

	private String getTopPackage() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(1))
			return task.topActivity.getPackageName();
		return null;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
