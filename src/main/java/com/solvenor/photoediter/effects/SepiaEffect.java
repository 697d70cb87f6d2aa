/*
 * Builds a GenericFilter with the shader below, starting at amount 10, and gives it one intensity
 * slider from 0 to 10 that blends the original towards its sepia version.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GenericFilter;

/**
 * Sepia tone mixed with the original by the intensity (0-10).
 */
public class SepiaEffect extends FilterEffect {
	
	private static final int effectGroup = 1;
	
	/**
	 * Each sepia channel is a weighted sum of r, g and b. The red weights add up to 1.351, so
	 * white becomes 1.351 in red and the clamp holds it at 1. amount / 10 is the blend weight, so
	 * amount 0 keeps the original.
	 */
	private static final String SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D u_Texture0;\n" +
			"varying vec2 v_TexCoord;\n" +
			"uniform float amount;\n" +
			"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
			"void main() {\n" +
			"   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
			"   vec3 sepia = vec3(dot(color, vec3(0.393, 0.769, 0.189)), dot(color, vec3(0.349, 0.686, 0.168)), dot(color, vec3(0.272, 0.534, 0.131)));\n" +
			"   gl_FragColor = vec4(clamp(mix(color, sepia, amount / 10.0), 0.0, 1.0), 1.0);\n" +
			"}\n";
	
	public SepiaEffect(Context context) {
		label = "sepia";
        filter = createFilter(context);
        icon = R.drawable.ic_22;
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
		// Amount 10 starts at full sepia, with the slider at its end.
		shaderFilter.setParameter(KEY_AMOUNT, 10);
		return (filter = shaderFilter);
    }
}
