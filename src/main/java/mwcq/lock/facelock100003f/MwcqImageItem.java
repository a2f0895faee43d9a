package mwcq.lock.facelock100003f;

import android.graphics.Bitmap;

public class MwcqImageItem {
	public Bitmap icon;
	private String DATA;

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap aIcon) {
		icon = aIcon;
	}

	public String getDATA() {
		return DATA;
	}

	public void setDATA(String aData) {
		DATA = aData;
	}
}
