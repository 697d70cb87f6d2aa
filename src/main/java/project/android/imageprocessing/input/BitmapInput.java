/*
 * Wraps an Android Bitmap as a GL texture source for the image-processing chain. Every constructor
 * and load or set method ends in applyBitmap, which records the size, sets the render size, builds
 * four texture-coordinate buffers and flags the bitmap for upload; it makes no GL call. The upload
 * waits for updateFrame, which replaces the old texture through uploadBitmap before the base class
 * does its own update. release drops the texture but keeps the bitmap, so the next frame uploads
 * it again.
 */
package project.android.imageprocessing.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import gl.TextureLoader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BitmapInput extends TextureInput {

    private GLSurfaceView glView;
    private Bitmap bitmap;
    private int width;
    private int height;
    private Context context;
    /**
     * Set whenever a new bitmap is applied or the texture is released; only uploadBitmap clears
     * it.
     */
    private boolean bitmapDirty;

    public BitmapInput(GLSurfaceView glView, Bitmap bitmap) {
        this.glView = glView;
        setBitmap(bitmap);
    }

    private void applyBitmap(Bitmap bmp) {
        this.bitmap = bmp;
        width = bmp.getWidth();
        height = bmp.getHeight();
        setRenderSize(width, height);
        bitmapDirty = true;
        float[] tempCoords = new float[8];
        // Four sets of four (u,v) corner pairs, eight floats each. Each buffer is direct, 8 × 4 =
        // 32 bytes, in native byte order so GL can read it in place; all four are rebuilt on every
        // apply.
        texCoordBuffers = new FloatBuffer[4];

        texCoordBuffers[0] = ByteBuffer.allocateDirect(tempCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        tempCoords = new float[] { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f };
        ((Buffer) texCoordBuffers[0].put(tempCoords)).position(0);

        texCoordBuffers[1] = ByteBuffer.allocateDirect(tempCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        tempCoords = new float[] { 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f };
        ((Buffer) texCoordBuffers[1].put(tempCoords)).position(0);

        texCoordBuffers[2] = ByteBuffer.allocateDirect(tempCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        tempCoords = new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f };
        ((Buffer) texCoordBuffers[2].put(tempCoords)).position(0);

        texCoordBuffers[3] = ByteBuffer.allocateDirect(tempCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        tempCoords = new float[] { 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f };
        ((Buffer) texCoordBuffers[3].put(tempCoords)).position(0);

        // Only asks for a render; the texture itself is built later, inside updateFrame.
        glView.requestRender();
    }

    private void uploadBitmap() {
        // Deleting the previous texture first keeps repeated setBitmap calls from leaving earlier
        // textures allocated.
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        textureId = TextureLoader.loadTexture(bitmap);
        bitmapDirty = false;
        markAsDirty();
    }

    public int getBitmapHeight() {
        return height;
    }

    public int getBitmapWidth() {
        return width;
    }

    public void loadFromResource(int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false keeps the decoded pixel size instead of scaling it to the screen density.
        options.inScaled = false;
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), id, options);
        applyBitmap(bmp);
    }

    public void setBitmap(Bitmap bmp) {
        applyBitmap(bmp);
    }

    public void loadFromFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        applyBitmap(bmp);
    }

    @Override
    public void release() {
        super.release();
        // Zeroing textureId keeps uploadBitmap from deleting the same name again, and the dirty
        // flag makes the next frame re-upload the bitmap still held.
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        bitmapDirty = true;
    }

    @Override
    protected void updateFrame() {
        // The upload comes before super.updateFrame so the base class sees the new textureId.
        if (bitmapDirty) {
            uploadBitmap();
        }
        super.updateFrame();
    }

    public BitmapInput(GLSurfaceView glView, Context context, int resourceId) {
        // context must be set before loadFromResource, which reads its resources.
        this.context = context;
        this.glView = glView;
        loadFromResource(resourceId);
    }

    public BitmapInput(GLSurfaceView glView, String filePath) {
        this.glView = glView;
        loadFromFile(filePath);
    }
}
