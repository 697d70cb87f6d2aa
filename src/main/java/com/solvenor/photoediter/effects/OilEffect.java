/*
 * Wraps an OilFilter as the "oil" effect in group 3, with color, strength and intensity controls
 * added after the base layout.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.filters.OilFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class OilEffect extends FilterEffect {
	
	private static final int effectGroup = 3;

	public OilEffect(Context context) {
		label = "oil";
        filter = createFilter(context);
        icon = R.drawable.ic_19;
	}
	
	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
		addColorControl(context, layout, filter);
		addStrengthControl(context, layout, filter);
		addIntensityControl(context, layout, filter);		
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		(filter = new OilFilter()).setParameter(KEY_AMOUNT, 8);
		return filter;
    }
}
