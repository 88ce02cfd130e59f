/*
 * Shows one web page in a WebView, with a title resource id and URL taken from intent extras. The
 * WebViewClient shows a loading dialog when each page starts and dismisses it when the page
 * finishes, recording that page's URL in lastUrl. The back button and taps on the WebView both
 * call goBack, which steps back through history or finishes.
 */
package com.zenronix.kkt.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.widget.LoadingDialog;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("SetJavaScriptEnabled") public class WapActivity extends BaseActivity {
	/** 标题栏 */
	@ViewInject(id = R.id.tvTopTitle)
	TextView tvTopTitle;
	/**
	 * The WebView is also bound to goBack, so a tap on the page runs the same back logic.
	 */
	@ViewInject(id = R.id.btnTopBack, click = "goBack")
	ImageButton btnTopBack;
	/** 浏览器 */
	@ViewInject(id = R.id.wapView, click = "goBack")
	WebView webView;

	/**
	 * Set false only in goBack for URLs with the arg=kkt marker; after that the client skips
	 * dialog updates.
	 */
	boolean showLoading = true;
	/**
	 * Null until the first page finishes.
	 */
	String lastUrl;

	public void goBack(View v) {
		if(lastUrl != null && lastUrl.indexOf("arg=kkt") > 0 ){
			showLoading = false;
			finish();
		}
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wap);
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// The title extra is a string resource id, passed to setText(int).
		int title = getIntent().getIntExtra("title", 0);
		final String url = getIntent().getStringExtra("url");
		tvTopTitle.setText(title);
		// Clearing before the load makes canGoBack in goBack count only pages opened in this
		// activity.
		webView.clearHistory();
		webView.loadUrl(url);
	}

	@Override
	protected void initView() {
		super.initView();
		btnTopBack.setVisibility(View.VISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		// No caching, so every load and back step fetches the page again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			// One dialog per client, created when initView runs; both callbacks share it.
			LoadingDialog dialog = new LoadingDialog(activity);

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps link navigation inside this WebView.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				lastUrl = webView.getUrl();
				if(showLoading){
					dialog.dismissLoadingDialog();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if(showLoading){
					dialog.showLoadingAgain();
				}
			}
		});
	}
}
