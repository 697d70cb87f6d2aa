/*
 * Robolectric test of FilterListAdapter in a horizontal RecyclerView on a plain Activity. It
 * builds three filter items, marks one PREMIUM and one SHARE_UNLOCK, and checks the lock and gif
 * badges and getAccessType. It records each listener call as position, long-click flag and lock
 * flag. After a tap on the locked item, selection moves to it; after the following long press on
 * item 0, selection stays there.
 */
package com.solvenor.photoediter.ui.filters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.effects.NoirEffect;
import com.solvenor.photoediter.effects.PassThroughEffect;
import com.solvenor.photoediter.effects.PopEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import access.AccessType;

@RunWith(RobolectricTestRunner.class)
public class FilterListAdapterTest {

    @Test
    public void tapReportsTheItemsLockAndMovesTheSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<FilterItem> items = new ArrayList<>(Arrays.asList(
                new FilterItem(new PassThroughEffect(), true),
                new FilterItem(new NoirEffect(activity), false),
                new FilterItem(new PopEffect(), false)));
        // PREMIUM is expected to show imgLock on row 1, and SHARE_UNLOCK to show ivGif on row 2.
        items.get(1).setLockType(AccessType.PREMIUM);
        items.get(2).setLockType(AccessType.SHARE_UNLOCK);
        List<String> events = new ArrayList<>();
        // Each listener call is recorded as "position isLongClick isLocked", so the order and
        // flags of the calls can be compared in one assertion.
        FilterListAdapter adapter = new FilterListAdapter(activity, items,
                (view, position, isLongClick, isLocked) -> events.add(position + " " + isLongClick + " " + isLocked));

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // An explicit measure and layout at 1000x300 creates all three view holders before they
        // are looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);

        View premium = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, premium.findViewById(R.id.imgLock).getVisibility());
        assertEquals(View.VISIBLE,
                list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivGif).getVisibility());
        assertEquals(AccessType.PREMIUM, adapter.getAccessType(1));

        premium.performClick();
        // Work posted by the tap runs before the long press.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();

        // The tap reports row 1 as locked and not long; the long press reports row 0 as long and
        // unlocked. The final selection is only row 1, though row 0 was built selected.
        assertEquals(Arrays.asList("1 false true", "0 true false"), events);
        assertEquals(Arrays.asList(false, true, false),
                Arrays.asList(items.get(0).isSelected(), items.get(1).isSelected(), items.get(2).isSelected()));
    }
}
