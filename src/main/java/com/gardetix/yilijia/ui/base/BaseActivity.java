/*
 * Registers each screen with BaseApp after the framework's onCreate and removes it before the
 * framework's onDestroy, so finishAllActivity reaches every live screen; getApplication must
 * return a BaseApp or the cast throws.
 */
package com.gardetix.yilijia.ui.base;

import android.app.Activity;
import android.os.Bundle;

import com.gardetix.yilijia.app.BaseApp;

/**
 * 界面基类: 创建时加入 BaseApp 的界面列表, 销毁时移出
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApp) getApplication()).addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ((BaseApp) getApplication()).removeActivity(this);
        super.onDestroy();
    }
}
