/*
 * Splits each pixel's luminance into tone bands and paints each band from a matching quadrant of a
 * texture bitmap, sampled at half the frame coordinates so the quadrant stretches once over the
 * whole image. The bitmap comes from the shared BitmapCache, decoded on first use per resource id.
 * Its GL texture is made on the first frame and deleted in destroy.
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

public class ToneFilter extends MultiInputFilter {
	
	String label;
	private Bitmap bitmap;
	private int textureId;
	
	public ToneFilter(Context context, int texture) {
		super(2);
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		// RGB_565 halves memory compared with ARGB_8888 and drops alpha. This config applies only
		// if no bitmap for this id is cached yet.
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
	}
	
	@Override
	public void newTextureReady(int texture, GLTextureOutputRenderer input, boolean finalFilter) {
		// The locations are registered again only when fewer than two are held or the first
		// isn't input.
		if(filterLocations.size() < 2 || !input.equals(filterLocations.get(0))){
			clearRegisteredFilterLocations();
			registerFilterLocation(input, 0);
			registerFilterLocation(this, 1);
		}
		// The GL texture is created lazily here and reused until destroy sets textureId back to 0.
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
		// Luminance above 0.60 reads the quadrant at offset (0,0), above 0.40 (0.5,0), above 0.20
		// (0,0.5), and otherwise (0.5,0.5). For gray 0.5 at v_TexCoord (0.4, 0.8), the read is at
		// (0.2 + 0.5, 0.4) = (0.7, 0.4).
		return "precision mediump float;\n" +
				"uniform sampler2D u_Texture0;\n" +
				"uniform sampler2D u_Texture1;\n" +
				"uniform sampler2D u_Texture2;\n" +
				"varying vec2 v_TexCoord;\n" +
				"const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
				"void main()\n" +
				"{\n" +
				"vec3 color;\n" +
				"vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n" +
				"float gray = dot(sample4, W);\n" +
				"if(gray > 1.0)\n" +
				"color = vec3(1.0);\n" +
				"else if (gray > 0.60)\n" +
				"color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0, v_TexCoord.y/2.0)).rgb;\n" +
				"else if (gray > 0.40)\n" +
				"color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0 + 0.5, v_TexCoord.y/2.0)).rgb;\n" +
				"else if (gray > 0.20)\n" +
				"color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0, v_TexCoord.y/2.0 + 0.5)).rgb;\n" +
				"else\n" +
				"color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0 + 0.5, v_TexCoord.y/2.0  + 0.5)).rgb;\n" +
				"gl_FragColor = vec4(color, 1.0);\n" +
				"}\n";
	}

}
