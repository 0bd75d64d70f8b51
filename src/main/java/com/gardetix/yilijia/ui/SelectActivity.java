/*
 * Offers a set of buttons and reports which one was tapped to the activity that started it.
 * onCreate sets the select_custom layout before ButterKnife.inject, because injection looks the
 * views up in that layout. onclick maps each tapped view to a result and finishes with a fade-out.
 * RESULT_OK carries the int extra "type": 1 for xiangce_btn, 2 for paizhao_btn. bj_layout, the
 * positive button and the back key give RESULT_ERROR with no data.
 */
package com.gardetix.yilijia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gardetix.yilijia.R;
import com.gardetix.yilijia.app.Config;
import com.gardetix.yilijia.ui.base.BaseActivity;

public class SelectActivity extends BaseActivity {
    @InjectView(R.id.positiveButton)
    Button cancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_custom);
        ButterKnife.inject(this);
    }

    @OnClick({R.id.content_layout, R.id.positiveButton, R.id.bj_layout,
            R.id.xiangce_btn, R.id.paizhao_btn})
    public void onclick(View v) {
        switch (v.getId()) {
            // Setting a listener makes content_layout clickable, so taps on it are consumed here
            // and produce no result.
            case R.id.content_layout:
                break;
            case R.id.bj_layout:
                setResult(Config.REQUEST.RESULT_ERROR);
                finish();
                // Called after finish, this replaces the closing animation: 0 means no animation
                // for the activity being revealed, and activity_alpha_out plays for this one.
                overridePendingTransition(0, R.anim.activity_alpha_out);
                break;
            case R.id.positiveButton:
                setResult(Config.REQUEST.RESULT_ERROR);
                finish();
                overridePendingTransition(0, R.anim.activity_alpha_out);
                break;
            case R.id.xiangce_btn:
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                setResult(Config.REQUEST.RESULT_OK, intent);
                finish();
                overridePendingTransition(0, R.anim.activity_alpha_out);
                break;
            case R.id.paizhao_btn:
                Intent intent2 = new Intent();
                intent2.putExtra("type", 2);
                setResult(Config.REQUEST.RESULT_OK, intent2);
                finish();
                overridePendingTransition(0, R.anim.activity_alpha_out);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Focus and camera keys are consumed, so they do nothing while this screen is shown.
            case KeyEvent.KEYCODE_FOCUS:
                return true;
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back goes through cancel's click, so it gives the same RESULT_ERROR and fade-out
                // as the positive button.
                cancel.performClick();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
