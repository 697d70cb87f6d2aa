package com.solvenor.photoediter.filters;

import android.content.Context;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.effects.FilterEffect;

import project.android.imageprocessing.filter.f_2;
import project.android.imageprocessing.filter.blend.d_2;
import project.android.imageprocessing.filter.colour.u_2;
import project.android.imageprocessing.filter.effect.z_2;
import project.android.imageprocessing.filter.processing.w_2;

public class WaterFilter extends f_2 {
	
	/**
	 * scale's default 4 matches the 4 passed to w_2 here; KEY_STRENGTH values go to blurred.Q
	 * unscaled.
	 */
	w_2 blurred = new w_2(2, 4);
    u_2 colorFilter;
    float scale = 4.0f;
    /**
     * KEY_AMOUNT is stored divided by 10: value 10 gives 1.0, the default passed to u_2.
     */
    float amount = 1.0f;

	public WaterFilter(Context context) {
		HalftoneTextureFilter water = new HalftoneTextureFilter(context, R.drawable.water, 1);
		z_2 displacement = new z_2(0.01f, 1, 25.0f);
		colorFilter = new u_2(amount);
		
		blurred.D(displacement);
		displacement.D(water);

		d_2 blend = new d_2();
		water.D(blend);
		colorFilter.D(blend);
		// water takes blend index 0 and colorFilter index 1.
		blend.S(water, 0);
		blend.S(colorFilter, 1);
		blend.D(this);
		
		R(blurred);
		R(colorFilter);
		Q(displacement);
		Q(water);
		S(blend);
	}
	
	@Override
	public float K(String property) {
		if(property.equals(FilterEffect.KEY_AMOUNT)) {
			return amount * 10;
		}
		else if(property.equals(FilterEffect.KEY_STRENGTH)) {
			return scale;
		}
		return 0;
	}
	
	@Override
	public void O(String property, float value) {
		if(property.equals(FilterEffect.KEY_AMOUNT)) {
			amount = value / 10.0f;
			colorFilter.Q(amount);
		}
		else if(property.equals(FilterEffect.KEY_STRENGTH)) {
			scale = value;
			blurred.Q(scale);
		}
	}
}
