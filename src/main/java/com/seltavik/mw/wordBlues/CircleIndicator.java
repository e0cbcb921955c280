/*
 * Draws one small view per ViewPager page in a row or column and marks the current page by
 * swapping its background and playing an animator on it. Construction reads XML attributes first,
 * then fills defaults and builds four animators, which is why init calls the two steps in that
 * order. setViewPager builds the views and attaches pageChangeListener, whose onPageSelected
 * animates the previous view out and the new one in, using lastPosition as shared state. The
 * observer from getDataSetObserver rebuilds the views when the page count changes, once a caller
 * registers it on the adapter.
 */
package com.seltavik.mw.wordBlues;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

public class CircleIndicator extends LinearLayout {

    private ViewPager viewPager;

    /**
     * -1 marks a size not given in XML; initAnimators replaces every negative size with the
     * default.
     */
    private int indicatorMargin = -1;

    private int indicatorWidth = -1;

    private int indicatorHeight = -1;

    private int animatorId = R.animator.scale_with_alpha;
    /**
     * 0 means no reverse animator was given, so createOutAnimator plays animatorId backwards
     * instead.
     */
    private int reverseAnimatorId = 0;

    private Animator inAnimator;
    private Animator outAnimator;
    /**
     * Separate instances are needed because each Animator has a single target. The immediate pair
     * has zero duration so rebuilt views jump straight to their final look.
     */
    private Animator immediateInAnimator;
    private Animator immediateOutAnimator;

    private int selectedDrawableId = R.drawable.white_radius;
    private int unselectedDrawableId = R.drawable.white_radius;
    
    /**
     * Index of the view currently shown as selected, or -1 when none is; onPageSelected uses it to
     * find the view to animate out.
     */
    private int lastPosition = -1;

    public CircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleIndicator(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initAnimators(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,  R.styleable.CircleIndicator);

            // attributes are read by their index in the styleable
            indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_width, -1);
            indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_height, -1);
            indicatorMargin =
                    typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, -1);

            animatorId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator,
                    R.animator.scale_with_alpha);
            reverseAnimatorId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator_reverse, 0);

            selectedDrawableId = typedArray.getResourceId(
                    R.styleable.CircleIndicator_ci_drawable, R.drawable.white_radius);
            // Without its own attribute the unselected drawable falls back to the selected one, so
            // both states share a background and differ only by the animation.
            unselectedDrawableId =
                    typedArray.getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected,
                            selectedDrawableId);
            // Any value other than VERTICAL, including the -1 for a missing attribute, gives a
            // horizontal row. A missing gravity likewise falls back to CENTER.
            int orientation = typedArray.getInt(R.styleable.CircleIndicator_ci_orientation, -1);
            setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);

            int gravity = typedArray.getInt(R.styleable.CircleIndicator_ci_gravity, -1);
            setGravity(gravity >= 0 ? gravity : Gravity.CENTER);
            
            typedArray.recycle();
        }
    }

    private void initAnimators(Context context) {
        // All three sizes, margin included, default to DEFAULT_INDICATOR_WIDTH dips, e.g. 5 dip at
        // density 2.0 gives 10 px.
        indicatorWidth = (indicatorWidth < 0) ? dipToPixels(DEFAULT_INDICATOR_WIDTH) : indicatorWidth;
        indicatorHeight = (indicatorHeight < 0) ? dipToPixels(DEFAULT_INDICATOR_WIDTH) : indicatorHeight;
        indicatorMargin = (indicatorMargin < 0) ? dipToPixels(DEFAULT_INDICATOR_WIDTH) : indicatorMargin;

        animatorId = (animatorId == 0) ? R.animator.scale_with_alpha : animatorId;

        inAnimator = createInAnimator(context);
        immediateInAnimator = createInAnimator(context);
        immediateInAnimator.setDuration(0);

        outAnimator = createOutAnimator(context);
        immediateOutAnimator = createOutAnimator(context);
        immediateOutAnimator.setDuration(0);
        
        selectedDrawableId = (selectedDrawableId == 0) ? R.drawable.white_radius : selectedDrawableId;
        // Falls back to selectedDrawableId, which was fixed on the line above, so this line must
        // stay after it.
        unselectedDrawableId = (unselectedDrawableId == 0) ? selectedDrawableId : unselectedDrawableId;
    }

    private Animator createInAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, animatorId);
    }

    private Animator createOutAnimator(Context context) {
        Animator outAnimator;
        // With no reverse animator the forward one is loaded again and run through
        // InverseInterpolator, so it goes from its end values back to its start values.
        if (reverseAnimatorId == 0) {
            outAnimator = AnimatorInflater.loadAnimator(context, animatorId);
            outAnimator.setInterpolator(new InverseInterpolator());
        } else {
            outAnimator =AnimatorInflater.loadAnimator(context, reverseAnimatorId);
        }

        return outAnimator;
    }

    /**
     * Create and configure Indicators for the given {@link ViewPager}.
     * @param viewPager the {@link ViewPager}.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
        	// Reset so the first onPageSelected call does not animate out a view from an earlier
        	// pager; rebuildIndicators has already drawn the current one as selected.
        	lastPosition = -1;
        	rebuildIndicators();
        	
            // Removing before adding keeps the listener from being attached twice when
            // setViewPager is called again with the same pager.
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            this.viewPager.addOnPageChangeListener(pageChangeListener);
            pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
         }
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    /**
     * Passes the given listener to the attached {@link ViewPager}.
     * @param listener the page change listener.
     */
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        
        viewPager.removeOnPageChangeListener(listener);
        viewPager.addOnPageChangeListener(listener);
    }
    
	private class InverseInterpolator implements Interpolator {

		@Override
		public float getInterpolation(float input) {
			// Mirrors progress, e.g. 0 gives 1, 0.25 gives 0.75 and 1 gives 0; for inputs between
			// 0 and 1 abs does not change the result.
			return Math.abs(1.0f - input);
		}
		
	}
	
	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    }
	
	    @Override
	    public void onPageSelected(int position) {
	    	
	        if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
	            return;
	        }
	        
	        // end() then cancel() jumps a running animator to its final values before it is
	        // retargeted, so the old view is not left half animated.
	        if(outAnimator.isRunning()) {
	        	outAnimator.end();
	        	outAnimator.cancel();
	        }
	        
	        if (inAnimator.isRunning()) {
	        	inAnimator.end();
	        	inAnimator.cancel();
	        }
	
	        // Skipped while lastPosition is -1; getChildAt returns null for an index past the last
	        // child, so a stale position is ignored.
	        if(lastPosition >= 0) {
				View currentIndicator = getChildAt(lastPosition);
				if(currentIndicator != null) {  
					currentIndicator.setBackgroundResource(unselectedDrawableId);
					outAnimator.setTarget(currentIndicator);
					outAnimator.start();
				}
			}
			
			View selectedIndicator = getChildAt(position);
			if(selectedIndicator != null) {
				selectedIndicator.setBackgroundResource(selectedDrawableId);
				inAnimator.setTarget(selectedIndicator);
				inAnimator.start();
			}
			
			lastPosition = position;
	    }
	
	    @Override
	    public void onPageScrollStateChanged(int state) {
	    }
	};

    private DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            if(viewPager == null) {
            	return;
            }
            
            int newCount = viewPager.getAdapter().getCount();
            // Rebuilds only when the page count differs from the number of views. If the old
            // selected index still fits, the pager's current item becomes the selected one;
            // otherwise it is cleared, e.g. shrinking from 5 pages to 3 with lastPosition 4 gives
            // -1.
            if (newCount != getChildCount()) {
            	
            	if(lastPosition < newCount) {
            		lastPosition = viewPager.getCurrentItem();
            	} else {
            		lastPosition = -1;
            	}
            	
                rebuildIndicators();
            }
        }

    };

    private void rebuildIndicators() {
        removeAllViews();
        
        int count = viewPager.getAdapter().getCount();
        if (count <= 0) {
            return;
        }
        
        int currentItem = viewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            if (currentItem == i) {
                addIndicator(selectedDrawableId, immediateInAnimator);
            } else {
                addIndicator(unselectedDrawableId, immediateOutAnimator);
            }
        }
    }

    /**
     * The same animator is reused for every new view, so a run still in progress is ended before
     * it is pointed at the next one.
     */
    private void addIndicator(int backgroundDrawableId, Animator  animator) {
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }

        View Indicator = new View(getContext());
        Indicator.setBackgroundResource(backgroundDrawableId);
        addView(Indicator, indicatorWidth, indicatorHeight);
        // addView with a width and height gives the child this layout's LayoutParams, so the cast
        // holds. Left and right margins together put twice the margin between neighbours, e.g. 20
        // px for a 10 px margin.
        LayoutParams lp = (LayoutParams) Indicator.getLayoutParams();
        lp.leftMargin = indicatorMargin;
        lp.rightMargin = indicatorMargin;
        Indicator.setLayoutParams(lp);

        animator.setTarget(Indicator);
        animator.start();
    }

    private static final int DEFAULT_INDICATOR_WIDTH = 5;
    
    /**
     * Dip to pixels.
     */
    public int dipToPixels(float dip) {
    	final float SCALE = getResources().getDisplayMetrics().density;        
    	// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 5 dip at density 1.5 is
    	// 7.5 + 0.5 = 8 px.
    	return (int) (dip * SCALE + 0.5f);   
    	
    }
}
