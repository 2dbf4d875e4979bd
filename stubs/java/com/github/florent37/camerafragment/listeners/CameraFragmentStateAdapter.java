// Stand-in for CameraFragment (florent37, CameraFragmentStateAdapter): told of the camera's state changes.
package com.github.florent37.camerafragment.listeners;

import java.io.File;

public class CameraFragmentStateAdapter {
    public void onCurrentCameraBack() {
    }

    public void onCurrentCameraFront() {
    }

    public void onFlashAuto() {
    }

    public void onFlashOn() {
    }

    public void onFlashOff() {
    }

    public void onCameraSetupForPhoto() {
    }

    public void onCameraSetupForVideo() {
    }

    public void shouldRotateControls(int degrees) {
    }

    public void onRecordStatePhoto() {
    }

    public void onRecordStateVideoReadyForRecord() {
    }

    public void onRecordStateVideoInProgress() {
    }

    public void onStopVideoRecord() {
    }

    public void onStartVideoRecord(File outputFile) {
    }
}
