/*
 * Builds a GenericFilter with the shader below, starting at amount 5 and strength 10, and gives it
 * two sliders: intensity 0..10, then strength 1..20.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GenericFilter;

/**
 * Darkens the corners; the intensity (0-10) is the darkness, the strength (1-20) how far in it reaches.
 */
public class VignetteEffect extends FilterEffect {
	
	private static final int effectGroup = 2;
	
	/**
	 * The first smoothstep edge is 0.8 minus strength / 40: 0.55 at the default 10, 0.775 at 1 and
	 * 0.3 at 20. The colour is multiplied by mix(1, shade, amount / 10), so amount 0 leaves the
	 * image unchanged. No clamp is needed, since shade stays in 0..1.
	 */
	private static final String SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D u_Texture0;\n" +
			"varying vec2 v_TexCoord;\n" +
			"uniform float amount;\n" +
			"uniform float strength;\n" +
			"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
			"void main() {\n" +
			"   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
			"   float dist = distance(v_TexCoord, vec2(0.5));\n" +
			"   float shade = smoothstep(0.8 - strength / 40.0, 0.2, dist);\n" +
			"   gl_FragColor = vec4(color * mix(1.0, shade, amount / 10.0), 1.0);\n" +
			"}\n";
	
	public VignetteEffect(Context context) {
		label = "vignette";
        filter = createFilter(context);
        icon = R.drawable.ic_7;
	}

	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
		addIntensityControl(context, layout, filter);
		addStrengthControl(context, layout, filter);
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		GenericFilter shaderFilter = new GenericFilter();
		shaderFilter.setFragmentShader(SHADER);
		shaderFilter.setParameter(KEY_AMOUNT, 5);
		// Strength 10 puts its 1-20 slider at round(9 / 19 * 100) = 47.
		shaderFilter.setParameter(KEY_STRENGTH, 10);
		return (filter = shaderFilter);
    }
}
