// Stand-in for ColorDialog (PromptDialog): a dialog with a title, a text and one button that calls its listener.
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptDialog extends Dialog {
    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }

    private final LinearLayout layout;
    private final TextView title, content;
    private final Button positive;
    private int dialogType;
    private boolean animationEnable;
    private OnPositiveListener positiveListener;

    public PromptDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        title = new TextView(context);
        title.setTextSize(20);
        content = new TextView(context);
        positive = new Button(context);
        positive.setOnClickListener(v -> {
            if (positiveListener != null) positiveListener.onClick(this);
        });
        layout.addView(title);
        layout.addView(content);
        layout.addView(positive);
        setContentView(layout);
    }

    public PromptDialog setDialogType(int type) {
        // The type is only stored here and changes nothing; ColorDialog's PromptDialog uses it to
        // pick the dialog's colour and icon.
        dialogType = type;
        return this;
    }

    public PromptDialog setAnimationEnable(boolean enable) {
        animationEnable = enable;
        return this;
    }

    public PromptDialog setTitleText(CharSequence text) {
        title.setText(text);
        return this;
    }

    public PromptDialog setContentText(CharSequence text) {
        content.setText(text);
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        positive.setText(text);
        positiveListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (animationEnable) {
            layout.startAnimation(AnimationLoader.getInAnimation(getContext()));
        }
    }
}
