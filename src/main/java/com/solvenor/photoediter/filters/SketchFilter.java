/*
 * Feeds the input into two branches: Sobel edges shaded by SketchShaderFilter with the sketch1
 * texture, and a ColourFilter pass. Both meet in a two-input blend at slots 0 and 1. KEY_STRENGTH
 * is the only parameter, and it drives the edge detector.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.effects.FilterEffect;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.g_2;
import project.android.imageprocessing.filter.colour.ColourFilter;
import project.android.imageprocessing.filter.processing.SobelEdgeDetectionFilter;

public class SketchFilter extends GroupFilter {
	SobelEdgeDetectionFilter sketchProcessor;
	/**
	 * Default 10 is passed to SobelEdgeDetectionFilter below; setParameter keeps this field and sketchProcessor in step.
	 */
	float strength = 10.0f;
	
	public SketchFilter(Context context) {		
		ColourFilter colourFilter = new ColourFilter();
		SketchShaderFilter sketch2Filter = new SketchShaderFilter(context,
				R.drawable.sketch1);
		g_2 blendFilter = new g_2();

		sketchProcessor = new SobelEdgeDetectionFilter(1, strength);
		sketchProcessor.addTarget(sketch2Filter);
		colourFilter.addTarget(blendFilter);
		sketch2Filter.addTarget(blendFilter);
		// Slot 0 takes the shaded edges and slot 1 the colour branch; swapping these registrations
		// changes which image fills each blend input.
		blendFilter.registerFilterLocation(sketch2Filter, 0);
		blendFilter.registerFilterLocation(colourFilter, 1);
		blendFilter.addTarget(this);
		
		registerInitialFilter(sketchProcessor);
		registerInitialFilter(colourFilter);
		registerFilter(sketch2Filter);
		registerTerminalFilter(blendFilter);
	}
	@Override
	public float getParameter(String key) {
		// Any other key reads 0, and setParameter ignores it.
		if(key.equals(FilterEffect.KEY_STRENGTH))
			return strength;
		return 0;
	}
	
	@Override
	public void setParameter(String key, float value) {
		if(key.equals(FilterEffect.KEY_STRENGTH)) {
			strength = value;
			sketchProcessor.setStrength(strength);
		}
	}
}
