/*
 * Applies ComicsFilter as an effect of group 2 with intensity and detail controls.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.filters.ComicsFilter;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Comics look: flat colours, smoothed and inked (ComicsFilter).
 */
public class AnimeEffect extends FilterEffect {
	
	private static final int effectGroup = 2;
	
	public AnimeEffect(Context context) {
		label = "anime";
        // createFilter already stores the new ComicsFilter in filter and returns it, so this
        // assignment sets the same object.
        filter = createFilter(context);
        icon = R.drawable.ic_1;
	}

	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
		// Both controls are built against the filter present at this call.
		addIntensityControl(context, layout, filter);
		addDetailControl(context, layout, filter);
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		return (filter = new ComicsFilter(context));
    }
}
