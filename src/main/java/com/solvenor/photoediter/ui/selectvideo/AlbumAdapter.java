/*
 * Binds a list of albums to grid cells, each showing a Glide-loaded cover image and the album
 * name. The adapter keeps the list reference it is given, so the owner can fill that same list and
 * then call notifyDataSetChanged. A tap reports, to the one registered listener, the position at
 * which the cell was last bound.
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
import com.bumptech.glide.request.RequestOptions;
import com.solvenor.cartoonme.artphotoeditor.R;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    private Context context;
    /**
     * This is the caller's list, not a copy; null is treated as an empty list.
     */
    private List<AlbumItem> albums;
    private OnAlbumClickListener clickListener;

    public AlbumAdapter(Context context, List<AlbumItem> albums) {
        this.context = context;
        this.albums = albums;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the cell itself; the parent is
        // passed only so the layout params resolve.
        View itemView = inflater.inflate(R.layout.item_video_album, parent,false);
        return new AlbumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView title;
        /**
         * Starts at NO_POSITION (-1) and keeps that value until the first bind.
         */
        private int boundPosition = RecyclerView.NO_POSITION;
        private AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            findViews(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position the holder was last bound at; getAdapterPosition() is -1
                        // while the list is being updated.
                        clickListener.onAlbumClick(boundPosition);
                    }
                }
            });
        }

        private void findViews(View itemView) {
            thumbnail = itemView.findViewById(R.id.imgCover);
            title = itemView.findViewById(R.id.tvName);
        }

        /**
         * Records the position before reading the item so that clicks report it. A null entry
         * leaves the views as they were.
         */
        private void bindData(int position) {
            boundPosition = position;
            AlbumItem item = albums.get(position);
            if (item != null){
                title.setText(item.getName());
                // The album's file path is handed to Glide as the model to decode into the cover
                // ImageView.
                Glide.with(context).load(item.getPath()).apply(new RequestOptions()).into(thumbnail);
            }
        }
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(int position);
    }

    /**
     * Only one listener is held: setting another replaces it, and null turns clicks off.
     */
    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        clickListener = listener;
    }
}
