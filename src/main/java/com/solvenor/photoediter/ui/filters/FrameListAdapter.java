/*
 * Shows frame thumbnails from a list of FrameItem in a RecyclerView and tracks one selected index
 * alongside each item's flag. selectItem rewrites the flags for the whole list and refreshes every
 * row. A tap reports the new position to the listener and then moves the selection itself. Until
 * setListener is called, taps do nothing.
 */
package com.solvenor.photoediter.ui.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.common.OnViewStateListener;

import java.util.List;

public class FrameListAdapter extends RecyclerView.Adapter<FrameListAdapter.FrameViewHolder> {


    private Context context;
    private List<FrameItem> items;
    /**
     * Starts at 0, so a tap on row 0 is ignored until the selection moves elsewhere.
     */
    private int selectedPosition = 0;
    private OnViewStateListener listener;

    public FrameListAdapter(Context context, List<FrameItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_frame, parent, false);
        return new FrameViewHolder(view);
    }

    public void setListener(OnViewStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, int position) {
        holder.updateViews(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void selectItem(int position) {
        // A null list or an out-of-range position is ignored; selectItem(2) on four items sets the
        // flags to false, false, true, false.
        if (items != null && position >= 0 && position < items.size()) {
            for (int i = 0; i < items.size(); i++) {

                items.get(i).setSelected(i == position);
            }
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }


    class FrameViewHolder extends RecyclerView.ViewHolder {
        private ImageView frameView;
        private AppCompatImageView selectIcon;

        private FrameViewHolder(@NonNull View itemView) {
            super(itemView);
            frameView = itemView.findViewById(R.id.imgFrame);
            selectIcon = itemView.findViewById(R.id.selectView);
            itemView.setOnClickListener(v -> onItemClicked(itemView, v));
        }

        private void onItemClicked(View rootView, View v) {
            if (listener == null) return;
            int position = getAdapterPosition();
            if (position < 0 || position >= items.size()) return;
            // Tapping the row that is already selected neither reports nor refreshes anything.
            if (position == selectedPosition) return;
            listener.onViewStateChanged(rootView, position, false, false);
            if (selectedPosition >= 0) {
                items.get(selectedPosition).setSelected(false);
            }
            // Only the old row is refreshed to hide its icon; the tapped row is not notified and
            // shows its icon directly through this holder.
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
            items.get(selectedPosition).setSelected(true);
            selectIcon.setVisibility(View.VISIBLE);
        }


        private void updateViews(int position) {
            FrameItem item = items.get(position);
            if (item != null) {
                Bitmap bitmap = item.getBitmap();
                // A null or recycled bitmap is not drawn; the view is cleared so a reused row shows
                // no other frame's thumbnail.
                if (bitmap != null && !bitmap.isRecycled()){
                    frameView.setImageBitmap(item.getBitmap());
                } else {
                    frameView.setImageDrawable(null);
                }
                if (item.isSelected()) {
                    selectIcon.setVisibility(View.VISIBLE);
                } else {
                    selectIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
