/*
 * Shows one URL in a WebView that fills the screen, with JavaScript on. The title comes from the
 * page, the subtitle from each finished page's URL, and the menu items act on the URL of the last
 * finished page. Each flag extra is read with true as its default, so a missing extra shows its
 * part. Back walks the WebView's history before leaving the screen.
 */
package com.tordelio.eatmubarak.helper.finestwebview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The web screen that FinestWebView.Builder opens: the page's title in the action bar, the URL
 * under it, and menu items to share, copy or open the link elsewhere, each unless turned off.
 */
public class FinestWebViewActivity extends AppCompatActivity {

    /**
     * These extra keys are shared with FinestWebView.Builder, so both sides must use the same
     * strings.
     */
    static final String EXTRA_URL = "url";
    static final String EXTRA_SHARE_VIA = "showMenuShareVia";
    static final String EXTRA_COPY_LINK = "showMenuCopyLink";
    static final String EXTRA_OPEN_WITH = "showMenuOpenWith";
    static final String EXTRA_SHOW_URL = "showUrl";

    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(EXTRA_URL);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // Keeping the finished page's URL means share, copy and open act on wherever the
                // user has navigated or been redirected, not on the URL first passed in.
                url = pageUrl;
                // Only the subtitle needs an action bar, and it is skipped when there is none.
                if (getIntent().getBooleanExtra(EXTRA_SHOW_URL, true) && getSupportActionBar() != null) {
                    getSupportActionBar().setSubtitle(pageUrl);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getBooleanExtra(EXTRA_SHARE_VIA, true)) {
            // The item ids 1, 2 and 3 set here are the cases handled in onOptionsItemSelected, so
            // changing one means changing both.
            menu.add(Menu.NONE, 1, Menu.NONE, "Share via");
        }
        if (getIntent().getBooleanExtra(EXTRA_COPY_LINK, true)) {
            menu.add(Menu.NONE, 2, Menu.NONE, "Copy link");
        }
        if (getIntent().getBooleanExtra(EXTRA_OPEN_WITH, true)) {
            menu.add(Menu.NONE, 3, Menu.NONE, "Open with");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url), "Share via"));
                return true;
            case 2:
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("url", url));
                return true;
            case 3:
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "Open with"));
                return true;
            default:
                // Ids this activity did not add go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while the WebView history has one, and closes the screen
        // only on the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
