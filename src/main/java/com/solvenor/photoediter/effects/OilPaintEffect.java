/*
 * Wraps a PaintFilter built on the paint1 drawable with the value 2, and offers two sliders on it:
 * strength 1..20, then intensity 0..10.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.filters.PaintFilter;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Brush strokes on canvas, the canvas tiled twice (PaintFilter).
 */
public class OilPaintEffect extends FilterEffect {
	
	private static final int effectGroup = 2;
	
	public OilPaintEffect(Context context) {
		label = "oil paint";
        filter = createFilter(context);
        icon = R.drawable.ic_8;
	}

	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
		// These sliders set the strength and amount parameters of the PaintFilter and start from
		// whatever values it holds, clamped into each range.
		addStrengthControl(context, layout, filter);
		addIntensityControl(context, layout, filter);
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		return (filter = new PaintFilter(context, R.drawable.paint1, 2));
    }
}
