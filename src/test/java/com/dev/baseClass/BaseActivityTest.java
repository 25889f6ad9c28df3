/*
 * Tests two BaseActivity guards and RichsmileyApp's list of open screens. skip_classView and
 * isFastClick share lastClickTime, so a navigation within MIN_DOUBLE_CLICK_TIME of the last one is
 * dropped. The test moves that field back instead of waiting. The second test counts queueList
 * relative to its size beforehand, because the list is app-wide and other tests may have left
 * entries in it.
 */
package com.dev.baseClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.view.loading.StateMentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void aSecondNavigationWithinASecondIsIgnored() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Map<String, Object> extras = new HashMap<>();
        extras.put("uid", "100001");
        activity.skip_classView(StateMentActivity.class, extras, false);
        // The second call comes within the window of the first, so only one intent is started.
        activity.skip_classView(StateMentActivity.class, extras, false);

        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(StateMentActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("100001", first.getStringExtra("uid"));
        // A null here shows that the second navigation never started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same window guards a click handler.
        activity.lastClickTime = System.currentTimeMillis() - 500;
        assertTrue(activity.isFastClick());
        // Setting the last click to half a second before the window opened makes this check count
        // as a new click.
        activity.lastClickTime = System.currentTimeMillis() - BaseActivity.MIN_DOUBLE_CLICK_TIME - 500;
        assertFalse(activity.isFastClick());

        // This shifts the stored time back by more than the window from whatever the calls above
        // left in it, so the next navigation passes the guard.
        activity.lastClickTime -= BaseActivity.MIN_DOUBLE_CLICK_TIME + 1;
        activity.skip_classView(StateMentActivity.class, extras, false);
        assertEquals(StateMentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openScreensAreListedNewestLastUntilDestroyed() {
        RichsmileyApp app = RichsmileyApp.getInstance();
        // The count is taken before building, since the list is shared by the whole app.
        int before = app.queueList.size();
        ActivityController<BaseActivity> first = Robolectric.buildActivity(BaseActivity.class).setup();
        ActivityController<BaseActivity> second = Robolectric.buildActivity(BaseActivity.class).setup();
        assertEquals(before + 2, app.queueList.size());
        // The most recently created screen is on top.
        assertSame(second.get(), second.get().GetTopActivity());

        second.pause().stop().destroy();
        // Only the destroyed screen goes; the older one of the same class stays open and on top.
        assertEquals(before + 1, app.queueList.size());
        assertFalse(first.get().isFinishing());
        assertSame(first.get(), first.get().GetTopActivity());
    }
}
