/*
 * Builds a GenericFilter with the shader below, starting at saturation 1, and gives it one colour
 * slider from 0 to 2 that mixes between the grey value and the colour.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GenericFilter;

/**
 * Mixes between grey (0) and twice the colour (2).
 */
public class SaturationEffect extends FilterEffect {
	
	private static final int effectGroup = 1;
	
	/**
	 * The mix goes past the colour above 1. At saturation 2, a channel of 0.6 over a grey of 0.4
	 * becomes 0.8, and the clamp catches any result outside 0..1.
	 */
	private static final String SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D u_Texture0;\n" +
			"varying vec2 v_TexCoord;\n" +
			"uniform float saturation;\n" +
			"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
			"void main() {\n" +
			"   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
			"   gl_FragColor = vec4(clamp(mix(vec3(dot(color, W)), color, saturation), 0.0, 1.0), 1.0);\n" +
			"}\n";
	
	public SaturationEffect(Context context) {
		label = "saturation";
        filter = createFilter(context);
        icon = R.drawable.ic_18;
	}

	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
		addColorControl(context, layout, filter);
	}
	
	@Override
	public int getEffectGroup() {
    	return effectGroup;
    }
	
	@Override
    public BasicFilter createFilter(Context context) {
		GenericFilter shaderFilter = new GenericFilter();
		shaderFilter.setFragmentShader(SHADER);
		// Saturation 1 returns the input colour and sets the slider at step 50.
		shaderFilter.setParameter(SATURATION, 1);
		return (filter = shaderFilter);
    }
}
