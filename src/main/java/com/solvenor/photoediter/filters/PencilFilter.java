/*
 * Builds a pencil look as a single chain: Sobel edge detection feeds a DisplacementFilter, then a
 * GrainFilter, then a BitmapFilter applying the sketch1 drawable under KEY_MODE, whose result
 * reaches this group. Only KEY_AMOUNT is tracked, held as intensity divided by 10.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.effects.FilterEffect;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.IntensityFilter;
import project.android.imageprocessing.filter.effect.DisplacementFilter;
import project.android.imageprocessing.filter.effect.GrainFilter;
import project.android.imageprocessing.filter.processing.SobelEdgeDetectionFilter;

public class PencilFilter extends GroupFilter {
	
	IntensityFilter colorFilter;
	/**
	 * getParameter(KEY_AMOUNT) reports this times 10, so the default 1 reads back as 10.
	 * setParameter(KEY_AMOUNT, 5) stores 0.5, which then reads back as 5.
	 */
	float intensity = 1;

	public PencilFilter(Context context) {
		SobelEdgeDetectionFilter sobel = new SobelEdgeDetectionFilter(1, 5);
		BitmapFilter sketch = new BitmapFilter(context, R.drawable.sketch1, 2, FilterEffect.KEY_MODE, true);
		DisplacementFilter shade = new DisplacementFilter(0.3f, 1, 45.0f);
		GrainFilter grain = new GrainFilter(2);
		
		sobel.addTarget(shade);
		shade.addTarget(grain);
		grain.addTarget(sketch);
		sketch.addTarget(this);
		
		registerInitialFilter(sobel);
		registerFilter(grain);
		registerFilter(shade);
		registerTerminalFilter(sketch);
	}
	
	@Override
	public float getParameter(String property) {
		if(property.equals(FilterEffect.KEY_AMOUNT)) {
			return intensity * 10f;
		}
		else if(property.equals(FilterEffect.KEY_ANGLE)) {
			return 0;
		}
		// KEY_ANGLE and any unknown key read back as 0.
		return 0;
	}
	
	@Override
	public void setParameter(String property, float value) {
		// intensity is stored even while colorFilter is null, so getParameter still returns the last amount;
		// KEY_ANGLE writes are ignored.
		if(property.equals(FilterEffect.KEY_AMOUNT)) {
			intensity = value / 10.0f;
			if(colorFilter != null)
				colorFilter.setIntensity(intensity);
		}
		else if(property.equals(FilterEffect.KEY_ANGLE)) {
			
		}
	}
}
