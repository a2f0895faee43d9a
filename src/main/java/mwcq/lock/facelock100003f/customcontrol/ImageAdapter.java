package mwcq.lock.facelock100003f.customcontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<Bitmap> mBitmaps;
	private List<Bitmap> mReflected = new ArrayList<Bitmap>();

	public ImageAdapter(Context context, List<Bitmap> bitmaps) {
		mContext = context;
		mBitmaps = bitmaps;
	}

	// Each picture with its mirror image below it.
	public void createReflectedImages() {
		mReflected.clear();
		Matrix flip = new Matrix();
		flip.preScale(1, -1);
		for (Bitmap src : mBitmaps) {
			int w = src.getWidth(), h = src.getHeight();
			Bitmap out = Bitmap.createBitmap(w, h * 2, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(out);
			canvas.drawBitmap(src, 0, 0, null);
			canvas.drawBitmap(Bitmap.createBitmap(src, 0, 0, w, h, flip, false), 0, h, null);
			mReflected.add(out);
		}
	}

	public int getCount() {
		return mReflected.size();
	}

	public Object getItem(int position) {
		return mReflected.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = new ImageView(mContext);
		view.setImageBitmap(mReflected.get(position));
		return view;
	}
}
