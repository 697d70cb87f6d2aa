/*
 * Shows a scrollable list of crop-ratio labels inflated from a layout and tracks which one is
 * selected by colouring it colorPrimary and the previous one purple. A tap notifies a listener
 * with the ratio and its index, while setCurrentRatio re-selects a label by index without
 * notifying anyone. Both methods share one index order: 0 original, 1 custom, then 1:1, 3:2, 4:3,
 * 5:3, 5:4, 6:4, 6:5, 7:5, 14:11, 16:9, 16:10 and 2.35:1 as 2 to 13. The listener must be set
 * before taps have any effect.
 */
package com.solvenor.photoediter.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvenor.cartoonme.artphotoeditor.R;

public class CropRatioView extends ScrollView implements View.OnClickListener {

    private TextView originalText;
    private TextView customText;
    private TextView ratio1x1Text;
    private TextView ratio5x4Text;
    private TextView ratio4x3Text;
    private TextView ratio6x5Text;
    private TextView ratio3x2Text;
    private TextView ratio5x3Text;
    private TextView ratio7x5Text;
    private TextView ratio235x100Text;
    private TextView ratio16x9Text;
    private TextView ratio14x11Text;
    private TextView ratio16x10Text;
    private TextView ratio6x4Text;
    /**
     * The one label currently drawn in colorPrimary; every other label is left purple once it
     * loses the selection.
     */
    private TextView selectedRatioText;
    /**
     * While this is null, taps are ignored entirely, including the highlight change.
     */
    private RatioClickListener listener;


    public CropRatioView(Context context) {
        super(context);
        initView(context);
    }

    public CropRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public CropRatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }


    /**
     * The layout is attached to this view, so findViews must run after inflation because
     * findViewById only searches the inflated children.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.view_crop_rate, this, true);
        }
        findViews();
        setClickListeners();
        // Original starts selected, which matches index 0 in both onClick and setCurrentRatio.
        selectedRatioText = originalText;
        selectedRatioText.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void findViews() {
        originalText = findViewById(R.id.tvOriginal);
        customText = findViewById(R.id.tvCustom);
        ratio1x1Text = findViewById(R.id.tv1_1);
        ratio3x2Text = findViewById(R.id.tv3_2);
        ratio4x3Text = findViewById(R.id.tv4_3);
        ratio5x3Text = findViewById(R.id.tv5_3);
        ratio5x4Text = findViewById(R.id.tv5_4);
        ratio6x4Text = findViewById(R.id.tv6_4);
        ratio6x5Text = findViewById(R.id.tv6_5);
        ratio7x5Text = findViewById(R.id.tv7_5);
        ratio14x11Text = findViewById(R.id.tv14_11);
        ratio16x9Text = findViewById(R.id.tv16_9);
        ratio16x10Text = findViewById(R.id.tv16_10);
        ratio235x100Text = findViewById(R.id.tv235_1);
    }

    private void setClickListeners() {
        originalText.setOnClickListener(this);
        customText.setOnClickListener(this);
        ratio1x1Text.setOnClickListener(this);
        ratio3x2Text.setOnClickListener(this);
        ratio4x3Text.setOnClickListener(this);
        ratio5x3Text.setOnClickListener(this);
        ratio5x4Text.setOnClickListener(this);
        ratio6x4Text.setOnClickListener(this);
        ratio6x5Text.setOnClickListener(this);
        ratio7x5Text.setOnClickListener(this);
        ratio14x11Text.setOnClickListener(this);
        ratio16x9Text.setOnClickListener(this);
        ratio16x10Text.setOnClickListener(this);
        ratio235x100Text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returning before the colour change keeps the highlight where it was when nobody is
        // listening.
        if (listener == null) {
            return;
        }
        // The previous label is dimmed first; the switch then picks the new one and the final step
        // recolours it.
        if (selectedRatioText != null) {
            selectedRatioText.setTextColor(getResources().getColor(R.color.purple));
        }
        // Each case calls the ratio callback, moves the selection and then reports the index, e.g.
        // tapping 16:9 calls onRatioSelected(16, 9) and then onRatioIndexChanged(11).
        switch (v.getId()) {
            case R.id.tvOriginal:
                listener.onOriginalRatioSelected();
                selectedRatioText = originalText;
                listener.onRatioIndexChanged(0);
                break;
            case R.id.tvCustom:
                listener.onCustomRatioSelected();
                selectedRatioText = customText;
                listener.onRatioIndexChanged(1);
                break;
            case R.id.tv1_1:
                listener.onRatioSelected(1, 1);
                selectedRatioText = ratio1x1Text;
                listener.onRatioIndexChanged(2);
                break;
            case R.id.tv3_2:
                listener.onRatioSelected(3, 2);
                selectedRatioText = ratio3x2Text;
                listener.onRatioIndexChanged(3);
                break;
            case R.id.tv4_3:
                listener.onRatioSelected(4, 3);
                selectedRatioText = ratio4x3Text;
                listener.onRatioIndexChanged(4);
                break;
            case R.id.tv5_3:
                listener.onRatioSelected(5, 3);
                selectedRatioText = ratio5x3Text;
                listener.onRatioIndexChanged(5);
                break;
            case R.id.tv5_4:
                listener.onRatioSelected(5, 4);
                selectedRatioText = ratio5x4Text;
                listener.onRatioIndexChanged(6);
                break;
            case R.id.tv6_4:
                listener.onRatioSelected(6, 4);
                selectedRatioText = ratio6x4Text;
                listener.onRatioIndexChanged(7);
                break;
            case R.id.tv6_5:
                listener.onRatioSelected(6, 5);
                selectedRatioText = ratio6x5Text;
                listener.onRatioIndexChanged(8);
                break;
            case R.id.tv7_5:
                listener.onRatioSelected(7, 5);
                selectedRatioText = ratio7x5Text;
                listener.onRatioIndexChanged(9);
                break;
            case R.id.tv14_11:
                listener.onRatioSelected(14, 11);
                selectedRatioText = ratio14x11Text;
                listener.onRatioIndexChanged(10);
                break;
            case R.id.tv16_9:
                listener.onRatioSelected(16, 9);
                selectedRatioText = ratio16x9Text;
                listener.onRatioIndexChanged(11);
                break;
            case R.id.tv16_10:
                listener.onRatioSelected(16, 10);
                selectedRatioText = ratio16x10Text;
                listener.onRatioIndexChanged(12);
                break;
            case R.id.tv235_1:
                // 2.35:1 is sent as 235 by 100 so the callback can stay in whole numbers.
                listener.onRatioSelected(235, 100);
                selectedRatioText = ratio235x100Text;
                listener.onRatioIndexChanged(13);
                break;
        }

        // If the tapped id matches no case, selectedRatioText is unchanged and the label that was
        // just dimmed is highlighted again.
        selectedRatioText.setTextColor(getResources().getColor(R.color.colorPrimary));

    }

    /**
     * Restores the highlight from a saved index, e.g. 11 selects the 16:9 label, and calls no
     * listener method. An index outside 0 to 13 leaves the previous label selected, because it is
     * dimmed and then recoloured.
     */
    public void setCurrentRatio(int indexCurrentRatio) {
        if (selectedRatioText != null) {
            selectedRatioText.setTextColor(getResources().getColor(R.color.purple));
        }
        switch (indexCurrentRatio) {
            case 0:
                selectedRatioText = originalText;
                break;
            case 1:
                selectedRatioText = customText;
                break;
            case 2:
                selectedRatioText = ratio1x1Text;
                break;
            case 3:
                selectedRatioText = ratio3x2Text;
                break;
            case 4:
                selectedRatioText = ratio4x3Text;
                break;
            case 5:
                selectedRatioText = ratio5x3Text;

                break;
            case 6:
                selectedRatioText = ratio5x4Text;
                break;
            case 7:
                selectedRatioText = ratio6x4Text;
                break;
            case 8:
                selectedRatioText = ratio6x5Text;
                break;
            case 9:
                selectedRatioText = ratio7x5Text;
                break;
            case 10:
                selectedRatioText = ratio14x11Text;
                break;
            case 11:
                selectedRatioText = ratio16x9Text;
                break;
            case 12:
                selectedRatioText = ratio16x10Text;
                break;
            case 13:
                selectedRatioText = ratio235x100Text;
                break;

        }
        if (selectedRatioText != null) {
            selectedRatioText.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    public void setOnRatioClickListener(RatioClickListener listener) {
        this.listener = listener;
    }

    /**
     * For fixed ratios, onRatioSelected receives the width and height terms, and
     * onRatioIndexChanged then gives the index that setCurrentRatio accepts.
     */
    public interface RatioClickListener {
        void onOriginalRatioSelected();

        void onCustomRatioSelected();

        void onRatioSelected(int width, int height);

        void onRatioIndexChanged(int ratioIndex);

    }
}
