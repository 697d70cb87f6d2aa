/*
 * Wraps a PaintFilter built on the paint1 drawable as the "paint" effect in group 3, with
 * strength, color and intensity controls.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.filters.PaintFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class PaintEffect extends FilterEffect {
	
	private static final int effectGroup = 3;
	
	public PaintEffect(Context context) {
		label = "paint";
        filter = createFilter(context);
        icon = R.drawable.ic_3;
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
		// PaintFilter receives the Context, the paint1 drawable id and the value 1. The same new
		// instance is stored in filter and returned.
		return (filter = new PaintFilter(context, R.drawable.paint1, 1));
	}
}
