/*
 * Checks the five-page guide. Only a tap on the last page's image stores guide version "1.0",
 * starts the main web screen and finishes, and this still works after the activity is recreated.
 * Back closes the guide without storing a version. The page indicator draws five circles with only
 * the current page filled.
 */
package com.gardetix.yilijia.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.gardetix.yilijia.R;
import com.gardetix.yilijia.utils.SPUtils;
import com.gardetix.yilijia.view.pageindicator.CirclePageIndicator;
import com.gardetix.yilijia.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YindaoActivityTest {

    /**
     * Finds a page's image through the tag "android:switcher:<pager id>:<position>" that
     * FragmentPagerAdapter gives its fragments. The page must already be attached, which is why
     * callers idle after setCurrentItem.
     */
    private static View pageImage(YindaoActivity guide, int position) {
        return guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getView().findViewById(R.id.yindao_img);
    }

    @Test
    public void lastPageTapStoresTheVersionAndOpensTheMainScreen() {
        YindaoActivity guide = Robolectric.buildActivity(YindaoActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Walks pages 0 to 3, attaching each one before its image is looked up.
        for (int position = 0; position < 4; position++) {
            pager.setCurrentItem(position);
            shadowOf(getMainLooper()).idle();
            // performClick returns false when no click listener ran, so the images on the first
            // four pages carry none.
            assertFalse(pageImage(guide, position).performClick());
        }
        // None of pages 0 to 3 started a screen.
        assertNull(shadowOf(guide).getNextStartedActivity());
        pager.setCurrentItem(4);
        shadowOf(getMainLooper()).idle();
        // true shows that the last page's image does have a listener.
        assertTrue(pageImage(guide, 4).performClick());
        assertEquals("1.0", SPUtils.getYindaoVersion(guide));
        assertEquals(WXPayEntryActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide finishes itself after starting the main screen, so Back there will not return
        // to it.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void lastPageStillEndsTheGuideAfterRotation() {
        ActivityController<YindaoActivity> controller = Robolectric.buildActivity(YindaoActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(4);
        shadowOf(getMainLooper()).idle();
        // recreate() rebuilds the activity as a configuration change does, so the last page's
        // listener must be set up again from the restored pager state.
        YindaoActivity guide = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(pageImage(guide, 4).performClick());
        assertEquals(WXPayEntryActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesWithoutStoringTheVersion() {
        YindaoActivity guide = Robolectric.buildActivity(YindaoActivity.class).setup().get();
        // true shows the guide consumed Back itself, rather than leaving it to the framework.
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(guide.isFinishing());
        assertEquals("", SPUtils.getYindaoVersion(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void indicatorFillsTheCurrentPagesCircle() {
        YindaoActivity guide = Robolectric.buildActivity(YindaoActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        CirclePageIndicator indicator = (CirclePageIndicator) guide.findViewById(R.id.indicator);
        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        // Laying the view out at 300 × 30 gives onDraw a width and height to centre the row in.
        indicator.layout(0, 0, 300, 30);
        Canvas canvas = new Canvas();
        indicator.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // One drawCircle call per page. The shadow canvas records the calls in draw order, so
        // index i is page i.
        assertEquals(5, drawn.getCirclePaintHistoryCount());
        for (int page = 0; page < 5; page++) {
            assertEquals("page " + page, page == 2 ? Paint.Style.FILL : Paint.Style.STROKE,
                    drawn.getDrawnCircle(page).paint.getStyle());
        }
    }
}
