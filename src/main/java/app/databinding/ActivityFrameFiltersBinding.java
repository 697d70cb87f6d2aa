/*
 * Wraps the activity_frame_filters layout so its child views can be reached through fields.
 * inflate builds the view tree and passes its root to bind, which looks up each child by ID once
 * and keeps it in a final field. bind checks the required views in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. guidelineMain alone may be absent, and
 * then it stays null. getRoot returns the same root that bind received, cast to ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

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
import com.solvenor.cartoonme.artphotoeditor.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class ActivityFrameFiltersBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flContain;

    @NonNull
    public final FrameLayout flTouch;

    @NonNull
    public final ImageView frame;

    /**
     * This is the only nullable child. bind stores whatever the lookup returns without a check, so
     * callers must test it for null before use.
     */
    @Nullable
    public final Guideline guidelineMain;

    @NonNull
    public final AppCompatImageView imgApply;

    @NonNull
    public final ImageViewTouch imgTouch;

    @NonNull
    public final MyBannerView lnAds;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ProgressBar progressBarList;

    @NonNull
    public final RecyclerView recyclerFrames;

    @NonNull
    public final Toolbar toolbar;

    private ActivityFrameFiltersBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flContain, @NonNull FrameLayout flTouch, @NonNull ImageView frame,
            @Nullable Guideline guidelineMain, @NonNull AppCompatImageView imgApply,
            @NonNull ImageViewTouch imgTouch, @NonNull MyBannerView lnAds,
            @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarList,
            @NonNull RecyclerView recyclerFrames, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.flContain = flContain;
        this.flTouch = flTouch;
        this.frame = frame;
        this.guidelineMain = guidelineMain;
        this.imgApply = imgApply;
        this.imgTouch = imgTouch;
        this.lnAds = lnAds;
        this.progressBar = progressBar;
        this.progressBarList = progressBarList;
        this.recyclerFrames = recyclerFrames;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFrameFiltersBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root gets no layout params from a container until some
        // caller adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFrameFiltersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout root and not the
        // parent. When a parent is given it still supplies layout params for root. Attaching is
        // done by hand below, so bind always receives the layout root.
        View root = inflater.inflate(R.layout.activity_frame_filters, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFrameFiltersBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block, which skips the constructor and
        // reaches the throw below. id still holds the ID whose lookup failed, and the message
        // names it.
        missingId: {
            id = R.id.flContain;
            FrameLayout flContain = ViewBindings.findChildViewById(rootView, id);
            if (flContain == null) {
                break missingId;
            }

            id = R.id.flTouch;
            FrameLayout flTouch = ViewBindings.findChildViewById(rootView, id);
            if (flTouch == null) {
                break missingId;
            }

            id = R.id.frame;
            ImageView frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            // There is no null check here, so a missing guideline does not stop binding and null
            // reaches the nullable field.
            id = R.id.guidelineMain;
            Guideline guidelineMain = ViewBindings.findChildViewById(rootView, id);

            id = R.id.imgApply;
            AppCompatImageView imgApply = ViewBindings.findChildViewById(rootView, id);
            if (imgApply == null) {
                break missingId;
            }

            id = R.id.imgTouch;
            ImageViewTouch imgTouch = ViewBindings.findChildViewById(rootView, id);
            if (imgTouch == null) {
                break missingId;
            }

            id = R.id.lnAds;
            MyBannerView lnAds = ViewBindings.findChildViewById(rootView, id);
            if (lnAds == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressBarList;
            ProgressBar progressBarList = ViewBindings.findChildViewById(rootView, id);
            if (progressBarList == null) {
                break missingId;
            }

            id = R.id.recyclerFrames;
            RecyclerView recyclerFrames = ViewBindings.findChildViewById(rootView, id);
            if (recyclerFrames == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout. Any other root type fails
            // here with a ClassCastException, even after every lookup succeeded.
            return new ActivityFrameFiltersBinding((ConstraintLayout) rootView, flContain, flTouch,
                    frame, guidelineMain, imgApply, imgTouch, lnAds, progressBar, progressBarList,
                    recyclerFrames, toolbar);
        }
        // This is reached only through a break. For example, if flContain is present but flTouch
        // is absent, id equals R.id.flTouch and the message ends with that ID's full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
