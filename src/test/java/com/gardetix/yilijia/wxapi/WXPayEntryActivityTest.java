package com.gardetix.yilijia.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.gardetix.yilijia.R;
import com.gardetix.yilijia.TestServer;
import com.gardetix.yilijia.TestServer.Recorder;
import com.gardetix.yilijia.app.Config;
import com.gardetix.yilijia.stubs.PayStandIn;
import com.gardetix.yilijia.stubs.PhoneInterfaceServer;
import com.gardetix.yilijia.stubs.SignInStandIn;
import com.gardetix.yilijia.ui.SelectActivity;
import com.gardetix.yilijia.ui.YindaoActivity;
import com.gardetix.yilijia.utils.HttpUtil;
import com.gardetix.yilijia.utils.JsInterface;
import com.gardetix.yilijia.utils.SPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Both are set by launch for each test: the activity under test and its WebView, found by
     * R.id.webview.
     */
    private WXPayEntryActivity main;
    private WebView webView;

    @Before
    public void startServer() throws Exception {
        // Launching posts the version check at once, so the test server must already be running.
        TestServer.start();
    }

    private void launch(String content) {
        // The content extra becomes the message of the first dialog shown, as the first test
        // checks.
        main = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("content", content)).setup().get();
        webView = (WebView) main.findViewById(R.id.webview);
    }

    private static CharSequence latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown yet.
        return dialog == null ? null : shadowOf(dialog).getMessage();
    }

    private static Callable<Boolean> messageIs(final String message) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf turns a missing message into the text null, so the condition is
                // simply false and waiting goes on without throwing.
                return message.equals(String.valueOf(latestMessage()));
            }
        };
    }

    @Test
    public void startLoadsTheWebAppAndShowsTheOptionalUpdate() throws Exception {
        launch("欢迎");
        // The content dialog is the first one shown, ahead of the update dialog.
        assertEquals("欢迎", shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getMessage());
        assertEquals(Config.URL.SERVER, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("android") instanceof JsInterface);
        // The update answer comes after launch, so the test waits until its message is the latest
        // one.
        TestServer.waitFor(messageIs("有新版本"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An optional update keeps its negative button.
        assertEquals("暂不更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void forcedUpdateButtonClosesEveryScreenAndOpensTheDownload() throws Exception {
        // Port 0 takes any free port; newest version 1.1 is above the app's 1.0 and isForce is 1,
        // so the answer is a forced update.
        HttpServer server = PhoneInterfaceServer.start(0, "YOUR_SECRET_KEY", "1.1", 1, "http://127.0.0.1/new.apk",
                "必须更新", TestServer.IMAGES);
        launch(null);
        // A second screen opened before the answer must be finished by the update button as well.
        Activity guide = Robolectric.buildActivity(YindaoActivity.class).setup().get();
        HttpUtil.getHttpUtil().post(main, "test", "http://127.0.0.1:" + server.getAddress().getPort()
                + "/example-web/phoneInterface.do", null, new Recorder());
        TestServer.waitFor(messageIs("必须更新"));
        server.stop(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A forced update hides the negative button.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(guide.isFinishing());
        // The download is a VIEW intent on the url that the server gave.
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/new.apk", download.getDataString());
    }

    @Test
    public void noDialogWhenCurrentAndFailuresReachTheHandler() throws Exception {
        launch(null);
        // With the right key and newest version 1.0, equal to the app's, the server answers status
        // 0 and no dialog; the other key gets a 403 error answer.
        for (String key : new String[]{"YOUR_SECRET_KEY", "other key"}) {
            HttpServer server = PhoneInterfaceServer.start(0, key, "1.0", 0, "", "不应显示", TestServer.IMAGES);
            Recorder handler = new Recorder();
            HttpUtil.getHttpUtil().post(main, "test", "http://127.0.0.1:" + server.getAddress().getPort()
                    + "/example-web/phoneInterface.do", null, handler);
            // The server is stopped only after the Recorder has its answer.
            handler.waitForAnswer();
            server.stop(0);
            // the wrong key's error answer reaches onFailure
            assertEquals(key.equals("other key") ? "start page " : "start ", handler.calls.toString());
            // Neither key may bring up the dialog with this server's message.
            assertFalse("不应显示".equals(String.valueOf(latestMessage())));
        }
    }

    /** Hands the URL to the page's navigation (viaJs false) or to javaFunction (true). */
    private void route(String url, boolean viaJs) {
        if (viaJs) {
            ((JsInterface) shadowOf(webView).getJavascriptInterface("android")).javaFunction(url);
        } else if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url)) {
            webView.loadUrl(url);
        }
    }

    @Test
    public void routesEachInPageActionBothWays() {
        launch(null);
        ShadowWebView web = shadowOf(webView);
        ShadowActivity activity = shadowOf(main);
        // Each action runs twice, first through page navigation and then through javaFunction, and
        // both routes must act the same.
        for (boolean viaJs : new boolean[]{false, true}) {
            route("tel:10086", viaJs);
            Intent dial = activity.getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:10086", dial.getDataString());

            route("share://好东西", viaJs);
            ShadowActivity.IntentForResult share = activity.getNextStartedActivityForResult();
            assertEquals(Config.REQUEST.REQUEST_FENXIANG, share.requestCode);
            Intent shared = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("好东西", shared.getStringExtra(Intent.EXTRA_TEXT));

            route("updateimage://", viaJs);
            ShadowActivity.IntentForResult select = activity.getNextStartedActivityForResult();
            assertEquals(Config.REQUEST.REQUEST_SELECT, select.requestCode);
            assertEquals(SelectActivity.class.getName(), select.intent.getComponent().getClassName());

            PayStandIn.setPaid(false);
            // wxpay and zpay swap between the two rounds, so each scheme is seen with both a
            // failed and a paid order.
            route(viaJs ? "zpay://order1" : "wxpay://order1", viaJs);
            assertEquals("支付失败", latestMessage());
            PayStandIn.setPaid(true);
            route(viaJs ? "wxpay://order2" : "zpay://order2", viaJs);
            assertEquals("支付成功", latestMessage());
            // The flag is static, so it is reset to keep later tests unpaid.
            PayStandIn.setPaid(false);

            // The cast passes the varargs array itself, so the user becomes null rather than an
            // array holding one null.
            SignInStandIn.setUser((String[]) null);
            route("thirdlogin://qq", viaJs);
            assertEquals("登录失败", latestMessage());
            assertFalse(SPUtils.getIsLogin(main));
            SignInStandIn.setUser("13800000000", "pwd", "7", "token");
            // A successful sign-in stores the user and reloads the page exactly once.
            int reloads = web.getReloadInvocations();
            route("thirdlogin://qq", viaJs);
            // Cleared at once so that no later sign-in, here or in another test, gets this user.
            SignInStandIn.setUser((String[]) null);
            assertTrue(SPUtils.getIsLogin(main));
            assertEquals("13800000000", SPUtils.getUserPhone(main));
            assertEquals(reloads + 1, web.getReloadInvocations());

            route("http://127.0.0.1/page.html", viaJs);
            assertEquals("http://127.0.0.1/page.html", web.getLastLoadedUrl());
            route("signout://", viaJs);
            assertFalse(SPUtils.getIsLogin(main));
            assertEquals(Config.URL.SERVER, web.getLastLoadedUrl());

            web.setCanGoBack(true);
            int backs = web.getGoBackInvocations();
            route("goback://", viaJs);
            assertEquals(backs + 1, web.getGoBackInvocations());
            assertFalse(main.isFinishing());
        }
        int backs = web.getGoBackInvocations();
        // The back key also goes back in the page while there is history.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(backs + 1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        route("goback://", true);
        assertTrue(main.isFinishing());
    }

    @Test
    public void fileInputOpensAnImageChooser() {
        launch(null);
        final Uri[][] chosen = new Uri[1][];
        // The page's file input starts an image chooser; the chosen Uri comes back to the callback
        // as a one-item array.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Config.REQUEST.FILECHOOSER_RESULTCODE, chooser.requestCode);
        assertEquals(Config.IMAGE_TYPE, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri image = Uri.parse("content://media/external/images/media/1");
        // Replays the chooser's result into the activity as if the user had picked an image.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, chosen[0]);
    }

    /** Runs updateimage:// through the picker (its button id) and returns what the picker asked of the host. */
    private ShadowActivity.IntentForResult pick(int buttonId) {
        route("updateimage://", false);
        Intent selectIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        SelectActivity picker = Robolectric.buildActivity(SelectActivity.class, selectIntent).setup().get();
        picker.findViewById(buttonId).performClick();
        // Idling runs the click's work so that the picker's result is set before it is read.
        shadowOf(getMainLooper()).idle();
        // Hands the picker's result code and data back to the host as if the picker had finished.
        shadowOf(main).receiveResult(selectIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void albumImageIsCroppedAndUploadedUnderTheSignedInPhone() throws Exception {
        // The upload names its file after this stored phone, so the server writes 13900000000.jpg.
        SPUtils.setUserPhone(org.robolectric.RuntimeEnvironment.getApplication(), "13900000000");
        launch(null);
        ShadowActivity.IntentForResult album = pick(R.id.xiangce_btn);
        assertEquals(Config.REQUEST.XIANGCE_REQUEST, album.requestCode);
        assertEquals(Config.IMAGE_TYPE, album.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/media/2");
        shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // A picked image goes straight on to crop, with the picked Uri as the crop's input.
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Config.REQUEST.CAIJIAN_REQUEST, crop.requestCode);
        assertEquals(picked, crop.intent.getData());
        // the host's crop writes its output
        File output = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The crop output lies in a folder named Config.SD_CACHE_URL.
        assertEquals(Config.SD_CACHE_URL, output.getParentFile().getName());
        // These bytes must reach the server unchanged, which the final comparison checks.
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 0, 13, 10, 45, 45, (byte) 0xFF, (byte) 0xD9};
        FileOutputStream out = new FileOutputStream(output);
        out.write(image);
        out.close();
        final File stored = new File(TestServer.IMAGES, "13900000000.jpg");
        // Deleted first, so the final read proves that this upload wrote the file.
        stored.delete();
        final int reloads = shadowOf(webView).getReloadInvocations();
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // A dialog shows while the upload runs; once the page has reloaded it must be closed.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The page reload marks the end of a successful upload.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(webView).getReloadInvocations() > reloads;
            }
        });
        assertTrue(Arrays.equals(image, Files.readAllBytes(stored.toPath())));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The host's media store, as far as the camera intent asks it: files stay where they are. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Only call is used; the other members do nothing.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraImageUploadThatTheServerRefusesShowsTheMessage() throws Exception {
        // Registered under MediaStore.AUTHORITY, so the activity's media store calls reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        launch(null);
        ShadowActivity.IntentForResult camera = pick(R.id.paizhao_btn);
        assertEquals(Config.REQUEST.XIANGJI_REQUEST, camera.requestCode);
        Uri taken = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to the EXTRA_OUTPUT Uri it was given, so the result carries no data
        // and crop must start from that Uri.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(taken, crop.intent.getData());
        // An empty output file is enough, since the refusal does not depend on the image.
        new FileOutputStream(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).close();
        // no signed-in phone: the server refuses the upload
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The refused upload shows up as this message.
        TestServer.waitFor(messageIs("服务器异常,请稍后再试"));
    }

    @Test
    public void dismissedPickerEndsTheChain() {
        launch(null);
        // Neither R.id.positiveButton nor R.id.bj_layout leads the host to start another activity.
        assertNull(pick(R.id.positiveButton));
        assertNull(pick(R.id.bj_layout));
    }
}
