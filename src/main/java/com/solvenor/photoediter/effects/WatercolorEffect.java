/*
 * Wraps a WaterFilter built from the context and offers two sliders on it: intensity 0..10, then
 * strength 1..20.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.filters.WaterFilter;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Blurred, displaced colour on water texture (WaterFilter).
 */
public class WatercolorEffect extends FilterEffect {
	
	private static final int effectGroup = 2;
	
	public WatercolorEffect(Context context) {
		label = "watercolor";
        filter = createFilter(context);
        icon = R.drawable.ic_9;
	}

	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
		// Both sliders write the amount and strength parameters of the WaterFilter and start from
		// the values it holds, clamped into each range.
		addIntensityControl(context, layout, filter);
		addStrengthControl(context, layout, filter);
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		return (filter = new WaterFilter(context));
    }
}
