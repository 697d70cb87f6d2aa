/*
 * Wraps a ToneFilter built on the hatch1 drawable. There is no populateLayout override, so the
 * inherited one only clears the tools layout and no sliders appear.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.filters.ToneFilter;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Hatching tones from the hatch atlas (ToneFilter), no controls.
 */
public class CrossHatchEffect extends FilterEffect {
	
	/**
	 * Zero, matching the absence of controls; getParamCount returns this value.
	 */
	private static final int effectGroup = 0;
	
	public CrossHatchEffect(Context context) {
		label = "cross hatch";
        filter = createFilter(context);
        icon = R.drawable.ic_26;
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		return (filter = new ToneFilter(context, R.drawable.hatch1));
    }
}
