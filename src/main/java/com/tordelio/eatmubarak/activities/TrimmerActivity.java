/*
 * Plays a source video, lets the user slide a 30-second window over it in whole-second steps, and
 * on Trim writes that window to a new MP4 on a worker thread. onCreate builds the layout in code
 * and reads the source path, destination folder and total length from the intent. It keeps the
 * chosen start in startMs, which the seek bar listener updates and the click handler copies before
 * the thread starts. trim rebuilds the movie from cropped tracks, moving the start back to a key
 * frame of the first track that has sync samples, and sampleTimes turns per-sample durations into
 * start times in seconds. The result, or a cancel after a toast, is set on the UI thread just
 * before the activity finishes.
 */
package com.tordelio.eatmubarak.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Cuts a review video down to 30 seconds. The user picks where the cut starts; the cut is written
 * as TRIM_<time>.mp4 into the folder given in "EXTRA_VIDEO_DST_PATH", and its path is returned
 * under the same extra with RESULT_OK. Input: "EXTRA_VIDEO_SRC_PATH" (a file path) and
 * "VIDEO_TOTAL_DURATION" (ms).
 */
public class TrimmerActivity extends AppCompatActivity {

    /**
     * Length of the cut in milliseconds, and also the width of the window the seek bar slides.
     */
    private static final int MAX_DURATION = 30000;

    /**
     * Written by the seek bar on the UI thread and read once when Trim is tapped.
     */
    private int startMs = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String srcPath = getIntent().getStringExtra("EXTRA_VIDEO_SRC_PATH");
        final String dstFolder = getIntent().getStringExtra("EXTRA_VIDEO_DST_PATH");
        // Defaults to 0 when missing, which gives the seek bar a max of 0 and a label of 0:00 -
        // 0:00.
        final int totalDuration = getIntent().getIntExtra("VIDEO_TOTAL_DURATION", 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final VideoView videoView = new VideoView(this);
        final TextView rangeText = new TextView(this);
        SeekBar seekBar = new SeekBar(this);
        final Button trimButton = new Button(this);
        // Zero height with weight 1 lets the video take all the height left after the label, bar
        // and button.
        root.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(rangeText);
        root.addView(seekBar);
        root.addView(trimButton);
        setContentView(root);

        videoView.setVideoPath(srcPath);
        videoView.start();
        // A 20000 ms clip shows 0:00 - 0:20, because the end is capped at the total length.
        rangeText.setText(range(0, Math.min(totalDuration, MAX_DURATION)));
        // The bar moves the start in whole seconds, up to the last start that still leaves 30 s.
        seekBar.setMax(Math.max(0, totalDuration - MAX_DURATION) / 1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // For a 95000 ms video the max is (95000 - 30000) / 1000 = 65, so progress 65
                // gives startMs 65000 and the label 1:05 - 1:35.
                startMs = progress * 1000;
                rangeText.setText(range(startMs, Math.min(totalDuration, startMs + MAX_DURATION)));
                // Moves playback so the preview shows the frame at the new start.
                videoView.seekTo(startMs);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        trimButton.setText("Trim");
        trimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot start another trim while the first is running.
                trimButton.setEnabled(false);
                videoView.stopPlayback();
                // Copied into a final local so the worker uses the start as it was at the tap,
                // whatever the bar does afterwards.
                final int from = startMs;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File folder = new File(dstFolder);
                        // The result of mkdirs is not checked; if the folder cannot be made,
                        // opening the output fails inside trim and lands in the catch below.
                        folder.mkdirs();
                        final File output = new File(folder, "TRIM_" + System.currentTimeMillis() + ".mp4");
                        boolean ok;
                        try {
                            // The end is always start plus 30 s, even for a shorter video; in trim
                            // an end past the last sample leaves the crop running to the track's
                            // final sample.
                            trim(new File(srcPath), output, from, from + MAX_DURATION);
                            ok = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Removes any partly written output so a failed cut leaves no file
                            // behind.
                            output.delete();
                            ok = false;
                        }
                        final boolean success = ok;
                        // setResult, the toast and finish must run on the main thread, so the
                        // worker hands them over here.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    setResult(RESULT_OK, new Intent().putExtra("EXTRA_VIDEO_DST_PATH", output.getAbsolutePath()));
                                } else {
                                    Toast.makeText(TrimmerActivity.this, "Could not trim this video", Toast.LENGTH_SHORT).show();
                                    setResult(RESULT_CANCELED);
                                }
                                finish();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Formats both ends as m:ss, for example 65000 and 95000 give "1:05 - 1:35"; Locale.US keeps
     * the digits ASCII.
     */
    private static String range(int fromMs, int toMs) {
        return String.format(Locale.US, "%d:%02d - %d:%02d", fromMs / 60000, fromMs / 1000 % 60, toMs / 60000, toMs / 1000 % 60);
    }

    /**
     * Copies the samples between fromMs and toMs of every track into dst. The start moves back to
     * the last key frame at or before it, so the cut begins with a decodable frame, and the end
     * moves with it to keep the length.
     */
    static void trim(File src, File dst, long fromMs, long toMs) throws IOException {
        Movie movie = MovieCreator.build(src.getAbsolutePath());
        List<Track> tracks = movie.getTracks();
        // Empties the movie so it can be refilled with cropped tracks, while the tracks list keeps
        // the originals for cropping and closing.
        movie.setTracks(new ArrayList<Track>());
        double start = fromMs / 1000.0;
        double length = (toMs - fromMs) / 1000.0;
        // Only the first track that has sync samples decides the start; the break stops the search
        // there, and tracks with a null or empty table are skipped.
        for (Track track : tracks) {
            long[] syncSamples = track.getSyncSamples();
            if (syncSamples != null && syncSamples.length > 0) {
                double[] times = sampleTimes(track);
                // Starts at 0, so when no key frame lies at or before start the cut begins at the
                // very start; key frames at 0.0, 2.0 and 4.0 with start 3.0 give 2.0.
                double keyFrame = 0;
                for (long sample : syncSamples) {
                    // Sync sample numbers start at 1.
                    if (times[(int) sample - 1] <= start) {
                        keyFrame = times[(int) sample - 1];
                    }
                }
                start = keyFrame;
                break;
            }
        }
        // Keeps the requested length: a start of 3.0 moved to 2.0 with length 30.0 gives an end of
        // 32.0.
        double end = start + length;
        for (Track track : tracks) {
            double[] times = sampleTimes(track);
            // Both default to the sample count, so a track with no sample at or after start yields
            // an empty crop, and one with no sample at or after end runs to its last sample.
            int from = times.length;
            int to = times.length;
            // Walking backwards leaves each bound at the lowest index that reaches it: samples
            // every 0.5 s with start 2.0 and end 32.0 give from 4 and to 64.
            for (int i = times.length - 1; i >= 0; i--) {
                if (times[i] >= start) {
                    from = i;
                }
                if (times[i] >= end) {
                    to = i;
                }
            }
            // CroppedTrack keeps samples from index from up to, but not including, index to.
            movie.addTrack(new CroppedTrack(track, from, to));
        }
        try {
            Container container = new DefaultMp4Builder().build(movie);
            try (FileOutputStream out = new FileOutputStream(dst)) {
                container.writeContainer(out.getChannel());
            }
        } finally {
            for (Track track : tracks) {
                track.close();
            }
        }
    }

    /**
     * Start time of each sample, in seconds.
     */
    private static double[] sampleTimes(Track track) {
        long[] durations = track.getSampleDurations();
        // Timescale is units per second, so durations of 512 at timescale 12800 give starts 0.0,
        // 0.04, 0.08 and so on.
        double timescale = track.getTrackMetaData().getTimescale();
        double[] times = new double[durations.length];
        long time = 0;
        for (int i = 0; i < durations.length; i++) {
            // Each entry takes the running total before this sample's duration is added, so the
            // first sample starts at 0.
            times[i] = time / timescale;
            time += durations[i];
        }
        return times;
    }
}
