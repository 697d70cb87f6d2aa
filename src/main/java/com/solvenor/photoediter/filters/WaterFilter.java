/*
 * Builds a water look from two branches of the input: a blur, then a DisplacementFilter, then a
 * HalftoneTextureFilter using the water drawable at scale 1; and, in parallel, an IntensityFilter.
 * A two-input blend takes the water branch at slot 0 and the intensity branch at slot 1.
 * KEY_AMOUNT drives the intensity and KEY_STRENGTH the blur size.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.effects.FilterEffect;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.d_2;
import project.android.imageprocessing.filter.colour.IntensityFilter;
import project.android.imageprocessing.filter.effect.DisplacementFilter;
import project.android.imageprocessing.filter.processing.BlurFilter;

public class WaterFilter extends GroupFilter {
	
	/**
	 * scale's default 4 matches the 4 passed to BlurFilter here; KEY_STRENGTH values go to blurred.setBlurSize
	 * unscaled.
	 */
	BlurFilter blurred = new BlurFilter(2, 4);
    IntensityFilter colorFilter;
    float scale = 4.0f;
    /**
     * KEY_AMOUNT is stored divided by 10: value 10 gives 1.0, the default passed to IntensityFilter.
     */
    float amount = 1.0f;

	public WaterFilter(Context context) {
		HalftoneTextureFilter water = new HalftoneTextureFilter(context, R.drawable.water, 1);
		DisplacementFilter displacement = new DisplacementFilter(0.01f, 1, 25.0f);
		colorFilter = new IntensityFilter(amount);
		
		blurred.addTarget(displacement);
		displacement.addTarget(water);

		d_2 blend = new d_2();
		water.addTarget(blend);
		colorFilter.addTarget(blend);
		blend.registerFilterLocation(water, 0);
		blend.registerFilterLocation(colorFilter, 1);
		blend.addTarget(this);
		
		registerInitialFilter(blurred);
		registerInitialFilter(colorFilter);
		registerFilter(displacement);
		registerFilter(water);
		registerTerminalFilter(blend);
	}
	
	@Override
	public float getParameter(String property) {
		if(property.equals(FilterEffect.KEY_AMOUNT)) {
			return amount * 10;
		}
		else if(property.equals(FilterEffect.KEY_STRENGTH)) {
			return scale;
		}
		// Any other key reads 0, and setParameter ignores it.
		return 0;
	}
	
	@Override
	public void setParameter(String property, float value) {
		if(property.equals(FilterEffect.KEY_AMOUNT)) {
			// setParameter(KEY_AMOUNT, 7) stores 0.7 and pushes it to colorFilter, after which
			// getParameter returns 7.
			amount = value / 10.0f;
			colorFilter.setIntensity(amount);
		}
		else if(property.equals(FilterEffect.KEY_STRENGTH)) {
			scale = value;
			blurred.setBlurSize(scale);
		}
	}
}
