// Stand-in for CameraFragment (florent37, CameraFragmentVideoRecordTextAdapter): told the size and length of a recording.
package com.github.florent37.camerafragment.listeners;

public class CameraFragmentVideoRecordTextAdapter {
    public void setRecordSizeText(long size, String text) {
    }

    public void setRecordSizeTextVisible(boolean visible) {
    }

    public void setRecordDurationText(String text) {
    }

    public void setRecordDurationTextVisible(boolean visible) {
    }
}
