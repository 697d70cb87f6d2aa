/*
 * Binds a list of videos to grid cells that show a Glide-loaded thumbnail and a name. It keeps the
 * caller's list by reference. A tap reports the last bound position to the single registered
 * listener.
 */
package com.solvenor.photoediter.ui.selectvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvenor.cartoonme.artphotoeditor.R;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private Context context;
    /**
     * This is the caller's list, not a copy; null counts as an empty list.
     */
    private List<VideoItem> videos;
    private VideoAdapter.OnVideoClickListener clickListener;

    public VideoAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView attaches the cell itself.
        View itemView = inflater.inflate(R.layout.item_video, parent,false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView title;
        /**
         * Holds NO_POSITION (-1) until the first bind.
         */
        private int boundPosition = RecyclerView.NO_POSITION;
        private VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            findViews(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position the holder was last bound at; getAdapterPosition() is -1
                        // while the list is being updated.
                        clickListener.onVideoClick(boundPosition);
                    }
                }
            });
        }

        private void findViews(View itemView) {
            thumbnail = itemView.findViewById(R.id.imgCover);
            title = itemView.findViewById(R.id.tvName);
            // Selecting the title lets a TextView with marquee ellipsizing scroll a long name;
            // whether it scrolls depends on the layout.
            title.setSelected(true);
        }

        /**
         * Stores the position first so that clicks report it. A null entry leaves the views
         * unchanged.
         */
        private void bindData(int position) {
            boundPosition = position;
            VideoItem item = videos.get(position);
            if (item != null){
                title.setText(item.getName());
                // Glide decodes a still image from the video file at this path into the thumbnail.
                Glide.with(context).load(item.getPath()).into(thumbnail);
            }
        }
    }

    public interface OnVideoClickListener {
        void onVideoClick(int position);
    }

    /**
     * Holds one listener: a new call replaces it, and null disables clicks.
     */
    public void setOnVideoClickListener(OnVideoClickListener listener) {
        clickListener = listener;
    }
}
