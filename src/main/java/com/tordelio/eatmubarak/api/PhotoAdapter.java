/*
 * Shows a grid of image thumbnails, loaded with Picasso from a copy of the given list. Each tap
 * reports the row's current adapter position along with the type given at construction, so one
 * listener can tell several grids apart.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tordelio.eatmubarak.R;

import java.util.ArrayList;

/**
 * A grid of photo thumbnails; a tap reports the position together with the grid's media type.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    public Activity activity;
    public ArrayList<String> thumbnails = new ArrayList<>();
    /**
     * Not read here except to be passed back unchanged with each tap.
     */
    public int type;
    public OnPhotoClickListener listener;

    public PhotoAdapter(Activity activity, ArrayList<String> thumbnails, int type) {
        this.activity = activity;
        this.thumbnails.addAll(thumbnails);
        this.type = type;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        // A width of 200 with a height of 0 lets Picasso scale the height to keep the aspect
        // ratio. The placeholder shows while loading and on error.
        Picasso.with(activity).load(thumbnails.get(position)).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).resize(200, 0).into(holder.photoImage);

        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it follows changes made after the bind.
                if (listener != null)
                    listener.onPhotoClick(holder.getAdapterPosition(), type);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoImage;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.image_photo);
        }
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int position, int type);
    }
}
