package mwcq.lock.facelock100003f;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import mwcq.lock.lockservice.LockService100003f;
import mwcq.promgr.service.AppStartListenerService100003f;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class ProgramLockTest {
	private FaceLockApplication app;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = (FaceLockApplication) RuntimeEnvironment.getApplication();
		shadowOf(app).clearStartedServices();
	}

	private void front(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private void listen(Intent start) {
		Robolectric.buildService(AppStartListenerService100003f.class, start).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void lockedPackageComingToTheFrontBringsUpTheFaceLockButNotOneStartedWith() {
		app.getSharedPreferences("configure", Context.MODE_PRIVATE).edit().putBoolean("com.bankCheckLockState", true).commit();
		front("com.bank");
		listen(new Intent().putExtra("PackageName", "com.game"));
		listen(new Intent().putExtra("PackageName", "com.bank"));
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(FacelockActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals("pro", lock.getStringExtra("flag"));
		assertEquals("com.bank", lock.getStringExtra("PackageName"));
	}

	@Test
	public void unlockedPackageComingToTheFrontRestartsTheListener() {
		front("com.game");
		listen(new Intent());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		front("com.other");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("com.other", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("PackageName"));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(AppStartListenerService100003f.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void screenOffBringsUpTheFaceLock() {
		Robolectric.buildService(LockService100003f.class).create();
		assertEquals(AppStartListenerService100003f.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FacelockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private Activity lockScreenTakesAPicture() {
		Intent intent = new Intent(app, FacelockActivity.class).putExtra("flag", "pro").putExtra("PackageName", "com.bank");
		Activity activity = Robolectric.buildActivity(FacelockActivity.class, intent).setup().get();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertTrue(activity.isFinishing());
		return activity;
	}

	@Test
	public void recognisedFaceUnlocksAndRestartsTheListenerWithThePackage() throws Exception {
		new File(Utility.getSDPath() + Utility.FACE_TEMPLATE_XML_NAME).createNewFile();
		lockScreenTakesAPicture();
		Intent restart = shadowOf(app).getNextStartedService();
		assertEquals(AppStartListenerService100003f.class.getName(), restart.getComponent().getClassName());
		assertEquals("com.bank", restart.getStringExtra("PackageName"));
	}

	@Test
	public void unrecognisedFaceIsKeptAsAnIntruderPictureThatTheBrowserShows() {
		Activity activity = lockScreenTakesAPicture();
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(1, FaceImagebrowseActivityTest.gallery(FaceImagebrowseActivityTest.browse(1)).getCount());
	}
}
