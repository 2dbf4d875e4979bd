/*
 * Reports a back-key release that arrives before the input method handles it, which is how closing
 * the keyboard with back reaches the registered listener, and then hands the key on to the normal
 * handling.
 */
package com.tordelio.eatmubarak.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that tells its listener when the back key closes the keyboard.
 */
public class CustomEditText extends AppCompatEditText {

    public interface CallBackListener {
        void onKeyBoardDismiss();
    }

    /**
     * The public field and setCallBackListener set the same single slot, and a new listener
     * replaces the old one; null means back is not reported.
     */
    public CallBackListener callBackListener = null;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up of back fires the callback, so one press gives one call and not two for
        // down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && callBackListener != null) {
            callBackListener.onKeyBoardDismiss();
        }
        // The event is passed on rather than consumed, so the default back handling still runs
        // after the listener.
        return super.onKeyPreIme(keyCode, event);
    }
}
