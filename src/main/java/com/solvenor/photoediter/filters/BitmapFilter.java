package com.solvenor.photoediter.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.solvenor.photoediter.utils.BitmapCache;

import gl.TextureLoader;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * Two-input texture filter: the input's luminance shades a 2x2 texture atlas tiled scale times. The mode
 * parameter (under the key given) picks the quadrants: 0 shades by luminance, 1 uses only the lightest
 * quadrant. With multiply set the texture is multiplied with the input's grey, otherwise it replaces it.
 */
public class BitmapFilter extends MultiInputFilter {

	private Bitmap bitmap;
	private int textureId;
	float scaling;
	private final String modeKey;
	private final boolean multiply;

	public BitmapFilter(Context context, int texture, int scale, String modeKey, boolean multiply) {
		super(2);
		this.modeKey = modeKey;
		this.multiply = multiply;

		BitmapFactory.Options options = new BitmapFactory.Options();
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
		scaling = scale;
		setParameter(modeKey, 0);
	}

	@Override
	public void newTextureReady(int texture, GLTextureOutputRenderer input, boolean finalFilter) {
		if(filterLocations.size() < 2 || !input.equals(filterLocations.get(0))){
			clearRegisteredFilterLocations();
			registerFilterLocation(input, 0);
			registerFilterLocation(this, 1);
		}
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
		return "precision mediump float;\n" +
				"uniform sampler2D u_Texture0;\n" +
				"uniform sampler2D u_Texture1;\n" +
				"varying vec2 v_TexCoord;\n" +
				"uniform float " + modeKey + ";\n" +
				"const float scaling =" + scaling + ";\n" +
				"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
				"void main()\n" +
				"{\n" +
				"float gray = dot(texture2D(u_Texture0, v_TexCoord).rgb, W);\n" +
				"vec2 modi = mod(v_TexCoord, vec2(1.0/scaling))*scaling/2.0;\n" +
				"vec3 color;\n" +
				"if(" + modeKey + " > 0.5 || gray > 0.75)\n" +
				"color= texture2D(u_Texture1, modi).rgb;\n" +
				"else if (gray > 0.50)\n" +
				"color= texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
				"else if (gray > 0.25)\n" +
				"color= texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
				"else\n" +
				"color= texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
				(multiply ? "color *= gray;\n" : "") +
				"gl_FragColor = vec4(color, 1.0);\n" +
				"}\n";
	}
}
