/*
 * Streams CameraX preview frames into the GL chain through an external OES texture backed by a
 * SurfaceTexture. createTexture builds the texture and SurfaceTexture and calls startCamera; that
 * bumps a generation counter, and once the camera provider is ready on the shared executor,
 * bindCamera picks the lens and posts bindPreviewUseCase to the main thread. When CameraX asks for
 * a surface, onSurfaceRequested records half the resolution, refreshes rotation and render size
 * and hands over a Surface built on that SurfaceTexture. Each new frame marks the input dirty;
 * updateFrame latches it with updateTexImage and drawFrame feeds vertex, coordinate and transform
 * data to the shaders.
 */
package project.android.imageprocessing.input;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.ResolutionInfo;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.solvenor.cartoonme.artphotoeditor.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.Buffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CameraPreviewInput extends TextureInput implements SurfaceTexture.OnFrameAvailableListener {

    private static final String UNIFORM_MATRIX_NAME = "u_Matrix";
    /**
     * Static, so every instance shares one worker thread for provider callbacks and surface
     * results.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private GLSurfaceView glView;
    private Activity activity;
    private int cameraFacing;
    private SurfaceTexture surfaceTexture;
    private int sensorRotation;
    /**
     * Half of the last requested resolution; zero until the first surface request, which makes
     * getPreviewSize return null.
     */
    private int halfWidth;
    private int halfHeight;
    private float[] transformMatrix = new float[16];
    private int uniformMatrixLocation;

    private int viewWidth = 0;
    private int viewHeight = 0;

    private Preview preview;
    private final Handler mainHandler;
    /**
     * Incremented by each startCamera; a bind scheduled under an older value is dropped in
     * bindPreviewUseCase, so only the latest request binds.
     */
    private final AtomicLong bindGeneration = new AtomicLong(0);

    private final SizeChangeListener listener;

    // Constructor
    public CameraPreviewInput(Activity activity, GLSurfaceView glView, int cameraFacing, SizeChangeListener listener) {
        this.activity = activity;
        this.glView = glView;
        this.cameraFacing = cameraFacing;
        this.listener = listener;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs on the executor. cameraFacing is compared with LENS_FACING_FRONT and LENS_FACING_BACK:
     * front is kept if present, back is used if asked for and present, and every other case,
     * including a lookup failure, ends with a toast and no binding.
     */
    private void bindCamera(@NonNull ProcessCameraProvider cameraProvider, long generation) {
        ResolutionSelector resolutionSelector =
                new ResolutionSelector.Builder()
                .setAspectRatioStrategy(AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY)
                .setResolutionStrategy(ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY)
                .build();

        // Also stored in the field so updateRotation can read its resolution info and set its
        // target rotation.
        Preview preview = this.preview = new Preview.Builder()
                .setResolutionSelector(resolutionSelector)
                .setTargetRotation(Surface.ROTATION_0)
                .build();

        // CameraSelector
        CameraSelector selector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();
        CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();

        try {
            // First priority: compliance with requested cameraFacing
            if (cameraFacing != CameraSelector.LENS_FACING_FRONT || !cameraProvider.hasCamera(selector)) {
                if (cameraFacing == CameraSelector.LENS_FACING_BACK && cameraProvider.hasCamera(cameraSelector)) {
                    selector = cameraSelector;
                } else {
                    // No camera matches the requested facing
                    selector = null;
                }
            }
        } catch (CameraInfoUnavailableException e) {
            e.printStackTrace();
            selector = null;
        }

        if (selector == null) {
            if (activity != null) {
                activity.runOnUiThread(() -> showCameraError());
            }
            return;
        }

        Preview.SurfaceProvider surfaceProvider = this::onSurfaceRequested;
        CameraSelector finalSelector = selector;
        // Binding is posted to the main thread, where CameraX requires bindToLifecycle to be
        // called.
        mainHandler.post(
                () -> bindPreviewUseCase(generation, preview, surfaceProvider, cameraProvider, finalSelector));
    }

    private void bindTexture() {
        // Unit 0 matches the value 0 given to the sampler uniform in drawFrame.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
    }

    private int degreesToRotationIndex(int degrees) {
        int normalized = ((degrees % 360) + 360) % 360;
        switch (normalized) {
            case 0:
                return 0;
            case 90:
                return 1;
            case 180:
                return 2;
            case 270:
                return 3;
            default:
                return 0;
        }
    }

    private Pair<Integer, Integer> getViewSize() {
        return new Pair<>(viewWidth, viewHeight);
    }

    private void showCameraError() {
        Toast.makeText(activity, R.string.camera_not_available_message, Toast.LENGTH_SHORT).show();
    }

    /**
     * CameraX is done with the surface, so it is released; each request gets a new one.
     */
    private static void onSurfaceResult(Surface surface, SurfaceRequest.Result result) {
        surface.release();
    }

    /**
     * Called by CameraX with the chosen resolution; 1920×1080, for example, stores 960 and 540.
     * Rotation is updated before the output size because getPreviewSize orders the halves by
     * sensorRotation, and the buffer size is set to the full resolution before the Surface is
     * made.
     */
    private void onSurfaceRequested(SurfaceRequest request) {
        Size size = request.getResolution();
        halfWidth = size.getWidth() / 2;
        halfHeight = size.getHeight() / 2;
        updateRotation();
        updateOutputSize();
        surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        Surface surface = new Surface(surfaceTexture);
        request.provideSurface(surface, executor, result -> onSurfaceResult(surface, result));
    }

    private void bindPreviewUseCase(long generation, Preview preview, Preview.SurfaceProvider surfaceProvider, ProcessCameraProvider cameraProvider, CameraSelector selector) {
        // A newer startCamera has run since this bind was scheduled, so binding here would undo
        // it.
        if (generation != bindGeneration.get()) {
            return;
        }

        preview.setSurfaceProvider(surfaceProvider);
        // Unbinding first releases the use cases bound to the previously selected lens.
        cameraProvider.unbindAll();

        // The activity must implement LifecycleOwner; before STARTED nothing is bound.
        if (activity != null && ((LifecycleOwner) activity).getLifecycle()
                .getCurrentState()
                .isAtLeast(Lifecycle.State.STARTED)) {
            cameraProvider.bindToLifecycle((LifecycleOwner) activity, selector, preview);
        }
    }

    private void onCameraProviderReady(ListenableFuture future, long generation) {
        try {
            // The listener runs only after the future completes, so get returns without waiting.
            ProcessCameraProvider cameraProvider = (ProcessCameraProvider) future.get();
            bindCamera(cameraProvider, generation);
        } catch (ExecutionException | InterruptedException e) {
            Log.e("Camera", "Failed to bind camera provider", e);
        }
    }

    private void resetState() {
    }

    private void updateRotation() {
        int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int previewRotation = 0;

        // Maps the display rotation constant to degrees; an unknown value leaves 0.
        switch (displayRotation) {
            case Surface.ROTATION_0:
                previewRotation = 0;
                break;
            case Surface.ROTATION_90:
                previewRotation = 90;
                break;
            case Surface.ROTATION_180:
                previewRotation = 180;
                break;
            case Surface.ROTATION_270:
                previewRotation = 270;
                break;
        }

        if (preview != null && preview.getResolutionInfo() != null) {
            ResolutionInfo cameraInfo = preview.getResolutionInfo();
            // Front lens: display 0 with sensor 270 gives 270, mirrored to (360 − 270) % 360 = 90.
            // Back lens: sensor 90 with display 90 gives (90 − 90 + 360) % 360 = 0. Without
            // resolution info, sensorRotation and rotationIndex keep their earlier values.
            if (cameraFacing == CameraSelector.LENS_FACING_FRONT) {
                sensorRotation = (previewRotation + cameraInfo.getRotationDegrees()) % 360;
                sensorRotation = (360 - sensorRotation) % 360;
            } else {
                sensorRotation = (cameraInfo.getRotationDegrees() - previewRotation + 360) % 360;
            }
            // The coordinate set follows display rotation alone: 90 degrees selects index 1.
            rotationIndex = (previewRotation / 90) % 4;

            try {
                preview.setTargetRotation(displayRotation);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    private void updateOutputSize() {
        Pair<Integer, Integer> viewSize = getViewSize();
        Pair<Integer, Integer> previewSize = getPreviewSize();

        if (previewSize != null) {
            // Preview 540×960 in a 1080×1920 view gives height 540 × 1920 / 1080 = 960;
            // multiplying first means integer division truncates only once. A zero view dimension
            // keeps the preview size.
            if (viewSize.first != 0 && viewSize.second != 0) {
                // Keep the preview width; the height follows the view's aspect ratio.
                int outputHeight = previewSize.first * viewSize.second / viewSize.first;
                setRenderSize(previewSize.first, outputHeight);
            } else {
                setRenderSize(previewSize.first, previewSize.second);
            }

            if (listener != null) {
                // The listener gets the halved, rotation-ordered size, not the render size.
                listener.onSizeChanged(previewSize);
            }
        }
    }

    private void startCamera() {
        long generation = bindGeneration.incrementAndGet();
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(activity);
        // generation is captured now so the callback can be matched against later requests.
        future.addListener(() -> onCameraProviderReady(future, generation), executor);
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public Pair<Integer, Integer> getPreviewSize() {
        // Quarter-turn sensor rotations swap the pair: halves 960×540 with sensorRotation 90 give
        // (540, 960).
        if (halfWidth > 0 && halfHeight > 0) {
            if (sensorRotation == 90 || sensorRotation == 270) {
                return new Pair<>(halfHeight, halfWidth);
            } else {
                return new Pair<>(halfWidth, halfHeight);
            }
        }
        return null;
    }

    public void resetState_() {
        resetState();
    }

    public void refreshPreview() {
        refresh();
    }

    public void reinitialize() {
        resetState();
    }

    @Override
    public void release() {
        super.release();
        resetState();

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }

    @Override
    protected void updateFrame() {
        // Reading the field once guards against release nulling it between the check and the calls
        // below; the latch runs while holding that object's lock.
        SurfaceTexture texture = surfaceTexture;
        if (texture != null) {
            synchronized (texture) {
                try {
                    // isReleased exists only from API 26, so older versions call updateTexImage
                    // directly.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                        surfaceTexture.updateTexImage();
                    } else {
                        if (surfaceTexture.isReleased()) {
                            Log.w("CameraPreviewInput", "SurfaceTexture is released, skipping updateTexImage");
                            return;
                        }
                        surfaceTexture.updateTexImage();
                    }
                } catch (RuntimeException e) {
                    Log.e("CameraPreviewInput", "Failed to updateTexImage: " + e.getMessage());
                    // On a failed latch the base update is skipped for this frame.
                    return;
                }
            }
            super.updateFrame();
        } else {
            Log.w("CameraPreviewInput", "SurfaceTexture is null, skipping updateTexImage");
        }
    }

    public void setViewSize(int width, int height) {
        // The render size is recomputed at once from the new view size.
        viewWidth = width;
        viewHeight = height;
        updateOutputSize();
    }

    public void toggleCamera() {
        // Any value other than BACK switches to BACK; the new startCamera outdates any bind still
        // pending.
        if (cameraFacing == CameraSelector.LENS_FACING_BACK) {
            cameraFacing = CameraSelector.LENS_FACING_FRONT;
        } else {
            cameraFacing = CameraSelector.LENS_FACING_BACK;
        }
        startCamera();
    }

    // OpenGL-related overrides
    @Override
    protected String getFragmentShader() {
        // Textures filled by a SurfaceTexture need the OES extension and a samplerExternalOES
        // sampler rather than sampler2D.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main() {\n" +
                "   gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n" +
                "}\n";
    }

    @Override
    protected String getVertexShader() {
        // Texture coordinates pass through u_Matrix, loaded from the SurfaceTexture transform,
        // before reaching the fragment shader.
        return "uniform mat4 u_Matrix;\n" +
                "attribute vec4 a_Position;\n" +
                "attribute vec2 a_TexCoord;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main() {\n" +
                "   vec4 texPos = u_Matrix * vec4(a_TexCoord, 1, 1);\n" +
                "   v_TexCoord = texPos.xy;\n" +
                "   gl_Position = a_Position;\n" +
                "}\n";
    }

    @Override
    protected void initUniformLocations() {
        super.initUniformLocations();
        // Needs program, so the base class must link it first.
        uniformMatrixLocation = GLES20.glGetUniformLocation(program, UNIFORM_MATRIX_NAME);
    }

    @Override
    protected void createTexture() {
        super.createTexture();

        // Releasing the old SurfaceTexture and texture lets createTexture run again, as with a new
        // GL context, without leaving the earlier ones allocated.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }

        // Create a new texture
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // External OES textures accept only clamp-to-edge wrapping.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        textureId = textures[0];

        // Create a new SurfaceTexture
        surfaceTexture = new SurfaceTexture(textureId);
        // Frames are reported to onFrameAvailable, which triggers the next render.
        surfaceTexture.setOnFrameAvailableListener(this);

        // Issues the camera start request
        boolean startPending = true;
        // A failure is logged and not retried at once: the same call would fail again and hold
        // the GL thread.
        while (startPending) {
            // The loop body runs once: success clears the flag and a failure breaks out.
            try {
                resetState();
                startCamera();
                startPending = false;
            } catch (Exception e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Log.e("CameraInput", errors.toString());
                break;
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The dirty mark makes the next render pass reprocess the input; GLSurfaceView accepts
        // requestRender from any thread.
        markAsDirty();
        glView.requestRender();
    }

    @Override
    protected void drawFrame() {
        ((Buffer) vertexBuffer).position(0);
        // Stride 2 × 4 bytes: two floats per vertex.
        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttribLocation);

        ((Buffer) texCoordBuffers[rotationIndex]).position(0);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 2 * 4,
                texCoordBuffers[rotationIndex]);
        GLES20.glEnableVertexAttribArray(texCoordAttribLocation);

        bindTexture();
        GLES20.glUniform1i(textureUniformLocation, 0);

        // The matrix is read every frame because it belongs to the image latched by the latest
        // updateTexImage.
        surfaceTexture.getTransformMatrix(transformMatrix);
        GLES20.glUniformMatrix4fv(uniformMatrixLocation, 1, false, transformMatrix, 0);
    }
}
