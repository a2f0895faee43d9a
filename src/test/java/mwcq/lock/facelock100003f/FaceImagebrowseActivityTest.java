package mwcq.lock.facelock100003f;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import mwcq.lock.facelock100003f.net.MwcqGlobalData;
import mwcq.lock.facelock100003f.packages.MwcqSysBrowserActivity;
import server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceImagebrowseActivityTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new StandInServer(0);
		MwcqGlobalData.SERVER_URL = server.getUrl();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// Writes a jpg whose width tells it apart, last modified at the given time.
	static File picture(String folder, int width, long modified) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Facelock/" + folder);
		dir.mkdirs();
		File file = new File(dir, width + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		file.setLastModified(modified);
		return file;
	}

	static Activity browse(int type) {
		return Robolectric.buildActivity(FaceImagebrowseActivity.class, new Intent().putExtra("Type", type)).setup().visible().get();
	}

	static Gallery gallery(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return (Gallery) activity.findViewById(R.id.Gallery01);
	}

	@Test
	public void browseShowsPicturesNewestFirstAndTheSelectedOnesPlace() throws Exception {
		picture("facepic", 10, 1000000000000L);
		picture("facepic", 30, 1300000000000L);
		picture("facepic", 20, 1200000000000L);
		new File(Environment.getExternalStorageDirectory(), "Facelock/facepic/notes.txt").createNewFile();
		Activity activity = browse(0);
		Gallery gallery = gallery(activity);
		assertEquals(3, gallery.getCount());
		assertEquals(30, ((Bitmap) gallery.getAdapter().getItem(0)).getWidth());
		assertEquals(10, ((Bitmap) gallery.getAdapter().getItem(2)).getWidth());
		TextView status = (TextView) activity.findViewById(R.id.imageview_status);
		assertTrue(status.getText().toString().endsWith("(1/3)"));
		assertEquals(View.GONE, activity.findViewById(R.id.SearchSimilarphotos).getVisibility());
		gallery.setSelection(2);
		gallery(activity);
		assertTrue(status.getText().toString().endsWith("(3/3)"));
		assertTrue(status.getText().toString().startsWith("2001年"));
	}

	@Test
	public void missingFolderShowsEmptyGalleryWithoutCheckButton() {
		Activity activity = browse(1);
		assertEquals(0, gallery(activity).getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.CheckSimilarphotos).getVisibility());
	}

	@Test
	public void deleteEmptiesFolderAndGallery() throws Exception {
		File first = picture("lockpic", 10, 1000000000000L);
		picture("lockpic", 20, 1100000000000L);
		Activity activity = browse(1);
		activity.findViewById(R.id.delete).performClick();
		assertEquals(0, first.getParentFile().list().length);
		assertEquals(0, gallery(activity).getCount());
		assertEquals("已经全部删除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bothSearchButtonsOpenTheUrlThatServesTheSelectedPicture() throws Exception {
		int[] buttons = { R.id.CheckSimilarphotos, R.id.SearchSimilarphotos };
		String[] folders = { "facepic", "lockpic" };
		for (int type = 0; type < 2; type++) {
			File file = picture(folders[type], 12 + type, 1000000000000L);
			Activity activity = browse(type);
			gallery(activity);
			activity.findViewById(buttons[type]).performClick();
			Intent opened = waitForSend(activity);
			assertEquals(MwcqSysBrowserActivity.class.getName(), opened.getComponent().getClassName());
			byte[] served = new URL(opened.getStringExtra("strurl")).openStream().readAllBytes();
			assertTrue(BitmapFactory.decodeByteArray(served, 0, served.length).sameAs(BitmapFactory.decodeFile(file.getPath())));
		}
	}

	@Test
	public void refusedOrFailedSendClosesTheDialogAndOpensNothing() throws Exception {
		picture("facepic", 10, 1000000000000L);
		Activity activity = browse(0);
		gallery(activity);
		MwcqGlobalData.SERVER_URL = server.getUrl() + "/moved";
		activity.findViewById(R.id.CheckSimilarphotos).performClick();
		assertNull(waitForSend(activity));
		server.stop();
		activity.findViewById(R.id.CheckSimilarphotos).performClick();
		assertNull(waitForSend(activity));
	}

	// Runs the main looper until the send has closed its progress dialog; returns what it opened.
	static Intent waitForSend(Activity activity) throws Exception {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && !dialog.isShowing())
				return shadowOf(activity).getNextStartedActivity();
		}
		throw new AssertionError("the progress dialog stayed open");
	}
}
