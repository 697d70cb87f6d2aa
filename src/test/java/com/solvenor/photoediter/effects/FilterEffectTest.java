/*
 * Robolectric checks of the filter effects and their slider panels. A Host context stands in for
 * the screen and counts render requests. effects builds the full list in screen order. values
 * snapshots every known parameter of a filter, so a change made by any slider shows up. The first
 * test walks all 28 effects: for each, it checks the filter, the thumbnail and the panel's shape,
 * and that moving each slider changes a parameter and asks for exactly one render. The second test
 * checks how the brightness slider maps onto its parameter.
 */
package com.solvenor.photoediter.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterEffectTest {

    /**
     * Every parameter key a slider may write. Comparing all of them before and after a move
     * catches a change in any one.
     */
    private static final List<String> KEYS = Arrays.asList(FilterEffect.KEY_AMOUNT, FilterEffect.KEY_DETAIL,
            FilterEffect.KEY_STRENGTH, FilterEffect.KEY_ANGLE, FilterEffect.KEY_MODE, FilterEffect.CONTRAST,
            FilterEffect.BRIGHTNESS, FilterEffect.SATURATION);

    /** A screen that counts the render requests of the sliders. */
    static class Host extends ContextWrapper implements FilterEffect.PreviewHost {
        /**
         * Incremented by each renderFilterPreview call. The test compares it before and after one
         * slider move.
         */
        int renders;

        Host(Context base) {
            super(base);
        }

        @Override
        public void renderFilterPreview() {
            renders++;
        }
    }

    /** The list in the order BaseStyleActivity and ImageFiltersActivity build it. */
    private static List<FilterEffect> effects(Context c) {
        // The position in this list is the index i that the thumbnail check pairs with drawable
        // ic_i, so reordering the list breaks that check.
        return Arrays.asList(new PassThroughEffect(), new AnimeEffect(c), new StampEffect(c), new PaintEffect(c),
                new GlitchEffect(c), new HalftoneEffect(c), new EmbossEffect(c), new VignetteEffect(c),
                new OilPaintEffect(c), new WatercolorEffect(c), new SketchEffect(c), new CrazyEffect(c),
                new PopEffect(), new ColorBoostEffect(c), new GrainEffect(c), new BlurEffect(c),
                new BrightnessEffect(c), new ContrastEffect(c), new SaturationEffect(c), new OilEffect(c),
                new NoirEffect(c), new OriginalEffect(), new SepiaEffect(c), new VintageEffect(c),
                new DuotoneEffect(c), new FadeEffect(c), new CrossHatchEffect(c), new LomoEffect(c));
    }

    private static List<Float> values(BasicFilter filter) {
        List<Float> values = new ArrayList<>();
        for (String key : KEYS) values.add(filter.getParameter(key));
        return values;
    }

    @Test
    public void everyEffectBuildsItsFilterAndSlidersThatSetItsParametersAndRenderAgain() {
        Host host = new Host(RuntimeEnvironment.getApplication());
        List<FilterEffect> effects = effects(host);
        assertEquals(28, effects.size());
        assertEquals("none", effects.get(0).getId());
        for (int i = 0; i < effects.size(); i++) {
            FilterEffect effect = effects.get(i);
            String name = effect.getClass().getSimpleName();
            assertNotNull(name, effect.getFilter());
            // Looks up ic_ plus the index; for example, ic_5 belongs to the sixth entry,
            // HalftoneEffect.
            assertEquals(name, host.getResources().getIdentifier("ic_" + i, "drawable", host.getPackageName()),
                    effect.getThumbResId());
            assertEquals(name, effect.getParamCount(), effect.getFilterCount());

            LinearLayout layout = new LinearLayout(host);
            // A stray child is added first, so the count below also proves that populateLayout
            // removes what was there.
            layout.addView(new TextView(host));
            effect.populateLayout(host, layout);
            // One title and one slider per parameter; whatever was in the layout is gone.
            assertEquals(name, 2 * effect.getParamCount(), layout.getChildCount());

            // Titles sit at even positions and sliders at odd ones, so c steps 1, 3, 5 and c / 2
            // is the parameter index in the message.
            for (int c = 1; c < layout.getChildCount(); c += 2) {
                SeekBar slider = (SeekBar) layout.getChildAt(c);
                List<Float> before = values(effect.getFilter());
                int renders = host.renders;
                // Jumping to the far end from the current position always changes the value:
                // progress 50 moves to 100, and progress 80 moves to 0.
                slider.setProgress(slider.getProgress() > 50 ? 0 : 100);
                assertNotEquals(name + " slider " + c / 2, before, values(effect.getFilter()));
                // Exactly one render per move; a second render request, or none, fails the test.
                assertEquals(name, renders + 1, host.renders);
            }
        }
    }

    @Test
    public void sliderMapsItsRangeOntoTheParameter() {
        Host host = new Host(RuntimeEnvironment.getApplication());
        BrightnessEffect effect = new BrightnessEffect(host);
        LinearLayout layout = new LinearLayout(host);
        effect.populateLayout(host, layout);
        // Child 1 is the first slider, after its title at child 0.
        SeekBar slider = (SeekBar) layout.getChildAt(1);
        // Brightness 0 sits in the middle of -0.5 .. 0.5.
        assertEquals(50, slider.getProgress());
        slider.setProgress(100);
        assertEquals(0.5f, effect.getFilter().getParameter(FilterEffect.PARAM_BRIGHTNESS), 1e-6);
        slider.setProgress(0);
        // With 50 giving 0 and 100 giving 0.5, progress 0 has to give -0.5, the other end of the
        // range.
        assertEquals(-0.5f, effect.getFilter().getParameter(FilterEffect.BRIGHTNESS), 1e-6);
    }
}
