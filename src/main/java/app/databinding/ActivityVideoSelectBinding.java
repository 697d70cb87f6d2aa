/*
 * Binds the activity_video_select layout. inflate builds the tree and passes it to bind, which
 * finds the progress bar, the recycler and the toolbar under the root and returns them in one
 * object, or throws naming the first one not found. All three views are required.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.cartoonme.artphotoeditor.R;

public final class ActivityVideoSelectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * The field name differs from its id: it is filled from R.id.recyclerVideo, so search the
     * layout by that id.
     */
    @NonNull
    public final RecyclerView videoRecycler;

    @NonNull
    public final Toolbar toolbar;

    private ActivityVideoSelectBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull RecyclerView videoRecycler,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.videoRecycler = videoRecycler;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; when attachToParent is true, parent must be
        // non-null because addView is called on it.
        View root = inflater.inflate(R.layout.activity_video_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order progressBar, recyclerVideo, toolbar, so if both the recycler and
     * the toolbar are absent the message names recyclerVideo. The root must be a ConstraintLayout
     * for the cast at construction.
     */
    @NonNull
    public static ActivityVideoSelectBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recyclerVideo;
            RecyclerView videoRecycler = ViewBindings.findChildViewById(rootView, id);
            if (videoRecycler == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityVideoSelectBinding((ConstraintLayout) rootView, progressBar,
                    videoRecycler, toolbar);
        }
        // getResourceName gives the full resource name of the id that failed, which goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
