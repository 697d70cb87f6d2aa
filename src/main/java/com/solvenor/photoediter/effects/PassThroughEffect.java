/*
 * Wraps the library's PassThroughFilter under the label none, with no controls. createFilter
 * ignores its context, so the constructor passes null.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.effect.PassThroughFilter;

/**
 * The image as it is: a pass-through filter, no controls.
 */
public class PassThroughEffect extends FilterEffect {
	
	/**
	 * Zero, because populateLayout is not overridden and the inherited one leaves the tools layout
	 * empty.
	 */
	private static final int effectGroup = 0;
	
	public PassThroughEffect() {
		label = "none";
        filter = createFilter(null);
        icon = R.drawable.ic_0;
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		return (filter = new PassThroughFilter());
    }
}
