/*
 * Shows a splash layout, then after two seconds opens either YindaoActivity or WXPayEntryActivity
 * and finishes itself. gotoActivity compares the version saved by SPUtils with the app's version
 * name. YindaoPageFragment saves that version when its last page is tapped, so a match skips
 * YindaoActivity and opens WXPayEntryActivity, passing on the incoming "content" extra. Both jumps
 * are posted to one Handler, and onDestroy clears that Handler.
 */
package com.gardetix.yilijia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.gardetix.yilijia.R;
import com.gardetix.yilijia.ui.base.BaseActivity;
import com.gardetix.yilijia.utils.ImeiUtil;
import com.gardetix.yilijia.utils.SPUtils;
import com.gardetix.yilijia.wxapi.WXPayEntryActivity;

public class WelcomeActivity extends BaseActivity {
    private String content;
    /**
     * Created on the main thread, so the delayed runnables also run there, where starting
     * activities is allowed.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Null when the launch intent has no such extra; the value is forwarded unchanged.
        content = getIntent().getStringExtra("content");
        gotoActivity();
    }

    private void gotoActivity() {
        // Any change in the version name, such as after an update, sends the user to
        // YindaoActivity again.
        if (SPUtils.getYindaoVersion(getApplicationContext()).equals(
                ImeiUtil.getVersionName(getApplicationContext()))) {
            gotoMain();
        } else {
            gotoYindao();
        }
    }

    private void gotoYindao() {
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, YindaoActivity.class);
                WelcomeActivity.this.startActivity(intent);
                WelcomeActivity.this.finish();
            }
        }, 2000);
    }

    private void gotoMain() {
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("content", content);
                intent.setClass(WelcomeActivity.this, WXPayEntryActivity.class);
                WelcomeActivity.this.startActivity(intent);
                WelcomeActivity.this.finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // A screen rotated away must not jump as well as its new instance
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
                return true;
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back is swallowed, so the splash cannot be left before its jump.
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
