/*
 * Turns an edge image into strokes: luminance above 0.20 becomes white, luminance at most 0.05
 * becomes black, and the band between is textured from one quadrant of a sketch bitmap mixed with
 * the gray level. The bitmap is shared per resource id through BitmapCache, uploaded on the first
 * frame and freed in destroy. Each frame passes the texture as slot 1, then the frame as slot 0.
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

public class SketchShaderFilter extends MultiInputFilter {

	String label;
	private Bitmap bitmap;
	private int textureId;
	
	public SketchShaderFilter(Context context, int texture) {
		super(2);
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		// RGB_565 stores two bytes per pixel with no alpha. A bitmap already cached for this id by
		// another filter is reused as decoded, whatever its config.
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
		// The upload happens on the first frame instead of in the constructor, and the id is kept
		// until destroy clears it.
		if(textureId == 0)
			textureId = TextureLoader.loadTexture(bitmap);
		super.newTextureReady(textureId, this, finalFilter);
		
		super.newTextureReady(texture, input, finalFilter);
	}
	
	@Override
	public void destroy() {
		// super.destroy runs first. Resetting textureId to 0 makes a later frame upload the bitmap
		// again instead of using a deleted id.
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
		// In the middle band the texture is read at uv/2 + 0.5, the quadrant from 0.5 to 1 on both
		// axes, and mixed with color1 = (gray, gray, gray, 0.8). For gray 0.1 and a white texel,
		// color1/color1.a is 0.125, which gives 0.1*(0.125 + 2*0.875) + 1*0.2 = 0.3875 per
		// channel.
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
		"if (gray > 0.20)\n" +
		"color= vec3(1.0);\n" +
		"else if (gray > 0.05){\n" +
		"color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0 + 0.5, v_TexCoord.y/2.0  + 0.5)).rgb;\n" +
		"vec4 color2;\n" +
		"vec4 color1;\n" +
		"color2= vec4(color, 1.0);\n" +
		"color1 = vec4(1.0*gray, 1.0*gray, 1.0*gray, 0.8);\n" +
		"color = (color1 * (color2.a * (color1 / color1.a) + (2.0 * color2 * (1.0 - (color1 / color1.a)))) + color2 * (1.0 - color1.a) + color1 * (1.0 - color2.a)).rgb;}\n" +
		"else\n" +
		"color = vec3(0.0);\n" +
		"gl_FragColor = vec4(color, 1.0);\n" +
		"}\n"; 
	}

}
