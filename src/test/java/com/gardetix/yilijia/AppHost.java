/*
 * Drives the app end to end: each pass of the loop builds the activity named by the intent that
 * the previous screen started, beginning with the launch intent. The loop stops when a screen
 * starts nothing. The main looper runs on simulated time, so delayed work such as the splash timer
 * fires without waiting in real time. Only the guide and the web screen get extra handling; every
 * other screen is just printed and followed.
 */
package com.gardetix.yilijia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.gardetix.yilijia.app.Config;
import com.gardetix.yilijia.ui.YindaoActivity;
import com.gardetix.yilijia.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, not a test: it starts the server replacement (stubs/server) at
 * Config.URL.START_SERVER, launches the manifest's launcher activity under Robolectric and follows
 * each screen that the app opens, printing it. On the guide it taps the last page, as a user does.
 * Run: mvn -q test -Dtest=AppHost (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        // Starts the server before any screen exists, so the first requests made in onCreate
        // already have something to answer them.
        TestServer.start();
        System.out.println("server: " + Config.URL.START_SERVER);
        Context context = RuntimeEnvironment.getApplication();
        // This resolves the manifest's launcher activity, and its component class name is what the
        // loop instantiates.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            // setup() takes the activity through create, start and resume, so its onCreate work
            // has run before the screen is printed.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("screen: " + screen.getClass().getName());
            // Three seconds of looper time covers delayed starts such as the splash's 2000 ms
            // timer.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (screen instanceof YindaoActivity) {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
                // With 5 pages the last index is 4, and idle() lets the pager attach that page
                // before it is looked up.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                shadowOf(getMainLooper()).idle();
                // The fragment is found by the tag "android:switcher:<pager id>:<position>" that
                // FragmentPagerAdapter gives its pages. Clicking its image is how the guide leads
                // on to the next screen.
                System.out.println("user: taps the image of guide page " + pager.getCurrentItem());
                ((FragmentActivity) screen).getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem())
                        .getView().findViewById(R.id.yindao_img).performClick();
            } else if (screen instanceof WXPayEntryActivity) {
                System.out.println("webview: " + shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
                // Polls in 50 ms steps until a dialog appears or five seconds pass. It sleeps in
                // real time so network threads can answer, and idles the looper so the callbacks
                // they post can run.
                for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                        && ShadowAlertDialog.getLatestAlertDialog() == null; ) {
                    Thread.sleep(50);
                    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("dialog: " + (dialog == null ? "none" : shadowOf(dialog).getTitle() + " - "
                        + shadowOf(dialog).getMessage()));
            }
            // getNextStartedActivity returns the intent this screen started, or null when it
            // started none, which ends the loop.
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }
}
