/*
 * Wraps a CrazyFilter as the "crazy" effect in group 4. The constructor builds the filter through
 * createFilter, and populateLayout adds detail, color, strength and intensity controls bound to
 * it.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.filters.CrazyFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class CrazyEffect extends FilterEffect {
	
	private static final int effectGroup = 4;
	
	public CrazyEffect(Context context) {
		label = "crazy";
        filter = createFilter(context);
        icon = R.drawable.ic_11;
	}

	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
		addDetailControl(context, layout, filter);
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
		(filter = new CrazyFilter(context)).setParameter(KEY_AMOUNT, 6);
		filter.setParameter(KEY_DETAIL, 5);
		return filter;		
    }
}
