/*
 * Builds a GenericFilter from an inline fragment shader that averages nine samples, and exposes
 * its strength uniform through one strength control.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GenericFilter;

/**
 * A 3x3 box blur whose step is the strength (1-20) in thousandths of the image.
 */
public class BlurEffect extends FilterEffect {
	
	private static final int effectGroup = 1;
	
	/**
	 * Offsets are a fraction of the texture in both axes: strength 4 gives 0.004, which on a 1000
	 * x 500 image is 4 pixels across and 2 down. Alpha is written as 1.0, so the output is opaque
	 * whatever the input.
	 */
	private static final String SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D u_Texture0;\n" +
			"varying vec2 v_TexCoord;\n" +
			"uniform float strength;\n" +
			"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
			"void main() {\n" +
			"   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
			"   vec2 d = vec2(strength / 1000.0);\n" +
			"   vec3 sum = vec3(0.0);\n" +
			"   for (int x = -1; x <= 1; x++) {\n" +
			"      for (int y = -1; y <= 1; y++) {\n" +
			"         sum += texture2D(u_Texture0, v_TexCoord + vec2(float(x), float(y)) * d).rgb;\n" +
			"      }\n" +
			"   }\n" +
			"   gl_FragColor = vec4(sum / 9.0, 1.0);\n" +
			"}\n";
	
	public BlurEffect(Context context) {
		label = "blur";
        filter = createFilter(context);
        icon = R.drawable.ic_15;
	}

	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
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
		// Starts at strength 4, the case traced in the shader above.
		shaderFilter.setParameter(KEY_STRENGTH, 4);
		return (filter = shaderFilter);
    }
}
