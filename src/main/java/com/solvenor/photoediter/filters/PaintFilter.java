/*
 * Blends the incoming frame with a canvas texture in a two-input filter. The constructor decodes
 * the canvas bitmap once per resource id through BitmapCache. On the first frame, newTextureReady
 * uploads it as a GL texture and registers the upstream renderer as input 0 and this filter as
 * input 1. It then hands both textures to MultiInputFilter. destroy deletes the uploaded texture.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.solvenor.photoediter.effects.FilterEffect;
import com.solvenor.photoediter.utils.BitmapCache;

import gl.TextureLoader;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * Paint: the image, smoothed over KEY_STRENGTH texels and posterized, is laid on a canvas texture, a 2x2 atlas
 * whose quadrant is picked by luminance and tiled scale times; KEY_AMOUNT (0-10) is how much canvas shows and
 * SATURATION scales the colour.
 */
public class PaintFilter extends MultiInputFilter {

	private Bitmap bitmap;
	/**
	 * Zero means the canvas has not been uploaded yet; both newTextureReady and destroy test it.
	 */
	private int textureId;
	float scaling;

	public PaintFilter(Context context, int texture, int scale) {
		super(2);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false keeps the resource's pixel size whatever the screen density. RGB_565
		// stores two bytes per pixel with no alpha. Both options only matter when the cache
		// misses.
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		// get bitmap from cache
		bitmap = BitmapCache.getInstance().get(texture);

		// if bitmap don't have in cached, decode bitmap
		if (bitmap == null)
		{
			bitmap = BitmapFactory.decodeResource(context.getResources(), texture, options);
			// put bitmap to cached for reuse
			BitmapCache.getInstance().put(texture, bitmap);
		}
		// Only used as text spliced into the shader source. A float prints with a decimal point,
		// for example 4.0, which GLSL needs for a float constant.
		scaling = scale;

		setParameter(FilterEffect.KEY_AMOUNT, 5);
		setParameter(FilterEffect.KEY_STRENGTH, 2);
		setParameter(FilterEffect.SATURATION, 1);
	}

	@Override
	public void newTextureReady(int texture, GLTextureOutputRenderer input, boolean finalFilter) {
		// Re-registers when no pair is recorded yet or the upstream renderer has changed, so after
		// this block input 0 is the current source.
		if(filterLocations.size() < 2 || !input.equals(filterLocations.get(0))){
			clearRegisteredFilterLocations();
			registerFilterLocation(input, 0);
			registerFilterLocation(this, 1);
		}
		// The upload happens on the first frame rather than in the constructor, so the GL call
		// runs on the rendering path. Once destroy resets the id to 0, a later frame would upload
		// the texture again.
		if(textureId == 0)
			textureId = TextureLoader.loadTexture(bitmap);
		super.newTextureReady(textureId, this, finalFilter);

		super.newTextureReady(texture, input, finalFilter);
	}

	@Override
	public void destroy() {
		super.destroy();

		if(textureId != 0){
			int[] textures = new int[1];
			textures[0] = textureId;
			GLES20.glDeleteTextures(1, textures, 0);
			textureId = 0;
		}
	}

	@Override
	protected String getFragmentShader() {
		// modi maps each of the scaling tiles into [0, 0.5), which is one atlas quadrant. With
		// scaling 4 and coordinate 0.3: mod(0.3, 0.25) = 0.05, and 0.05*4/2 = 0.1. Gray above 0.75
		// reads quadrant (0,0), above 0.5 reads (0.5,0), above 0.25 reads (0,0.5), and anything
		// else reads (0.5,0.5).
		return "precision mediump float;\n" +
				"uniform sampler2D u_Texture0;\n" +
				"uniform sampler2D u_Texture1;\n" +
				"varying vec2 v_TexCoord;\n" +
				"uniform float amount;\n" +
				"uniform float strength;\n" +
				"uniform float saturation;\n" +
				"const float scaling =" + scaling + ";\n" +
				"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
				"void main()\n" +
				"{\n" +
				"vec2 d = vec2(strength / 1000.0);\n" +
				"vec3 color = (texture2D(u_Texture0, v_TexCoord).rgb * 4.0 +\n" +
				"   texture2D(u_Texture0, v_TexCoord + vec2(d.x, 0.0)).rgb + texture2D(u_Texture0, v_TexCoord - vec2(d.x, 0.0)).rgb +\n" +
				"   texture2D(u_Texture0, v_TexCoord + vec2(0.0, d.y)).rgb + texture2D(u_Texture0, v_TexCoord - vec2(0.0, d.y)).rgb) / 8.0;\n" +
				"color = floor(color * 8.0 + 0.5) / 8.0;\n" +
				"float gray = dot(color, W);\n" +
				"vec2 modi = mod(v_TexCoord, vec2(1.0/scaling))*scaling/2.0;\n" +
				"vec3 canvas;\n" +
				"if(gray > 0.75)\n" +
				"canvas = texture2D(u_Texture1, modi).rgb;\n" +
				"else if (gray > 0.50)\n" +
				"canvas = texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
				"else if (gray > 0.25)\n" +
				"canvas = texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
				"else\n" +
				"canvas = texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
				"color = mix(color, color * canvas * 1.4, amount / 10.0);\n" +
				"gl_FragColor = vec4(clamp(mix(vec3(dot(color, W)), color, saturation), 0.0, 1.0), 1.0);\n" +
				"}\n";
	}
}
