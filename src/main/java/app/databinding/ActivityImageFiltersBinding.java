/*
 * Gives typed access to the views of the activity_image_filters layout. inflate creates the tree
 * from that layout, and bind then resolves twelve children by ID and stores them, with the root,
 * in final fields. The lookups run in a fixed order: appBar, btnFrame, fastImage and so on through
 * toolbar. The first required view that is missing ends binding with a NullPointerException
 * carrying its resource name. guidelineColumns is the one view that may be absent, in which case
 * the field is null. No other state is kept, so a binding stays valid only as long as this view
 * tree is in use.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.google.android.material.appbar.AppBarLayout;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.ui.filters.ImageViewTarget;

import project.android.imageprocessing.FastImageProcessingView;

public final class ActivityImageFiltersBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final AppCompatImageView btnFrame;

    @NonNull
    public final FastImageProcessingView fastImage;

    @NonNull
    public final FrameLayout flContain;

    /**
     * This may be null because bind stores its lookup result without checking it. Any caller that
     * positions views against it must handle the null case.
     */
    @Nullable
    public final Guideline guidelineColumns;

    @NonNull
    public final TextView ibtDone;

    @NonNull
    public final ImageViewTarget image;

    @NonNull
    public final MyBannerView lnAds;

    @NonNull
    public final LinearLayout lnTools;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final Toolbar toolbar;

    private ActivityImageFiltersBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull AppCompatImageView btnFrame,
            @NonNull FastImageProcessingView fastImage, @NonNull FrameLayout flContain,
            @Nullable Guideline guidelineColumns, @NonNull TextView ibtDone,
            @NonNull ImageViewTarget image, @NonNull MyBannerView lnAds,
            @NonNull LinearLayout lnTools, @NonNull ProgressBar progress,
            @NonNull RecyclerView recycler, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.btnFrame = btnFrame;
        this.fastImage = fastImage;
        this.flContain = flContain;
        this.guidelineColumns = guidelineColumns;
        this.ibtDone = ibtDone;
        this.image = image;
        this.lnAds = lnAds;
        this.lnTools = lnTools;
        this.progress = progress;
        this.recycler = recycler;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImageFiltersBinding inflate(@NonNull LayoutInflater inflater) {
        // This delegates with a null parent and no attachment, so the returned root has no
        // container yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImageFiltersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout root itself, which
        // bind needs. Passing parent still lets its layout params be applied to that root.
        View root = inflater.inflate(R.layout.activity_image_filters, parent, false);
        // When this is true, parent must not be null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImageFiltersBinding bind(@NonNull View rootView) {
        int id;
        // Every required check below jumps out of this block on null. Because id is reassigned
        // before each lookup, at the throw it holds exactly the ID that was not found.
        missingId: {
            id = R.id.appBar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.btnFrame;
            AppCompatImageView btnFrame = ViewBindings.findChildViewById(rootView, id);
            if (btnFrame == null) {
                break missingId;
            }

            id = R.id.fastImage;
            FastImageProcessingView fastImage = ViewBindings.findChildViewById(rootView, id);
            if (fastImage == null) {
                break missingId;
            }

            id = R.id.flContain;
            FrameLayout flContain = ViewBindings.findChildViewById(rootView, id);
            if (flContain == null) {
                break missingId;
            }

            // Unlike its neighbours, this lookup has no break, so binding continues when the
            // guideline does not exist in the inflated tree.
            id = R.id.guidelineColumns;
            Guideline guidelineColumns = ViewBindings.findChildViewById(rootView, id);

            id = R.id.ibtDone;
            TextView ibtDone = ViewBindings.findChildViewById(rootView, id);
            if (ibtDone == null) {
                break missingId;
            }

            id = R.id.image;
            ImageViewTarget image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.lnAds;
            MyBannerView lnAds = ViewBindings.findChildViewById(rootView, id);
            if (lnAds == null) {
                break missingId;
            }

            id = R.id.lnTools;
            LinearLayout lnTools = ViewBindings.findChildViewById(rootView, id);
            if (lnTools == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout only here, after all children were found. A
            // root of another type throws ClassCastException at this point, not the missing-view
            // error.
            return new ActivityImageFiltersBinding((ConstraintLayout) rootView, appBar, btnFrame,
                    fastImage, flContain, guidelineColumns, ibtDone, image, lnAds, lnTools, progress,
                    recycler, toolbar);
        }
        // For example, if appBar and btnFrame resolve but fastImage does not, id is
        // R.id.fastImage, and its resource name is appended to the fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
