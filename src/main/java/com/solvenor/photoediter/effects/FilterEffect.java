package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * One GPU effect of the list: its label (also its id), its thumbnail, its filter, and the slider controls that
 * set the filter's parameters. The effect group is the number of controls the effect offers; 0 means none.
 */
public abstract class FilterEffect {

	public static final String KEY_AMOUNT = "amount";
	public static final String KEY_DETAIL = "detail";
	public static final String KEY_STRENGTH = "strength";
	public static final String KEY_ANGLE = "angle";
	public static final String KEY_MODE = "mode";

	public static final String CONTRAST = "contrast";
	public static final String BRIGHTNESS = "brightness";
	public static final String SATURATION = "saturation";

	public static final String PARAM_CONTRAST = CONTRAST;
	public static final String PARAM_BRIGHTNESS = BRIGHTNESS;
	public static final String PARAM_SATURATION = SATURATION;

	/**
	 * The screen showing the filtered image; a slider asks it to render the preview again.
	 */
	public interface PreviewHost {
		void renderFilterPreview();
	}

	protected String label;
	protected BasicFilter filter;
	protected int icon;

	public abstract BasicFilter createFilter(Context context);

	public BasicFilter getFilter() {
		return filter;
	}

	public String getId() {
		return label;
	}

	public int getThumbResId() {
		return icon;
	}

	public int getEffectGroup() {
		return 0;
	}

	public int getParamCount() {
		return getEffectGroup();
	}

	public int getFilterCount() {
		return getParamCount();
	}

	/**
	 * Clears the tools layout; subclasses then add their controls.
	 */
	public void populateLayout(Context context, LinearLayout layout) {
		layout.removeAllViews();
	}

	protected void addDetailControl(Context context, LinearLayout layout, BasicFilter filter) {
		addControl(context, layout, filter, KEY_DETAIL, R.string.effect_detail, 1, 10);
	}

	protected void addColorControl(Context context, LinearLayout layout, BasicFilter filter) {
		addControl(context, layout, filter, SATURATION, R.string.effect_color, 0, 2);
	}

	protected void addStrengthControl(Context context, LinearLayout layout, BasicFilter filter) {
		addControl(context, layout, filter, KEY_STRENGTH, R.string.effect_strength, 1, 20);
	}

	protected void addIntensityControl(Context context, LinearLayout layout, BasicFilter filter) {
		addControl(context, layout, filter, KEY_AMOUNT, R.string.effect_intensity, 0, 10);
	}

	/**
	 * A titled slider over [min, max] in 100 steps, starting at the filter's current value; moving it sets the
	 * parameter and asks the host to render again.
	 */
	protected void addControl(final Context context, LinearLayout layout, final BasicFilter filter, final String key,
			int title, final float min, final float max) {
		TextView titleView = new TextView(context);
		titleView.setText(title);
		layout.addView(titleView);

		SeekBar seekBar = new SeekBar(context);
		seekBar.setMax(100);
		float value = Math.max(min, Math.min(max, filter.getParameter(key)));
		seekBar.setProgress(Math.round((value - min) / (max - min) * 100));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				filter.setParameter(key, min + (max - min) * progress / 100f);
				if (context instanceof PreviewHost) {
					((PreviewHost) context).renderFilterPreview();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
