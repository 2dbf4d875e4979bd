// Stand-in for CameraFragment (florent37, BaseAnncaFragment): there is no camera on this host, so the
// fragment says so, locks the controls and never reports a photo or a video.
package com.github.florent37.camerafragment.internal.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.florent37.camerafragment.CameraFragmentApi;
import com.github.florent37.camerafragment.configuration.Configuration;
import com.github.florent37.camerafragment.listeners.CameraFragmentControlsAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentResultListener;
import com.github.florent37.camerafragment.listeners.CameraFragmentStateAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentVideoRecordTextAdapter;

public abstract class BaseAnncaFragment extends Fragment implements CameraFragmentApi {
    protected Configuration configuration;
    private CameraFragmentResultListener resultListener;
    private CameraFragmentStateAdapter stateListener;
    private CameraFragmentControlsAdapter controlsListener;
    private CameraFragmentVideoRecordTextAdapter textListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText("No camera on this host.");
        return text;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controlsListener != null) {
            controlsListener.lockControls();
        }
    }

    public void setResultListener(CameraFragmentResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setStateListener(CameraFragmentStateAdapter stateListener) {
        this.stateListener = stateListener;
    }

    public void setControlsListener(CameraFragmentControlsAdapter controlsListener) {
        this.controlsListener = controlsListener;
    }

    public void setTextListener(CameraFragmentVideoRecordTextAdapter textListener) {
        this.textListener = textListener;
    }

    /**
     * Does nothing, so the result listener is never called; the library's fragment takes the photo
     * or records the video and reports it to that listener.
     */
    @Override
    public void takePhotoOrCaptureVideo(CameraFragmentResultListener resultListener, String directoryPath, String fileName) {
    }

    @Override
    public void openSettingDialog() {
    }

    @Override
    public void switchCameraTypeFrontBack() {
    }

    @Override
    public void switchActionPhotoVideo() {
    }

    @Override
    public void toggleFlashMode() {
    }
}
