/*
 * Shows a row of media thumbnails from a map of path to type, where a path is either a remote URL
 * or an absolute local file path. updateMedia turns the map into an ordered path list plus a type
 * lookup, and each bind picks a loader from the path's form and its type. Taps go out through two
 * optional listeners: the thumbnail reports its adapter position and the remove mark reports its
 * path. Setting the remove listener redraws every row, so the remove marks appear or vanish
 * together.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tordelio.eatmubarak.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Media thumbnails keyed by URL or local file path, each marked "Image" or "Video". Videos carry a
 * play mark; with a remove listener set (the review form) each thumbnail also has a remove mark.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    public Activity activity;
    /**
     * Gives the row order for positions, while mediaTypes gives each path's type; updateMedia
     * rebuilds the two together.
     */
    public ArrayList<String> paths = new ArrayList<>();
    public HashMap<String, String> mediaTypes = new HashMap<>();
    public OnMediaClickListener clickListener;
    public MediaRemoveListener removeListener;

    public MediaAdapter(Activity activity, HashMap<String, String> media) {
        this.activity = activity;
        updateMedia(media);
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_media, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MediaViewHolder holder, int position) {
        final String path = paths.get(position);
        // A path with no type, or with any value other than "Video" in any letter case, is shown
        // as an image.
        boolean isVideo = "Video".equalsIgnoreCase(mediaTypes.get(path));

        // Picked media are local files (absolute paths); server media are URLs, a video by its
        // thumbnail.
        if (!path.startsWith("/"))
            Picasso.with(activity).load(path).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).resize(200, 0).into(holder.mediaImage);
        else if (isVideo)
            holder.mediaImage.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
        else
            Picasso.with(activity).load(new File(path)).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).resize(200, 0).into(holder.mediaImage);

        // Both marks are set on every bind, shown or hidden, because holders are reused and may
        // still carry another row's state.
        holder.playText.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        holder.removeText.setVisibility(removeListener != null ? View.VISIBLE : View.GONE);

        holder.mediaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it follows
                // later inserts and removals.
                if (clickListener != null)
                    clickListener.onMediaClick(holder.getAdapterPosition());
            }
        });
        holder.removeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path captured at bind is passed, so the listener identifies the item by its
                // key rather than by its position.
                if (removeListener != null)
                    removeListener.onMediaRemoved(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Copies the map, so the caller may go on changing its own.
     */
    public void updateMedia(HashMap<String, String> media) {
        // Row order follows the HashMap's key iteration, not the order in which entries were put
        // into the caller's map.
        paths = new ArrayList<>(media.keySet());
        mediaTypes = new HashMap<>(media);
        notifyDataSetChanged();
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        this.clickListener = listener;
    }

    public void setMediaRemoveListener(MediaRemoveListener listener) {
        this.removeListener = listener;
        notifyDataSetChanged();
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView mediaImage;
        public TextView playText, removeText;

        public MediaViewHolder(View itemView) {
            super(itemView);
            mediaImage = itemView.findViewById(R.id.image_media);
            playText = itemView.findViewById(R.id.text_play);
            removeText = itemView.findViewById(R.id.btn_remove);
        }
    }

    public interface OnMediaClickListener {
        void onMediaClick(int position);
    }

    public interface MediaRemoveListener {
        void onMediaRemoved(String path);
    }
}
