/*
 * Does the same registration as BaseActivity for FragmentActivity screens: each is added to
 * BaseApp after onCreate and removed before onDestroy, so finishAllActivity also closes screens
 * that host fragments.
 */
package com.gardetix.yilijia.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.gardetix.yilijia.app.BaseApp;

/**
 * FragmentActivity 界面基类: 创建时加入 BaseApp 的界面列表, 销毁时移出
 */
public class BaseFragmentActivity extends FragmentActivity {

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
