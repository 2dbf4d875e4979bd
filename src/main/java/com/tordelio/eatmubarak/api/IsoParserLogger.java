/*
 * Sends the mp4parser library's debug, warning and error messages to Android's Log under the fixed
 * tag "isoparser", with the given tag prepended to each message.
 */
package com.tordelio.eatmubarak.api;

import android.util.Log;

import com.googlecode.mp4parser.util.Logger;

public class IsoParserLogger extends Logger {

    public String tag;


    public IsoParserLogger(String TAG) {
        this.tag = TAG;
    }

    @Override
    public void logDebug(String message) {
        Log.d("isoparser", tag + ":" + message);
    }

    @Override
    public void logError(String message) {
        Log.e("isoparser", tag + ":" + message);
    }

    @Override
    public void logWarn(String message) {
        Log.w("isoparser", tag + ":" + message);
    }

}
