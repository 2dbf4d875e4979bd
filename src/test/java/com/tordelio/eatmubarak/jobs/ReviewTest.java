/*
 * Drives a restaurant's profile through the shared test host. It covers the timings and cover
 * viewer, the call and directions intents, rating and resetting a rating, and favouriting twice.
 * It also writes reviews with a photo, a short video, or a long video that must pass through the
 * trimmer. Media files are built on the emulated external storage before the picker is answered,
 * and Robolectric shadows supply the media duration, the started intents and the dialogs. The last
 * test lists the user's reviews, reopens the restaurant from one and deletes it with a long press.
 */
package com.tordelio.eatmubarak.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.VideoView;

import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.h264.H264TrackImpl;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.tordelio.eatmubarak.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A restaurant's profile, rating, favourites, reviews (read, written, listed, deleted), call and map. */
public class ReviewTest extends AppTest {

    /** Logs in and opens Biryani Corner's profile from its menu. */
    private void openProfile() {
        startLoggedIn();
        screen.pressText("Biryani Corner").tap("btn_info");
    }

    @Test
    public void profileShowsTimingsDeliveryPromotionsInfoAndCover() {
        startLoggedIn();
        // Pressing Burger Point asks for a branch first, so Clifton is pressed before the info
        // button.
        screen.pressText("Burger Point").pressText("Clifton").tap("btn_info");
        assertEquals("Open Now", screen.text("text_openNow"));
        assertEquals("Lunch 12:00 AM to 11:59 PM", screen.text("time_lunch"));
        assertEquals("40 min", screen.shown("time_delivery"));
        assertEquals("Weekday 10% off", screen.shown("text_title"));
        assertEquals("Home delivery", screen.text("text_info"));
        // The second cover image opens a dialog viewer, read back as Robolectric's latest dialog.
        screen.tap("image_cover", 1);
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
    }

    @Test
    public void callAndDirections() {
        openProfile();
        screen.find("text_contact_num", 0).performClick();
        // getNextStartedActivity takes the call intent that the click started, so the intent
        // asserted is the one from this click.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02135000004", call.getDataString());
        screen.settle().tap("text_directions");
        assertEquals("Directions", screen.text("main_title"));
        assertTrue(screen.shown("text_info").endsWith("km by road, about 2 min"));
    }

    @Test
    public void rateAndResetRating() {
        openProfile();
        // A touch at 0.7 along the bar gives 4 stars, kept after leaving and reopening the
        // profile; reset brings the rating back to 0 and restores the prompt heading.
        screen.touch("rating_overall", 0, 0.7f);
        screen.back().tap("btn_info");
        assertEquals(4f, ((SimpleRatingBar) screen.find("rating_overall", 0)).getRating(), 0);
        screen.tap("text_reset");
        assertEquals("Rate This Place", screen.text("heading_rating"));
        screen.back().tap("btn_info");
        assertEquals(0f, ((SimpleRatingBar) screen.find("rating_overall", 0)).getRating(), 0);
    }

    @Test
    public void addToFavouritesOnce() {
        openProfile();
        screen.tap("layout_bookmark");
        assertEquals("Added to your favourites.", ShadowToast.getTextOfLatestToast());
        // The second tap is refused with its own message rather than adding the restaurant again.
        screen.tap("layout_bookmark");
        assertEquals("This restaurant is already in your favourites.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writeReviewWithPhotoThenReadIt() throws Exception {
        openProfile();
        screen.tap("btn_show_reviews");
        assertEquals("Reviews", screen.text("main_title"));
        screen.back().tap("btn_add_review");
        // Index 1 picks the rating bar in the review form, behind the profile's own; a touch at
        // 0.9 is read back later as a 5.0 rating.
        screen.touch("rating_overall", 1, 0.9f).type("editText_comment", "Great biryani, quick delivery.");
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/plate.jpg");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A small solid-colour JPEG on external storage gives the photo picker an image file to
        // return.
        bitmap.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.tap("btn_add_image").tap("btn_image").photo(photo);
        assertEquals(View.VISIBLE, screen.find("image_media", 0).getVisibility());
        // The second btn_add_review is the form's submit button, the first being the profile's.
        screen.tap("btn_add_review", 1);
        assertEquals("Review Added Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Review Submitted", screen.text("alertTitle"));
        screen.tap("button1").back().tap("btn_info");
        assertEquals("Great biryani, quick delivery.", screen.text("text_user_review"));
        assertEquals("5.0", screen.text("text_user_rating"));
        screen.tap("btn_show_reviews");
        assertEquals("Test User", screen.shown("text_username"));
        // The reviews list shows the upload only as a recycler view, so the printed view tree is
        // searched for its id.
        assertTrue(screen.print().contains("user_upload_recyclerView"));
    }

    @Test
    public void writeReviewWithShortVideo() throws Exception {
        openProfile();
        screen.tap("btn_add_review").touch("rating_overall", 1, 0.7f).type("editText_comment", "Watch how they cook the karahi.");
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // The file only needs to exist; its 2048 zero bytes are no video, and the duration
            // comes from the shadow media info below.
            out.write(new byte[2048]);
        }
        Uri uri = Uri.fromFile(clip);
        // MediaInfo gives this data source 12000 ms, which is 12 s, with no preparation delay, so
        // the app reads a short clip and the trimmer is not shown.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri), new ShadowMediaPlayer.MediaInfo(12000, 0));
        screen.tap("btn_add_image").tap("btn_video").answer(Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(View.VISIBLE, screen.find("image_media", 0).getVisibility());
        screen.tap("btn_add_review", 1).tap("button1");
        assertEquals("Review Added Successfully.", ShadowToast.getTextOfLatestToast());
        screen.tap("btn_show_reviews");
        assertEquals("Watch how they cook the karahi.", screen.shown("text_user_review"));
    }

    @Test
    public void writeReviewWithLongVideoThroughTheTrimmer() throws Exception {
        openProfile();
        screen.tap("btn_add_review").touch("rating_overall", 1, 0.7f).type("editText_comment", "The whole tandoor session, trimmed.");
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/long.mp4");
        clip.getParentFile().mkdirs();
        // 40 s of 16x16 grey H.264 frames, one a second: SPS, PPS, then I_PCM key frames (IDR slices whose
        // nal_ref_idc alternates, as isoparser starts a new frame on that and not on idr_pic_id).
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] grey = new byte[385];
        Arrays.fill(grey, (byte) 0x80);
        stream.write(new byte[]{0, 0, 0, 1, 0x67, 0x42, (byte) 0xc0, 0x0a, (byte) 0xda, 0x79, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x38, (byte) 0x80});
        for (int i = 0; i < 40; i++) {
            stream.write(i % 2 == 0 ? new byte[]{0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, (byte) 0x86, (byte) 0x80}
                    : new byte[]{0, 0, 0, 1, 0x45, (byte) 0x88, (byte) 0x82, 0x21, (byte) 0xa0});
            stream.write(grey);
        }
        Movie movie = new Movie();
        // H264TrackImpl takes a timescale of 90000 and a frame tick of 90000, so each frame lasts
        // one second and the 40 frames make 40 s.
        movie.addTrack(new H264TrackImpl(new MemoryDataSourceImpl(stream.toByteArray()), "eng", 90000, 90000));
        try (FileOutputStream out = new FileOutputStream(clip)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        screen.tap("btn_add_image").tap("btn_video").video(clip);
        // The trimmer opens on the first 30 s of the 40 s clip.
        assertTrue(screen.print().contains("\"0:00 - 0:30\""));
        screen.pressText("Trim", 0).tap("btn_add_review", 1).tap("button1");
        assertEquals("Review Added Successfully.", ShadowToast.getTextOfLatestToast());
        screen.tap("btn_show_reviews").tap("image_media", 0).tap("text_play");
        byte[] video;
        // The played path is a URL to the uploaded file, read in full so its MP4 can be parsed
        // again.
        try (InputStream in = new URL(shadowOf((VideoView) screen.find("video_view", 0)).getVideoPath()).openStream()) {
            video = in.readAllBytes();
        }
        Track cut = MovieCreator.build(new MemoryDataSourceImpl(video)).getTracks().get(0);
        // Duration over timescale is whole seconds after integer division; the trimmed track must
        // come out as 30.
        assertEquals(30, cut.getDuration() / cut.getTrackMetaData().getTimescale());
    }

    @Test
    public void reviewNeedsRatingAndComment() {
        openProfile();
        screen.tap("btn_add_review").tap("btn_add_review", 1);
        // The form checks the rating first, then an empty comment, then length; "Too short", at
        // nine characters, fails the last check.
        assertEquals("Please rate your overall experience.", ShadowToast.getTextOfLatestToast());
        screen.touch("rating_overall", 1, 0.5f).tap("btn_add_review", 1);
        assertEquals("Please write about your experience.", ShadowToast.getTextOfLatestToast());
        screen.type("editText_comment", "Too short").tap("btn_add_review", 1);
        assertEquals("Review is too short.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myReviewsReopenTheRestaurantAndDelete() {
        openProfile();
        screen.tap("btn_add_review").touch("rating_overall", 1, 0.7f).type("editText_comment", "Tasty and hot, will order again.");
        screen.tap("btn_add_review", 1).tap("button1").back().back();
        screen.tap("btn_drawer").tap("layout_reviews");
        assertEquals("Tasty and hot, will order again.", screen.text("text_user_review"));
        // Pressing the review row opens the restaurant, whose name then opens its menu with
        // Chicken Biryani first.
        screen.pressText("Tasty and hot, will order again.", 0);
        screen.pressText("Biryani Corner");
        assertEquals("Chicken Biryani", screen.text("item_name_txt"));
        screen.back();
        View row = screen.find("text_user_review", 0);
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        screen.settle().tap("button1");
        // Confirming the delete empties the list, which then shows its empty message.
        assertEquals("You haven't reviewed any restaurant as yet.", screen.text("text_error"));
    }
}
