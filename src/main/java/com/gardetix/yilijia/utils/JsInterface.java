package com.gardetix.yilijia.utils;

import android.webkit.JavascriptInterface;

public class JsInterface {


    public interface wvClientClickListener {
        public void wvHasClickEnvent(String res);
    }

    private wvClientClickListener wvEnventPro = null;

    public void setWvClientClickListener(wvClientClickListener m) {
        this.wvEnventPro = m;
    }

    /**
     * 注意：一定要加上这一环节（注解）
     *
     * @param str 这个方法是供html调用的
     */
    @JavascriptInterface
    public void javaFunction(String str) {
        if (wvEnventPro != null) {
            wvEnventPro.wvHasClickEnvent(str);
        }
    }
}
