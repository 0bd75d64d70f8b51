/*
 * Fills YindaoActivity's mPager and mIndicator from the pager and indicator ids and fails if
 * either id is missing. reset nulls both fields, so the activity keeps no views after unbinding.
 */
package com.gardetix.yilijia.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.gardetix.yilijia.R;

public class YindaoActivity$$ViewInjector<T extends com.gardetix.yilijia.ui.YindaoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  @Override public void reset(T target) {
    target.mPager = null;
    target.mIndicator = null;
  }
}
