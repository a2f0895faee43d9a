package mwcq.lock.facelock100003f;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import mwcq.promgr.service.AppStartListenerService100003f;

public class FacelockActivity extends Activity {
	private static final int TAKE_PICTURE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap face = resultCode == RESULT_OK && data != null ? (Bitmap) data.getExtras().get("data") : null;
		if (face != null && FaceLockApplication.getInstance().getOpenCV().FaceRecognition(face)) {
			if ("pro".equals(getIntent().getStringExtra("flag"))) {
				Intent intent = getIntent();
				intent.setClass(this, AppStartListenerService100003f.class);
				startService(intent);
			}
		} else {
			if (face != null)
				saveIntruder(face);
			startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		finish();
	}

	private void saveIntruder(Bitmap face) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Facelock/lockpic/");
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".jpg"));
			face.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
		}
	}
}
