/*
 * Forwards a string from page JavaScript to a registered Java listener; calls arrive on the
 * WebView's bridge thread, not the UI thread.
 */
package com.gardetix.yilijia.utils;

import android.webkit.JavascriptInterface;

public class JsInterface {


    public interface wvClientClickListener {
        public void wvHasClickEvent(String res);
    }

    private wvClientClickListener wvClickListener = null;

    public void setWvClientClickListener(wvClientClickListener m) {
        this.wvClickListener = m;
    }

    /**
     * 注意：一定要加上这一环节（注解）
     *
     * @param str 这个方法是供html调用的
     */
    @JavascriptInterface
    public void javaFunction(String str) {
        // Calls made before a listener is set are dropped.
        if (wvClickListener != null) {
            wvClickListener.wvHasClickEvent(str);
        }
    }
}
