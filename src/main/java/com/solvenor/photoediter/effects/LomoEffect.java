/*
 * Builds a GenericFilter with the shader below, starting at amount 6 and saturation 1.3, and gives
 * it two sliders: intensity 0..10, then colour 0..2.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvenor.cartoonme.artphotoeditor.R;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GenericFilter;

/**
 * Lomography: stronger contrast and colour with dark corners; the intensity (0-10) is the darkness of the corners.
 */
public class LomoEffect extends FilterEffect {
	
	private static final int effectGroup = 2;
	
	/**
	 * The steps run in order. First a fixed contrast of 1.3 around 0.5 is applied and clamped
	 * before the saturation mix, so the grey is taken from in-range values. Then each pixel is
	 * multiplied by mix(1, shade, amount / 10), where shade comes from the distance to the centre.
	 * Amount 0 leaves the pixel untouched, and at the default 6 a pixel with shade 0 keeps 40% of
	 * its value.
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
			"   color = clamp((color - 0.5) * 1.3 + 0.5, 0.0, 1.0);\n" +
			"   color = mix(vec3(dot(color, W)), color, saturation);\n" +
			"   float dist = distance(v_TexCoord, vec2(0.5));\n" +
			"   color *= mix(1.0, smoothstep(0.75, 0.25, dist), amount / 10.0);\n" +
			"   gl_FragColor = vec4(clamp(color, 0.0, 1.0), 1.0);\n" +
			"}\n";
	
	public LomoEffect(Context context) {
		label = "lomo";
        filter = createFilter(context);
        icon = R.drawable.ic_27;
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
		shaderFilter.setParameter(SATURATION, 1.3f);
		return (filter = shaderFilter);
    }
}
