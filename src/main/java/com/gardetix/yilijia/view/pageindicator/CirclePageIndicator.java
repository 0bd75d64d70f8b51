/*
 * Draws one circle per ViewPager page in a centred row, filled for the selected page and outlined
 * for the rest. setViewPager must be called first: it makes this view the pager's page-change
 * listener and reads the current item. Until a pager with an adapter is set, onDraw draws nothing.
 * After that, onPageSelected stores the new page and requests a redraw, and the scroll callbacks
 * do nothing.
 */
package com.gardetix.yilijia.view.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示: 每页一个圆, 当前页为实心, 跟随 ViewPager 翻页
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private int mCurrentPage;
    private final float mRadius;
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp in pixels. At density 2 it is 8 px, which gives a stroke of 8/3 px
        // and circle centres 24 px apart.
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(0xFFFFFFFF);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(mRadius / 3);
        mPaintStroke.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // This replaces any listener the pager already had, since setOnPageChangeListener holds
        // only one.
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        // 圆心间距为三个半径, 整排居中
        float spacing = mRadius * 3;
        // left is the first circle's centre. With 5 pages, an 8 px radius and a width of 300, the
        // row spans 4 × 24 = 96 px and starts at (300 − 96) / 2 = 102. With 0 pages the loop below
        // draws nothing.
        float left = (getWidth() - spacing * (count - 1)) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Only the circle whose index equals mCurrentPage gets the fill paint; all the others
            // are outlines.
            canvas.drawCircle(left + i * spacing, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintStroke);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
