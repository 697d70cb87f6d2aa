/*
 * Replaces each pixel with one of four quadrants of a pattern bitmap, chosen by luminance and
 * repeated across the image according to scale. The bitmap is shared through BitmapCache per
 * resource id, becomes a GL texture on the first frame and is freed in destroy. On each frame the
 * pattern is passed in as this filter's own slot 1 input, then the frame as slot 0.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.solvenor.photoediter.utils.BitmapCache;

import gl.TextureLoader;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class HalftoneTextureFilter extends MultiInputFilter {

	String label;
	private Bitmap bitmap;
	private int textureId;
	float scaling;

	public HalftoneTextureFilter(Context context, int texture, int scale) {
		super(2);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		// RGB_565 uses two bytes per pixel and has no alpha. The cache lookup runs before any
		// decode, so a bitmap that another filter has already cached for the same id is used
		// whatever its config.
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
		scaling = scale;
	}

	@Override
	public void newTextureReady(int texture, GLTextureOutputRenderer input, boolean finalFilter) {
		// Registration is redone only when fewer than two locations exist or the source differs
		// from slot 0, so a steady source keeps its slots across frames.
		if(filterLocations.size() < 2 || !input.equals(filterLocations.get(0))){
			clearRegisteredFilterLocations();
			registerFilterLocation(input, 0);
			registerFilterLocation(this, 1);
		}
		// The upload happens lazily on the first frame. After destroy resets textureId to 0, a
		// later frame uploads the bitmap again.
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
		// The bands differ from DotScreenFilter only at the third threshold, 0.25 instead of 0.18,
		// and in using highp. With scaling 1, a coordinate of 0.8 gives mod 0.8, times 0.5, so
		// 0.4, so one quadrant spans the image once. Luminance 0.3 falls in the (0,0.5) quadrant.
		return "precision highp float;\n" +
				"uniform sampler2D u_Texture0;\n" +
				"uniform sampler2D u_Texture1;\n" +
				"uniform sampler2D u_Texture2;\n" +
				"varying vec2 v_TexCoord;\n" +
				"const float scaling =" + scaling + ";\n" +
				"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
				"void main()\n" +
				"{\n" +
				"vec3 color;\n" +
				"vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n" +
				"float gray = dot(sample4, W);\n" +
				"vec2 modi = mod(vec2(v_TexCoord.x, v_TexCoord.y), vec2(1.0/scaling))*scaling/2.0;\n" +
				"if(gray > 0.75)\n" +
				"color= texture2D(u_Texture1, modi).rgb;\n" +
				"else if (gray > 0.50)\n" +
				"color= texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
				"else if (gray > 0.25)\n" +
				"color= texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
				"else\n" +
				"color= texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
				"gl_FragColor = vec4(color, 1.0);\n" +
				"}\n";
	}

}
