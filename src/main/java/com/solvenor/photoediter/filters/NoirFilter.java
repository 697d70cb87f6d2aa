package com.solvenor.photoediter.filters;

import android.content.Context;

import com.solvenor.photoediter.effects.FilterEffect;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Film noir: a high-contrast grey image; KEY_AMOUNT (0-10) sets the contrast and SATURATION lets some of the
 * original colour back in (0 keeps it grey).
 */
public class NoirFilter extends BasicFilter {

	public NoirFilter(Context context) {
		setParameter(FilterEffect.KEY_AMOUNT, 5);
		setParameter(FilterEffect.SATURATION, 0);
	}

	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n" +
				"uniform sampler2D u_Texture0;\n" +
				"varying vec2 v_TexCoord;\n" +
				"uniform float amount;\n" +
				"uniform float saturation;\n" +
				"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
				"void main() {\n" +
				"   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
				"   float gray = dot(color, W);\n" +
				"   gray = clamp((gray - 0.5) * (1.0 + amount / 5.0) + 0.5, 0.0, 1.0);\n" +
				"   vec3 tinted = color * (gray / max(dot(color, W), 0.001));\n" +
				"   gl_FragColor = vec4(clamp(mix(vec3(gray), tinted, saturation / 2.0), 0.0, 1.0), 1.0);\n" +
				"}\n";
	}
}
