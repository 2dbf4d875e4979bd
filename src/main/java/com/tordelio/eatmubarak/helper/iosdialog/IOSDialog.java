package com.tordelio.eatmubarak.helper.iosdialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A titled dialog with a message and one or two buttons. Its Builder is an AlertDialog.Builder,
 * so a button with a null listener just dismisses the dialog.
 */
public class IOSDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
