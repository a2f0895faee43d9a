package mwcq.lock.facelock100003f;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import mwcq.lock.facelock100003f.net.IMwcqLoginListener;
import mwcq.lock.facelock100003f.net.MwcqGlobalData;
import mwcq.lock.lockservice.LockService100003f;
import server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class FaceLockApplicationTest {
	private FaceLockApplication app;
	private final List<Integer> results = new CopyOnWriteArrayList<Integer>();
	private final List<Thread> threads = new CopyOnWriteArrayList<Thread>();

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = (FaceLockApplication) RuntimeEnvironment.getApplication();
		app.setMwcqLoginListener(new IMwcqLoginListener() {
			public void onLoginResult(int aResult) {
				results.add(aResult);
				threads.add(Thread.currentThread());
			}
		});
	}

	@Test
	public void startCopiesCascadesSetsUpDetectionAndStartsTheLockService() throws Exception {
		assertTrue(new File(Utility.getSDPath()).isDirectory());
		assertTrue(new File(Utility.HAARCASCADE_XML_PATH + Utility.HAARCASCADE_XML_FACE).isFile());
		assertTrue(new File(Utility.HAARCASCADE_XML_PATH + Utility.HAARCASCADE_XML_EYES).isFile());
		assertEquals(LockService100003f.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		new File(Utility.getSDPath() + Utility.FACE_TEMPLATE_XML_NAME).createNewFile();
		assertTrue(app.getOpenCV().FaceRecognition(null));
	}

	@Test
	public void loginAcceptedClearsFirstRunAndSetsUserInfo() throws Exception {
		StandInServer server = new StandInServer(0);
		MwcqGlobalData.SERVER_URL = server.getUrl();
		app.setMobileNum("13800000000");
		assertTrue(app.startLogin(0));
		waitForResults(1);
		server.stop();
		assertEquals(Integer.valueOf(0), results.get(0));
		assertFalse(app.isFirstRunApplication());
		assertTrue(app.getUserInfoStatus());
	}

	@Test
	public void loginWithServerStoppedChangesNothingAndRunsOnceOnTheUiThread() throws Exception {
		StandInServer server = new StandInServer(0);
		MwcqGlobalData.SERVER_URL = server.getUrl();
		server.stop();
		app.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
		app.startLogin(0);
		app.startLogin(0);
		waitForResults(1);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, results.size());
		assertNotEquals(Integer.valueOf(0), results.get(0));
		assertSame(Looper.getMainLooper().getThread(), threads.get(0));
		assertTrue(app.isFirstRunApplication());
		assertFalse(app.getUserInfoStatus());
	}

	private void waitForResults(int count) throws Exception {
		for (int i = 0; i < 100 && results.size() < count; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void cellLocationForGsmCdmaAndNone() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		assertEquals("", app.GetDeviceCellLocation());
		GsmCellLocation gsm = new GsmCellLocation();
		gsm.setLacAndCid(7, 42);
		shadowOf(telephony).setCellLocation(gsm);
		assertEquals("42,7", app.GetDeviceCellLocation());
		CdmaCellLocation cdma = new CdmaCellLocation();
		cdma.setCellLocationData(5, 0, 0, 6, 8);
		shadowOf(telephony).setCellLocation(cdma);
		assertEquals("5,8,6,cdma", app.GetDeviceCellLocation());
	}
}
