/*
 * A quantity stepper built from an inflated layout. The up and down buttons only notify a
 * CounterChangeListener; the caller must answer by calling setCount, countUp or countDown, which
 * update count and the displayed text. Every text change is reported back through onCounterChanged
 * as digits only. The down button and the counter stay hidden while count is zero. An inner
 * SnackBar helper shows long, colored snackbars on an Activity's content view.
 */
package com.tordelio.eatmubarak.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.tordelio.eatmubarak.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

public class ValueSelector extends FrameLayout implements View.OnTouchListener {
  public TextView mCounter;
  public CounterChangeListener mListener;
  public int count = 0;
  public ImageView countDown;
  public ImageView countUp;
  public Vibrator vibrator;


  public ValueSelector(Context context) {
    super(context);
    init();
  }

  public ValueSelector(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ValueSelector(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public ValueSelector(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    removeAllViews();
    LayoutInflater.from(getContext()).inflate(R.layout.value_selector, this, true);
    mCounter = findViewById(R.id.counter);

    mCounter.setText("0");

    countUp = findViewById(R.id.up);
    countUp.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // setOnCountListener must run before the first click, because mListener is used here
        // without a null check. The click leaves count itself unchanged.
        mListener.onClickButton(true);
      }
    });
    countDown = findViewById(R.id.down);
    countDown.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Ignores taps that would request a value below zero.
        if (count > 0) {
          mListener.onClickButton(false);
        }
      }
    });

    countUp.setOnTouchListener(this);
    countDown.setOnTouchListener(this);


    mCounter.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Strips every non-digit, so the listener receives "0" rather than an empty string when
        // the text has no digits.
        String quantity = s.toString().replaceAll("[^\\d]", "");
        if (mListener != null) {
          if (quantity.isEmpty()) {
            mListener.onCounterChanged("0");
          } else mListener.onCounterChanged(quantity);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    // Both start hidden to match a count of 0; countUp makes them visible again.
    countDown.setVisibility(View.GONE);
    mCounter.setVisibility(View.GONE);


  }

  public void setCount(int count) {
    // Steps one short of the target and then moves one unit, so visibility and text go through the
    // same path. For example, setCount(5) from 2 sets 4, then countUp gives 5. setCount(-2) sets
    // -1, then countDown clamps the value to 0.
    if (count > this.count) {
      this.count = count - 1;
      countUp();
    } else {
      this.count = count + 1;
      countDown();
    }
  }

  public void setOnCountListener(CounterChangeListener listener) {
    mListener = listener;
  }

  public void countDown() {
    count--;
    if (count > 0) {
      mCounter.setText(String.valueOf(count));
    } else {
      countDown.setVisibility(View.GONE);
      mCounter.setVisibility(View.GONE);
      mCounter.setText(String.valueOf(0));
      // Resets any negative value to zero, so count never stays below 0 after a decrement.
      count = 0;
    }
  }


  public void countUp() {
    count++;
    if (count > 0) {
      countDown.setVisibility(View.VISIBLE);
      mCounter.setVisibility(View.VISIBLE);
    }
    mCounter.setText(String.valueOf(count));

  }

  public int getCount() {
    return count;
  }

  public String getQuantity() {
    return String.format(Locale.getDefault(), "%d", count);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    Utility.animateTouchEvent(v, event);
    // Returning false lets the click listeners still receive the event after the touch animation
    // runs.
    return false;
  }

  public interface CounterChangeListener {
    void onClickButton(boolean isUp);

    void onCounterChanged(String counter);
  }

  public class SnackBar {
    public void makeCustomErrorSnack(Context context, String message) {
      // The context must be an Activity, because it is cast to reach the window's content view,
      // which serves as the snackbar's anchor.
      Snackbar customSnack = Snackbar
              .make(((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
      customSnack.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
      customSnack.show();
    }


    public void makeCustomSnack(Context context, String message) {
      Snackbar customSnack = Snackbar
              .make(((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
      customSnack.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorLightGreen));
      customSnack.show();
    }


  }
}
