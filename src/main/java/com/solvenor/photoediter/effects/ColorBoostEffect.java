/*
 * Builds a GenericFilter with the shader below, starting at saturation 1.5, and gives it one
 * colour slider from 0 to 2.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GenericFilter;

/**
 * Raises the saturation of the duller colours more than of the vivid ones.
 */
public class ColorBoostEffect extends FilterEffect {
	
	private static final int effectGroup = 1;
	
	/**
	 * vivid is the spread between the largest and the smallest channel. The mix weight is 1 +
	 * (saturation - 1) * (1 - vivid), so at saturation 1.5 a grey pixel (spread 0) is pushed out
	 * with weight 1.5, while a fully saturated one (spread 1) keeps weight 1 and stays unchanged.
	 */
	private static final String SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D u_Texture0;\n" +
			"varying vec2 v_TexCoord;\n" +
			"uniform float saturation;\n" +
			"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
			"void main() {\n" +
			"   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
			"   float gray = dot(color, W);\n" +
			"   float vivid = max(color.r, max(color.g, color.b)) - min(color.r, min(color.g, color.b));\n" +
			"   color = mix(vec3(gray), color, 1.0 + (saturation - 1.0) * (1.0 - vivid));\n" +
			"   gl_FragColor = vec4(clamp(color, 0.0, 1.0), 1.0);\n" +
			"}\n";
	
	public ColorBoostEffect(Context context) {
		label = "color boost";
        filter = createFilter(context);
        icon = R.drawable.ic_13;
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
		// Starting at 1.5 places the 0-2 colour slider at step 75.
		shaderFilter.setParameter(SATURATION, 1.5f);
		return (filter = shaderFilter);
    }
}
