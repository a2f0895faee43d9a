/*
 * Shows the JPEG photos stored under either Facelock/facepic/ or Facelock/lockpic/ on external
 * storage in a reflected gallery, and lets the user delete them all or upload the selected one.
 * The "Type" intent extra picks the folder. GetLocalBmp fills the index-aligned lists mImageItems
 * and bitmaps in newest-first order. The gallery's selection listener posts a message so the
 * main-thread handler updates the caption and curBitmap. The send buttons post a start message and
 * run SendIntruderFace on a worker thread, which encodes curBitmap, posts it to the server and may
 * open the returned URL in the browser activity.
 */
package mwcq.lock.facelock100003f;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import mwcq.lock.facelock100003f.customcontrol.GalleryFlow;
import mwcq.lock.facelock100003f.customcontrol.ImageAdapter;
import mwcq.lock.facelock100003f.net.MwcqGlobalData;
import mwcq.lock.facelock100003f.net.MwcqHttpRequestXMLData;
import mwcq.lock.facelock100003f.net.MwcqMD5;
import mwcq.lock.facelock100003f.net.MwcqReadXmlByPullService;
import mwcq.lock.facelock100003f.net.MwcqZLibUtils;
import mwcq.lock.facelock100003f.packages.MwcqSysBrowserActivity;

public class FaceImagebrowseActivity extends Activity implements
		View.OnClickListener {

	private GridView mGrid;
	private ImagesAdapter msgAdapter = null;
	/**
	 * GetLocalBmp clears and refills this same list object, and the gallery adapter is created
	 * from it in init.
	 */
	private List<Bitmap> bitmaps = null;
	private Button mBtnDelete = null;
	private int mType = 0;// 0:facepic 1:lockpic
	/**
	 * One entry per decoded photo, in the same order as bitmaps, so a gallery position selects
	 * both the caption and the image.
	 */
	private List<MwcqImageItem> mImageItems;
	private TextView mImageinfo = null;
	private Handler mMsghandler = null;
	/**
	 * Message codes for mMsghandler: update the caption, show the progress dialog, close it.
	 */
	private static final int ShowImageInfo_MSG = 1;
	private static final int StartSendImage_MSG = 2;
	private static final int EndSendImage_MSG = 3;
	/**
	 * Number of photos that decoded successfully, shown as the total in the "(n/total)" caption.
	 */
	private int mImageCount;
	private ImageAdapter adapter;
	private GalleryFlow galleryFlow;
	/**
	 * Gallery position last reported by the selection listener; -1 until a selection arrives.
	 */
	private int curposition = -1;
	/**
	 * Photo to upload; if nothing has been selected it stays null, encoding throws inside
	 * SendIntruderFace, and its catch only closes the dialog.
	 */
	private Bitmap curBitmap = null;

	private Button mBtnSendSearchFail = null;
	private Button mBtnChecksimilarpictures = null;
	private ProgressDialog mProgressDialog = null;
	/**
	 * Holds the URL parsed from the last successful server reply.
	 */
	private String Url = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_face_imagebrowse);
		mImageItems = new ArrayList<MwcqImageItem>();
		bitmaps = new ArrayList<Bitmap>();
		// Read before init() because both the folder loaded by GetLocalBmp and the button
		// visibility depend on it.
		mType = this.getIntent().getIntExtra("Type", 0);
		init();
		if (mMsghandler == null) {
			// Created on the main thread, so every message below is handled there; the worker
			// thread posts here instead of touching views itself.
			mMsghandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == ShowImageInfo_MSG) {
						curposition = msg.arg1;
						// Example: arg1 = 2 with 5 photos shows the file date, a line break and
						// "(3/5)".
						MwcqImageItem item = mImageItems.get(msg.arg1);
						String info = item.getDATA();
						info += "\r\n(";
						info += (msg.arg1 + 1) + "/" + mImageCount + ")";
						mImageinfo.setText(info);
						curBitmap = item.icon;
					} else if (msg.what == StartSendImage_MSG) {// 开始发送图片
						ShowProgressDialog();
					} else if (msg.what == EndSendImage_MSG) {// 完成发送图片
						CloseProgressDialog();
					}
				}
			};
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_face_imagebrowse, menu);
		return true;
	}

	private void init() {
		// Photos are loaded before the adapter is built, since the adapter is given the bitmaps
		// list.
		GetLocalBmp();
		adapter = new ImageAdapter(this, bitmaps);
		adapter.createReflectedImages();// 创建倒影效果
		galleryFlow = (GalleryFlow) findViewById(R.id.Gallery01);
		galleryFlow.setAdapter(adapter);
		addListen();
		mBtnDelete = (Button) findViewById(R.id.delete);
		mBtnDelete.setOnClickListener(this);
		mBtnSendSearchFail = (Button) findViewById(R.id.SearchSimilarphotos);
		mBtnSendSearchFail.setOnClickListener(this);
		mBtnChecksimilarpictures = (Button) findViewById(R.id.CheckSimilarphotos);
		mBtnChecksimilarpictures.setOnClickListener(this);
		mImageinfo = (TextView) findViewById(R.id.imageview_status);
		// Type 0 keeps only the check button and type 1 only the search button; both start the
		// same upload.
		if (mType == 0) {
			mBtnSendSearchFail.setVisibility(Button.GONE);
		} else if (mType == 1) {
			mBtnChecksimilarpictures.setVisibility(Button.GONE);
		}
	}

	private void GetLocalBmp() {
		// Resets the lists and count so a reload after deletion starts from empty.
		mImageItems.clear();
		bitmaps.clear();
		mImageCount = 0;
		File dir = null;
		if (mType == 0) {
			dir = new File(Environment.getExternalStorageDirectory(),
					"Facelock/facepic/");
		} else if (mType == 1) {
			dir = new File(Environment.getExternalStorageDirectory(),
					"Facelock/lockpic/");
		}

		if (dir.isDirectory()) {
			File[] fs = dir.listFiles();
			// Newest first, so gallery position 0 is the latest photo.
			Arrays.sort(fs, new ComparatorByLastModified());
			for (int i = 0; i < fs.length; i++) {// 按照文件修改时间逆向排序后的顺序
				String filename = fs[i].getName();
				// Matches "jpg" anywhere in the name; files that fail to decode are skipped, so
				// mImageCount can be smaller than the number of files.
				if (filename.contains("jpg")) {
					String name = dir.toString() + "/" + filename;
					MwcqImageItem item = new MwcqImageItem();
					Bitmap iconBmp = BitmapFactory.decodeFile(name);
					if (iconBmp != null) {
						String info = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
								.format(new Date(fs[i].lastModified()));
						bitmaps.add(iconBmp);
						item.setIcon(iconBmp);
						mImageItems.add(item);
						item.setDATA(info);
						mImageCount++;
					}
				}
			}
		}
	}

	/**
	 * Orders files by descending modification time. Example: times 2000 and 1000 give diff 1000 >
	 * 0, so compare returns -1 and the newer file sorts first.
	 */
	static class ComparatorByLastModified implements Comparator<File> {

		@Override
		public int compare(File f1, File f2) {
			long diff = f1.lastModified() - f2.lastModified();
			if (diff > 0)
				return -1;
			else if (diff == 0)
				return 0;
			else
				return 1;
		}

		public boolean equals(Object obj) {
			return true;
		}
	}

	/**
	 * Grid adapter over MwcqImageItem that shows each item's icon over a grid background.
	 */
	public class ImagesAdapter extends ArrayAdapter<MwcqImageItem> {
		Context ctx = null;

		public ImagesAdapter(Context context, List<MwcqImageItem> array) {
			super(context, 0, array);
			ctx = context;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused; a new item view is inflated on every call.
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.mwcq_homeitem, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.icon_homeItem);
			imageView.setBackgroundResource(R.drawable.gallery_grid_one);

			if (getItem(position).getIcon() != null)
				imageView.setImageBitmap(getItem(position).getIcon());
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		// Deletes every entry in the selected folder, not just jpg files, and logs each failure
		// and carries on. It then reloads the lists and rebuilds the reflections so the gallery
		// shows whatever remains.
		if (v == mBtnDelete) {
			File dir = null;
			if (mType == 0) {
				dir = new File(Environment.getExternalStorageDirectory(),
						"Facelock/facepic/");
			} else if (mType == 1) {
				dir = new File(Environment.getExternalStorageDirectory(),
						"Facelock/lockpic/");
			}
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					if (!new File(dir, children[i]).delete()) {
						Log.d("DeleteRecursive", "DELETE FAIL");
					}
				}
			}
			Toast.makeText(getBaseContext(), "已经全部删除", Toast.LENGTH_LONG)
					.show();
			GetLocalBmp();
			adapter.createReflectedImages();
			adapter.notifyDataSetChanged();
		} else if ((v == mBtnSendSearchFail)
				|| (v == mBtnChecksimilarpictures)) {
			// The dialog is requested through the handler before the worker starts.
			// SendIntruderFace posts EndSendImage_MSG once the status arrives and again from its
			// catch. CloseProgressDialog tolerates a second close.
			Message msg = new Message();
			msg.what = StartSendImage_MSG;
			mMsghandler.sendMessage(msg);
			new Thread(new SendThread()).start();
		}
	}

	private void addListen() {
		galleryFlow
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Positions past the end of mImageItems are ignored rather than posted.
						if ((mImageItems != null)
								&& (mImageItems.size() > position)) {
							Message msg = new Message();
							msg.what = ShowImageInfo_MSG;
							msg.arg1 = position;
							mMsghandler.sendMessage(msg);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		galleryFlow.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
	}

	/**
	 * Runs on the worker thread. The request body is the XML from its first <c> tag onward. The
	 * URL suffix is the MD5 of a fixed prefix joined to that same text, so the body and the hash
	 * must come from identical strings.
	 */
	public void SendIntruderFace() {
		try {
			String fixUrl = "VIDEO&^%";
			String info = getIntruderFaceinfo();
			String xmlData = "";
			if (mType == 1) {
				xmlData = new MwcqHttpRequestXMLData().GetIntruderFaceXmlData(
						info, 1);
			} else if (mType == 0) {
				xmlData = new MwcqHttpRequestXMLData().GetIntruderFaceXmlData(
						info, 3);
			}
			// With no <c> tag, indexOf gives -1 and substring throws; the catch then just closes
			// the dialog.
			int startpos = xmlData.indexOf("<c>");
			String realxmldata = xmlData.substring(startpos);
			String urlData = fixUrl + realxmldata;
			String urlStr = MwcqMD5.toMd5(urlData.getBytes());
			URL url = new URL(
					MwcqGlobalData.GetUrlByModelName("IFValidateFail") + urlStr);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// Only the connection attempt is limited to 2000 ms; no read timeout is set here.
			connection.setConnectTimeout(2000);
			OutputStreamWriter writer = new OutputStreamWriter(
					connection.getOutputStream());
			writer.write(realxmldata);
			writer.close();
			int code = connection.getResponseCode();
			// The dialog closes as soon as the status code arrives, before the reply is
			// decompressed and parsed.
			mMsghandler.sendEmptyMessage(EndSendImage_MSG);
			if (code == HttpURLConnection.HTTP_OK) {
				Url = "";
				InputStream in = connection.getInputStream();
				// The whole reply is zlib-decompressed into memory and then parsed for a URL.
				ByteArrayInputStream is = new ByteArrayInputStream(
						MwcqZLibUtils.decompress(in));
				Url = MwcqReadXmlByPullService.ParserSearchFail(is);
				// Only a parsed URL longer than 12 characters opens the browser activity; shorter
				// or empty results are dropped.
				if (Url.length() > 12) {
					Intent intent = new Intent();
					intent.putExtra("strurl", Url);
					intent.setClass(this, MwcqSysBrowserActivity.class);
					startActivity(intent);
				}
			}
			connection.disconnect();
		} catch (Exception e) {
			mMsghandler.sendEmptyMessage(EndSendImage_MSG);
			Log.d("SendIntruderFace", "SEND FAIL", e);
		}
	}

	/**
	 * Returns null if the conversion throws.
	 */
	public String byte2String(byte[] in) {
		String out = null;
		try {
			InputStream inputStream = InputStreamUtils.byteTOInputStream(in);
			out = InputStreamUtils.InputStreamTOString(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * Clamps quality into 0..100, so 150 becomes 100. PNG is lossless, so Bitmap.compress ignores
	 * the quality value for this format.
	 */
	public byte[] bitmap2Bytes(Bitmap bm, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (quality < 0) {
			quality = 0;
		} else if (quality > 100) {
			quality = 100;
		}
		bm.compress(Bitmap.CompressFormat.PNG, quality, baos);
		return baos.toByteArray();
	}

	public String getIntruderFaceinfo() {
		return bitmaptoString(this.curBitmap);
	}

	/**
	 * PNG at quality 100, then Base64 with DEFAULT flags, which inserts line breaks into the
	 * output.
	 */
	public String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		return Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Wraps SendIntruderFace so any exception it lets through is only printed and the thread ends.
	 */
	class SendThread implements Runnable {
		public void run() {
			try {
				SendIntruderFace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The dialog has no title and is pinned to the bottom of the screen; a second call replaces
	 * the field without dismissing the earlier dialog.
	 */
	private void ShowProgressDialog() {
		mProgressDialog = ProgressDialog.show(this, "", "正在提交比对照片,请稍候...");
		mProgressDialog.getWindow().setGravity(Gravity.BOTTOM);
	}

	private void CloseProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// Clearing the field makes a repeated close harmless.
		mProgressDialog = null;
	}

}
