/*
 * Collects options as Intent extras on a Builder, then starts FinestWebViewActivity with them when
 * show is given the URL. Options that are not set are read there with a default of true, so every
 * menu item and the URL line appear unless a show method passes false.
 */
package com.tordelio.eatmubarak.helper.finestwebview;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a URL in the app's own web screen, FinestWebViewActivity. The menu items and the URL line
 * under the title are shown unless turned off.
 */
public class FinestWebView {

    public static class Builder {
        private final Activity activity;
        private final Intent intent;

        public Builder(Activity activity) {
            this.activity = activity;
            this.intent = new Intent(activity, FinestWebViewActivity.class);
        }

        public Builder showMenuShareVia(boolean show) {
            // Each option method writes one extra and returns the builder, so calls can be
            // chained. A later call for the same option replaces the earlier value.
            intent.putExtra(FinestWebViewActivity.EXTRA_SHARE_VIA, show);
            return this;
        }

        public Builder showMenuCopyLink(boolean show) {
            intent.putExtra(FinestWebViewActivity.EXTRA_COPY_LINK, show);
            return this;
        }

        public Builder showMenuOpenWith(boolean show) {
            intent.putExtra(FinestWebViewActivity.EXTRA_OPEN_WITH, show);
            return this;
        }

        public Builder showUrl(boolean show) {
            intent.putExtra(FinestWebViewActivity.EXTRA_SHOW_URL, show);
            return this;
        }

        public void show(String url) {
            intent.putExtra(FinestWebViewActivity.EXTRA_URL, url);
            activity.startActivity(intent);
        }
    }
}
