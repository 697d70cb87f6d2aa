/*
 * Builds a GenericFilter with the shader below, starting at amount 6 and saturation 0.8, and gives
 * it two sliders: intensity 0..10, then colour 0..2.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GenericFilter;

/**
 * Warm, faded colours with dark corners; the intensity (0-10) sets the fade and the corners.
 */
public class VintageEffect extends FilterEffect {
	
	private static final int effectGroup = 2;
	
	/**
	 * The steps run in order: the saturation mix, then a warm tint with a lift of amount / 40,
	 * then a corner shade weighted by amount / 10, so the one slider drives both the lift and the
	 * shade. At amount 6, white becomes 1.08 * 0.85 + 0.15 = 1.068 in red, which is clamped to 1,
	 * 0.983 in green and 0.847 in blue.
	 */
	private static final String SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D u_Texture0;\n" +
			"varying vec2 v_TexCoord;\n" +
			"uniform float amount;\n" +
			"uniform float saturation;\n" +
			"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
			"void main() {\n" +
			"   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
			"   color = mix(vec3(dot(color, W)), color, saturation);\n" +
			"   color = color * vec3(1.08, 0.98, 0.82) * (1.0 - amount / 40.0) + amount / 40.0;\n" +
			"   float dist = distance(v_TexCoord, vec2(0.5));\n" +
			"   color *= mix(1.0, smoothstep(0.8, 0.3, dist), amount / 10.0);\n" +
			"   gl_FragColor = vec4(clamp(color, 0.0, 1.0), 1.0);\n" +
			"}\n";
	
	public VintageEffect(Context context) {
		label = "vintage";
        filter = createFilter(context);
        icon = R.drawable.ic_23;
	}

	@Override
	public void populateLayout(Context context, LinearLayout layout) {
		super.populateLayout(context, layout);
		addIntensityControl(context, layout, filter);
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
		shaderFilter.setParameter(KEY_AMOUNT, 6);
		// Saturation 0.8 slightly greys the colour and places the colour slider at step 40.
		shaderFilter.setParameter(SATURATION, 0.8f);
		return (filter = shaderFilter);
    }
}
