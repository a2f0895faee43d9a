package mwcq.lock.facelock100003f.packages;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class MwcqSysBrowserActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("strurl"));
	}
}
