/*
 * Wraps a PopFilter as the "pop" effect in group 3, with strength, color and intensity controls.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.filters.PopFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class PopEffect extends FilterEffect {
	
	private static final int effectGroup = 3;
	
	/**
	 * This constructor takes no Context, and createFilter is called with null, so PopFilter is
	 * constructed with a null Context.
	 */
	public PopEffect() {
		label = "pop";
        filter = createFilter(null);
        icon = R.drawable.ic_12;
	}

	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
		addStrengthControl(context, layout, filter);
		addColorControl(context, layout, filter);
		addIntensityControl(context, layout, filter);
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		return (filter = new PopFilter(context));
	}
}
