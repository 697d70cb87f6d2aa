/*
 * Builds a GenericFilter with the shader below, starting at amount 5, and gives it one intensity
 * slider from 0 to 10 that scales the relief.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GenericFilter;

/**
 * Grey relief lit from the top left; the intensity (0-10) is the depth.
 */
public class EmbossEffect extends FilterEffect {
	
	private static final int effectGroup = 1;
	
	/**
	 * Samples 0.002 texture units away on both sides along the diagonal, so the distance in pixels
	 * grows with image size. relief is 0.5 plus the grey difference times amount, so flat areas
	 * come out mid grey, and a difference of 0.1 at amount 5 reaches 1.0. The source colour is not
	 * kept.
	 */
	private static final String SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D u_Texture0;\n" +
			"varying vec2 v_TexCoord;\n" +
			"uniform float amount;\n" +
			"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
			"void main() {\n" +
			"   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
			"   vec2 d = vec2(0.002);\n" +
			"   vec3 a = texture2D(u_Texture0, v_TexCoord - d).rgb;\n" +
			"   vec3 b = texture2D(u_Texture0, v_TexCoord + d).rgb;\n" +
			"   float relief = 0.5 + dot(b - a, W) * amount;\n" +
			"   gl_FragColor = vec4(vec3(clamp(relief, 0.0, 1.0)), 1.0);\n" +
			"}\n";
	
	public EmbossEffect(Context context) {
		label = "emboss";
        filter = createFilter(context);
        icon = R.drawable.ic_6;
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
		// Amount 5 puts the slider at step 50.
		shaderFilter.setParameter(KEY_AMOUNT, 5);
		return (filter = shaderFilter);
    }
}
