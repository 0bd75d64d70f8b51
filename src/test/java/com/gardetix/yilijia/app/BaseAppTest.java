/*
 * Checks that BaseApp.finishAllActivity closes every registered screen. Two screens built by
 * Robolectric register through their base classes' onCreate, and both must be finishing after one
 * call on the shared application.
 */
package com.gardetix.yilijia.app;

import android.app.Activity;

import com.gardetix.yilijia.ui.SelectActivity;
import com.gardetix.yilijia.ui.YindaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {

    @Test
    public void finishAllActivityFinishesEveryOpenScreen() {
        Activity guide = Robolectric.buildActivity(YindaoActivity.class).setup().get();
        Activity picker = Robolectric.buildActivity(SelectActivity.class).setup().get();
        // Neither screen finishes on its own, so the checks below show the effect of the call
        // alone.
        assertFalse(guide.isFinishing() || picker.isFinishing());
        ((BaseApp) guide.getApplication()).finishAllActivity();
        assertTrue(guide.isFinishing());
        assertTrue(picker.isFinishing());
    }
}
