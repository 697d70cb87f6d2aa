/*
 * Builds a GenericFilter with the shader below, starting at contrast 1, and gives it one slider
 * from 0.5 to 2 that scales each channel's distance from 0.5.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GenericFilter;

/**
 * Stretches the channels around mid grey by the contrast (0.5-2).
 */
public class ContrastEffect extends FilterEffect {
	
	private static final int effectGroup = 1;
	
	/**
	 * Worked through: at contrast 2, 0.7 becomes 0.2 * 2 + 0.5 = 0.9, while 0.9 becomes 1.3 and is
	 * clamped to 1.0. At contrast 0.5, 0.9 becomes 0.7.
	 */
	private static final String SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D u_Texture0;\n" +
			"varying vec2 v_TexCoord;\n" +
			"uniform float contrast;\n" +
			"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
			"void main() {\n" +
			"   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
			"   gl_FragColor = vec4(clamp((color - 0.5) * contrast + 0.5, 0.0, 1.0), 1.0);\n" +
			"}\n";
	
	public ContrastEffect(Context context) {
		label = "contrast";
        filter = createFilter(context);
        icon = R.drawable.ic_17;
	}

	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
		addControl(context, layout, filter, CONTRAST, R.string.effect_contrast, 0.5f, 2);
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		GenericFilter shaderFilter = new GenericFilter();
		shaderFilter.setFragmentShader(SHADER);
		// Contrast 1 leaves the image unchanged and puts the slider at round(0.5 / 1.5 * 100) =
		// 33.
		shaderFilter.setParameter(CONTRAST, 1);
		return (filter = shaderFilter);
    }
}
