/*
 * Binds the view_crop_rate layout: a ScrollView root and fourteen required TextViews. inflate
 * builds the tree and passes it to bind. bind looks up each id in turn and either returns a
 * binding with every field set or throws naming the first id not found. Unlike the other bindings
 * here, this root is a ScrollView, so getRoot and the cast in bind use that type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.cartoonme.artphotoeditor.R;

public final class ViewCropRateBinding implements ViewBinding {
    /**
     * Typed as ScrollView, so callers get the scrolling container's methods from getRoot without a
     * cast.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each textRate field is filled from the id formed by replacing the textRate prefix with tv;
     * for example, textRate235_1 comes from R.id.tv235_1. textCustom and textOriginal follow the
     * same pattern with tvCustom and tvOriginal.
     */
    @NonNull
    public final TextView textRate1_1;

    @NonNull
    public final TextView textRate14_11;

    @NonNull
    public final TextView textRate16_10;

    @NonNull
    public final TextView textRate16_9;

    @NonNull
    public final TextView textRate235_1;

    @NonNull
    public final TextView textRate3_2;

    @NonNull
    public final TextView textRate4_3;

    @NonNull
    public final TextView textRate5_3;

    @NonNull
    public final TextView textRate5_4;

    @NonNull
    public final TextView textRate6_4;

    @NonNull
    public final TextView textRate6_5;

    @NonNull
    public final TextView textRate7_5;

    @NonNull
    public final TextView textCustom;

    @NonNull
    public final TextView textOriginal;

    /**
     * All fourteen view parameters are TextViews, so the compiler cannot catch a swapped argument.
     * The order here, the field order and the call in bind must match position by position.
     */
    private ViewCropRateBinding(@NonNull ScrollView rootView, @NonNull TextView textRate1_1,
            @NonNull TextView textRate14_11, @NonNull TextView textRate16_10,
            @NonNull TextView textRate16_9, @NonNull TextView textRate235_1,
            @NonNull TextView textRate3_2, @NonNull TextView textRate4_3,
            @NonNull TextView textRate5_3, @NonNull TextView textRate5_4,
            @NonNull TextView textRate6_4, @NonNull TextView textRate6_5,
            @NonNull TextView textRate7_5, @NonNull TextView textCustom,
            @NonNull TextView textOriginal) {
        this.rootView = rootView;
        this.textRate1_1 = textRate1_1;
        this.textRate14_11 = textRate14_11;
        this.textRate16_10 = textRate16_10;
        this.textRate16_9 = textRate16_9;
        this.textRate235_1 = textRate235_1;
        this.textRate3_2 = textRate3_2;
        this.textRate4_3 = textRate4_3;
        this.textRate5_3 = textRate5_3;
        this.textRate5_4 = textRate5_4;
        this.textRate6_4 = textRate6_4;
        this.textRate6_5 = textRate6_5;
        this.textRate7_5 = textRate7_5;
        this.textCustom = textCustom;
        this.textOriginal = textOriginal;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCropRateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCropRateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attaching happens through addView, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_crop_rate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups follow the order written below, not the order of views in the layout, so if tv5_4
     * and tvCustom are both absent the message names tv5_4. The root must be a ScrollView.
     */
    @NonNull
    public static ViewCropRateBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.tv1_1;
            TextView textRate1_1 = ViewBindings.findChildViewById(rootView, id);
            if (textRate1_1 == null) {
                break missingId;
            }

            id = R.id.tv14_11;
            TextView textRate14_11 = ViewBindings.findChildViewById(rootView, id);
            if (textRate14_11 == null) {
                break missingId;
            }

            id = R.id.tv16_10;
            TextView textRate16_10 = ViewBindings.findChildViewById(rootView, id);
            if (textRate16_10 == null) {
                break missingId;
            }

            id = R.id.tv16_9;
            TextView textRate16_9 = ViewBindings.findChildViewById(rootView, id);
            if (textRate16_9 == null) {
                break missingId;
            }

            id = R.id.tv235_1;
            TextView textRate235_1 = ViewBindings.findChildViewById(rootView, id);
            if (textRate235_1 == null) {
                break missingId;
            }

            id = R.id.tv3_2;
            TextView textRate3_2 = ViewBindings.findChildViewById(rootView, id);
            if (textRate3_2 == null) {
                break missingId;
            }

            id = R.id.tv4_3;
            TextView textRate4_3 = ViewBindings.findChildViewById(rootView, id);
            if (textRate4_3 == null) {
                break missingId;
            }

            id = R.id.tv5_3;
            TextView textRate5_3 = ViewBindings.findChildViewById(rootView, id);
            if (textRate5_3 == null) {
                break missingId;
            }

            id = R.id.tv5_4;
            TextView textRate5_4 = ViewBindings.findChildViewById(rootView, id);
            if (textRate5_4 == null) {
                break missingId;
            }

            id = R.id.tv6_4;
            TextView textRate6_4 = ViewBindings.findChildViewById(rootView, id);
            if (textRate6_4 == null) {
                break missingId;
            }

            id = R.id.tv6_5;
            TextView textRate6_5 = ViewBindings.findChildViewById(rootView, id);
            if (textRate6_5 == null) {
                break missingId;
            }

            id = R.id.tv7_5;
            TextView textRate7_5 = ViewBindings.findChildViewById(rootView, id);
            if (textRate7_5 == null) {
                break missingId;
            }

            id = R.id.tvCustom;
            TextView textCustom = ViewBindings.findChildViewById(rootView, id);
            if (textCustom == null) {
                break missingId;
            }

            id = R.id.tvOriginal;
            TextView textOriginal = ViewBindings.findChildViewById(rootView, id);
            if (textOriginal == null) {
                break missingId;
            }

            // The cast is the last step: a root of another type with all fourteen views present
            // fails here with ClassCastException, not with the missing-view message.
            return new ViewCropRateBinding((ScrollView) rootView, textRate1_1, textRate14_11,
                    textRate16_10, textRate16_9, textRate235_1, textRate3_2, textRate4_3,
                    textRate5_3, textRate5_4, textRate6_4, textRate6_5, textRate7_5, textCustom,
                    textOriginal);
        }
        // Reports the full resource name of the id that failed; getResourceName itself throws
        // Resources.NotFoundException if that id has no name in these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
