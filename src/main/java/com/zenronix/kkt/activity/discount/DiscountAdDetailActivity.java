/*
 * Shows a link promotion's web page in a WebView with a loading dialog, and offers any file the
 * page starts downloading through a confirm dialog that shows its name and size. initData takes
 * the PromotionInfoVo stored under "promotion" in the intent extras and loads its url. The back
 * button walks the web history before closing. The share button passes the promotion's id and
 * share text to the ShareActivity share flow.
 */
package com.zenronix.kkt.activity.discount;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.ShareActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.common.DialogUtils;
import com.zenronix.kkt.common.ShareHelper;
import com.zenronix.kkt.common.ApkDownloader;
import com.zenronix.kkt.model.PromotionInfoVo;
import com.zenronix.kkt.widget.LoadingDialog;

import java.math.BigDecimal;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("SetJavaScriptEnabled")
public class DiscountAdDetailActivity extends ShareActivity {

    @ViewInject(click = "goBack", id = R.id.btnTopBack)
    ImageButton btnTopBack;

    @ViewInject(id = R.id.tvTopTitle)
    TextView tvTopTitle;
    
    @ViewInject(click = "onShare",id = R.id.btnTopRightTextOption)
    Button btnTopRightTextOption;
    
    @ViewInject(click = "goBack",id = R.id.webView)
    WebView webView;
    
   
    /**
     * Read from the intent in initData and used again by onShare for the id and share text.
     */
    private PromotionInfoVo promotion;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_ad_detail);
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
        Bundle data = getIntent().getExtras();
        // If the extras bundle is missing, this line throws a NullPointerException.
        promotion = (PromotionInfoVo) data.get("promotion");
        webView.loadUrl(promotion.url);
    }
    
    @Override
    protected void initView() {
        super.initView();

        tvTopTitle.setText(R.string.title_activity_discount_introduce);
        btnTopBack.setVisibility(View.VISIBLE);
        btnTopRightTextOption.setVisibility(View.VISIBLE);

        btnTopRightTextOption.setText(R.string.share);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            // There is one dialog per client, shown on every page start and dismissed on every
            // finish, so redirects and in-page navigation each reopen it.
            LoadingDialog dialog = new LoadingDialog(activity);

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load every link itself rather than passing it
                // to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismissLoadingDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialog.showLoadingAgain();
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if(!TextUtils.isEmpty(url)){
                   String length;
                    // Sizes over 1 MiB are shown in MB and the rest in KB, both rounded half up to
                    // two places. For example, 3,145,728 bytes gives "3.00MB" and 1536 gives
                    // "1.50KB". Exactly 1,048,576 is not over the limit and gives "1024.00KB", and
                    // an unknown length of -1 gives "0.00KB".
                    if(contentLength > 1024*1024){
                        length = new StringBuilder(String.valueOf(new BigDecimal(contentLength).divide(new BigDecimal(1024*1024),2, BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_HALF_UP).toString())).append("MB").toString();
                    }else{
                        length = new StringBuilder(String.valueOf(new BigDecimal(contentLength).divide(new BigDecimal(1024),2, BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_HALF_UP).toString())).append("KB").toString();
                    }
                    // The title is the text after the url's last "/", or the whole url if it has
                    // none; the download starts only when the dialog's confirm handler runs.
                    DialogUtils.createConfirmDialog(activity,url.substring(url.lastIndexOf("/")+1), length, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ApkDownloader(activity, url).startDownload();
                        }
                    }, 19).show();
                }
            }
        });
    }
    
    public void goBack(View view) {
        // Steps back through the page history first, so the activity closes only when no earlier
        // page remains.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }
    
    public void onShare(View view) {
    	// isFastClick filters repeated taps so that a quick double tap opens one share dialog.
    	if(!CommonUtils.isFastClick()){
            setShare(false);
            // The share flag and promotion id are set on ShareActivity before the dialog opens,
            // with this activity passed as the listener.
            setId(promotion.id);
	        ShareHelper.showShareWithListener(this, promotion.shareDesc,getString(R.string.share_content), this);
    	}
    }
}
