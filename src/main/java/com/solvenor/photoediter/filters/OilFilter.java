/*
 * Builds a Kuwahara-style shader for BasicFilter. For each pixel it scans the four square regions
 * that have the pixel as a corner and finds each region's mean and its variance summed over the
 * channels. It outputs the mean of the region with the lowest variance, with its colour then
 * scaled from grey by saturation.
 */
package com.solvenor.photoediter.filters;

import com.solvenor.photoediter.effects.FilterEffect;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Oil painting by a four-quadrant Kuwahara filter: each pixel takes the mean of the calmest of the four squares
 * around it. KEY_AMOUNT is the square's radius in texels, KEY_STRENGTH the texel size in pixels and SATURATION
 * scales the colour.
 */
public class OilFilter extends BasicFilter {

	/**
	 * Defaults: radius 4, which gives 5x5 = 25 samples per quadrant and 100 texture reads per
	 * pixel. The sample step is 1/1000 of the texture, and the colour is left at full strength.
	 */
	public OilFilter() {
		setParameter(FilterEffect.KEY_AMOUNT, 4);
		setParameter(FilterEffect.KEY_STRENGTH, 1);
		setParameter(FilterEffect.SATURATION, 1);
	}

	@Override
	protected String getFragmentShader() {
		// The loops run to the constant MAX_RADIUS because GLSL ES 2.0 loop bounds must be
		// constant, and samples past the clamped radius are skipped. Quadrant q walks in direction
		// (-1,-1), (1,-1), (1,1) or (-1,1). Variance is mean(c²) - mean², and abs catches small
		// negative rounding results. The strict less-than lets the earlier quadrant win a tie.
		return "precision mediump float;\n" +
				"uniform sampler2D u_Texture0;\n" +
				"varying vec2 v_TexCoord;\n" +
				"uniform float amount;\n" +
				"uniform float strength;\n" +
				"uniform float saturation;\n" +
				"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
				"const int MAX_RADIUS = 10;\n" +
				"void main() {\n" +
				"   vec2 texel = vec2(strength / 1000.0);\n" +
				"   int radius = int(clamp(amount, 1.0, 10.0));\n" +
				"   vec3 best = vec3(0.0);\n" +
				"   float bestVariance = 1e6;\n" +
				"   for (int q = 0; q < 4; q++) {\n" +
				"      vec2 dir = vec2(q == 0 || q == 3 ? -1.0 : 1.0, q < 2 ? -1.0 : 1.0);\n" +
				"      vec3 sum = vec3(0.0);\n" +
				"      vec3 sum2 = vec3(0.0);\n" +
				"      float n = 0.0;\n" +
				"      for (int x = 0; x <= MAX_RADIUS; x++) {\n" +
				"         for (int y = 0; y <= MAX_RADIUS; y++) {\n" +
				"            if (x > radius || y > radius) continue;\n" +
				"            vec3 c = texture2D(u_Texture0, v_TexCoord + dir * vec2(float(x), float(y)) * texel).rgb;\n" +
				"            sum += c;\n" +
				"            sum2 += c * c;\n" +
				"            n += 1.0;\n" +
				"         }\n" +
				"      }\n" +
				"      vec3 mean = sum / n;\n" +
				"      vec3 variance = abs(sum2 / n - mean * mean);\n" +
				"      float v = variance.r + variance.g + variance.b;\n" +
				"      if (v < bestVariance) {\n" +
				"         bestVariance = v;\n" +
				"         best = mean;\n" +
				"      }\n" +
				"   }\n" +
				"   gl_FragColor = vec4(clamp(mix(vec3(dot(best, W)), best, saturation), 0.0, 1.0), 1.0);\n" +
				"}\n";
	}
}
