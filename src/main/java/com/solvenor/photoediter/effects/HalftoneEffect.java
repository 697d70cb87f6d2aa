/*
 * Wraps a DotScreenFilter built on the halftone1 drawable with the value 40. The inherited
 * populateLayout only clears the layout, so no slider is shown.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.filters.DotScreenFilter;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Halftone dots from the dots atlas, 40 cells across (DotScreenFilter), no controls.
 */
public class HalftoneEffect extends FilterEffect {
	
	/**
	 * Zero controls, which is also what getParamCount and getFilterCount report.
	 */
	private static final int effectGroup = 0;
	
	public HalftoneEffect(Context context) {
		label = "halftone";
        filter = createFilter(context);
        icon = R.drawable.ic_5;
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		return (filter = new DotScreenFilter(context, R.drawable.halftone1, 40));
    }
}
