package com.tordelio.eatmubarak.api;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.utilities.Utility;

public class WebFragment extends Fragment {

    /**
     * Every instance starts with the same value, so the key written by newInstance matches the key
     * read by the new fragment's onCreate.
     */
    public String urlKey = "URL_KEY";
    public String url;
    public WebView webView;

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(fragment.urlKey, url);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance; a fragment created any other way has no bundle
        // here.
        url = getArguments().getString(urlKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);

        // Setup Activity
        Utility.setTitleBar("Change Location", false);
        // Posts the event string "ToolBarGone" on the app's event bus singleton.
        EventBus_Singleton.getInstance().post(new EventBus_Poster("ToolBarGone"));

        // Setup web view
        setupWebView(rootView);
        return rootView;
    }

    public final void setupWebView(View view){
        webView = view.findViewById(R.id.pdwebView);
        webView.setWebViewClient(new SslWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // On API 21 and above, third-party cookies are accepted for this WebView; older versions
        // only have the global cookie switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
        }else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        webView.loadUrl(url);
    }

    public class SslWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The Material alert theme is applied only from API 21, where it exists.
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(getActivity());
            }
            String message = "SSL Certificate error.";
            // The message reflects the primary error; unlisted error codes keep the generic "SSL
            // Certificate error." text.
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            message += " Do you want to continue anyway?";
            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            // The WebView waits on the handler, so each button resolves it: "continue" calls
            // proceed and "cancel" calls cancel.
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load http and https links itself.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }

            // Otherwise allow the OS to handle things like tel, mailto, etc.
            if (url.startsWith("intent://")) {
                try {
                    Context context = view.getContext();
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Adding CATEGORY_BROWSABLE and clearing component and selector make the
                        // intent resolve by its action, data and categories instead of naming a
                        // specific app component.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        PackageManager packageManager = context.getPackageManager();
                        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        // An intent that carries a web URL is loaded in this WebView instead of
                        // being sent to another app.
                        if (intent != null && ("https".equals(intent.getScheme()) || "http".equals(intent.getScheme()))) {
                            view.loadUrl(intent.getDataString());
                            return true;
                        } else if (info != null) {
                            context.startActivity(intent);
                        } else {
                            // With no activity able to handle the intent, its browser_fallback_url
                            // extra, if present, is opened with ACTION_VIEW; if the extra is
                            // missing, nothing happens, but the link still counts as handled.
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            if (fallbackUrl != null) {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                                context.startActivity(intent);
                            }
                        }
                        return true;

                    }
                } catch (Exception e) {
                }
                // If parsing or launching throws, the exception is discarded and false lets the
                // WebView attempt the URL itself.
                return false;
            }

            // Every remaining scheme is offered to the system as a view intent. A missing handler
            // is ignored, and returning true keeps the WebView from loading the URL.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        }
    }
}
