// Stand-in for ColorDialog (AnimationLoader): a dialog's grow-and-fade-in and shrink-and-fade-out.
package cn.refactor.lib.colordialog;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class AnimationLoader {
    public static AnimationSet getInAnimation(Context context) {
        return animation(0f, 1f, 0.8f, 1f);
    }

    public static AnimationSet getOutAnimation(Context context) {
        return animation(1f, 0f, 1f, 0.8f);
    }

    private static AnimationSet animation(float fromAlpha, float toAlpha, float fromScale, float toScale) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.addAnimation(new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(200);
        set.setFillAfter(true);
        return set;
    }
}
