// Stand-in for CameraFragment (florent37, RecordButton): a button that names what a press does.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class RecordButton extends Button {
    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayPhotoState();
    }

    public void displayPhotoState() {
        setText("Take photo");
    }

    public void displayVideoRecordStateReady() {
        setText("Record");
    }

    public void displayVideoRecordStateInProgress() {
        setText("Stop");
    }
}
