package com.solvenor.photoediter.filters;

import android.content.Context;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.effects.FilterEffect;

import project.android.imageprocessing.filter.f_2;
import project.android.imageprocessing.filter.blend.g_2;
import project.android.imageprocessing.filter.colour.a_2;
import project.android.imageprocessing.filter.processing.i0_2;

public class SketchFilter extends f_2 {
	i0_2 sketchProcessor;
	/**
	 * Default 10 is passed to i0_2 below; O keeps this field and sketchProcessor in step.
	 */
	float strength = 10.0f;
	
	public SketchFilter(Context context) {		
		a_2 colourFilter = new a_2();
		SketchShaderFilter sketch2Filter = new SketchShaderFilter(context,
				R.drawable.sketch1);
		g_2 blendFilter = new g_2();

		sketchProcessor = new i0_2(1, strength);
		sketchProcessor.D(sketch2Filter);
		colourFilter.D(blendFilter);
		sketch2Filter.D(blendFilter);
		// sketch2Filter takes blend index 0 and colourFilter index 1.
		blendFilter.S(sketch2Filter, 0);
		blendFilter.S(colourFilter, 1);
		blendFilter.D(this);
		
		R(sketchProcessor);
		R(colourFilter);
		Q(sketch2Filter);
		S(blendFilter);
	}
	/**
	 * Only KEY_STRENGTH is tracked; other keys read 0 and writes to them are ignored.
	 */
	@Override
	public float K(String key) {
		if(key.equals(FilterEffect.KEY_STRENGTH))
			return strength;
		return 0;
	}
	
	@Override
	public void O(String key, float value) {
		if(key.equals(FilterEffect.KEY_STRENGTH)) {
			strength = value;
			sketchProcessor.Q(strength);
		}
	}
}
