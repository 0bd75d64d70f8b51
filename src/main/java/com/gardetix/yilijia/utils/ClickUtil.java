/*
 * Debounces clicks with one static timestamp shared by all callers.
 */
package com.gardetix.yilijia.utils;

public class ClickUtil {
    // 两次点击按钮之间的点击间隔不能少于500毫秒
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * Returns false within 500 ms of the last accepted click; rejected clicks don't update the
     * timestamp, so rapid tapping never extends the window.
     */
    public static synchronized boolean isFastClick() {
        boolean flag = true;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            flag = false;
        } else {
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
