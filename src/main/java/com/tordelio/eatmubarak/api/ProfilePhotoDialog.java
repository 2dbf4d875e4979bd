/*
 * Shows a dialog of photo-source buttons and reports the choice to a PhotoSourceListener as an
 * int: 0 for the image button, 1 for video, 2 for camera. Every button, Cancel included, dismisses
 * the dialog, and Cancel reports nothing. A null listener is skipped, so clicks before setListener
 * only close the dialog.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.tordelio.eatmubarak.R;

public class ProfilePhotoDialog {
    public Activity activity;
    public AlertDialog dialog;
    public PhotoSourceListener listener;

    public interface PhotoSourceListener {
        void onSourceSelected(int source);
    }

    public ProfilePhotoDialog(Activity act) {
        activity = act;
    }

    /**
     * When isProfile is true, the image and camera buttons are relabelled and the video button is
     * shown and wired. Otherwise the video button keeps its layout visibility and has no handler.
     */
    public void show(boolean isProfile) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_set_profile, null);
        Button btnImage = (Button) view.findViewById(R.id.btn_image);
        Button btnVideo = (Button) view.findViewById(R.id.btn_video);
        Button btnCamera = (Button) view.findViewById(R.id.btn_camera);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        if (isProfile) {
            btnImage.setText("Image from gallery");
            btnCamera.setText("Phone camera");
            btnVideo.setVisibility(View.VISIBLE);
            btnVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSourceSelected(1);
                    }
                    // dialog is assigned near the end of show, before it is displayed, so it is
                    // set by the time any click arrives.
                    dialog.dismiss();
                }
            });
        }
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSourceSelected(0);
                }
                dialog.dismiss();
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSourceSelected(2);
                }
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // With setCancelable(false), back press and outside taps do not close the dialog; Cancel
        // is the way out without making a choice.
        dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public void setListener(PhotoSourceListener listener) {
        this.listener = listener;
    }
}
