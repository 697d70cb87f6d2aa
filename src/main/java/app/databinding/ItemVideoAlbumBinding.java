/*
 * Binds the item_video_album layout, whose root is a SquareLayout holding two required children,
 * imgCover and tvName. inflate creates the tree from the layout and passes the root to bind. bind
 * finds both children by ID, keeps them in final fields and returns the root from getRoot. A
 * missing child ends binding with a NullPointerException that names its resource.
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

public final class ItemVideoAlbumBinding implements ViewBinding {
    @NonNull
    private final SquareLayout rootView;

    @NonNull
    public final ImageView imgCover;

    @NonNull
    public final TextView tvName;

    private ItemVideoAlbumBinding(@NonNull SquareLayout rootView, @NonNull ImageView imgCover,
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
    public static ItemVideoAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is always the item root and not the parent.
        View root = inflater.inflate(R.layout.item_video_album, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it unchecked.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoAlbumBinding bind(@NonNull View rootView) {
        int id;
        // A null from either lookup breaks to the throw below, with id set to the ID that was not
        // found.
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

            // The cast requires the layout root to be a SquareLayout.
            return new ItemVideoAlbumBinding((SquareLayout) rootView, imgCover, tvName);
        }
        // For example, if imgCover resolves but tvName does not, id equals R.id.tvName and the
        // message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
