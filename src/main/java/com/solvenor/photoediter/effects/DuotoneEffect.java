/*
 * Builds a GenericFilter with the shader below, starting at amount 10, and gives it one intensity
 * slider from 0 to 10 that blends the original towards a two-colour ramp.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GenericFilter;

/**
 * Maps the luminance from deep blue to warm pink, mixed with the original by the intensity (0-10).
 */
public class DuotoneEffect extends FilterEffect {
	
	private static final int effectGroup = 1;
	
	/**
	 * The grey value picks a point on the ramp, from (0.1, 0.1, 0.4) at 0 to (1.0, 0.55, 0.6) at
	 * 1. amount / 10 is the blend weight, so amount 5 gives half original and half ramp. Both ends
	 * lie in 0..1, so no clamp is needed.
	 */
	private static final String SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D u_Texture0;\n" +
			"varying vec2 v_TexCoord;\n" +
			"uniform float amount;\n" +
			"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
			"void main() {\n" +
			"   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
			"   vec3 duo = mix(vec3(0.1, 0.1, 0.4), vec3(1.0, 0.55, 0.6), dot(color, W));\n" +
			"   gl_FragColor = vec4(mix(color, duo, amount / 10.0), 1.0);\n" +
			"}\n";
	
	public DuotoneEffect(Context context) {
		label = "duotone";
        filter = createFilter(context);
        icon = R.drawable.ic_24;
	}

	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
		addIntensityControl(context, layout, filter);
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		GenericFilter shaderFilter = new GenericFilter();
		shaderFilter.setFragmentShader(SHADER);
		shaderFilter.setParameter(KEY_AMOUNT, 10);
		return (filter = shaderFilter);
    }
}
