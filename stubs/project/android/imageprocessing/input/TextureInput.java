// Stand-in for the GL library's texture input (base of BitmapInput and CameraPreviewInput): no GL here, so it
// keeps the texture id its subclass uploads and the render size, and draws nothing.
package project.android.imageprocessing.input;

import java.nio.FloatBuffer;

public abstract class TextureInput extends GLTextureOutputRenderer {

    protected int textureId;
    protected FloatBuffer[] texCoordBuffers;
    protected FloatBuffer vertexBuffer;
    protected int rotationIndex;
    protected int program;
    protected int positionAttribLocation;
    protected int texCoordAttribLocation;
    protected int textureUniformLocation;

    private boolean initialized;
    private boolean dirty;

    public void setRenderSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void markAsDirty() {
        dirty = true;
    }

    /** Frees the GL objects; the next frame sets them up again. */
    public void release() {
        initialized = false;
    }

    /** Asks for the next frame to be drawn again. */
    public void refresh() {
        markAsDirty();
    }

    @Override
    public void onDrawFrame() {
        if (!initialized) {
            createTexture();
            initUniformLocations();
            initialized = true;
        }
        updateFrame();
    }

    @Override
    public int getTextureOut() {
        return textureId;
    }

    protected void updateFrame() {
        if (dirty) {
            drawFrame();
            dirty = false;
        }
    }

    protected void drawFrame() {
    }

    protected void createTexture() {
    }

    protected void initUniformLocations() {
    }

    protected String getFragmentShader() {
        return "precision mediump float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main() {\n" +
                "   gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n" +
                "}\n";
    }

    protected String getVertexShader() {
        return "attribute vec4 a_Position;\n" +
                "attribute vec2 a_TexCoord;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main() {\n" +
                "   v_TexCoord = a_TexCoord;\n" +
                "   gl_Position = a_Position;\n" +
                "}\n";
    }
}
