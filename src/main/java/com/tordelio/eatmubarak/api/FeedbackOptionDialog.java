/*
 * Dialog that lists dispute reasons and sends the one the user taps as feedback for a given order.
 * The constructor copies the reasons and loads the in and out animations. onCreate then builds the
 * view: width at 70% of the screen, a downward triangle strip, a rounded header and a RecyclerView
 * whose DisputeReasonAdapter reports taps back to this dialog. onReasonSelected issues the
 * RemoteApiClient requests, notifies the FeedbackResultListener and dismisses. Responses come back
 * through callBack, which broadcasts ORDER_UPDATE and shows a toast.
 */
package com.tordelio.eatmubarak.api;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.refactor.lib.colordialog.AnimationLoader;
import cn.refactor.lib.colordialog.util.DisplayUtil;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.order.DisputeReasonResponse;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

public class FeedbackOptionDialog extends Dialog implements View.OnClickListener, RemoteApiClient.ResponseCallback, DisputeReasonAdapter.OnReasonClickListener {

    public ArrayList<DisputeReasonResponse.Data> reasons = new ArrayList<>();
    public View contentView;

    public KProgressHUD progressHud;
    public AnimationSet inAnimation, outAnimation;
    public FeedbackResultListener resultListener;

    public String orderId;

    public FeedbackOptionDialog(Context context, ArrayList<DisputeReasonResponse.Data> reasons, String orderId) {
        super(context, R.style.color_dialog);
        this.reasons.addAll(reasons);
        this.orderId = orderId;
        initAnimations();
    }


    /**
     * Runs from the constructor, so both animations exist before onStart and dismiss use them.
     */
    public final void initAnimations() {
        inAnimation = AnimationLoader.getInAnimation(getContext());
        outAnimation = AnimationLoader.getOutAnimation(getContext());
    }

    public void initViews() {

        final View v = View.inflate(getContext(), R.layout.dialog_feedback_option, null);


        setContentView(v);
        setDialogWidth();
        // The window's content frame is the target of the in and out animations, so those need
        // this method to have run first.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        // A non-cancellable spinner with half dimming; callBack dismisses it after every response.
        progressHud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait").setCancellable(false)
                .setAnimationSpeed(2).setDimAmount(0.5f);


        ((ImageView) v.findViewById(R.id.logoIv)).setBackgroundResource(R.mipmap.ic_info);

        LinearLayout topLayout = v.findViewById(R.id.topLayout);
        ImageView img = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(getContext(), 10));
        img.setLayoutParams(layoutParams);

        // The bitmap width matches the dialog width set above, for example 756 pixels on a
        // 1080-pixel-wide screen. Its height matches the 10dp ImageView, so the triangle fills the
        // strip.
        img.setImageBitmap(createTriangleBitmap((int) (DisplayUtil.getScreenSize(getContext()).x * 0.7), DisplayUtil.dp2px(getContext(), 10)));

        topLayout.addView(img);
        final int roundRadius = DisplayUtil.dp2px(getContext(), 6);
        // only the top corners are rounded
        float[] outerR = new float[]{roundRadius, roundRadius, roundRadius, roundRadius, 0, 0, 0, 0};

        // Null inset and inner radii make this a solid shape with no hole.
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(roundRectShape);
        bgDrawable.getPaint().setStyle(Paint.Style.FILL);
        // Uses the same color_type_info color as the triangle, so the header and the pointer below
        // it look continuous.
        bgDrawable.getPaint().setColor(getContext().getResources().getColor(R.color.color_type_info));
        LinearLayout topContainer = findViewById(R.id.llTop);
        topContainer.setBackgroundDrawable(bgDrawable);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);


        DisputeReasonAdapter reasonAdapter = new DisputeReasonAdapter(reasons);

        // Row taps arrive in onReasonSelected on this dialog.
        reasonAdapter.setListener(this);

        recyclerView.setAdapter(reasonAdapter);

    }

    public final void setDialogWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int screenW = DisplayUtil.getScreenSize(getContext()).x;
        // The dialog takes 70% of the screen width; for example, 1080 pixels gives (int)(756.0) =
        // 756.
        params.width = (int) (screenW * 0.7);
        getWindow().setAttributes(params);
    }

    @Override
    public void callBack(int serviceCode, Object response) {

        // Guards against a response that arrives after the dialog has no context to show a toast
        // in.
        if (getContext() == null) return;
        switch (serviceCode) {

            case 0:
                try {

                    // Tells local receivers registered for ORDER_UPDATE that the order may have
                    // changed.
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ORDER_UPDATE"));
                    Toast.makeText(getContext(), (String) response, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    // The broadcast is repeated here so receivers still refresh when the response
                    // is not a String and the cast fails.
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ORDER_UPDATE"));
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }

                break;

        }

        // Runs for every service code; progressHud is created in initViews, so this needs onCreate
        // to have run.
        progressHud.dismiss();

    }

    @Override
    public void dismiss() {
        // Needs contentView, which is set in initViews, so onCreate must have run before this is
        // called.
        contentView.startAnimation(outAnimation);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        RemoteApiClient remoteApiClient = new RemoteApiClient();
        remoteApiClient.setListener(this);
        switch (v.getId()) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Plays the in animation each time the dialog starts.
        contentView.startAnimation(inAnimation);
    }


    public final Bitmap createTriangleBitmap(int width, int height) {

        // Bitmap.createBitmap rejects zero or negative sizes, so those cases return null without
        // drawing.
        if (width > 0 && height > 0) {
            return createTriangleBitmap(width, height, getContext().getResources().getColor(R.color.color_type_info));
        }
        return null;
    }

    public final Bitmap createTriangleBitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        Path path = new Path();
        // Draws a triangle pointing down: the top edge spans the full width and the tip sits at
        // the bottom centre. For width 756 and height 30, the points are (0,0), (756,0) and
        // (378,30).
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width / 2, height);
        path.close();
        canvas.drawPath(path, paint);
        return bitmap;
    }

    public void setResultListener(FeedbackResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onReasonSelected(DisputeReasonResponse.Data dispute_reason_data) {

        RemoteApiClient remoteApiClient = new RemoteApiClient();

        remoteApiClient.setListener(this);
        // The reason id must be a numeric string; parseInt throws before any request is made
        // otherwise.
        remoteApiClient.fetchUserFeedbackByOrder(orderId, Integer.parseInt(dispute_reason_data.getId()), dispute_reason_data.getReason());

        // getMarkOrderDeliver must return a non-null value here. A value of "1" in any case also
        // triggers fetchUserFeedback and reports hasCompleted as true.
        if (dispute_reason_data.getMarkOrderDeliver().equalsIgnoreCase("1")) {
            remoteApiClient.fetchUserFeedback(orderId);
            FeedbackResultListener resultListener = this.resultListener;

            // success is passed as true as soon as the requests are issued, before any response
            // reaches callBack.
            if (resultListener != null)
                resultListener.onFeedbackResult(dispute_reason_data, true, true);

        } else {
            if (resultListener != null)
                resultListener.onFeedbackResult(dispute_reason_data, true, false);
        }

        // Dismisses after the listener is notified, which also starts the out animation.
        dismiss();

    }

    /**
     * Receives the chosen reason; hasCompleted is true only when that reason marks the order as
     * delivered.
     */
    public interface FeedbackResultListener {
        void onFeedbackResult(DisputeReasonResponse.Data dispute_reason_data, boolean success, boolean hasCompleted);
    }
}
