/*
 * Shows promotional offers in a looping, auto-scrolling pager inside an AlertDialog, with a page
 * indicator that follows swipe progress. showOffers builds the view and sets the dialog and
 * viewPager fields, so handleTouch and onOfferClicked depend on it having run with a non-empty
 * list. A touch pauses auto-scroll until the finger lifts. Clicking an offer that carries a URL
 * opens it in a WebFragment over R.id.frameLayout, and the dialog then closes.
 */
package com.tordelio.eatmubarak.api;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.SplashOfferResponse;
import com.rd.PageIndicatorView;

import java.util.ArrayList;

public class SplashOfferDialog implements SplashOfferAdapter.OfferClickListener {
    public ArrayList<SplashOfferResponse.Data> offers = new ArrayList<>();
    public AlertDialog dialog;
    public AppCompatActivity context;
    public LoopingViewPager viewPager;

    public SplashOfferDialog(AppCompatActivity context, ArrayList<SplashOfferResponse.Data> offers) {
        this.context = context;
        // The offers are copied into this object's list, so later changes to the caller's list are
        // not shown.
        this.offers.addAll(offers);
    }

    public void showOffers() {
        // With no offers nothing is built, and dialog stays null.
        if (offers.size() == 0)
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_splash_offer, null);
        viewPager = view.findViewById(R.id.pager);
        SplashOfferAdapter adapter = new SplashOfferAdapter(context, offers);
        PageIndicatorView indicator = view.findViewById(R.id.indicator);
        adapter.setOfferClickListener(this);
        viewPager.setAdapter(adapter);
        indicator.setCount(viewPager.getIndicatorCount());

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the event to the pager as well, so swiping still works
                // while the touch pauses auto-scroll.
                handleTouch(motionEvent);
                return false;


            }
        });
        viewPager.setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
            @Override
            public void onIndicatorProgress(int selectingPosition, float progress) {
                // Forwarding the partial progress lets the indicator animate between dots while a
                // page is being dragged.
                indicator.setProgress(selectingPosition, progress);
            }

            @Override
            public void onIndicatorPageChange(int newIndicatorPosition) {
            }
        });
        // A single offer has no other page to point to, so its indicator is hidden.
        if (offers.size() == 1) {
            indicator.setVisibility(View.GONE);
        }

        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        dialog.show();
    }

    public final void handleTouch(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Only press and lift change auto-scroll; other actions, such as moves, leave it as it is.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                viewPager.pauseAutoScroll();
                break;

            case MotionEvent.ACTION_UP:
                viewPager.resumeAutoScroll();
                break;
        }
    }

    @Override
    public void onOfferClicked(int position) {
        // TextUtils.isEmpty treats a null URL like an empty one; in both cases only the dialog is
        // dismissed.
        if (!TextUtils.isEmpty(offers.get(position).getOpen_url())) {
            FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();
            // The transaction goes on the back stack so Back removes the WebFragment, and add
            // rather than replace keeps the current fragment beneath it.
            transaction.addToBackStack("HomeFragment");

            transaction.add(R.id.frameLayout,
                    WebFragment.newInstance(offers.get(position).getOpen_url()));
            transaction.commit();
        }
        dialog.dismiss();
    }
}
