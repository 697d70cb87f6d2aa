/*
 * Robolectric tests of the style screen. Each test opens Arm64StyleActivity on a photo written
 * into a temporary folder and drives it through its binding views: style taps, the done button,
 * effect long presses and sliders. It then checks the started intent, the saved file, the list
 * state or outputBitmap. Tests that need the AI style first write a model with
 * StylizeExecutorImplTest.writeNegModel into the same folder, and the adapter test builds a
 * StyleAdapter without any activity.
 */
package com.solvenor.photoediter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.firebase.storage.FirebaseStorage;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.ui.deep.Arm64StyleActivity;
import com.solvenor.photoediter.ui.deep.StyleActivity;
import com.solvenor.photoediter.ui.deep.StyleAdapter;
import com.solvenor.photoediter.ui.deep.StyleUtils;
import com.solvenor.photoediter.ui.deep.model.Style;
import com.solvenor.photoediter.ui.deep.model.AICartoonStyle;
import com.solvenor.photoediter.ui.deep.model.StyleCategory;
import com.solvenor.photoediter.ui.purchase.PurchaseActivity;
import com.solvenor.photoediter.utils.ConfigUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.stylize.StylizeExecutorImplTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Clears both directory properties after every test, so a directory one test points at cannot
     * reach the next test.
     */
    @After
    public void clearSettings() {
        System.clearProperty(AssetPackManager.PACKS_DIR_PROPERTY);
        System.clearProperty(FirebaseStorage.STORAGE_DIR_PROPERTY);
    }

    /**
     * The default picture is a plain white 300x300 bitmap, for tests that do not check colours.
     */
    private Arm64StyleActivity open() throws Exception {
        Bitmap white = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        return open(white);
    }

    /**
     * TemporaryFolder.newFile throws if "photo.png" already exists, so this can run at most once
     * per test. PNG at quality 100 keeps the pixels exact.
     */
    private Arm64StyleActivity open(Bitmap picture) throws Exception {
        File photo = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Arm64StyleActivity.class)
                .setData(Uri.fromFile(photo));
        // setup() takes the activity through create, start and resume; the idle then runs the
        // main-thread work those steps posted.
        Arm64StyleActivity activity = Robolectric.buildActivity(Arm64StyleActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so position must
     * be visible or this throws. The click goes to the row's imgFilter view, not the row itself.
     */
    private static void tapStyle(StyleActivity activity, int position) {
        activity.binding.rvDeepArt.findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.imgFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void styleTapShowsTheOnnxModelResult() throws Exception {
        // styles_ai.json: "AI Anime" (FREE) runs ai_anime.onnx from the asset pack.
        // The model gives -x; mapped from -1..1, each channel c becomes (255 - c) / 2.
        StylizeExecutorImplTest.writeNegModel(tmp.getRoot(), "ai_anime.onnx");
        // Left quarter (200,40,100) maps to ((255-200)/2, (255-40)/2, (255-100)/2) = (27.5, 107.5,
        // 77.5), about (28,108,78). The rest (20,220,240) maps to (117.5, 17.5, 7.5), about
        // (118,18,8).
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(20, 220, 240));
        Canvas leftQuarter = new Canvas(photo);
        leftQuarter.clipRect(0, 0, 100, 200);
        leftQuarter.drawColor(Color.rgb(200, 40, 100));
        Arm64StyleActivity activity = open(photo);
        tapStyle(activity, 0);
        // The tools row turning visible is the sign that the style result has arrived; only then
        // is done pressed, so the saved file holds the styled picture.
        ScreenTestSupport.await(() -> activity.binding.lnDeepArtTools.getVisibility() == View.VISIBLE);
        activity.binding.ibtDone.performClick();
        ScreenTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // x = width/8 falls inside the left quarter and 5/8 falls in the other colour, whatever
        // size the saved image has.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity().getData().getPath());
        assertColor(28, 108, 78, saved.getPixel(saved.getWidth() / 8, saved.getHeight() / 2));
        assertColor(118, 18, 8, saved.getPixel(saved.getWidth() * 5 / 8, saved.getHeight() / 2));
    }

    /**
     * Passes when every channel is within 11 of the expected value, which absorbs rounding and
     * resampling; the failure message is the pixel in hex.
     */
    private static void assertColor(int red, int green, int blue, int pixel) {
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - red) < 12
                && Math.abs(Color.green(pixel) - green) < 12 && Math.abs(Color.blue(pixel) - blue) < 12);
    }

    @Test
    public void premiumStyleWithoutPremiumOpensThePaywall() throws Exception {
        // The model is written even here, so the style list has the same entries as in the first
        // test and position 2 is the premium one.
        StylizeExecutorImplTest.writeNegModel(tmp.getRoot(), "ai_anime.onnx");
        Arm64StyleActivity activity = open();
        tapStyle(activity, 2); // "AI Toon" is PREMIUM
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Selecting in a filtered list must clear a selection hidden by the filter. Here "AI Anime" is
     * selected, the filter "toon" hides it, and "AI Toon" is selected at filtered position 0.
     * After the filter is cleared, exactly one style is selected, at full-list position 2.
     */
    @Test
    public void aStyleSelectedBeforeAFilterIsDeselectedByTheNextTap() throws Exception {
        StyleAdapter adapter = new StyleAdapter(RuntimeEnvironment.getApplication());
        adapter.setStyles(StyleUtils.INSTANCE.loadStyles(RuntimeEnvironment.getApplication(), "styles/styles_ai.json"));
        adapter.selectItem(0); // "AI Anime"
        filter(adapter, "toon"); // hides it; "AI Toon" moves to 0
        adapter.selectItem(0);
        filter(adapter, "");
        int selected = 0;
        for (Style style : adapter.getFilteredStyles()) {
            if (style.isSelect()) selected++;
        }
        assertEquals(1, selected);
        assertTrue(adapter.getStyleAt(2).isSelect());
    }

    /**
     * The filter publishes its result asynchronously; the listener sets a one-element array flag
     * (a lambda can only capture effectively final locals), and await waits for it.
     */
    private static void filter(StyleAdapter adapter, String text) throws Exception {
        boolean[] done = {false};
        adapter.getFilter().filter(text, count -> done[0] = true);
        ScreenTestSupport.await(() -> done[0]);
    }

    @Test
    public void doneSavesAndStartsDone() throws Exception {
        Arm64StyleActivity activity = open();
        activity.binding.ibtDone.performClick();
        Intent[] next = {null};
        // getNextStartedActivity removes the intent it returns, so the first non-null result is
        // kept in next[0]; asking again would give null.
        ScreenTestSupport.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DoneActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(new File(next[0].getData().getPath()).length() > 0);
    }

    @Test
    public void withoutThePackTheAiCategoryIsAbsent() throws Exception {
        Arm64StyleActivity activity = open();
        List<StyleCategory> categories = activity.getStyleCategories();
        assertFalse(categories.isEmpty());
        for (StyleCategory category : categories) {
            assertFalse(category.getName().equals("AI"));
        }
    }

    @Test
    public void storageStyleTreeIsListed() throws Exception {
        File tree = new File(tmp.getRoot(), "storage/cartoon/styles_tree.json");
        tree.getParentFile().mkdirs();
        // One style entry is written where the storage directory's cartoon/styles_tree.json is
        // looked for; the property is set before the screen opens.
        Files.write(tree.toPath(), ("[{\"name\":\"Pixar\",\"beforeImageName\":\"b.png\",\"afterImageName\":\"a.png\","
                + "\"previewName\":\"p.png\",\"deploymentId\":\"d1\",\"strength\":0.6,\"isPro\":true}]")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseStorage.STORAGE_DIR_PROPERTY, new File(tmp.getRoot(), "storage").getPath());
        Arm64StyleActivity activity = open();
        // The screen keeps Storage's tree in its files, which the next opening lists at once.
        List<AICartoonStyle> stored = ConfigUtils.Companion.getInstance().loadStyleTree(activity);
        assertEquals(1, stored.size());
        assertEquals("Pixar", stored.get(0).getName());
        assertEquals(Boolean.TRUE, stored.get(0).isPro());
    }

    @Test
    public void effectSliderRendersThePreviewAgain() throws Exception {
        Arm64StyleActivity activity = open();
        // Finds the first effect that has filters, and so sliders; the loop has no bound and
        // throws if no item qualifies.
        int position = 0;
        while (activity.filterItems.get(position).getEffect().getFilterCount() == 0) position++;
        // A long press acts as a tap: the first picks the effect, the second opens its sliders.
        Bitmap plain = activity.outputBitmap;
        // Scrolling and idling bring the row into layout, so its view holder exists.
        activity.binding.rvCartoon.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = activity.binding.rvCartoon.findViewHolderForAdapterPosition(position).itemView;
        item.performLongClick();
        // Comparing references: the effect's render replaces outputBitmap with a new bitmap
        // object.
        ScreenTestSupport.await(() -> activity.outputBitmap != plain);
        item.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last SeekBar among the tools' children; if there is none, slider stays null
        // and the next steps throw.
        SeekBar slider = null;
        for (int i = 0; i < activity.binding.lnCartoonTools.getChildCount(); i++) {
            if (activity.binding.lnCartoonTools.getChildAt(i) instanceof SeekBar) {
                slider = (SeekBar) activity.binding.lnCartoonTools.getChildAt(i);
            }
        }
        Bitmap before = activity.outputBitmap;
        // Moving to the other end of the range guarantees a change: from 100 to 0, from anything
        // else to 100.
        slider.setProgress(slider.getProgress() == 100 ? 0 : 100);
        ScreenTestSupport.await(() -> activity.outputBitmap != before);
        // await does not fail on timeout, so the change is asserted here.
        assertTrue(activity.outputBitmap != before);
    }
}
