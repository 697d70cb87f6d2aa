package com.solvenor.photoediter.filters;

import com.solvenor.photoediter.effects.FilterEffect;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * First stage of ComicsFilter, which holds the comics parameters: flattens the colours into KEY_AMOUNT levels
 * and raises the contrast by KEY_DETAIL (0-10) before the smoothing and the inking stages.
 */
public class ComicsChainFilter extends BasicFilter {

	public ComicsChainFilter() {
		setParameter(FilterEffect.KEY_AMOUNT, 6);
		setParameter(FilterEffect.KEY_DETAIL, 5);
	}

	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n" +
				"uniform sampler2D u_Texture0;\n" +
				"varying vec2 v_TexCoord;\n" +
				"uniform float amount;\n" +
				"uniform float detail;\n" +
				"void main() {\n" +
				"   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
				"   color = clamp((color - 0.5) * (1.0 + detail / 10.0) + 0.5, 0.0, 1.0);\n" +
				"   float levels = max(amount, 2.0);\n" +
				"   gl_FragColor = vec4(floor(color * levels + 0.5) / levels, 1.0);\n" +
				"}\n";
	}
}
