/*
 * Lets the user rate a branch and post a written review with optional photos and videos. Four
 * rating bars feed float fields. Moving the overall bar sends that rating to the server as soon as
 * it changes, while the comment, all four ratings and the media go out only when the review button
 * is pressed. Media gathered from the gallery, the camera or the video trimmer collects in
 * mediaMap, which also backs the MediaAdapter list. Submission runs on a background task, and
 * server replies return through callBack keyed by a response code.
 */
package com.tordelio.eatmubarak.api;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.activities.CameraActivity;
import com.tordelio.eatmubarak.activities.MainActivity;
import com.tordelio.eatmubarak.activities.TrimmerActivity;
import com.tordelio.eatmubarak.helper.iosdialog.IOSDialog;
import com.tordelio.eatmubarak.helper.videoTrimmer.utils.FileUtils;
import com.tordelio.eatmubarak.helper.videocompressor.video.MediaController;
import com.tordelio.eatmubarak.models.review.AddRatingResponse;
import com.tordelio.eatmubarak.models.review.ReviewMultiPart;
import com.tordelio.eatmubarak.models.review.ReviewResponse;
import com.tordelio.eatmubarak.utilities.CompressUtil;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.RealPathUtil;
import com.tordelio.eatmubarak.utilities.Utility;
import com.github.florent37.camerafragment.PreviewActivity;
import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Each implemented interface is a callback that this fragment registers on its own views,
 * presenter, photo-source dialog or media adapter.
 */
public class ReviewFragment extends Fragment implements View.OnClickListener,
        SimpleRatingBar.OnRatingBarChangeListener, RemoteApiClient.ResponseCallback,
        View.OnDragListener, ProfilePhotoDialog.PhotoSourceListener,
        MediaAdapter.OnMediaClickListener, MediaAdapter.MediaRemoveListener {
    private SimpleRatingBar overallRatingBar, foodRatingBar,
            serviceRatingBar, lookFeelRatingBar;
    private AVLoadingIndicatorView progressBar;
    private EditText commentEditText;
    private MediaAdapter adapter;
    private RemoteApiClient presenter;
    private KProgressHUD progressHud;
    private String branchId;
    /**
     * Keys are file paths and values are "Image" or "Video". Insertion order is kept, and
     * submitReview uses it for sequence numbers. Putting a path that is already present only
     * replaces its value and keeps its place.
     */
    private HashMap<String, String> mediaMap = new LinkedHashMap<>();
    /**
     * Each rating stays 0 until its bar is touched. Submitting needs a non-zero overall rating,
     * but untouched sub-ratings are sent as "0.0".
     */
    private float overallRating = 0, foodRating = 0,
            serviceRating = 0, lookFeelRating = 0;
    /**
     * Keyed by Double because every lookup uses Math.ceil of the rating, which returns a double.
     * For example, 3.5 rounds up to 4.0 and picks the fourth color, and 0.0 is the unrated grey.
     */
    private LinkedHashMap<Double, Integer> colorByRating = new LinkedHashMap<>();
    /**
     * Set just before the initial programmatic setRating so that that first overall change is not
     * sent to the server. The next overall callback clears it.
     */
    private boolean ignoreRatingChange = false;
    /**
     * Bundle keys shared by newInstance and onCreate. They are the same for every instance, so
     * newInstance can read them from the new fragment.
     */
    private String branchIdKey = "BRANCH_ID";
    private String overallRatingKey = "OVERALL_RATING";
    /**
     * Told the current overall rating once the server accepts it; it may be null.
     */
    private RatingListener listener;

    public ReviewFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     */
    public static ReviewFragment newInstance(String branchId, float overallRating) {
        ReviewFragment fragment = new ReviewFragment();
        Bundle args = new Bundle(2);
        // onCreate reads both values back under the same keys.
        args.putString(fragment.branchIdKey, branchId);
        args.putFloat(fragment.overallRatingKey, overallRating);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; a missing overall rating reads back as 0.
        branchId = getArguments().getString(branchIdKey);
        overallRating = getArguments().getFloat(overallRatingKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating,
                container, false);
        Utility.setTitleBar("Review", false);
        presenter = new RemoteApiClient();
        presenter.setListener(this);
        // Must run before initViews, because setting the initial rating there calls
        // onRatingChanged, which looks up colors in this map.
        initColorMap();
        initViews(view);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is the gallery image picker, 2 the gallery video picker, 3 the camera
        // and 42 the trimmer. Codes 1 to 3 are also used as the permission request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // A multiple selection arrives as ClipData and a single one as getData. Each URI
                // is turned into a file path that becomes the key.
                if (data.getClipData() != null) {
                    int count = data.getClipData().getItemCount(); //evaluate the count before the for loop
                    for (int i = 0; i < count; i++) {
                        Uri imageUri = data.getClipData().getItemAt(i).getUri();
                        mediaMap.put(RealPathUtil.getRealPath(getContext(), imageUri), "Image");
                    }
                } else if (data.getData() != null) {
                    Uri imageUri = data.getData();
                    mediaMap.put(RealPathUtil.getRealPath(getContext(), imageUri), "Image");
                }
                adapter.updateMedia(mediaMap);
            } else if (requestCode == 2) {
                if (data.getClipData() != null) {
                    int count = data.getClipData().getItemCount(); //evaluate the count before the for loop
                    for (int i = 0; i < count; i++) {
                        Uri imageUri = data.getClipData().getItemAt(i).getUri();
                        // videos longer than 30 seconds go to the trimmer first
                        if (getVideoDuration(imageUri)>30000 && getVideoDuration(imageUri) != -1){
                            openTrimmer(imageUri);
                        }else{
                            // Shorter clips, and clips whose duration cannot be read (-1), are
                            // copied to a local file and compressed in the background. For
                            // example, a 45000 ms clip goes to the trimmer and a 20000 ms clip
                            // comes here.
                            new VideoConvertTask().execute(Utility.copyFile(getContext(),imageUri));
                        }
                    }
                } else if (data.getData() != null) {
                    Uri imageUri = data.getData();
                    if (getVideoDuration(imageUri)>30000 && getVideoDuration(imageUri) != -1){
                        openTrimmer(imageUri);
                    }else{
                        new VideoConvertTask().execute(Utility.copyFile(getContext(),imageUri));
                    }
                }
                // For videos this refresh runs before any VideoConvertTask finishes, so new videos
                // appear only when that task updates the adapter itself.
                adapter.updateMedia(mediaMap);
            } else if (requestCode == 3) {
                // The camera screen marks a video with 1 and a photo with 0. Any other value adds
                // nothing, but the list is still refreshed.
                int action_type = data.getIntExtra("media_action_arg", 0);
                if (action_type == 1)
                    mediaMap.put(PreviewActivity.getMediaFilePatch(data), "Video");
                else if (action_type == 0)
                    mediaMap.put(PreviewActivity.getMediaFilePatch(data), "Image");
                adapter.updateMedia(mediaMap);
            }else if (requestCode == 42) {
                 // The trimmer returns the trimmed file's path under the same extra name used to
                 // pass it the destination folder, and that file is then compressed like any other
                 // video.
                 final String path = data.getStringExtra("EXTRA_VIDEO_DST_PATH");
                 new VideoConvertTask().execute(path);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rating_overall:
                // An empty session string is treated as logged out. Otherwise the pressed colors
                // are set to match the current rating's color bucket.
                if (!TextUtils.isEmpty(Global.SESSION)) {
                    overallRatingBar.setPressedBorderColor(
                            colorByRating.get(Math.ceil(overallRatingBar.getRating())));
                    overallRatingBar.setPressedFillColor(
                            colorByRating.get(Math.ceil(overallRatingBar.getRating())));
                } else
                    Toast.makeText(getActivity(), "Please login first.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_add_image:
                ProfilePhotoDialog dialog = new ProfilePhotoDialog(getActivity());
                dialog.setListener(this);
                dialog.show(true);
                break;
            case R.id.btn_add_review:
                // Checks run in order: overall rating first, then an empty comment, then length.
                // For example, "Great food!" has 11 characters and is rejected as too short.
                if (overallRating == 0) {
                    Toast.makeText(getActivity(), "Please rate your overall experience.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (commentEditText.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please write about your experience.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (commentEditText.getText().toString().length() < 15) {
                    Toast.makeText(getActivity(), "Review is too short.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shown on the main thread here and dismissed in SubmitReviewTask.onPostExecute
                // after submitReview returns.
                progressHud.show();
                new SubmitReviewTask().execute();
                break;
        }
    }

    @Override
    public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
        switch (simpleRatingBar.getId()) {
            case R.id.rating_overall:
                if (!ignoreRatingChange) {
                    // A value below 1 is reset to 1, and the break skips the server request and
                    // field update for that value.
                    if (rating < 1) {
                        overallRatingBar.setRating(1);
                        break;
                    }
                    // Sends only the overall rating and branch at once. branchId must parse as an
                    // integer. The reply arrives in callBack as code 24, which hides the spinner
                    // again.
                    presenter.addRating(overallRatingBar.getRating(),
                            Integer.parseInt(branchId));
                    setLoading(true);
                } else
                    ignoreRatingChange = false;
                overallRating = overallRatingBar.getRating();
                overallRatingBar.setBorderColor(colorByRating.get(Math.ceil(overallRatingBar.getRating())));
                overallRatingBar.setFillColor(colorByRating.get(Math.ceil(overallRatingBar.getRating())));
                break;
            case R.id.rating_food:
                // Sub-ratings are clamped to at least 1 and are sent only with the full review.
                if (rating < 1)
                    foodRatingBar.setRating(1);
                foodRating = foodRatingBar.getRating();
                break;
            case R.id.rating_service:
                if (rating < 1)
                    serviceRatingBar.setRating(1);
                serviceRating = serviceRatingBar.getRating();
                break;
            case R.id.rating_look_feel:
                if (rating < 1)
                    lookFeelRatingBar.setRating(1);
                lookFeelRating = lookFeelRatingBar.getRating();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Reruns the action whose request code was passed to requestPermissions. A denial or an
        // empty result does nothing.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1:
                    pickImages();
                    break;
                case 2:
                    pickVideo();
                    break;
                case 3:
                    openCamera();
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Keeps the pressed colors in step with the rating while the overall bar is dragged.
        // Returning false leaves the drag event unhandled.
        if (view.getId() == R.id.rating_overall) {
            overallRatingBar.setPressedBorderColor(colorByRating.get(Math.ceil(overallRatingBar.getRating())));
            overallRatingBar.setPressedFillColor(colorByRating.get(Math.ceil(overallRatingBar.getRating())));
        }
        return false;
    }

    @Override
    public void callBack(int responseCode, Object object) {
        // Code 24 carries an AddRatingResponse, 23 a ReviewResponse and 0 an error message string.
        // Other codes are ignored. In each case a failed cast or a null field falls into the catch
        // and shows a generic toast.
        switch (responseCode) {
            case 24:
                try {
                    // Stops before touching views when the fragment is no longer attached to an
                    // activity.
                    if (getActivity() == null)
                        return;
                    AddRatingResponse response = (AddRatingResponse) object;
                    setLoading(false);
                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {
                        if (listener != null)
                            listener.onRating(overallRatingBar.getRating());
                    } else
                        Toast.makeText(MainActivity.currentActivity,
                                "Some error occurred, please try again later.", Toast.LENGTH_SHORT)
                                .show();
                } catch (Exception ex) {
                    Toast.makeText(MainActivity.currentActivity,
                            "Unable to process data.", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 23:
                try {
                    ReviewResponse response = (ReviewResponse) object;
                    // submitReview sends one request per media item, so this can run several times
                    // per review. The temp folder is deleted and success is shown only when status
                    // is "200" and media_status is "1".
                    if (response.getResponse().getStatus().equalsIgnoreCase("200")){
                        if (response.getResponse().getData().getMedia_status().equalsIgnoreCase("1")){
                            // Clears the folder that holds thumbnails and trimmer output.
                            deleteDirectory(Environment.getExternalStorageDirectory().getAbsolutePath()+"/ReviewTempFiles");
                            Toast.makeText(MainActivity.currentActivity,
                                    "Review Added Successfully.", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else
                        Toast.makeText(MainActivity.currentActivity,
                                response.getResponse().getData().getDetails(), Toast.LENGTH_SHORT)
                                .show();
                } catch (Exception ex) {
                    Toast.makeText(MainActivity.currentActivity,
                            "Unable to process data.", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 0:
                try {
                    Toast.makeText(MainActivity.currentActivity,
                            (String) object, Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception ex) {
                    Toast.makeText(MainActivity.currentActivity,
                            "Unable to process data.", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onSourceSelected(int position) {
        switch (position) {
            case 0:
                pickImages();
                break;
            case 1:
                pickVideo();
                break;
            case 2:
                openCamera();
                break;
        }
    }

    @Override
    public void onMediaClick(int position) {
        // The preview is added on top of this fragment and put on the back stack, so Back returns
        // here. It gets the same mediaMap and the tapped position.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.addToBackStack("PreviewPagerFragment");
        Fragment fragment = PreviewPagerFragment.newInstance(mediaMap, position);
        ft.add(R.id.frameLayout, fragment);
        ft.commit();
    }

    public void setRatingListener(RatingListener listener) {
        this.listener = listener;
    }

    /**
     * Small inline spinner used only around the overall-rating request. It is separate from
     * progressHud.
     */
    private void setLoading(boolean status) {
        if (status)
            progressBar.show();
        else
            progressBar.hide();
    }

    /**
     * One color per rounded-up rating: grey at 0 for unrated, then from a red tone at 1 to a green
     * tone at 5.
     */
    private void initColorMap() {
        colorByRating.put(Double.valueOf(0), Color.rgb(176, 176, 176));
        colorByRating.put(Double.valueOf(1), Color.rgb(200, 64, 59));
        colorByRating.put(Double.valueOf(2), Color.rgb(234, 128, 69));
        colorByRating.put(Double.valueOf(3), Color.rgb(243, 182, 79));
        colorByRating.put(Double.valueOf(4), Color.rgb(169, 194, 79));
        colorByRating.put(Double.valueOf(5), Color.rgb(116, 158, 60));
    }

    private void initViews(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()
                , RecyclerView.HORIZONTAL, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same mediaMap instance, and every later change is pushed to it with
        // updateMedia.
        adapter = new MediaAdapter(getActivity(), mediaMap);
        adapter.setOnMediaClickListener(this);
        adapter.setMediaRemoveListener(this);
        recyclerView.setAdapter(adapter);

        commentEditText = view.findViewById(R.id.editText_comment);
        overallRatingBar = view.findViewById(R.id.rating_overall);
        foodRatingBar = view.findViewById(R.id.rating_food);
        serviceRatingBar = view.findViewById(R.id.rating_service);
        lookFeelRatingBar = view.findViewById(R.id.rating_look_feel);
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.hide();
        foodRatingBar.setOnRatingBarChangeListener(this);
        serviceRatingBar.setOnRatingBarChangeListener(this);
        lookFeelRatingBar.setOnRatingBarChangeListener(this);
        // The listener is registered before the initial setRating below, so that call reaches
        // onRatingChanged, where ignoreRatingChange applies.
        overallRatingBar.setOnRatingBarChangeListener(this);
        overallRatingBar.setOnDragListener(this);
        overallRatingBar.setOnClickListener(this);
        // the initial rating is not sent to the server again
        ignoreRatingChange = true;
        overallRatingBar.setRating(overallRating);

        RoundedImageView btnAddImage = view.findViewById(R.id.btn_add_image);
        Button btnAddReview = view.findViewById(R.id.btn_add_review);
        btnAddImage.setOnClickListener(this);
        btnAddReview.setOnClickListener(this);

        // Not cancellable, so the user cannot dismiss it during review submission or video
        // conversion.
        progressHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    public void openCamera() {
        // Without camera permission it asks with code 3, and onRequestPermissionsResult calls this
        // again once permission is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            ReviewFragment.this.requestPermissions(
                    new String[]{Manifest.permission.CAMERA}, 3);
        else
            startActivityForResult(new Intent(getContext(), CameraActivity.class), 3);
    }

    public void pickImages() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ReviewFragment.this.requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        else {
            // setType clears the MediaStore URI and setAction replaces ACTION_PICK, so the chooser
            // receives a plain ACTION_GET_CONTENT for images with multiple selection allowed.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent, "Select Media"), 1);
        }
    }

    public void pickVideo() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ReviewFragment.this.requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        else {
            // Built like the image picker but for video and without multiple selection.
            // onActivityResult still handles ClipData for code 2.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Media"), 2);
        }
    }

    @Override
    public void onMediaRemoved(String path) {
        // Media is removed only after the user confirms.
        confirmDelete(path);
    }

    private void confirmDelete(final String path){
        new IOSDialog.Builder(getContext())
                .setTitle("Confirm")
                .setMessage("Are you sure you want to delete this media?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the entry by its path key and refreshes the list. Cancel leaves
                        // the map unchanged.
                        mediaMap.remove(path);
                        adapter.updateMedia(mediaMap);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void showSubmittedDialog(){
         // Shown once submitReview has returned, apart from the code 23 replies handled in
         // callBack. Pressing OK leaves this screen through the activity's back handling.
         new IOSDialog.Builder(getContext())
                .setTitle("Review Submitted")
                .setMessage("Your review will be visible as soon as it's been approved by our Neutrality team. Thanks for posting!")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().onBackPressed();
                    }
                })
                .show();
    }

    private class SubmitReviewTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread because it compresses images and writes thumbnail files.
            submitReview();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressHud.dismiss();
            showSubmittedDialog();
        }

    }

    /**
     * Sends one request per media item, all sharing the same ReviewMultiPart with a per-item
     * sequence and type. For example, {a.jpg: Image, b.mp4: Video} gives a.jpg sequence 1 type 0
     * and b.mp4 sequence 2 type 1, both with total_media 2. With no media it sends one request
     * with no file, sequence 0 and type 0.
     */
    private void submitReview() {

        final String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/ReviewTempFiles";
        File mediaFolder   = new File(folderPath);
        if (!mediaFolder.exists()) {
            mediaFolder.mkdirs();
        }

        ReviewMultiPart part = new ReviewMultiPart();
        part.setComment(commentEditText.getText().toString());
        part.setOverall(String.valueOf(overallRating));
        part.setFood(String.valueOf(foodRating));
        part.setLookandfeel(String.valueOf(lookFeelRating));
        part.setService(String.valueOf(serviceRating));
        part.setRestbrId(branchId);
        part.setTotal_media(String.valueOf(mediaMap.size()));
        // Seconds since the epoch, cast to int, and the same value in every request of this
        // submission.
        part.setTimestamp(String.valueOf(((int)(MyApplication.getCurrentDate().getTime() / 1000L))));

        if (mediaMap.size() > 0) {
            ArrayList<String> keys = new ArrayList<>();
            keys.addAll(mediaMap.keySet());
            for (final String key : keys) {
                // Paths are unique keys, so indexOf gives each key's place in mediaMap order.
                // Values other than Image or Video are skipped.
                if (mediaMap.get(key).equalsIgnoreCase("Image")) {
                    part.setSequence(String.valueOf(keys.indexOf(key) + 1));
                    part.setType("0");
                    // Serialised right after setting sequence and type, because the same part
                    // object is reused for the next item.
                    final String reviewPart = new Gson().toJson(part);
                    try {
                        // A failed compression or upload is only logged. That item is dropped and
                        // the loop goes on with the rest.
                        File file = CompressUtil.compressImage(key);
                        final RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                        final RequestBody part_desc = RequestBody.create(MediaType.parse("text/plain"), reviewPart);
                        MultipartBody.Part part_image = MultipartBody.Part.createFormData("media", file.getName(), requestFile);
                        presenter.uploadReview(part_image, part_desc);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (mediaMap.get(key).equalsIgnoreCase("Video")) {
                    part.setSequence(String.valueOf(keys.indexOf(key) + 1));
                    part.setType("1");
                    final String reviewPart = new Gson().toJson(part);
                    File file = new File(key);
                    File thumbnail = null;
                    try {
                        // The frame is written as a PNG into the temp folder and then compressed.
                        // The uncompressed PNG is deleted in the finally block whether or not
                        // compression succeeded. Any failure leaves thumbnail null.
                        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(key, MediaStore.Video.Thumbnails.MINI_KIND);
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                        String imageFileName = "IMAGE_" + timeStamp + ".png";
                        File f = new File(mediaFolder, imageFileName);
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(f);
                            try {
                                bMap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                fileOutputStream.flush();
                            } finally {
                                fileOutputStream.close();
                            }
                            thumbnail = CompressUtil.compressImage(f.getAbsolutePath());
                        } finally {
                            f.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final RequestBody part_desc = RequestBody.create(MediaType.parse("text/plain"), reviewPart);
                    final RequestBody requestFile = RequestBody.create(MediaType.parse("video/*"), file);
                    MultipartBody.Part part_video = MultipartBody.Part.createFormData("media", file.getName(), requestFile);

                    MultipartBody.Part part_thumbnail = null;
                    if (thumbnail != null) {
                        final RequestBody requestFile2 = RequestBody.create(MediaType.parse("image/*"), thumbnail);
                        part_thumbnail = MultipartBody.Part.createFormData("thumbnail", thumbnail.getName(), requestFile2);
                    }
                    // With a thumbnail the video goes through uploadReviewWithImage; without one
                    // it is sent through uploadReview.
                    if (part_thumbnail != null)
                        presenter.uploadReviewWithImage(part_video, part_thumbnail, part_desc);
                    else
                        presenter.uploadReview(part_video, part_desc);
                }
            }
        } else {
            part.setSequence("0");
            part.setType("0");
            final String reviewPart = new Gson().toJson(part);
            final RequestBody part_desc = RequestBody.create(MediaType.parse("text/plain"), reviewPart);
            presenter.uploadReview(null, part_desc);
        }
    }

    private void deleteDirectory(String path){
        // Deletes each direct child, then the folder itself. A path that is not a directory is
        // left alone.
        File dir = new File(path);
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
            dir.delete();
        }
    }

    private void openTrimmer(Uri uri) {
        // The trimmer gets the source path, the temp folder as destination and the clip's total
        // length in ms. Its result comes back to onActivityResult with code 42.
        Intent intent = new Intent(getActivity(), TrimmerActivity.class);
        final String path = FileUtils.getPath(getActivity(), uri);
        intent.putExtra("EXTRA_VIDEO_SRC_PATH", path);
        intent.putExtra("EXTRA_VIDEO_DST_PATH", Environment.getExternalStorageDirectory().getAbsolutePath()+"/ReviewTempFiles/");
        intent.putExtra("VIDEO_TOTAL_DURATION", getVideoDuration(uri));
        startActivityForResult(intent, 42);
    }

    private int getVideoDuration(Uri uri){
        // Opens a MediaPlayer only to read the length in ms, and releases it. It returns -1 when
        // the URI cannot be opened.
        MediaPlayer mp = MediaPlayer.create(getActivity(),uri);
        if (mp == null)
            return -1;
        int duration = mp.getDuration();
        mp.release();
        return duration;
    }

    private class VideoConvertTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {
            // The input path comes from copyFile or the trimmer. An empty path skips conversion
            // and leads to the retry toast.
            if(!TextUtils.isEmpty(uri[0]))
               return MediaController.getInstance().convertVideo(uri[0]);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHud.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHud.dismiss();
            // A non-empty result path is added as a video and the list refreshed. An empty or null
            // one shows the retry message.
            if (!TextUtils.isEmpty(s)) {
                mediaMap.put(s, "Video");
                adapter.updateMedia(mediaMap);
            }else{
               Toast.makeText( getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

   /**
    * Called from callBack code 24 with the bar's current rating after the server returns status
    * "200".
    */
   public interface RatingListener {
        void onRating(float rating);
    }
}
