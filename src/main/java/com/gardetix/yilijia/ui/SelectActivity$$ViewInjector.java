/*
 * Binds SelectActivity's views. ButterKnife.inject(this) passes the activity as both target and
 * source, so each findRequiredView searches the activity's content view. The positive button is
 * stored in cancel. It and the bj_layout, content_layout, xiangce_btn and paizhao_btn views each
 * get a listener that forwards to target.onclick, which branches on the view id. If any of the
 * five ids is missing from the layout, findRequiredView throws, and its message names the field or
 * method.
 */
package com.gardetix.yilijia.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gardetix.yilijia.R;

public class SelectActivity$$ViewInjector<T extends com.gardetix.yilijia.ui.SelectActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous listeners capture it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the listener, so cancel and the click route refer to
    // the same button.
    view = finder.findRequiredView(source, R.id.positiveButton, "field 'cancel' and method 'onclick'");
    target.cancel = finder.castView(view, R.id.positiveButton, "field 'cancel'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // posted back, so a double tap calls onclick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bj_layout, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.content_layout, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.xiangce_btn, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.paizhao_btn, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onclick(p0);
        }
      });
  }

  /**
   * Only cancel is a bound field, so it is the only one cleared. The click listeners stay on the
   * views.
   */
  @Override public void reset(T target) {
    target.cancel = null;
  }
}
