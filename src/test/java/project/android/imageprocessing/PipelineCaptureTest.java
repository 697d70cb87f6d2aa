package project.android.imageprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.solvenor.photoediter.effects.NoirEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.filter.a_2;
import project.android.imageprocessing.input.BitmapInput;
import project.android.imageprocessing.output.d_2;

@RunWith(RobolectricTestRunner.class)
public class PipelineCaptureTest {

    @Test
    public void captureHandsTheInputBitmapToItsCallbackOnceRenderingRuns() {
        FastImageProcessingView view = new FastImageProcessingView(RuntimeEnvironment.getApplication());
        FastImageProcessingPipeline pipeline = new FastImageProcessingPipeline();
        view.setPipeline(pipeline);
        d_2 output = new d_2(pipeline);
        Bitmap source = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        BitmapInput input = new BitmapInput(view, source);
        a_2 filter = new NoirEffect(RuntimeEnvironment.getApplication()).getFilter();
        filter.D(output);
        input.D(filter);
        pipeline.b(input);
        assertEquals(4, input.l());
        assertEquals(3, input.j());

        List<Bitmap> results = new ArrayList<>();
        pipeline.j(results::add);
        view.requestRender();
        // Paused (not started yet): no frame.
        assertTrue(results.isEmpty());

        pipeline.i();
        view.requestRender();
        view.requestRender();
        assertEquals(1, results.size());
        Bitmap result = results.get(0);
        assertNotSame(source, result);
        assertEquals(4, result.getWidth());
        assertEquals(Color.RED, result.getPixel(1, 1));
    }
}
