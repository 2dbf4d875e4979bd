// Stand-in for CameraFragment (florent37, MediaActionSwitchView): a button that names the mode it switches to.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MediaActionSwitchView extends Button {
    public MediaActionSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayActionWillSwitchVideo();
    }

    public void displayActionWillSwitchVideo() {
        setText("Video");
    }

    public void displayActionWillSwitchPhoto() {
        setText("Photo");
    }
}
