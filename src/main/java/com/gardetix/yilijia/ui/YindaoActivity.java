/*
 * Shows YindaoPageFragment pages in a swipeable pager with a circle indicator. onCreate must set
 * activity_yindao and inject the views before the pager is used. It then gives the pager a
 * YindaoPageFragmentAdapter and only afterwards links the indicator to that pager.
 */
package com.gardetix.yilijia.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gardetix.yilijia.R;
import com.gardetix.yilijia.ui.adapter.YindaoPageFragmentAdapter;
import com.gardetix.yilijia.ui.base.BaseFragmentActivity;
import com.gardetix.yilijia.view.pageindicator.CirclePageIndicator;

public class YindaoActivity extends BaseFragmentActivity {

    @InjectView(R.id.pager)
    ViewPager mPager;
    @InjectView(R.id.indicator)
    CirclePageIndicator mIndicator;

    private YindaoPageFragmentAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yindao);
        ButterKnife.inject(this);

        // The support fragment manager is used because the pages are support-library fragments.
        mAdapter = new YindaoPageFragmentAdapter(getSupportFragmentManager());

        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
                return true;
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back closes the pages without saving the version, so the next launch through
                // WelcomeActivity shows them again.
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
