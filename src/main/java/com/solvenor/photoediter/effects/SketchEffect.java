/*
 * Wraps a PencilFilter built from the context and gives it one intensity slider from 0 to 10.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.filters.PencilFilter;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Pencil drawing on the sketch texture (PencilFilter).
 */
public class SketchEffect extends FilterEffect {
	
	private static final int effectGroup = 1;
	
	public SketchEffect(Context context) {
		label = "sketch";
        filter = createFilter(context);
        icon = R.drawable.ic_10;
	}

	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
		// The slider sets the filter's amount parameter and starts from the value the PencilFilter
		// holds, clamped to 0..10. It is bound to the filter present when the layout is built.
		addIntensityControl(context, layout, filter);
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		return (filter = new PencilFilter(context));
    }
}
