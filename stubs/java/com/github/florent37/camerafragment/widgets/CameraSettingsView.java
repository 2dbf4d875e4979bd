// Stand-in for CameraFragment (florent37, CameraSettingsView): a button that opens the camera settings.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CameraSettingsView extends Button {
    public CameraSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Settings");
    }
}
