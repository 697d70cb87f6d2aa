/*
 * Checks that an ONNX style runs its model from an asset pack end to end. The test builds a tiny
 * negating model as raw protobuf bytes, writes it into a temporary packs directory, points the
 * packs-dir system property there, and runs StylizeExecutorImpl on a white bitmap. writeNegModel
 * is public so other tests can place the same model. The property it sets is JVM-wide, so
 * removePack clears it after each test.
 */
package app.stylize;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.play.core.assetpacks.AssetPackManager;
import com.solvenor.photoediter.ui.deep.model.Style;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StylizeExecutorImplTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void removePack() {
        System.clearProperty(AssetPackManager.PACKS_DIR_PROPERTY);
    }

    /** Writes a model file of the asset pack; public so the screen tests can use it. */
    public static void writeNegModel(File packsDir, String fileName) throws Exception {
        // The model goes to packsDir/asset_pack/fileName; mkdirs returns false when the folder
        // already exists, which is harmless, so one packs dir can hold several models.
        File pack = new File(packsDir, "asset_pack");
        pack.mkdirs();
        Files.write(new File(pack, fileName).toPath(), negModel());
        System.setProperty(AssetPackManager.PACKS_DIR_PROPERTY, packsDir.getPath());
    }

    /** ONNX model y = -x on [1, 512, 512, 3] floats, written as protobuf by hand. */
    static byte[] negModel() {
        byte[] shape = cat(dim(1), dim(512), dim(512), dim(3));
        // These type bytes serve both x and y below, so input and output are declared with the
        // same shape.
        byte[] type = field(2, field(1, cat(varintField(1, 1), field(2, shape))));
        byte[] graph = cat(
                field(1, cat(field(1, "x".getBytes()), field(2, "y".getBytes()), field(4, "Neg".getBytes()))),
                field(2, "neg".getBytes()),
                field(11, cat(field(1, "x".getBytes()), type)),
                field(12, cat(field(1, "y".getBytes()), type)));
        return cat(varintField(1, 7), field(7, graph), field(8, varintField(2, 13)));
    }

    private static byte[] dim(long value) {
        return field(1, varintField(1, value));
    }

    /**
     * A varint field has wire type 0, so the tag is just number << 3; varintField(1, 7) is the two
     * bytes 8 and 7.
     */
    private static byte[] varintField(int number, long value) {
        return cat(varint(number << 3), varint(value));
    }

    /**
     * A length-delimited field is its tag (number << 3, wire type 2), then the byte length as a
     * varint, then the bytes; field(2, x) starts with tag 18.
     */
    private static byte[] field(int number, byte[] value) {
        return cat(varint((number << 3) | 2), varint(value.length), value);
    }

    /**
     * Base-128 varint: seven bits per byte, lowest group first, top bit set on every byte but the
     * last. For 300 the loop writes (300 & 0x7F) | 0x80 = 0xAC, shifts to 2, then writes 0x02. The
     * unsigned shift lets a negative value reach zero and end the loop.
     */
    private static byte[] varint(long value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
        return out.toByteArray();
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    @Test
    public void onnxStyleRunsThePackModel() throws Exception {
        writeNegModel(tmp.getRoot(), "neg.onnx");
        Style style = new Style("AI Neg");
        style.setModelPath("neg.onnx");
        // The content is 600 by 600, larger than the model's 512, so the 512 width asserted below
        // comes from the model's output, not from the input.
        Bitmap content = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        content.eraseColor(Color.WHITE);

        StyleResult result = new StylizeExecutorImpl(RuntimeEnvironment.getApplication()).execute(content, style);

        // White (1.0) becomes -1.0, the bottom of the model's -1..1 output range: black. No
        // scaler model runs here, so the output keeps the model's size.
        assertEquals(512, result.getExecuteImage().getWidth());
        assertEquals(Color.BLACK, result.getExecuteImage().getPixel(100, 100));
    }
}
