/*
 * Feeds a RecyclerView of filter thumbnails from a list of FilterItem objects and keeps one
 * selection index in step with each item's selected flag. Binding can force every row to a square
 * size set through setItemWidth, then the holder redraws the thumbnail, label, selection marker
 * and lock badge from its item. A click is throttled and reported to the listener with whether the
 * item is locked, then the selection moves: the old index is unselected, the new one selected, and
 * both rows are refreshed. A long click only reports. The list is kept by reference, so changes
 * made to it elsewhere show on the next bind.
 */
package com.solvenor.photoediter.ui.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.common.OnViewStateListener;
import com.solvenor.photoediter.utils.RateLimiter;

import java.util.List;

import access.AccessType;
import kotlinx.coroutines.Dispatchers;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterViewHolder> {

    private final Context context;
    private final List<FilterItem> items;
    /**
     * Index of the selected row, 0 unless a constructor is given another; the constructors do not
     * touch any item's selected flag, so the list's flags must already agree with this index.
     */
    private int selectedPosition = 0;
    private final OnViewStateListener listener;
    /**
     * Side length in pixels forced on each row; 0 means rows keep the size from their layout.
     */
    private int itemSize = 0;

    public FilterListAdapter(Context context, List<FilterItem> items, OnViewStateListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public FilterListAdapter(Context context, List<FilterItem> items, int selectedPosition, OnViewStateListener listener) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    /**
     * Only the flags are cleared; selectedPosition keeps its old value, so the next click or
     * selectItem unselects an item that is already unselected.
     */
    public void clearSelection() {
        for (FilterItem item: items){
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        // With itemSize 120, a row laid out at another size gets width and height 120 and zero
        // margins; rows already at 120 skip setLayoutParams and avoid a new layout pass.
        if (itemSize > 0) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams.width != itemSize || layoutParams.height != itemSize) {
                layoutParams.width = itemSize;
                layoutParams.height = itemSize;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
                }
                holder.itemView.setLayoutParams(layoutParams);
            }
        }
        holder.updateViews();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Out-of-range positions, such as -1, report FREE instead of throwing.
     */
    public AccessType getAccessType(int position){
        if (position < 0 || position >= items.size()) {
            return AccessType.FREE;
        }
        return items.get(position).getLockType();
    }

    /**
     * Returns true only when the size changes, so the caller can decide to refresh; nothing is
     * notified here, so rows already bound keep their old size until they are bound again.
     */
    public boolean setItemWidth(int itemSize) {
       if (this.itemSize == itemSize){
           return false;
       }
       this.itemSize = itemSize;
       return true;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private String lastLabel;
        public ImageView thumbView;
        public ImageView selectIcon;
        private TextView nameView;
        public ImageView lockView;
        public LottieAnimationView gifView;
        private View rootView;


        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.imgFilter);
            selectIcon = itemView.findViewById(R.id.selectView);
            nameView = itemView.findViewById(R.id.tvName);
            lockView = itemView.findViewById(R.id.imgLock);
            gifView = itemView.findViewById(R.id.ivGif);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            rootView = itemView;
        }


        private void updateViews() {
            // getAdapterPosition can be -1 while adapter updates are pending, so such binds are
            // skipped.
            int position = getAdapterPosition();
            if (position < 0 || position >= items.size()) return;
            final FilterItem item = items.get(position);
            if (item != null) {

                thumbView.setImageResource(item.getEffect().getThumbResId());

                // The label comes from the position, not the effect: position 0 reads "Origin" and
                // position 3 reads "Cartoon 3".
                String name = position == 0 ? "Origin" : "Cartoon " + position;

                // Only update the label when it changed
                if (!name.equals(lastLabel)) {
                    nameView.setText(name);
                    lastLabel = name;
                }

                if (item.isSelected()) {

                    // An effect with adjustable parameters shows the sliders icon as its marker;
                    // one without shows an empty marker.
                    if (item.getEffect().getParamCount() > 0) {
                        Glide.with(itemView.getContext())
                                .load(R.drawable.ic_sliders)
                                .into(selectIcon);
                    } else {
                        selectIcon.setImageBitmap(null);
                    }

                    selectIcon.setVisibility(View.VISIBLE);
                    nameView.setSelected(true);
                } else {
                    selectIcon.setVisibility(View.GONE);
                    nameView.setSelected(false);
                }

                // Both badges are hidden first, so a recycled holder never keeps the previous
                // item's badge; FREE leaves them hidden.
                lockView.setVisibility(View.GONE);
                gifView.setVisibility(View.GONE);
                switch (item.getLockType()) {
                    case FREE: {
                        break;
                    }
                    case PREMIUM: {
                        lockView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case SHARE_UNLOCK: {
                        gifView.setVisibility(View.VISIBLE);
                        gifView.playAnimation();
                        break;
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            // The throttle key is the adapter's class name, so taps on every row share one key,
            // with 300 passed as the interval and the main dispatcher for the click.
            RateLimiter.throttle(FilterListAdapter.class.getSimpleName(), 300,
                    Dispatchers.getMain(), () -> onItemClicked(view));
        }

        private void onItemClicked(View view) {
            int position = getAdapterPosition();
            if (position < 0 || position >= items.size()) return;
            // Any type other than FREE, that is PREMIUM or SHARE_UNLOCK, asks the listener for the
            // reward ad view; the selection still moves to the locked item below.
            boolean shouldShowRewardAdView = items.get(position).getLockType() != AccessType.FREE;
            listener.onViewStateChanged(view, position, false, shouldShowRewardAdView);

            // With selectedPosition 2 and a click on row 5, item 2 is unselected and refreshed,
            // then item 5 is selected and refreshed; clicking the selected row unselects and
            // reselects it, refreshing it twice.
            if (selectedPosition >= 0) {
                items.get(selectedPosition).setSelected(false);
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = position;
            if (selectedPosition >= 0) {
                items.get(selectedPosition).setSelected(true);
                notifyItemChanged(selectedPosition);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            // True is returned even for an invalid position, so the long press is consumed and no
            // click follows it.
            if (position < 0 || position >= items.size()) return true;
            boolean shouldShowRewardAdView = items.get(position).getLockType() != AccessType.FREE;
            listener.onViewStateChanged(v, position, true, shouldShowRewardAdView);
            return true;
        }
    }


    /**
     * Same as selectItem.
     */
    public void setSelectedPosition(int position) {
        selectItem(position);
    }

    public void selectItem(int position) {
        // Negative positions are ignored; any other position must index items.
        if (position < 0) return;

        if (selectedPosition >= 0) {
            items.get(selectedPosition).setSelected(false);
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
        items.get(selectedPosition).setSelected(true);
        notifyItemChanged(selectedPosition);

    }

}
