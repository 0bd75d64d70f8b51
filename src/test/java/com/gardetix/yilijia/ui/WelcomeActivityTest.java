/*
 * Checks the splash screen. While its 2000 ms delay runs, it swallows Back, camera and focus keys
 * and starts nothing; after the delay it finishes and starts the next screen. With no stored guide
 * version the next screen is the guide. With a stored version it is the main web screen, and the
 * launch intent's "content" extra is passed on. launch returns the intent the splash started.
 */
package com.gardetix.yilijia.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.gardetix.yilijia.utils.SPUtils;
import com.gardetix.yilijia.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** Starts the manifest's launcher with the extra "content", and lets the splash's 2000 ms pass. */
    private Intent launch(String content) {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Putting the extra on the launch intent lets the second test check that the splash
        // forwards it.
        launcher.putExtra("content", content);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        WelcomeActivity splash = controller.get();
        // Back, camera and focus keys are swallowed
        for (int key : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_CAMERA, KeyEvent.KEYCODE_FOCUS}) {
            assertTrue(splash.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        // This runs before the delay, so an early start of the next screen, or one triggered by a
        // key, fails the test.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // Exactly 2000 ms of looper time is enough for the splash's delayed start to fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensTheGuide() {
        Intent next = launch("hello");
        assertEquals(YindaoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedGuideVersionOpensTheMainScreenWithTheContent() {
        // Any stored version skips the guide; "1.0" is the value the guide itself stores when it
        // ends.
        SPUtils.setYindaoVersion(RuntimeEnvironment.getApplication(), "1.0");
        Intent next = launch("hello");
        assertEquals(WXPayEntryActivity.class.getName(), next.getComponent().getClassName());
        // The main screen shows this text as a toast.
        assertEquals("hello", next.getStringExtra("content"));
    }
}
