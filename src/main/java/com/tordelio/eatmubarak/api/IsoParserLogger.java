package com.tordelio.eatmubarak.api;

import android.util.Log;

/**
 * Every line goes under the logcat tag "isoparser", with this instance's tag prefixed, e.g.
 * "Box:message".
 */
public class IsoParserLogger extends IsoLogger {

    public String tag;


    public IsoParserLogger(String TAG) {
        this.tag = TAG;
    }

    @Override
    public void debug(String message) {
        Log.d("isoparser", tag + ":" + message);
    }

    @Override
    public void error(String message) {
        Log.e("isoparser", tag + ":" + message);
    }

    @Override
    public void warn(String message) {
        Log.w("isoparser", tag + ":" + message);
    }

}
