// Stand-in for the GL library's texture loader: there is no GL here, so a texture is an id under which the
// uploaded bitmap is kept (weakly, as the GL copy would not keep the bitmap alive).
package gl;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TextureLoader {

    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final Map<Integer, WeakReference<Bitmap>> textures = new ConcurrentHashMap<>();

    private TextureLoader() {
    }

    /** Uploads the bitmap and returns its texture id (never 0). */
    public static int loadTexture(Bitmap bitmap) {
        int id = nextId.getAndIncrement();
        textures.put(id, new WeakReference<>(bitmap));
        return id;
    }

    /** The bitmap held by a texture, or null when the id is unknown or the bitmap is gone. */
    public static Bitmap getBitmap(int textureId) {
        WeakReference<Bitmap> ref = textures.get(textureId);
        Bitmap bitmap = ref == null ? null : ref.get();
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }
}
