/*
 * Forwards touches from anywhere in a frame to the ViewPager it wraps, and redraws the frame while
 * that pager scrolls. The first child becomes the pager when inflation finishes. onSizeChanged
 * keeps the frame's centre up to date. Each touch is shifted so that its down point lands on that
 * centre and is then dispatched to the pager.
 */
package com.seltavik.mw.carousel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener{

	private ViewPager pager;
	/**
	 * True while the pager's scroll state is anything but idle; only onPageScrollStateChanged sets
	 * it.
	 */
	boolean scrolling = false;
	private Point center = new Point();
	private Point touchPoint = new Point();
	
	public PagerContainer(Context context) {
        super(context);
        initView();
    }
	
	public PagerContainer(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView();
    }
	
	public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        initView();
    }
	
	private void initView() {
        
        setClipChildren(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
	
	@Override
    @SuppressLint("MissingSuperCall")
	protected void onFinishInflate() {
        try {
            // A missing first child makes the listener call throw, and a child that is not a
            // ViewPager fails the cast; both are rethrown as IllegalStateException.
            this.pager = ((ViewPager) getChildAt(0));
            this.pager.setOnPageChangeListener(this);
        } catch(Exception e) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }
	
	public ViewPager getViewPager() {
        return this.pager;
    }
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        center.x = w / 2;
        center.y = h / 2;
    }
	
	
	 //We capture any touches not already handled by the ViewPager
    //to implement scrolling from a touch outside the pager bounds.
	@Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

        case MotionEvent.ACTION_DOWN:
            touchPoint.x = (int) ev.getX();
            touchPoint.y = (int) ev.getY();

            break;

        default:
            break;
        }

        // Every event is shifted by the same amount as its down point, so later moves keep their
        // shape. In an 800x400 frame, a down at (100,150) is shifted by (300,50) to the centre
        // (400,200).
        ev.offsetLocation(center.x - touchPoint.x , center.y - touchPoint.y);
        return pager.dispatchTouchEvent(ev);

    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (scrolling) {
			this.invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
		//Ignore
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrolling = (state != ViewPager.SCROLL_STATE_IDLE);
	}

}
