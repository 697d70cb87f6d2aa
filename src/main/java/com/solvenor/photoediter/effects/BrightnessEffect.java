/*
 * Builds a GenericFilter with the shader below, starting at brightness 0, and gives it one slider
 * from -0.5 to 0.5 whose value is added to every channel.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GenericFilter;

/**
 * Adds the brightness (-0.5 to 0.5) to every channel.
 */
public class BrightnessEffect extends FilterEffect {
	
	private static final int effectGroup = 1;
	
	/**
	 * Adds the uniform to each channel and clamps to 0..1, so 0.8 plus 0.3 gives 1.1, which is
	 * written as 1.0; alpha is always written as 1.
	 */
	private static final String SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D u_Texture0;\n" +
			"varying vec2 v_TexCoord;\n" +
			"uniform float brightness;\n" +
			"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
			"void main() {\n" +
			"   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
			"   gl_FragColor = vec4(clamp(color + brightness, 0.0, 1.0), 1.0);\n" +
			"}\n";
	
	public BrightnessEffect(Context context) {
		label = "brightness";
        filter = createFilter(context);
        icon = R.drawable.ic_16;
	}

	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
		// The default 0 puts the slider at step 50 of 100, as (0 + 0.5) / 1 * 100; each step
		// changes the value by 0.01.
		addControl(context, layout, filter, BRIGHTNESS, R.string.effect_brightness, -0.5f, 0.5f);
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		GenericFilter shaderFilter = new GenericFilter();
		shaderFilter.setFragmentShader(SHADER);
		shaderFilter.setParameter(BRIGHTNESS, 0);
		return (filter = shaderFilter);
    }
}
