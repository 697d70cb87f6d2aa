/*
 * Builds the fragment shader that BasicFilter runs for each pixel, with amount, detail, strength
 * and saturation as uniforms. The pixel is posterized, and its hue is rotated by an angle taken
 * from its own luminance. Its colour is then pushed toward or away from grey. Finally it is
 * darkened by an edge mask built from the luminance differences between four neighbour samples.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;

import com.solvenor.photoediter.effects.FilterEffect;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Posterizes the image into KEY_AMOUNT levels, rotates the hue by the local luminance (KEY_STRENGTH turns)
 * and draws dark edges whose reach grows with KEY_DETAIL; SATURATION scales the colour.
 */
public class CrazyFilter extends BasicFilter {

	/**
	 * Defaults: 6 levels, a neighbour offset of 5/1000 = 0.005 in texture coordinates, two hue
	 * turns across the luminance range, and unchanged colour strength.
	 */
	public CrazyFilter(Context context) {
		setParameter(FilterEffect.KEY_AMOUNT, 6);
		setParameter(FilterEffect.KEY_DETAIL, 5);
		setParameter(FilterEffect.KEY_STRENGTH, 2);
		setParameter(FilterEffect.SATURATION, 1);
	}

	@Override
	protected String getFragmentShader() {
		// hueShift rotates the colour about the unit grey axis k, so greys keep their value. With
		// gray 0.5 and strength 2 the angle is 0.5*2*6.2832, one full turn, so that colour comes
		// back unchanged. A gradient length below 0.1 keeps the pixel and one above 0.3 turns it
		// black. Levels below 2 are raised to 2. At 6 levels a channel of 0.4 becomes floor(2.9)/6
		// = 0.333.
		return "precision mediump float;\n" +
				"uniform sampler2D u_Texture0;\n" +
				"varying vec2 v_TexCoord;\n" +
				"uniform float amount;\n" +
				"uniform float detail;\n" +
				"uniform float strength;\n" +
				"uniform float saturation;\n" +
				"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
				"vec3 hueShift(vec3 c, float a) {\n" +
				"   const vec3 k = vec3(0.57735);\n" +
				"   float ca = cos(a);\n" +
				"   return c * ca + cross(k, c) * sin(a) + k * dot(k, c) * (1.0 - ca);\n" +
				"}\n" +
				"void main() {\n" +
				"   vec3 color = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
				"   float gray = dot(color, W);\n" +
				"   float d = detail / 1000.0;\n" +
				"   float gx = dot(texture2D(u_Texture0, v_TexCoord + vec2(d, 0.0)).rgb, W) - dot(texture2D(u_Texture0, v_TexCoord - vec2(d, 0.0)).rgb, W);\n" +
				"   float gy = dot(texture2D(u_Texture0, v_TexCoord + vec2(0.0, d)).rgb, W) - dot(texture2D(u_Texture0, v_TexCoord - vec2(0.0, d)).rgb, W);\n" +
				"   float levels = max(amount, 2.0);\n" +
				"   color = floor(color * levels + 0.5) / levels;\n" +
				"   color = hueShift(color, gray * strength * 6.2832);\n" +
				"   color = mix(vec3(dot(color, W)), color, saturation);\n" +
				"   float edge = 1.0 - smoothstep(0.1, 0.3, length(vec2(gx, gy)));\n" +
				"   gl_FragColor = vec4(clamp(color, 0.0, 1.0) * edge, 1.0);\n" +
				"}\n";
	}
}
