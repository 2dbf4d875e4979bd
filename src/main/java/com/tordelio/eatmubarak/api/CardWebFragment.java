/*
 * Shows a server card page in a WebView and hides the activity toolbar through the event bus while
 * the view is created. The page is loaded with authorization, token, session and user-type
 * headers, and it reports back only through console messages. A message carrying "Session updated
 * with data: " marks the session updated, goes back, and hands the rest of the text to the
 * SessionListener, while "Session update failed" shows a toast. If the fragment is destroyed
 * without such an update, onDestroy tells the listener with an empty string and false, so a
 * listener set through setListener hears a result on either path.
 */
package com.tordelio.eatmubarak.api;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.utilities.Constant;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Credentials;

public class CardWebFragment extends Fragment {

    /**
     * Set only by the console handler; onDestroy checks it so that a success already reported is
     * not followed by a failure report.
     */
    public boolean sessionUpdated = false;
    public SessionListener listener;

    public CardWebFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_card_web,container,false);
        //Hiding the toolbar on the fragment.
        EventBus_Singleton.getInstance().post(new EventBus_Poster("ToolBarGone"));

        initWebView(v);
        return v;
    }

    @Override
    public void onDestroy() {
        if (listener!=null && !sessionUpdated){
            listener.onCardResult("",sessionUpdated);
        }
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(View v) {
        WebView webView = (WebView) v.findViewById(R.id.webView);
        // JavaScript must be on, because the page's scripts write the console messages this
        // fragment reacts to.
        webView.getSettings().setJavaScriptEnabled(true);

        // Third-party cookie control is a per-WebView call from Lollipop on; older versions only
        // offer the global switch to accept cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        Map<String, String> net_header = new HashMap<>();
        // OkHttp's Credentials helper builds the Basic authorization value from the Constant user
        // and password.
        net_header.put("Authorization", Credentials.basic(Constant.USER, Constant.PASSWORD));
        net_header.put("Token-Secured", Utility.getSecureHash("com.tordelio.eatmubarak", ""));
        net_header.put("Session", Global.SESSION);
        net_header.put("User-Type", "1");
        // The headers are sent with this load request; they are passed to loadUrl, not stored on
        // the WebView.
        webView.loadUrl(ApiServices.serverUrl("services/card"), net_header);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // For "Session updated with data: abc" the prefix is stripped and "abc" is what
                // the listener receives.
                if (consoleMessage.message().contains("Session updated with data: ")){
                    String str = consoleMessage.message();
                    str = str.replace("Session updated with data: ","");
                    // The flag is set before going back, so if going back destroys the fragment,
                    // onDestroy sees the update and skips its failure report.
                    CardWebFragment.this.sessionUpdated = true;
                    if (getActivity()!=null){
                        getActivity().onBackPressed();
                    }
                    if (CardWebFragment.this.listener!=null){
                        CardWebFragment.this.listener.onCardResult(str, CardWebFragment.this.sessionUpdated);
                    }
                } else if (consoleMessage.message().contains("Session update failed")){
                    Toast.makeText(getContext(),consoleMessage.message(),Toast.LENGTH_SHORT).show();
                }
                // Returning true marks every console message as handled by this client, whether it
                // matched or not.
                return true;
            }
        });
    }

    public interface SessionListener {
        void onCardResult(String session, boolean isUpdated);
    }


    public void setListener(SessionListener listener) {
        this.listener = listener;
    }
}
