/*
 * Hosts a camera fragment that takes a photo or records a video, shows the captured file on a
 * preview screen, and returns the confirmed result to the caller. onCreate binds the control views
 * and checks permissions. Once the needed ones are present, either at once or through the
 * permission result, startCamera adds the fragment under a tag and registers listeners that keep
 * the controls in step with the fragment's state. Each control action looks the fragment up by
 * that tag and does nothing when it is absent. A capture opens PreviewActivity, and its confirm or
 * cancel answer finishes this activity with mediaActionType attached.
 */
package com.tordelio.eatmubarak.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import com.tordelio.eatmubarak.R;
import com.github.florent37.camerafragment.CameraFragment;
import com.github.florent37.camerafragment.CameraFragmentApi;
import com.github.florent37.camerafragment.PreviewActivity;
import com.github.florent37.camerafragment.configuration.Configuration;
import com.github.florent37.camerafragment.internal.ui.BaseAnncaFragment;
import com.github.florent37.camerafragment.listeners.CameraFragmentControlsAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentResultAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentResultListener;
import com.github.florent37.camerafragment.listeners.CameraFragmentStateAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentVideoRecordTextAdapter;
import com.github.florent37.camerafragment.widgets.CameraSettingsView;
import com.github.florent37.camerafragment.widgets.CameraSwitchView;
import com.github.florent37.camerafragment.widgets.FlashSwitchView;
import com.github.florent37.camerafragment.widgets.MediaActionSwitchView;
import com.github.florent37.camerafragment.widgets.RecordButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("MissingPermission")
public class CameraActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * startCamera adds the fragment under this tag and getCameraFragment finds it by the same tag,
     * so both must use this value.
     */
    private static final String FRAGMENT_TAG = "camera";

    /**
     * Request code for the preview screen; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_PREVIEW_CODE = 1001;
    /**
     * Set to 0 before a photo preview and to 1 before a video preview, then returned to the caller
     * as the media_action_arg extra.
     */
    public int mediaActionType = 0;
    public CameraSettingsView settingsView;
    public FlashSwitchView flashSwitch;
    public CameraSwitchView cameraSwitch;
    public RecordButton recordButton;
    public MediaActionSwitchView mediaActionSwitch;
    public TextView durationText;
    public TextView sizeText;
    public View cameraLayout;

    /**
     * Returns null while no fragment with the tag is attached, such as before startCamera has run
     * or before its transaction has executed.
     */
    public final com.github.florent37.camerafragment.CameraFragmentApi getCameraFragment() {
        return (CameraFragmentApi) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    public final void bindViews() {
        settingsView = findViewById(R.id.settings_view);
        flashSwitch = findViewById(R.id.flash_switch_view);
        cameraSwitch = findViewById(R.id.front_back_camera_switcher);
        recordButton = findViewById(R.id.record_button);
        mediaActionSwitch = findViewById(R.id.photo_video_camera_switcher);
        durationText = findViewById(R.id.record_duration_text);
        sizeText = findViewById(R.id.record_size_mb_text);
        cameraLayout = findViewById(R.id.cameraLayout);

        // Hide Settings if needed
        settingsView.setVisibility(View.GONE);

        //setup listeners
        flashSwitch.setOnClickListener(this);
        cameraSwitch.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        mediaActionSwitch.setOnClickListener(this);
        // Clicks on the duration text, the size text and the camera layout also reach onClick. No
        // case there matches their ids, so they do nothing.
        durationText.setOnClickListener(this);
        sizeText.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        // Must come after every view is found, because startCamera and the fragment listeners use
        // these fields.
        checkPermissions();
    }

    public void checkPermissions() {
        // ICE_CREAM_SANDWICH_MR1 is API 15. From API 16 on, each permission is checked and only
        // the missing ones are requested; below that, the camera starts at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            final String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,};
            final List<String> permissionsToRequest = new ArrayList<>();
            for (final String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permission);
                }
            }
            // Example: with camera and storage granted but audio not, the request holds only
            // RECORD_AUDIO. Code 931 is not read back, because onRequestPermissionsResult accepts
            // any request code.
            if (!permissionsToRequest.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 931);
            } else {
                startCamera();
                //we have the permission
            }
        } else {
            startCamera();
            //we have the permission
        }
    }

    public void toggleFlash() {
        final com.github.florent37.camerafragment.CameraFragmentApi cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.toggleFlashMode();
        }
    }

    public void switchPhotoVideo() {
        final com.github.florent37.camerafragment.CameraFragmentApi cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.switchActionPhotoVideo();
        }
    }


    /**
     * The adapter passed here has empty callbacks; the preview screen is opened by the result
     * listener registered in startCamera.
     */
    public void capture() {
        final com.github.florent37.camerafragment.CameraFragmentApi cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.takePhotoOrCaptureVideo(new com.github.florent37.camerafragment.listeners.CameraFragmentResultAdapter() {
                @Override public void onVideoRecorded(String filePath) {
                }

                @Override public void onPhotoTaken(byte[] bytes, String filePath) {
                }
            }, null, null);
        }
    }

    public void openSettings() {
        final com.github.florent37.camerafragment.CameraFragmentApi cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.openSettingDialog();
        }
    }

    public void switchCamera() {
        final com.github.florent37.camerafragment.CameraFragmentApi cameraFragment = getCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.switchCameraTypeFrontBack();
        }
    }

    @Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful preview result is handled. Any other result code, or a preview answer
        // that is neither confirm nor cancel, leaves the camera open.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_PREVIEW_CODE) {
                if (PreviewActivity.isResultConfirm(data)) {
                    // Adds the media type to the preview's own result Intent, so the caller gets
                    // the preview's extras plus 0 for a photo or 1 for a video.
                    data.putExtra("media_action_arg",mediaActionType);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (PreviewActivity.isResultCancel(data)) {
                    // A cancel also finishes this activity, passing the preview's data back with
                    // RESULT_CANCELED.
                    setResult(RESULT_CANCELED, data);
                    finish();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; ids with no case fall through without any action.
        switch (v.getId()) {
            case R.id.record_button:
                capture();
                break;
            case R.id.settings_view:
                openSettings();
                break;
            case R.id.front_back_camera_switcher:
                switchCamera();
                break;
            case R.id.photo_video_camera_switcher:
                switchPhotoVideo();
                break;
            case R.id.flash_switch_view:
                toggleFlash();
                break;

        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindViews looks up its views.
        setContentView(R.layout.activity_camera);
        bindViews();
    }

    /**
     * Starts the camera when results came back and neither the camera nor the audio permission
     * was denied. An empty array, which is what an interrupted request delivers, leaves the
     * camera stopped.
     */
    @Override public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length != 0) {
            // Only the camera and audio entries can stop the start, so a denied storage permission
            // still starts the camera. Permissions that were already granted were not requested,
            // so they are absent from these arrays and do not block.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if ((Manifest.permission.CAMERA.equals(permissions[i]) || Manifest.permission.RECORD_AUDIO.equals(permissions[i]))
                        && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            startCamera();
        }
    }

    public void startCamera() {
        // Shows the control layout now that the camera fragment is about to be added.
        cameraLayout.setVisibility(View.VISIBLE);

        // A new fragment is built on every call, and the replace below swaps out any earlier one
        // that has the same tag.
        final BaseAnncaFragment camera =
                CameraFragment
                        .newInstance(new Configuration.Builder()
                                .setCamera(7)
                                .setVideoDuration(30000)
                                .setMediaQuality(11)
                                .build());
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, camera, FRAGMENT_TAG);
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved. The transaction runs later, so getCameraFragment may still return null right
        // after this line.
        fragmentTransaction.commitAllowingStateLoss();

        if (camera != null) {
            camera.setResultListener(new CameraFragmentResultListener() {
                @Override public void onVideoRecorded(final String filePath) {
                    // Recorded before the preview starts so that onActivityResult can tag the
                    // confirmed result with it.
                    mediaActionType = 1;
                    final Intent intent = PreviewActivity.newIntentVideo(CameraActivity.this, filePath);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);

                }

                @Override public void onPhotoTaken(final byte[] bytes, final String filePath) {
                    mediaActionType = 0;
                    final Intent intent = PreviewActivity.newIntentPhoto(CameraActivity.this, filePath);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
            });

            // Copies the fragment's camera, flash and photo or video state onto the matching
            // control widgets.
            camera.setStateListener(new CameraFragmentStateAdapter() {

                @Override public void onCurrentCameraBack() {
                    cameraSwitch.displayBackCamera();
                }

                @Override public void onCurrentCameraFront() {
                    cameraSwitch.displayFrontCamera();
                }

                @Override public void onFlashAuto() {
                    flashSwitch.displayFlashAuto();
                }

                @Override public void onFlashOn() {
                    flashSwitch.displayFlashOn();
                }

                @Override public void onFlashOff() {
                    flashSwitch.displayFlashOff();
                }

                @Override public void onCameraSetupForPhoto() {
                    mediaActionSwitch.displayActionWillSwitchVideo();

                    recordButton.displayPhotoState();
                    // The flash switch is shown in photo mode and hidden in video mode.
                    flashSwitch.setVisibility(View.VISIBLE);
                }

                @Override public void onCameraSetupForVideo() {
                    mediaActionSwitch.displayActionWillSwitchPhoto();

                    recordButton.displayVideoRecordStateReady();
                    flashSwitch.setVisibility(View.GONE);
                }

                // Rotates five controls by the given degrees; the record button and the settings
                // view are not rotated.
                @Override public void shouldRotateControls(final int degrees) {
                    ViewCompat.setRotation(cameraSwitch, degrees);
                    ViewCompat.setRotation(mediaActionSwitch, degrees);
                    ViewCompat.setRotation(flashSwitch, degrees);
                    ViewCompat.setRotation(durationText, degrees);
                    ViewCompat.setRotation(sizeText, degrees);
                }

                @Override public void onRecordStatePhoto() {
                    recordButton.displayPhotoState();
                }

                @Override public void onRecordStateVideoReadyForRecord() {
                    recordButton.displayVideoRecordStateReady();
                }

                @Override public void onRecordStateVideoInProgress() {
                    recordButton.displayVideoRecordStateInProgress();
                }

                @Override public void onStopVideoRecord() {
                    // When recording stops, the size text is hidden and the settings view, which
                    // bindViews hid, is shown.
                    sizeText.setVisibility(View.GONE);
                    settingsView.setVisibility(View.VISIBLE);
                }

                // Nothing happens when recording starts; the duration and size texts are updated
                // through the text listener below.
                @Override public void onStartVideoRecord(final File outputFile) {
                }
            });

            camera.setControlsListener(new CameraFragmentControlsAdapter() {
                // Lock and unlock act on the same four controls, and the media switch and the text
                // views are left as they are.
                @Override public void lockControls() {
                    cameraSwitch.setEnabled(false);
                    recordButton.setEnabled(false);
                    settingsView.setEnabled(false);
                    flashSwitch.setEnabled(false);
                }

                @Override public void unLockControls() {
                    cameraSwitch.setEnabled(true);
                    recordButton.setEnabled(true);
                    settingsView.setEnabled(true);
                    flashSwitch.setEnabled(true);
                }

                @Override public void allowCameraSwitching(final boolean allow) {
                    // A disallowed camera switch is removed from the layout with GONE, while a
                    // hidden media switch keeps its space with INVISIBLE.
                    cameraSwitch.setVisibility(allow ? View.VISIBLE : View.GONE);
                }

                @Override public void allowRecord(final boolean allow) {
                    recordButton.setEnabled(allow);
                }

                @Override public void setMediaActionSwitchVisible(final boolean visible) {
                    mediaActionSwitch.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            });

            camera.setTextListener(new CameraFragmentVideoRecordTextAdapter() {
                // The text shown comes from the library already formatted, and the raw size
                // argument is not used.
                @Override public void setRecordSizeText(final long size, final String text) {
                    sizeText.setText(text);
                }

                @Override public void setRecordSizeTextVisible(final boolean visible) {
                    sizeText.setVisibility(visible ? View.VISIBLE : View.GONE);
                }

                @Override public void setRecordDurationText(final String text) {
                    durationText.setText(text);
                }

                @Override public void setRecordDurationTextVisible(final boolean visible) {
                    durationText.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        }
    }
}
