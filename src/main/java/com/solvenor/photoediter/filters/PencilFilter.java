package com.solvenor.photoediter.filters;

import android.content.Context;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.effects.FilterEffect;

import project.android.imageprocessing.filter.f_2;
import project.android.imageprocessing.filter.colour.u_2;
import project.android.imageprocessing.filter.effect.i_2;
import project.android.imageprocessing.filter.effect.z_2;
import project.android.imageprocessing.filter.processing.i0_2;

public class PencilFilter extends f_2 {
	
	u_2 colorFilter;
	float intensity = 1;

	public PencilFilter(Context context) {
		i0_2 sobel = new i0_2(1, 5);
		BitmapFilter sketch = new BitmapFilter(context, R.drawable.sketch1, 2, FilterEffect.KEY_MODE, true);
		z_2 shade = new z_2(0.3f, 1, 45.0f);
		i_2 grain = new i_2(2);
		
		sobel.D(shade);
		shade.D(grain);
		grain.D(sketch);
		sketch.D(this);
		
		R(sobel);
		Q(grain);
		Q(shade);
		S(sketch);
	}
	
	/**
	 * KEY_AMOUNT is kept divided by 10: setting 7 stores 0.7 and reads back 7. KEY_ANGLE and any
	 * other key read 0.
	 */
	@Override
	public float K(String property) {
		if(property.equals(FilterEffect.KEY_AMOUNT)) {
			return intensity * 10f;
		}
		else if(property.equals(FilterEffect.KEY_ANGLE)) {
			return 0;
		}
		return 0;
	}
	
	@Override
	public void O(String property, float value) {
		// intensity is stored even while colorFilter is null, so K still returns the last amount;
		// KEY_ANGLE writes are ignored.
		if(property.equals(FilterEffect.KEY_AMOUNT)) {
			intensity = value / 10.0f;
			if(colorFilter != null)
				colorFilter.Q(intensity);
		}
		else if(property.equals(FilterEffect.KEY_ANGLE)) {
			
		}
	}
}
