/*
 * Wraps a NoirFilter as the "noir" effect in group 2, offering color and intensity controls on it.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.filters.NoirFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class NoirEffect extends FilterEffect {

	private static final int effectGroup = 2;
	
	public NoirEffect(Context context) {
		label = "noir";
        filter = createFilter(context);
        icon = R.drawable.ic_20;
	}

	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
		addColorControl(context, layout, filter);
		addIntensityControl(context, layout, filter);		
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }

	@Override
	public BasicFilter createFilter(Context context) {
		// Stores the new NoirFilter in filter as well as returning it, so a later call replaces
		// the instance the controls act on. No starting parameters are set.
		return (filter = new NoirFilter(context));
	}
}
