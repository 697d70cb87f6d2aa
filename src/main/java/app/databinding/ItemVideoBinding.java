/*
 * Binds the item_video layout, which has a SquareLayout root and two required children, imgCover
 * and tvName. inflate creates the tree and calls bind. bind looks up imgCover and then tvName by
 * ID, stores them in final fields, and throws a NullPointerException naming the first view it
 * cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.views.SquareLayout;

public final class ItemVideoBinding implements ViewBinding {
    @NonNull
    private final SquareLayout rootView;

    @NonNull
    public final ImageView imgCover;

    @NonNull
    public final TextView tvName;

    private ItemVideoBinding(@NonNull SquareLayout rootView, @NonNull ImageView imgCover,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.imgCover = imgCover;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public SquareLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind receives the item root. Attaching to parent, when
        // requested, is done separately.
        View root = inflater.inflate(R.layout.item_video, parent, false);
        // When this is true, parent has to be non-null, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block to the throw below, skipping the constructor.
        missingId: {
            id = R.id.imgCover;
            ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
            if (imgCover == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // A root of any type other than SquareLayout fails here with ClassCastException.
            return new ItemVideoBinding((SquareLayout) rootView, imgCover, tvName);
        }
        // id holds the failing ID: R.id.imgCover if the first lookup failed, otherwise
        // R.id.tvName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
