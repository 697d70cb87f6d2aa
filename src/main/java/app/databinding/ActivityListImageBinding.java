/*
 * Binds the activity_list_image layout, whose ten child views are all required. inflate creates
 * the tree and calls bind, which looks up each child by ID in a fixed order, from
 * btn_reselect_photos through tvNotifyEmpty. bind stores each view in a final field, and getRoot
 * returns the root as a ConstraintLayout. On the first lookup that returns null, bind stops and
 * throws a NullPointerException naming that view's resource. Callers therefore either get a
 * binding with every field non-null or no binding at all.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbenix.adsmodule.MyBannerView;
import com.solvenor.cartoonme.artphotoeditor.R;

public final class ActivityListImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Some fields are camel-case forms of snake-case IDs, such as btn_reselect_photos here. Error
     * messages name the resource ID, not the field.
     */
    @NonNull
    public final AppCompatButton btnReselectPhotos;

    @NonNull
    public final LottieAnimationView emptyAnimationView;

    @NonNull
    public final RelativeLayout layoutReselectPhotos;

    @NonNull
    public final LinearLayout llAccessPermission;

    @NonNull
    public final MyBannerView lnAds;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerImage;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvAllowAccessPermission;

    @NonNull
    public final TextView tvNotifyEmpty;

    private ActivityListImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnReselectPhotos,
            @NonNull LottieAnimationView emptyAnimationView,
            @NonNull RelativeLayout layoutReselectPhotos,
            @NonNull LinearLayout llAccessPermission, @NonNull MyBannerView lnAds,
            @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerImage,
            @NonNull Toolbar toolbar, @NonNull TextView tvAllowAccessPermission,
            @NonNull TextView tvNotifyEmpty) {
        this.rootView = rootView;
        this.btnReselectPhotos = btnReselectPhotos;
        this.emptyAnimationView = emptyAnimationView;
        this.layoutReselectPhotos = layoutReselectPhotos;
        this.llAccessPermission = llAccessPermission;
        this.lnAds = lnAds;
        this.progressBar = progressBar;
        this.recyclerImage = recyclerImage;
        this.toolbar = toolbar;
        this.tvAllowAccessPermission = tvAllowAccessPermission;
        this.tvNotifyEmpty = tvNotifyEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityListImageBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent, so the root is returned detached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityListImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from returning the parent, so bind always gets the
        // layout root. Attaching happens separately just below.
        View root = inflater.inflate(R.layout.activity_list_image, parent, false);
        // If this is true, parent must be non-null, since addView is called on it with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityListImageBinding bind(@NonNull View rootView) {
        int id;
        // A null from any lookup breaks out of this labelled block straight to the throw, skipping
        // the constructor. No later lookup runs after the first failure.
        missingId: {
            // The ID is set before the lookup so that, if the lookup fails, id still identifies
            // this view when the error message is built.
            id = R.id.btn_reselect_photos;
            AppCompatButton btnReselectPhotos = ViewBindings.findChildViewById(rootView, id);
            if (btnReselectPhotos == null) {
                break missingId;
            }

            id = R.id.emptyAnimationView;
            LottieAnimationView emptyAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (emptyAnimationView == null) {
                break missingId;
            }

            id = R.id.layout_reselect_photos;
            RelativeLayout layoutReselectPhotos = ViewBindings.findChildViewById(rootView, id);
            if (layoutReselectPhotos == null) {
                break missingId;
            }

            id = R.id.llAccessPermission;
            LinearLayout llAccessPermission = ViewBindings.findChildViewById(rootView, id);
            if (llAccessPermission == null) {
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

            id = R.id.recyclerImage;
            RecyclerView recyclerImage = ViewBindings.findChildViewById(rootView, id);
            if (recyclerImage == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // If only this view is missing, the message carries the resource name for
            // tv_allow_access_permission, even though the field is called tvAllowAccessPermission.
            id = R.id.tv_allow_access_permission;
            TextView tvAllowAccessPermission = ViewBindings.findChildViewById(rootView, id);
            if (tvAllowAccessPermission == null) {
                break missingId;
            }

            id = R.id.tvNotifyEmpty;
            TextView tvNotifyEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvNotifyEmpty == null) {
                break missingId;
            }

            // This cast requires the layout root to be a ConstraintLayout. Any other root type
            // raises ClassCastException here, after every lookup has already succeeded.
            return new ActivityListImageBinding((ConstraintLayout) rootView, btnReselectPhotos,
                    emptyAnimationView, layoutReselectPhotos, llAccessPermission, lnAds,
                    progressBar, recyclerImage, toolbar, tvAllowAccessPermission, tvNotifyEmpty);
        }
        // This runs only when a break fired. getResourceName turns the failing id into the full
        // resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
