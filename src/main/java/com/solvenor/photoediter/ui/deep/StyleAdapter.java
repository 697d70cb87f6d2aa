package com.solvenor.photoediter.ui.deep;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.ui.deep.model.Style;
import access.AccessType;

import java.util.ArrayList;
import java.util.List;

/**
 * allStyles holds every style and filteredStyles holds what is shown. Every position refers to
 * filteredStyles. Both lists share the same Style objects, so a select flag set through one list
 * shows in the other.
 */
public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleViewHolder> implements Filterable {
    List<Style> allStyles = new ArrayList<>();
    List<Style> filteredStyles = new ArrayList<>();
    Context context;
    OnStyleClickListener listener;
    private Drawable lockDrawable;
    private Drawable newDrawable;
    private boolean drawablesLoaded = false;
    private int selectedPosition = -1;
    private int itemSize = 0;

    public StyleAdapter(Context context) {
        this.context = context;
    }

    private void loadDrawables() {
        // The drawables load once per adapter. A failure still sets the flag, so loading is never
        // retried and the holders skip setting those images.
        if (!drawablesLoaded) {
            try {
                lockDrawable = AppCompatResources.getDrawable(context, R.drawable.pro_label);
                newDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_new);
                drawablesLoaded = true;
            } catch (Exception e) {
                // If drawables can't be loaded, we'll handle it gracefully
                drawablesLoaded = true;
            }
        }
    }

    /**
     * Clear selection
     */
    public void clearSelection() {
        // Styles hidden by the filter are cleared too, so none shows as selected once the filter
        // no longer hides it.
        for (Style style : allStyles) {
            style.setSelect(false);
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                // The constraint must not be null. Matching ignores case, using the default
                // locale.
                String filterPattern = constraint.toString().toLowerCase();
                // Filtering works on a copy of allStyles, so swapping allStyles during a filter
                // does not affect this pass.
                List<Style> filteredList = (allStyles == null) ? new ArrayList<>() : new ArrayList<>(allStyles);

                if (!filterPattern.isEmpty()) {
                    List<Style> filtered = new ArrayList<>();
                    for (Style item : filteredList) {
                        // A style matches on its thumbnail name or its display name. A null
                        // display name throws here.
                        if ((item.getThumbName() != null && item.getThumbName().toLowerCase().contains(filterPattern))
                                || item.getName().toLowerCase().contains(filterPattern)) {
                            filtered.add(item);
                        }
                    }
                    filteredList = filtered;
                }

                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // The list is replaced without updating selectedPosition, which stays an index
                // into the previous list until a selected row is bound.
                filteredStyles = (List<Style>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredStyles == null ? 0 : filteredStyles.size();

    }

    /**
     * Returns the first index in the filtered list whose name matches exactly, case included.
     * Returns -1 if nothing matches.
     */
    public int findPositionByName(String name) {
        if (name == null || filteredStyles == null) {
            return -1; // Found nothing
        }

        for (int i = 0; i < filteredStyles.size(); i++) {
            // Find the Style in the list with a matching name
            Style style = filteredStyles.get(i);
            if (style != null && name.equals(style.getName())) {
                return i; // Found it!
            }
        }

        return -1; // Searched everything, found nothing
    }

    /**
     * Get the filteredStyles list
     *
     * @return The filtered list of styles
     */
    public List<Style> getFilteredStyles() {
        // This is the live list, not a copy. Changes made through it reach the adapter without any
        // notify call.
        return filteredStyles;
    }

    /**
     * Get style at specified position
     *
     * @param position Position in the filtered list
     * @return Style object at the position, or null if invalid position
     */
    public Style getStyleAt(int position) {
        if (position >= 0 && position < filteredStyles.size()) {
            return filteredStyles.get(position);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull StyleViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Validate position
        if (filteredStyles.isEmpty() || position < 0 || position >= filteredStyles.size()) {
            return;
        }

        // Apply item size if set
        if (itemSize > 0) {
            // Layout params are only rewritten when the size differs, which avoids a relayout on
            // every bind. An itemSize of 0 keeps the size from the layout.
            ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
            if (layoutParams.width != itemSize || layoutParams.height != itemSize) {
                layoutParams.width = itemSize;
                layoutParams.height = itemSize;
                // Reset margins to fill the entire space
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
                }
                holder.rootView.setLayoutParams(layoutParams);
            }
        }

        final Style style = filteredStyles.get(position);
        final AccessType type = style.getType();

        // A positive resource id wins. Otherwise the thumbnail loads from assets/thumbnails by
        // thumbName.
        if (style.getResId() > 0) {
            Glide.with(holder.rootView.getContext())
                    .load(style.getResId())
                    .into(holder.thumbImage);
        } else {
            Glide.with(holder.rootView.getContext())
                    .load("file:///android_asset/thumbnails/" + style.getThumbName())
                    .into(holder.thumbImage);
        }

        holder.nameText.setSelected(style.isSelect());
        holder.selectOverlay.setVisibility(style.isSelect() ? View.VISIBLE : View.GONE);
        if (style.isSelect()) {
            // Binding a selected row records its position. selectedPosition therefore follows the
            // last selected row that was bound.
            selectedPosition = position;
        }
        holder.nameText.setText(style.getName());
        // A null type throws here. The default case leaves visibilities as the recycled holder had
        // them. The new badge is hidden in every case.
        switch (type) {
            case FREE:
                holder.lockImage.setVisibility(View.GONE);
                holder.gifView.setVisibility(View.GONE);
                holder.newImage.setVisibility(View.GONE);
                break;
            case SHARE_UNLOCK:
                holder.lockImage.setVisibility(View.GONE);
                holder.newImage.setVisibility(View.GONE);
                holder.gifView.setVisibility(View.VISIBLE);
                holder.gifView.playAnimation();
                break;
            case PREMIUM:
                holder.lockImage.setVisibility(View.VISIBLE);
                holder.gifView.setVisibility(View.GONE);
                holder.newImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }


    }


    @NonNull
    @Override
    public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filter_deep, viewGroup, false);
        return new StyleViewHolder(view);
    }


    /**
     * Select item at specified position
     *
     * @param position Position in the list
     */
    public void selectItem(int position) {
        // Invalid position clears the selection
        if (position < 0 || position >= filteredStyles.size()) {
            clearSelection();
            return;
        }

        // Deselect previously selected item. A filter may have hidden it or moved its row, so it
        // is looked up among all styles rather than at selectedPosition.
        for (Style style : allStyles) {
            if (style.isSelect()) {
                style.setSelect(false);
                int row = filteredStyles.indexOf(style);
                if (row >= 0) notifyItemChanged(row);
            }
        }


        // Select newly selected item
        selectedPosition = position;
        filteredStyles.get(selectedPosition).setSelect(true);
        notifyItemChanged(selectedPosition);
    }

    /**
     * Update the list with new style data and reset selection.
     *
     * @param newStyles The new list of styles.
     */
    public void setStyles(List<Style> newStyles) {
        // The lists are copied, but the Style objects and their select flags are kept as they are.
        // Only selectedPosition is reset. A null list throws.
        this.allStyles = new ArrayList<>(newStyles);
        this.filteredStyles = new ArrayList<>(newStyles);
        this.selectedPosition = -1; // Always reset selection state
        notifyDataSetChanged(); // This is appropriate when the whole list is new
    }

    /**
     * Select a specific Style object.
     *
     * @param styleToSelect The style object that is currently selected, or null if none.
     */
    public void selectStyle(Style styleToSelect) {
        // Handle deselection case
        if (styleToSelect == null) {
            clearSelection();
            return;
        }

        // Loop through all styles, those the filter hides included, to update their selection state
        for (int i = 0; i < allStyles.size(); i++) {
            Style currentStyle = allStyles.get(i);
            // Styles are matched by name
            boolean isMatch = currentStyle.getName().equals(styleToSelect.getName());
            currentStyle.setSelect(isMatch);

            if (isMatch) {
                selectedPosition = filteredStyles.indexOf(currentStyle);
            }
        }

        // A full refresh is used because any row's flag may have changed.
        notifyDataSetChanged();
    }

    /**
     * @param size the new item width and height
     * @return true if size changed
     */
    public boolean setItemSize(int size) {
        // The adapter is not notified. When this returns true, the caller must refresh for already
        // bound rows to take the new size.
        if (itemSize == size) {
            return false;
        }
        itemSize = size;
        return true;
    }

    public void setOnStyleClickListener(OnStyleClickListener listener) {
        this.listener = listener;
    }


    /**
     * Every style with the same name is deselected. selectedPosition is reset only if it pointed
     * at one of them.
     */
    public void deselectStyle(Style styleToDeselect) {
        if (styleToDeselect == null) {
            return;
        }

        // Loop through the list to deselect every item with a matching name
        for (int i = 0; i < filteredStyles.size(); i++) {
            Style currentStyle = filteredStyles.get(i);
            // Styles are matched by name
            boolean isMatch = currentStyle.getName().equals(styleToDeselect.getName());

            if (!isMatch) {
                continue;
            }
            // if is match deselect the item
            currentStyle.setSelect(false);
            if (selectedPosition == i) {
                // reset selected position if the deselected item is at the selected position;
                selectedPosition = -1;
            }
            notifyItemChanged(i);

        }


    }


    public interface OnStyleClickListener {
        /**
         * This adapter always passes false for isUpdateStyle. isPro is true only for PREMIUM
         * styles.
         */
        void onStyleClick(Style style, View view, int position, boolean isUpdateStyle, boolean isPro);
    }


    /**
     * This is an inner class, so it reads and changes the adapter's fields directly.
     */
    class StyleViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView thumbImage;
        ImageView lockImage;
        ImageView newImage;
        LottieAnimationView gifView;
        TextView nameText;
        View selectOverlay;

        public StyleViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            thumbImage = rootView.findViewById(R.id.imgFilter);
            lockImage = rootView.findViewById(R.id.imgLock);
            newImage = rootView.findViewById(R.id.imgNew);
            gifView = rootView.findViewById(R.id.ivGif);
            nameText = rootView.findViewById(R.id.tvName);
            selectOverlay = rootView.findViewById(R.id.selectView);

            // Ensure drawables are loaded before using them
            loadDrawables();

            // Set drawables safely
            if (lockDrawable != null) {
                lockImage.setImageDrawable(lockDrawable);
            }
            if (newDrawable != null) {
                newImage.setImageDrawable(newDrawable);
            }
            // Only the thumbnail reacts to clicks.
            thumbImage.setOnClickListener(v -> handleItemClick(rootView, v));


        }


        private void handleItemClick(View rootView, View v) {
            if (listener == null) {
                return;
            }
            int position = getAdapterPosition();
            // The position can be NO_POSITION during layout changes, or past the end after a
            // filter shrank the list.
            if (position == RecyclerView.NO_POSITION || position >= filteredStyles.size()) {
                return;
            }

            Style clickedStyle = filteredStyles.get(position);

            // If clicking the same already-selected style, do nothing (no callback)
            if (clickedStyle.isSelect()) {
                return;
            }

            // Handle selection and deselection
            selectItem(position);

            // Notify listener with simplified parameters
            boolean isPro = clickedStyle.getType() == AccessType.PREMIUM;
            // The listener runs after selectItem, so it sees the new selection state.
            listener.onStyleClick(clickedStyle, rootView, position, false, isPro);
        }

    }
}
