/*
 * Registers the "stamp" effect in group 1. The constructor builds its filter through createFilter,
 * and populateLayout adds a single control after the base layout.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.filters.SketchFilter;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Labelled stamp but built on SketchFilter; its one control is SketchFilter's only parameter,
 * KEY_STRENGTH.
 */
public class StampEffect extends FilterEffect {
	
	private static final int effectGroup = 1;
	
	public StampEffect(Context context) {
		label = "stamp";
        filter = createFilter(context);
        icon = R.drawable.ic_2;
	}
	
	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
		addStrengthControl(context, layout, filter);
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		// Each call replaces the stored filter with a new SketchFilter, whose KEY_STRENGTH starts
		// at that filter's own default of 10.
		return (filter = new SketchFilter(context));
    }
}
