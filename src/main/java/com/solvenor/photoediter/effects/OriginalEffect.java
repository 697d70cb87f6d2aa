/*
 * Wraps the library's plain BasicFilter with no controls. createFilter ignores its context, so the
 * constructor passes null.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * The original image through the library's basic filter, no controls.
 */
public class OriginalEffect extends FilterEffect {
	
	/**
	 * Zero, because there are no sliders; the inherited populateLayout only clears the layout.
	 */
	private static final int effectGroup = 0;
	
	public OriginalEffect() {
		label = "original";
        filter = createFilter(null);
        icon = R.drawable.ic_21;
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		return (filter = new BasicFilter());
    }
}
