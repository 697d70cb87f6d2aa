/*
 * Builds a GenericFilter with the shader below, starting at amount 4, and gives it one intensity
 * slider from 0 to 10 that scales the added noise.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GenericFilter;

/**
 * Film grain: noise from the texel position; the intensity (0-10) is its strength.
 */
public class GrainEffect extends FilterEffect {
	
	private static final int effectGroup = 1;
	
	/**
	 * noise depends only on the texture coordinate and lies in [-0.5, 0.5), so the pattern is the
	 * same on every render. amount / 20 scales it, giving up to ±0.1 at the default 4 and ±0.25 at
	 * 10, before the clamp to 0..1.
	 */
	private static final String SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D u_Texture0;\n" +
			"varying vec2 v_TexCoord;\n" +
			"uniform float amount;\n" +
			"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
			"void main() {\n" +
			"   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
			"   float noise = fract(sin(dot(v_TexCoord, vec2(12.9898, 78.233))) * 43758.5453) - 0.5;\n" +
			"   gl_FragColor = vec4(clamp(color + noise * amount / 20.0, 0.0, 1.0), 1.0);\n" +
			"}\n";
	
	public GrainEffect(Context context) {
		label = "grain";
        filter = createFilter(context);
        icon = R.drawable.ic_14;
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
		// Amount 4 puts the slider at step 40.
		shaderFilter.setParameter(KEY_AMOUNT, 4);
		return (filter = shaderFilter);
    }
}
