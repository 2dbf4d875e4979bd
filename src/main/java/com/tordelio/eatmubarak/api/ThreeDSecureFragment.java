/*
 * Loads the HTML body handed to newInstance into a WebView with JavaScript on, then waits for a
 * console message containing "3DS result: ". The text after that marker goes to the listener as
 * the PaRes with true, and a back press closes the screen. If the fragment is destroyed first,
 * onDestroy reports an empty PaRes with false. resultSent keeps both reports from happening for
 * the same screen.
 */
package com.tordelio.eatmubarak.api;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;

/**
 * Shows the card issuer's 3-D Secure page (the HTML body the enrollment check returned) and reads
 * the PaRes from the console message of the page the issuer redirects to.
 */
public class ThreeDSecureFragment extends Fragment {

    public boolean resultSent = false;
    public ThreeDsListener listener;

    public static ThreeDSecureFragment newInstance(String htmlBodyContent) {
        ThreeDSecureFragment fragment = new ThreeDSecureFragment();
        Bundle args = new Bundle();
        args.putString("HTML", htmlBodyContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_card_web, container, false);
        EventBus_Singleton.getInstance().post(new EventBus_Poster("ToolBarGone"));
        initWebView(v);
        return v;
    }

    @Override
    public void onDestroy() {
        // Closed before the page reported a PaRes: the listener gets an empty one with false.
        if (listener != null && !resultSent) {
            listener.onAuthenticationResult("", false);
        }
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(View v) {
        WebView webView = (WebView) v.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps the issuer's redirects inside this WebView instead of
        // handing them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String str = consoleMessage.message();
                if (str.contains("3DS result: ")) {
                    // Set before the back press, because that press may destroy the fragment, and
                    // onDestroy must then see the result as already sent.
                    resultSent = true;
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                    if (listener != null) {
                        // 12 is the length of "3DS result: ", so the message "3DS result: abc "
                        // yields "abc".
                        listener.onAuthenticationResult(str.substring(str.indexOf("3DS result: ") + 12).trim(), true);
                    }
                }
                // Returning true marks every console message as handled, so the WebView does not
                // log it itself.
                return true;
            }
        });
        webView.loadDataWithBaseURL(null, getArguments().getString("HTML"), "text/html", "UTF-8", null);
    }

    public interface ThreeDsListener {
        void onAuthenticationResult(String paRes, boolean success);
    }

    public void setListener(ThreeDsListener listener) {
        this.listener = listener;
    }
}
