// Stand-in for CameraFragment (florent37, CameraSwitchView): a button that names the camera in use.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CameraSwitchView extends Button {
    public CameraSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayBackCamera();
    }

    public void displayBackCamera() {
        setText("Back");
    }

    public void displayFrontCamera() {
        setText("Front");
    }
}
