/*
 * Handles a broadcast naming a package: if saved preferences mark it as locked, the incoming
 * intent opens FacelockActivity; otherwise AppStartListenerService100003f is started.
 */
package mwcq.promgr.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import mwcq.lock.facelock100003f.FacelockActivity;

public class AppStartReceiver100003f extends BroadcastReceiver {
	SharedPreferences sharedPreferences;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("AppStartReceiver100003f", "Receive a broadcast");
		sharedPreferences = context.getSharedPreferences("configure",Context.MODE_PRIVATE); // Define SharedPreferences object
		String pkgName = intent.getStringExtra("PackageName");
		// The key is the package name plus CheckLockState, and a package with no stored flag
		// counts as unlocked.
		boolean isLocked = sharedPreferences.getBoolean(pkgName+"CheckLockState", false);
		if(isLocked){
			// The received intent is retargeted rather than copied, so its PackageName extra
			// reaches the activity along with the new flag.
			intent.setClass(context, FacelockActivity.class);
			intent.putExtra("flag", "pro");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else{
			Intent servIntent = new Intent();
			servIntent.setClass(context, AppStartListenerService100003f.class);
			servIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(servIntent);
		}
	}

}
