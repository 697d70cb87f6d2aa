/*
 * Wraps the views of the activity_style layout in one immutable object whose public final fields
 * give typed access to each view, so callers avoid repeated lookups and casts. Callers either call
 * inflate, which inflates the layout and hands the new tree to bind, or call bind on a tree they
 * already hold. bind looks up each id under the root in a fixed order and stops at the first
 * required view that is absent. Only when all are found does it call the private constructor, so a
 * returned binding has every @NonNull field set. Three fields, barrier, guidelineMain and lnTools,
 * are never checked and may be null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.views.PictureView;

import project.android.imageprocessing.FastImageProcessingView;

public final class ActivityStyleBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; bind passes the same object here and to
     * contentRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * May be null: bind stores whatever the lookup returns for this id without checking it, so
     * callers must test it before use.
     */
    @Nullable
    public final Barrier barrier;

    @NonNull
    public final AppCompatImageView btnFrame;

    @NonNull
    public final AppCompatImageView btnMix;

    @NonNull
    public final FastImageProcessingView fastImage;

    @NonNull
    public final FrameLayout flCategory;

    @NonNull
    public final FrameLayout flContain;

    /**
     * Same rule as barrier: the lookup is unchecked, so this is null when the tree has no view
     * with this id.
     */
    @Nullable
    public final Guideline guidelineMain;

    @NonNull
    public final TextView ibtDone;

    @NonNull
    public final PictureView imageView;

    @NonNull
    public final MyBannerView lnAds;

    @NonNull
    public final LinearLayout lnCartoon;

    @NonNull
    public final LinearLayout lnCartoonTools;

    @NonNull
    public final LinearLayout lnDeepArtTools;

    @NonNull
    public final LinearLayout lnIntensity;

    /**
     * Nullable like barrier and guidelineMain; when present it is a ConstraintLayout, and a null
     * result never stops binding.
     */
    @Nullable
    public final ConstraintLayout lnTools;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RadioButton radioAdd;

    @NonNull
    public final RadioButton radioClean;

    @NonNull
    public final RadioGroup radioOverlay;

    @NonNull
    public final RadioButton radioScreen;

    /**
     * Not looked up by id: bind casts the root itself, so this field and getRoot() return the same
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout contentRoot;

    @NonNull
    public final RecyclerView rvCartoon;

    @NonNull
    public final RecyclerView rvCategory;

    @NonNull
    public final RecyclerView rvDeepArt;

    @NonNull
    public final SeekBar seekbarIntensity;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Only bind calls this, after every required view has been found, so no argument checks happen
     * here. Arguments are matched by position, so adding or removing a view means changing this
     * list, the field list and the call in bind together.
     */
    private ActivityStyleBinding(@NonNull ConstraintLayout rootView, 
            @Nullable Barrier barrier, @NonNull AppCompatImageView btnFrame,
            @NonNull AppCompatImageView btnMix, @NonNull FastImageProcessingView fastImage,
            @NonNull FrameLayout flCategory, @NonNull FrameLayout flContain,
            @Nullable Guideline guidelineMain, @NonNull TextView ibtDone,
            @NonNull PictureView imageView, @NonNull MyBannerView lnAds,
            @NonNull LinearLayout lnCartoon, @NonNull LinearLayout lnCartoonTools,
            @NonNull LinearLayout lnDeepArtTools, @NonNull LinearLayout lnIntensity,
            @Nullable ConstraintLayout lnTools, @NonNull ProgressBar progressBar,
            @NonNull RadioButton radioAdd, @NonNull RadioButton radioClean,
            @NonNull RadioGroup radioOverlay, @NonNull RadioButton radioScreen,
            @NonNull ConstraintLayout contentRoot, @NonNull RecyclerView rvCartoon,
            @NonNull RecyclerView rvCategory, @NonNull RecyclerView rvDeepArt,
            @NonNull SeekBar seekbarIntensity, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.btnFrame = btnFrame;
        this.btnMix = btnMix;
        this.fastImage = fastImage;
        this.flCategory = flCategory;
        this.flContain = flContain;
        this.guidelineMain = guidelineMain;
        this.ibtDone = ibtDone;
        this.imageView = imageView;
        this.lnAds = lnAds;
        this.lnCartoon = lnCartoon;
        this.lnCartoonTools = lnCartoonTools;
        this.lnDeepArtTools = lnDeepArtTools;
        this.lnIntensity = lnIntensity;
        this.lnTools = lnTools;
        this.progressBar = progressBar;
        this.radioAdd = radioAdd;
        this.radioClean = radioClean;
        this.radioOverlay = radioOverlay;
        this.radioScreen = radioScreen;
        this.contentRoot = contentRoot;
        this.rvCartoon = rvCartoon;
        this.rvCategory = rvCategory;
        this.rvDeepArt = rvDeepArt;
        this.seekbarIntensity = seekbarIntensity;
        this.toolbar = toolbar;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, the type bind casts the root to.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent until the caller
     * adds it somewhere.
     */
    @NonNull
    public static ActivityStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false so the inflater uses parent only to build layout
        // params. Attaching is done by addView below, which means parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so if a required view is missing the exception is thrown with
        // the new root already added to parent.
        return bind(root);
    }

    /**
     * Requires rootView to be a ConstraintLayout, because it is cast twice below. For example, a
     * FrameLayout root that has all of the ids fails with ClassCastException at the contentRoot
     * cast.
     */
    @NonNull
    public static ActivityStyleBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is set before each lookup, even the unchecked ones, but only checked lookups can
            // break out. The reported value is therefore always the id of a required view. Here
            // the barrier id is overwritten by btnFrame's before any check can see it.
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);

            id = R.id.btnFrame;
            AppCompatImageView btnFrame = ViewBindings.findChildViewById(rootView, id);
            // findChildViewById returns null when no descendant of rootView has the id, and that
            // null is what triggers the break.
            if (btnFrame == null) {
                break missingId;
            }

            id = R.id.btnMix;
            AppCompatImageView btnMix = ViewBindings.findChildViewById(rootView, id);
            if (btnMix == null) {
                break missingId;
            }

            id = R.id.fastImage;
            FastImageProcessingView fastImage = ViewBindings.findChildViewById(rootView, id);
            if (fastImage == null) {
                break missingId;
            }

            id = R.id.flCategory;
            FrameLayout flCategory = ViewBindings.findChildViewById(rootView, id);
            if (flCategory == null) {
                break missingId;
            }

            id = R.id.flContain;
            FrameLayout flContain = ViewBindings.findChildViewById(rootView, id);
            if (flContain == null) {
                break missingId;
            }

            // Unchecked like barrier: a null result is stored as it is.
            id = R.id.guidelineMain;
            Guideline guidelineMain = ViewBindings.findChildViewById(rootView, id);

            id = R.id.ibtDone;
            TextView ibtDone = ViewBindings.findChildViewById(rootView, id);
            if (ibtDone == null) {
                break missingId;
            }

            id = R.id.imageView;
            PictureView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.lnAds;
            MyBannerView lnAds = ViewBindings.findChildViewById(rootView, id);
            if (lnAds == null) {
                break missingId;
            }

            id = R.id.lnCartoon;
            LinearLayout lnCartoon = ViewBindings.findChildViewById(rootView, id);
            if (lnCartoon == null) {
                break missingId;
            }

            id = R.id.lnCartoonTools;
            LinearLayout lnCartoonTools = ViewBindings.findChildViewById(rootView, id);
            if (lnCartoonTools == null) {
                break missingId;
            }

            id = R.id.lnDeepArtTools;
            LinearLayout lnDeepArtTools = ViewBindings.findChildViewById(rootView, id);
            if (lnDeepArtTools == null) {
                break missingId;
            }

            id = R.id.lnIntensity;
            LinearLayout lnIntensity = ViewBindings.findChildViewById(rootView, id);
            if (lnIntensity == null) {
                break missingId;
            }

            id = R.id.lnTools;
            ConstraintLayout lnTools = ViewBindings.findChildViewById(rootView, id);

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.radioAdd;
            RadioButton radioAdd = ViewBindings.findChildViewById(rootView, id);
            if (radioAdd == null) {
                break missingId;
            }

            id = R.id.radioClean;
            RadioButton radioClean = ViewBindings.findChildViewById(rootView, id);
            if (radioClean == null) {
                break missingId;
            }

            id = R.id.radioOverlay;
            RadioGroup radioOverlay = ViewBindings.findChildViewById(rootView, id);
            if (radioOverlay == null) {
                break missingId;
            }

            id = R.id.radioScreen;
            RadioButton radioScreen = ViewBindings.findChildViewById(rootView, id);
            if (radioScreen == null) {
                break missingId;
            }

            // The cast sits in the middle of the sequence, so a root of another type that also
            // lacks an earlier required view reports the missing id rather than a cast failure.
            ConstraintLayout contentRoot = (ConstraintLayout) rootView;

            id = R.id.rvCartoon;
            RecyclerView rvCartoon = ViewBindings.findChildViewById(rootView, id);
            if (rvCartoon == null) {
                break missingId;
            }

            id = R.id.rvCategory;
            RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
            if (rvCategory == null) {
                break missingId;
            }

            id = R.id.rvDeepArt;
            RecyclerView rvDeepArt = ViewBindings.findChildViewById(rootView, id);
            if (rvDeepArt == null) {
                break missingId;
            }

            id = R.id.seekbarIntensity;
            SeekBar seekbarIntensity = ViewBindings.findChildViewById(rootView, id);
            if (seekbarIntensity == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when every checked lookup has succeeded. The argument order must match
            // the constructor exactly, because several arguments share a type (three
            // RecyclerViews, three RadioButtons), and a swap would still compile.
            return new ActivityStyleBinding((ConstraintLayout) rootView, barrier, btnFrame,
                    btnMix, fastImage, flCategory, flContain, guidelineMain, ibtDone, imageView,
                    lnAds, lnCartoon, lnCartoonTools, lnDeepArtTools, lnIntensity, lnTools,
                    progressBar, radioAdd, radioClean, radioOverlay, radioScreen, contentRoot,
                    rvCartoon, rvCategory, rvDeepArt, seekbarIntensity, toolbar);
        }
        // Turns the numeric id into its full resource name, so the message names the view rather
        // than a number; a missing toolbar, for example, gives a name ending in id/toolbar. The
        // local name missingId does not clash with the label, because Java keeps labels in a
        // separate namespace.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
