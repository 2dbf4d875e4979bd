// Stand-in for PrettyDialog: a dialog with a tinted icon, a title, a message and coloured buttons that
// call their callbacks.
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds its icon, title and message views into a vertical layout once, at construction; setIcon
 * and addButton only change or append to that layout, so buttons appear below the message in the
 * order they are added.
 */
public class PrettyDialog extends Dialog {
    private final LinearLayout layout;
    private final ImageView icon;
    private final TextView title, message;

    public PrettyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setTextSize(20);
        message = new TextView(context);
        layout.addView(icon);
        layout.addView(title);
        layout.addView(message);
        setContentView(layout);
    }

    public PrettyDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public PrettyDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public PrettyDialog setIcon(Integer iconRes, Integer iconTint, PrettyDialogCallback callback) {
        if (iconRes != null) icon.setImageResource(iconRes);
        if (iconTint != null) icon.setColorFilter(getContext().getResources().getColor(iconTint));
        icon.setOnClickListener(callback == null ? null : v -> callback.onClick());
        return this;
    }

    public PrettyDialog addButton(String text, Integer textColor, Integer backgroundColor, PrettyDialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        if (textColor != null) button.setTextColor(getContext().getResources().getColor(textColor));
        if (backgroundColor != null) button.setBackgroundColor(getContext().getResources().getColor(backgroundColor));
        button.setOnClickListener(v -> {
            if (callback != null) callback.onClick();
        });
        layout.addView(button);
        return this;
    }
}
