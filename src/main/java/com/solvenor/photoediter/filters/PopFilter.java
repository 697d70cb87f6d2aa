package com.solvenor.photoediter.filters;

import android.content.Context;

import com.solvenor.photoediter.effects.FilterEffect;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Pop art: the image is cut into four flat colour bands by luminance (KEY_STRENGTH shifts the cut points),
 * mixed with the posterized original by KEY_AMOUNT (0-10); SATURATION scales the colour. The context is not
 * needed and may be null.
 */
public class PopFilter extends BasicFilter {

	public PopFilter(Context context) {
		setParameter(FilterEffect.KEY_AMOUNT, 7);
		setParameter(FilterEffect.KEY_STRENGTH, 10);
		setParameter(FilterEffect.SATURATION, 1.5f);
	}

	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n" +
				"uniform sampler2D u_Texture0;\n" +
				"varying vec2 v_TexCoord;\n" +
				"uniform float amount;\n" +
				"uniform float strength;\n" +
				"uniform float saturation;\n" +
				"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
				"void main() {\n" +
				"   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
				"   float gray = dot(color, W) + (strength - 10.0) / 40.0;\n" +
				"   vec3 band;\n" +
				"   if (gray > 0.75) band = vec3(1.0, 0.9, 0.2);\n" +
				"   else if (gray > 0.5) band = vec3(1.0, 0.3, 0.6);\n" +
				"   else if (gray > 0.25) band = vec3(0.1, 0.7, 0.9);\n" +
				"   else band = vec3(0.1, 0.1, 0.3);\n" +
				"   vec3 poster = floor(color * 4.0 + 0.5) / 4.0;\n" +
				"   color = mix(poster, band, amount / 10.0);\n" +
				"   gl_FragColor = vec4(clamp(mix(vec3(dot(color, W)), color, saturation), 0.0, 1.0), 1.0);\n" +
				"}\n";
	}
}
