// Stand-in for CameraFragment (florent37, PreviewActivity): shows a taken photo or video with Confirm and
// Cancel, and answers with the choice and the file.
package com.github.florent37.camerafragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import java.io.File;

public class PreviewActivity extends Activity {
    private static final int ACTION_CONFIRM = 900;
    private static final int ACTION_CANCEL = 902;
    private static final String VIDEO_ARG = "video_arg";
    private static final String FILE_PATH_ARG = "file_path_arg";
    private static final String RESPONSE_CODE_ARG = "response_code_arg";

    public static Intent newIntentPhoto(Context context, String filePath) {
        return new Intent(context, PreviewActivity.class).putExtra(FILE_PATH_ARG, filePath);
    }

    public static Intent newIntentVideo(Context context, String filePath) {
        return newIntentPhoto(context, filePath).putExtra(VIDEO_ARG, true);
    }

    public static boolean isResultConfirm(Intent resultIntent) {
        return resultIntent.getIntExtra(RESPONSE_CODE_ARG, -1) == ACTION_CONFIRM;
    }

    public static boolean isResultCancel(Intent resultIntent) {
        return resultIntent.getIntExtra(RESPONSE_CODE_ARG, -1) == ACTION_CANCEL;
    }

    public static String getMediaFilePatch(Intent resultIntent) {
        return resultIntent.getStringExtra(FILE_PATH_ARG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String filePath = getIntent().getStringExtra(FILE_PATH_ARG);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        if (getIntent().getBooleanExtra(VIDEO_ARG, false)) {
            VideoView video = new VideoView(this);
            video.setVideoPath(filePath);
            video.start();
            layout.addView(video, previewParams);
        } else {
            ImageView image = new ImageView(this);
            image.setImageURI(Uri.fromFile(new File(filePath)));
            layout.addView(image, previewParams);
        }
        // Only Confirm and Cancel are offered, so this stub never answers with the library's
        // retake choice.
        layout.addView(button("Confirm", ACTION_CONFIRM, filePath));
        layout.addView(button("Cancel", ACTION_CANCEL, filePath));
        setContentView(layout);
    }

    private Button button(String text, final int responseCode, final String filePath) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(RESPONSE_CODE_ARG, responseCode).putExtra(FILE_PATH_ARG, filePath));
            finish();
        });
        return button;
    }
}
