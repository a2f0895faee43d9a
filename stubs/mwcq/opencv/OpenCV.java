/*
 * Stand-in for the Java face of the native face engine, which can't be had here. It does no
 * detection or recognition: it only keeps the paths it is given, counts detection as set up when
 * both cascade files can be read, and answers "recognised" only when detection is set up and a
 * trained template file exists at the template path.
 */
package mwcq.opencv;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;

public class OpenCV {
	private String mTemplatePath;
	private boolean mDetection = false;

	public void setTrainTemplatePath(String path) {
		mTemplatePath = path;
	}

	public void initFaceDetection(String facePath, String eyesPath, int eyesWidth) {
		try {
			new FileInputStream(facePath).close();
			new FileInputStream(eyesPath).close();
			mDetection = true;
		} catch (Exception e) {
			mDetection = false;
		}
	}

	public void releaseFaceDetection() {
		mDetection = false;
	}

	public boolean FaceRecognition(Bitmap face) {
		return mDetection && new File(mTemplatePath).isFile();
	}
}
