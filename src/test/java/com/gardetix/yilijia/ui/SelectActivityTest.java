/*
 * Checks the answer contract of the picker screen, which WXPayEntryActivity reads under
 * REQUEST_SELECT. The album button returns RESULT_OK with type 1 and the camera button RESULT_OK
 * with type 2. The background, the positive button and Back all return RESULT_ERROR with no
 * intent. Each case uses a new picker from choose, which also requires the screen to finish with
 * the fade-out animation.
 */
package com.gardetix.yilijia.ui;

import android.view.KeyEvent;

import com.gardetix.yilijia.R;
import com.gardetix.yilijia.app.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

    /** Taps the view (or presses Back for 0) on a new picker; what it returned, after checking it left with the fade. */
    private static ShadowActivity choose(int id) {
        SelectActivity picker = Robolectric.buildActivity(SelectActivity.class).setup().get();
        // An id of 0 means Back, since no view is clicked in that case.
        if (id == 0) {
            picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            picker.findViewById(id).performClick();
        }
        // Idling runs anything the click posted before the finish and the exit animation are
        // checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        assertEquals(R.anim.activity_alpha_out, shadowOf(picker).getPendingTransitionExitAnimationResourceId());
        return shadowOf(picker);
    }

    @Test
    public void returnsTheChoiceOrAnError() {
        ShadowActivity album = choose(R.id.xiangce_btn);
        assertEquals(Config.REQUEST.RESULT_OK, album.getResultCode());
        assertEquals(1, album.getResultIntent().getIntExtra("type", 0));
        ShadowActivity camera = choose(R.id.paizhao_btn);
        assertEquals(Config.REQUEST.RESULT_OK, camera.getResultCode());
        assertEquals(2, camera.getResultIntent().getIntExtra("type", 0));
        // Ids other than the two choice buttons, and Back, all count as a dismissal.
        for (int id : new int[]{R.id.bj_layout, R.id.positiveButton, 0}) {
            ShadowActivity dismissed = choose(id);
            assertEquals(Config.REQUEST.RESULT_ERROR, dismissed.getResultCode());
            assertNull(dismissed.getResultIntent());
        }

        SelectActivity picker = Robolectric.buildActivity(SelectActivity.class).setup().get();
        // A tap inside the content area must leave the picker open, unlike a tap on bj_layout.
        picker.findViewById(R.id.content_layout).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(picker.isFinishing());
    }
}
