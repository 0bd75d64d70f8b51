/*
 * Robolectric tests pin down the app's small helpers: stored settings, path lookups into JSON with
 * fallback defaults, splitting JSON arrays into rows, price text to and from cents, the message
 * dialog, click timing, volume and the device id fallback chain. Every test uses one application
 * context, and the first checks of the settings test expect nothing stored yet.
 */
package com.gardetix.yilijia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;

import com.gardetix.yilijia.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * The application from Robolectric; the settings, version, volume and device id helpers below
     * all read and write through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedSettingsKeepTheirValuesAndDefaults() throws Exception {
        // Before anything is stored, login is off, push is on and the guide version is empty.
        assertFalse(SPUtils.getIsLogin(context));
        assertTrue(SPUtils.getIsPush(context));
        assertEquals("", SPUtils.getYindaoVersion(context));
        // Arguments go in the order phone, password, user id, token; the joined check below proves
        // each one lands under its own key.
        SPUtils.setUserInfo(context, "13800000000", "pwd", "7", "token");
        SPUtils.setIsLogin(context, true);
        SPUtils.setIsPush(context, false);
        SPUtils.setChannelid(context, "channel");
        SPUtils.setUserid(context, "pushUser");
        JSONObject user = SPUtils.getUserInfo(context);
        assertEquals("13800000000|pwd|7|token", user.getString("Phone") + "|" + user.getString("Password") + "|"
                + user.getString("UserID") + "|" + user.getString("Token"));
        // The phone given to setUserInfo is also what getUserPhone returns.
        assertEquals("13800000000", SPUtils.getUserPhone(context));
        assertTrue(SPUtils.getIsLogin(context));
        assertFalse(SPUtils.getIsPush(context));
        assertEquals("channel", SPUtils.getChannelid(context));
        assertEquals("pushUser", SPUtils.getUserid(context));
    }

    @Test
    public void jsonLookUpsFollowThePathOrGiveTheirDefaults() throws Exception {
        // Each lookup below walks the keys a, then b, then the leaf.
        JSONObject obj = ModelUtil.getModel("{\"a\":{\"b\":{\"n\":3,\"s\":\"x\",\"ok\":true,\"d\":1.5,\"l\":[1,2]}}}");
        assertEquals(3, ModelUtil.getIntValue(obj, "a", "b", "n"));
        assertEquals("x", ModelUtil.getStringValue(obj, "a", "b", "s"));
        assertTrue(ModelUtil.getBooleanValue(obj, "a", "b", "ok"));
        assertEquals(1.5, ModelUtil.getDoubleValue(obj, "a", "b", "d"), 0);
        assertEquals(2, ModelUtil.getArrayValue(obj, "a", "b", "l").length());
        assertEquals(3, ModelUtil.getModel(obj, "a", "b").getInt("n"));
        // a missing step, or a value of the wrong type, gives the default
        assertEquals(-1, ModelUtil.getIntValue(obj, "a", "c", "n"));
        // s holds the string x, so asking for an int gives -1 rather than an exception.
        assertEquals(-1, ModelUtil.getIntValue(obj, "a", "b", "s"));
        assertEquals(-1, ModelUtil.getLongValue(obj, "a", "x"));
        assertEquals("", ModelUtil.getStringValue(obj, "a", "b", "none"));
        assertFalse(ModelUtil.getBooleanValue(obj, "a", "b", "s"));
        assertEquals(0, ModelUtil.getArrayValue(obj, "a", "b", "s").length());
        // An object lookup gives null when the leaf is a number or the text is not JSON, and
        // getArray gives null for empty text, while getArrayValue gives an empty array.
        assertNull(ModelUtil.getModel(obj, "a", "b", "n"));
        assertNull(ModelUtil.getModel("not json"));
        assertNull(ModelUtil.getArray(""));
    }

    @Test
    public void splittingAnArrayKeepsTheRemainder() throws Exception {
        // Five items split by 2 become rows with model1 and model2: items 0 and 1, 2 and 3, then 4
        // alone, so there are 3 rows and the last one has no model2.
        JSONArray split = ModelUtil.getSplitArray(new JSONArray("[{\"i\":0},{\"i\":1},{\"i\":2},{\"i\":3},{\"i\":4}]"), 2);
        assertEquals(3, split.length());
        assertEquals(1, split.getJSONObject(0).getJSONObject("model2").getInt("i"));
        assertEquals(4, split.getJSONObject(2).getJSONObject("model1").getInt("i"));
        assertFalse(split.getJSONObject(2).has("model2"));
        JSONObject obj = new JSONObject("{\"list\":[{\"i\":0},{\"i\":1},{\"i\":2}]}");
        // The return value is ignored: the list under its key is replaced in place, and three
        // items split by 3 give one row whose model3 is item 2.
        ModelUtil.getSplitArray2(obj, "list", 3);
        assertEquals(2, obj.getJSONArray("list").getJSONObject(0).getJSONObject("model3").getInt("i"));
    }

    @Test
    public void pricesParseToCentsAndFormatBack() {
        // parseDouble reads price text as whole cents: 0.29 gives 29, a leading or trailing dot
        // still parses, and empty or non-numeric text gives 0.
        assertEquals(29, DoubleUtil.parseDouble("0.29"));
        assertEquals(50, DoubleUtil.parseDouble(".5"));
        assertEquals(-50, DoubleUtil.parseDouble("-.5"));
        assertEquals(300, DoubleUtil.parseDouble("3."));
        assertEquals(0, DoubleUtil.parseDouble(""));
        assertEquals(0, DoubleUtil.parseDouble("abc"));
        assertEquals(105, DoubleUtil.getFloat(1.05f));
        // getFloat on text gives a Float that getFloat on a Float turns into cents, so -655.35
        // becomes -65535; a null Float gives 0 and empty text gives a null Float.
        assertEquals(-65535, DoubleUtil.getFloat(DoubleUtil.getFloat("-655.35")));
        assertEquals(0, DoubleUtil.getFloat((Float) null));
        assertNull(DoubleUtil.getFloat(""));
        // getPrice turns cents back into text with no trailing zeros: 1200 gives 12, -50 gives
        // -0.5 and null gives 0.
        assertEquals("0.29", DoubleUtil.getPrice(29L));
        assertEquals("-0.5", DoubleUtil.getPrice(-50L));
        assertEquals("12", DoubleUtil.getPrice(1200L));
        assertEquals("0", DoubleUtil.getPrice(null));
        assertEquals("1.5", DoubleUtil.getPrice2(1.5));
        assertEquals(12, DoubleUtil.getInt("12"));
        // getInt takes only whole numbers; 1.5 gives 0.
        assertEquals(0, DoubleUtil.getInt("1.5"));
    }

    @Test
    public void messageDialogUsesTheAppThemeAndCallsItsListener() {
        // An array, because the anonymous listener cannot assign to a local int but can change an
        // array element.
        final int[] clicked = {0};
        UIHelper.showToast(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "内容",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        clicked[0]++;
                    }
                });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("内容", shadowOf(dialog).getMessage());
        // The dialog's context is a theme wrapper that holds AppTheme_Dialog.
        assertEquals(R.style.AppTheme_Dialog, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click is handled through the main looper, so idling it runs the listener and
        // the dismissal before the checks.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deviceHelpers() {
        // isFastClick returns true on the first call and false on a call made right after it.
        assertTrue(ClickUtil.isFastClick());
        assertFalse(ClickUtil.isFastClick());
        // The test build's version name is 1.0, the value the update tests compare with the
        // server's newest version.
        assertEquals("1.0", ImeiUtil.getVersionName(context));
        AudioUtil.setAudioVolume(context, 3);
        assertEquals(3, AudioUtil.getAudioVolume(context));
        AudioUtil.setAudioVolumeMax(context);
        // The maximum must equal AudioManager's maximum for the music stream.
        assertEquals(((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioUtil.getAudioVolume(context));
    }

    @Test
    public void deviceIdFallsBackToSubscriberIdThenWifiMacThenAndroidId() {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
        // The zero-filled device id is passed over, so the subscriber id is used while one is set,
        // then the WiFi MAC.
        phone.setDeviceId("000000000000000");
        phone.setSubscriberId("460001234");
        assertEquals("460001234", ImeiUtil.getImei(context));
        phone.setSubscriberId(null);
        // The MAC comes back with its colons removed.
        assertEquals("aabbccddeeff", ImeiUtil.getImei(context));
        // Android 6+ gives every app the same placeholder MAC
        shadowOf(info).setMacAddress("02:00:00:00:00:00");
        // Once the MAC is the placeholder, getImei falls through to ANDROID_ID.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", ImeiUtil.getImei(context));
        // Any other device id comes before all of the fallbacks.
        phone.setDeviceId("861234");
        assertEquals("861234", ImeiUtil.getImei(context));
    }
}
