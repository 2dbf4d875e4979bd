/*
 * Builds a rate-the-app dialog entirely in code, with a title, a five-star bar and two borderless
 * buttons whose text and colours come from the Builder. Both the user's rating and the negative
 * button write one flag to the app's private preferences. show reads that flag each time, so after
 * either of these the dialog stays hidden. A dialog can be made only through the Builder, because
 * the constructor is private.
 */
package com.tordelio.eatmubarak.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.tordelio.eatmubarak.R;

/**
 * Asks the user to rate the app with five stars. Four or more stars open the app's store page;
 * any rating, or the negative button ("Never"), keeps the dialog from showing again. The positive
 * button ("Not Now") only closes it.
 */
public class RatingDialog extends AppCompatDialog {

    private static final String PREFS = "RatingDialog";
    private static final String KEY_DONE = "done";
    /**
     * Star ratings of 4 and 5 open the store page, while 1 to 3 only close the dialog.
     */
    private static final int THRESHOLD = 4;

    /**
     * Every Builder value is read once here, so changing the Builder later has no effect on a
     * dialog already built. The colours must be colour resource ids, because they go through
     * ContextCompat.getColor.
     */
    private RatingDialog(Builder builder) {
        super(builder.context);
        final Context context = builder.context;
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // 16dp converted to pixels, for example 32px at density 2.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleText = new TextView(context);
        titleText.setText(builder.title);
        titleText.setTextSize(18);
        titleText.setGravity(Gravity.CENTER);
        root.addView(titleText);

        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setId(R.id.rating_overall);
        ratingBar.setNumStars(5);
        // A step of 1 keeps ratings to whole stars before they are compared with THRESHOLD.
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // Changes made in code are ignored, so only a touch from the user records the
                // flag.
                if (!fromUser) {
                    return;
                }
                // The flag is written before the store is opened, so the dialog stays hidden even
                // when no app can open the link.
                prefs.edit().putBoolean(KEY_DONE, true).apply();
                if (rating >= THRESHOLD) {
                    try {
                        // If no activity handles the market link, the ActivityNotFoundException is
                        // caught and the dialog still closes below.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
            }
        });
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(ratingBar, wrap);

        LinearLayout buttons = new LinearLayout(context);
        // END gravity places the buttons at the trailing edge of the full-width row.
        buttons.setGravity(Gravity.END);
        Button negative = new Button(context, null, android.R.attr.borderlessButtonStyle);
        negative.setText(builder.negativeText);
        negative.setTextColor(ContextCompat.getColor(context, builder.negativeColor));
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the same flag as a rating, so this dialog never shows again.
                prefs.edit().putBoolean(KEY_DONE, true).apply();
                dismiss();
            }
        });
        Button positive = new Button(context, null, android.R.attr.borderlessButtonStyle);
        positive.setText(builder.positiveText);
        positive.setTextColor(ContextCompat.getColor(context, builder.positiveColor));
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No flag is written here, so the next call to show displays the dialog again.
                dismiss();
            }
        });
        // The negative button is added first, so it sits before the positive one in the row.
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /**
     * Shows nothing once the user has rated or chosen "Never".
     */
    @Override
    public void show() {
        // The stored value defaults to false, so a user who has never answered sees the dialog.
        // The check runs on every show, so even a dialog built earlier respects the current flag.
        if (!getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DONE, false)) {
            super.show();
        }
    }

    /**
     * Every setter returns the Builder for chaining; any text left unset stays null.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        private int positiveColor;
        private int negativeColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder positiveButtonText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeButtonText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder positiveButtonTextColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder negativeButtonTextColor(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        /**
         * Each call builds a new, separate dialog from the current values.
         */
        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
