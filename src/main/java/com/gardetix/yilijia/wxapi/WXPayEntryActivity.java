/*
 * Shows the app's web content in a WebView and turns action URLs from the page into native steps.
 * Links the page follows (shouldOverrideUrlLoading) and strings the page sends through the script
 * object named "android" both go through gotoUrl. gotoUrl matches the Config.WEBVIEW_TYPE prefixes
 * and returns false for anything else, which then loads as a normal page. Picking an image is a
 * chain of activity results: the picker screen, then the album or the camera, then the system
 * crop, then an upload, with cameraFile and cropFile shared between the steps. Every HTTP call is
 * tagged with TAG so onDestroy can cancel them together.
 */
package com.gardetix.yilijia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardetix.yilijia.R;
import com.gardetix.yilijia.app.Config;
import com.gardetix.yilijia.stubs.PayStandIn;
import com.gardetix.yilijia.stubs.SignInStandIn;
import com.gardetix.yilijia.ui.SelectActivity;
import com.gardetix.yilijia.ui.base.BaseActivity;
import com.gardetix.yilijia.ui.base.HttpResponseHandler;
import com.gardetix.yilijia.utils.HttpUtil;
import com.gardetix.yilijia.utils.JsInterface;
import com.gardetix.yilijia.utils.ModelUtil;
import com.gardetix.yilijia.utils.ProgressUtil;
import com.gardetix.yilijia.utils.SPUtils;
import com.gardetix.yilijia.utils.UIHelper;

import org.json.JSONObject;

import java.io.File;

/**
 * 主界面: WebView 显示 Config.URL.SERVER, 按 Config.WEBVIEW_TYPE 的前缀处理页面中的操作
 */
public class WXPayEntryActivity extends BaseActivity implements JsInterface.wvClientClickListener {
    /**
     * This is the tag on every HttpUtil call made here, so that onDestroy can cancel them all with
     * one call.
     */
    private static final String TAG = "WXPayEntryActivity";

    private WebView webView;
    /**
     * This is the web page's pending file-chooser callback. It is held until
     * FILECHOOSER_RESULTCODE comes back, answered once and then cleared.
     */
    private ValueCallback<Uri[]> mUploadMessage;
    private ProgressUtil progressUtil;
    // 拍照和裁剪的图片
    private File cameraFile;
    private File cropFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressUtil = new ProgressUtil(this);
        // Both image files sit at fixed names in one directory on external storage, so each new
        // photo or crop overwrites the previous one.
        File dir = new File(Environment.getExternalStorageDirectory(), Config.SD_CACHE_URL);
        dir.mkdirs();
        cameraFile = new File(dir, "camera.jpg");
        cropFile = new File(dir, "crop.jpg");

        webView = (WebView) findViewById(R.id.webview);
        // Scripts must be enabled for the page to reach the interface object added below.
        webView.getSettings().setJavaScriptEnabled(true);
        JsInterface jsInterface = new JsInterface();
        jsInterface.setWvClientClickListener(this);
        // Page scripts see the object under the name "android", and it passes their strings to
        // this activity through the listener set just above.
        webView.addJavascriptInterface(jsInterface, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading an action URL; false lets an
                // ordinary link load in place.
                return gotoUrl(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Keeps the callback for onActivityResult; returning true tells the WebView that
                // this chooser request is being handled.
                mUploadMessage = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(Config.IMAGE_TYPE);
                startActivityForResult(Intent.createChooser(intent, "选择图片"),
                        Config.REQUEST.FILECHOOSER_RESULTCODE);
                return true;
            }
        });
        webView.loadUrl(Config.URL.SERVER);

        // Text that arrives in the "content" extra, which the splash passes on from its launch
        // intent, is shown once as a toast.
        String content = getIntent().getStringExtra("content");
        if (content != null) {
            UIHelper.showToast(this, content, null);
        }

        // 检查版本
        HttpUtil.getHttpUtil().post(this, TAG, Config.URL.POST_VERSION, null, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject model, String result) {
            }

            @Override
            public void startSuccess() {
            }
        });
    }

    /**
     * html 调用 javaFunction
     */
    @Override
    public void wvHasClickEvent(final String res) {
        // Calls from page scripts arrive off the UI thread, and WebView methods must run on it, so
        // the work is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An action string is handled natively; anything else is treated as a URL and
                // loaded.
                if (!gotoUrl(res)) {
                    webView.loadUrl(res);
                }
            }
        });
    }

    /**
     * 按前缀处理页面中的操作, 不是操作时返回 false
     */
    private boolean gotoUrl(String url) {
        // Prefixes are tested in order and the first match wins. The text after TEL_GOTO is handed
        // to UIHelper.gotoBohao as the number.
        if (url.startsWith(Config.WEBVIEW_TYPE.TEL_GOTO)) {
            UIHelper.gotoBohao(this, url.substring(Config.WEBVIEW_TYPE.TEL_GOTO.length()));
        } else if (url.startsWith(Config.WEBVIEW_TYPE.GOBACK_GOTO)) {
            // The back action walks the WebView history first, and it closes the screen only when
            // no history is left.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (url.startsWith(Config.WEBVIEW_TYPE.SIGNOUT_GOTO)) {
            // Sign-out clears only the login flag, then loads the start page rather than reloading
            // the current one.
            SPUtils.setIsLogin(this, false);
            webView.loadUrl(Config.URL.SERVER);
        } else if (url.startsWith(Config.WEBVIEW_TYPE.SHOW_IMG_BTN)) {
            // Opens the picker screen. Its answer comes back under REQUEST_SELECT and starts
            // either the album step or the camera step.
            startActivityForResult(new Intent(this, SelectActivity.class), Config.REQUEST.REQUEST_SELECT);
        } else if (url.startsWith(Config.WEBVIEW_TYPE.SHARE_GOTO)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Everything after the SHARE_GOTO prefix is sent as the plain-text body to share.
            intent.putExtra(Intent.EXTRA_TEXT, url.substring(Config.WEBVIEW_TYPE.SHARE_GOTO.length()));
            startActivityForResult(Intent.createChooser(intent, "分享"), Config.REQUEST.REQUEST_FENXIANG);
        } else if (url.startsWith(Config.WEBVIEW_TYPE.WXPAY_GOTO) || url.startsWith(Config.WEBVIEW_TYPE.ZPAY_GOTO)) {
            String order = url.substring(url.indexOf("://") + 3);
            // The payment result only chooses the toast text; the page is left as it is.
            UIHelper.showToast(this, PayStandIn.pay(order) ? "支付成功" : "支付失败", null);
        } else if (url.startsWith(Config.WEBVIEW_TYPE.LOGIN_GOTO)) {
            // A non-null result is read as four strings and passed in order to
            // SPUtils.setUserInfo. The login flag is then set and the page reloaded. A null result
            // only shows the failure toast.
            String[] user = SignInStandIn.signIn(url.substring(Config.WEBVIEW_TYPE.LOGIN_GOTO.length()));
            if (user != null) {
                SPUtils.setUserInfo(this, user[0], user[1], user[2], user[3]);
                SPUtils.setIsLogin(this, true);
                webView.reload();
            } else {
                UIHelper.showToast(this, "登录失败", null);
            }
        } else {
            // This is not an action, so the caller lets the URL load normally.
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is one step of the file or image chain; results for any other code are
        // ignored.
        switch (requestCode) {
            case Config.REQUEST.FILECHOOSER_RESULTCODE:
                if (mUploadMessage != null) {
                    // The callback is answered on every return. A cancel or missing data sends
                    // null, so the WebView's pending chooser request still completes.
                    Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
                    mUploadMessage.onReceiveValue(uri == null ? null : new Uri[]{uri});
                    mUploadMessage = null;
                }
                break;
            case Config.REQUEST.REQUEST_SELECT:
                // The picker signals success with Config.REQUEST.RESULT_OK, not
                // Activity.RESULT_OK. A "type" of 1 means the album; any other value, such as 2,
                // means the camera.
                if (resultCode == Config.REQUEST.RESULT_OK && data != null) {
                    if (data.getIntExtra("type", 0) == 1) {
                        // 相册
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType(Config.IMAGE_TYPE);
                        startActivityForResult(intent, Config.REQUEST.XIANGCE_REQUEST);
                    } else {
                        // 拍照
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the photo into cameraFile, so its result needs no data
                        // and the next step reads that file.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                        startActivityForResult(intent, Config.REQUEST.XIANGJI_REQUEST);
                    }
                }
                break;
            case Config.REQUEST.XIANGCE_REQUEST:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    gotoCaijian(data.getData());
                }
                break;
            case Config.REQUEST.XIANGJI_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // The photo is taken from cameraFile, not from the returned intent, which may
                    // be null.
                    gotoCaijian(Uri.fromFile(cameraFile));
                }
                break;
            case Config.REQUEST.CAIJIAN_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // The crop output is already in cropFile, which uploadImage sends.
                    uploadImage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 裁剪图片
     */
    private void gotoCaijian(Uri uri) {
        // Asks the system crop activity for a square (1:1 aspect) JPEG written to cropFile. Its
        // result comes back under CAIJIAN_REQUEST.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, Config.IMAGE_TYPE);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, Config.REQUEST.CAIJIAN_REQUEST);
    }

    /**
     * 上传头像
     */
    private void uploadImage() {
        // The dialog is closed in startSuccess, which HttpUtil calls first on every answer,
        // including error answers and cancelled calls.
        progressUtil.showProgress("提示", "正在上传...");
        // Sends cropFile together with the stored phone number, tagged with TAG so that onDestroy
        // can cancel the upload.
        HttpUtil.getHttpUtil().postFile(this, TAG, Config.URL.POST_VERSION, SPUtils.getUserPhone(this), cropFile,
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject model, String result) {
                        // Only a "status" of 1 in the parsed answer reloads the page; any other
                        // status leaves the page unchanged.
                        if (ModelUtil.getIntValue(model, "status") == 1) {
                            webView.reload();
                        }
                    }

                    @Override
                    public void startSuccess() {
                        progressUtil.hideProgress();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only when no history is left does normal
        // key handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancels every outstanding call tagged with TAG before the activity is torn down.
        HttpUtil.getHttpUtil().cancelRequests(TAG);
        super.onDestroy();
    }
}
