// Stand-in for CameraFragment (florent37, CameraFragmentResultListener): told of a recorded video or a taken photo.
package com.github.florent37.camerafragment.listeners;

public interface CameraFragmentResultListener {
    void onVideoRecorded(String filePath);

    void onPhotoTaken(byte[] bytes, String filePath);
}
