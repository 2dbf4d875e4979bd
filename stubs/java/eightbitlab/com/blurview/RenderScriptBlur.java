// Stand-in for BlurView (RenderScriptBlur): names the blur algorithm; the stand-in BlurView frosts instead.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {
    }
}
