/*
 * Static helpers that launch particle effects through the leonids ParticleSystem. Every helper
 * casts the given Context, or the view's context, to Activity. Emitter positions are worked out
 * from display metrics or, in showDelayedBurst, from the view's absolute position and the dp
 * conversion in the same package's AppUtils. showDelayedBurst fires a second emitter 2400 ms after
 * its first.
 */
package com.seltavik.mw.database;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.seltavik.mw.wordBlues.R;
import com.plattysoft.leonids.ParticleSystem;

public class ParticleEffects {

	/**
	 * The emitter sits at the horizontal center of the bottom edge and emits 2 particles per
	 * second for 10000 ms. At most 6 particles are alive at once.
	 */
	public static void showParticleBurst(final Context context,int image)
	{
		   DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// widthPixels/2 is integer division done before widening to double.
			double x = metrics.widthPixels/2;
			double y = metrics.heightPixels;
			ParticleSystem particleSystem = new ParticleSystem(((Activity) context), 6, image, 10000);
			particleSystem.b(0.1f,0.9f);
			particleSystem.setAcceleration(-0.0000170f,90);
			particleSystem.setSpeedByComponentsRange(-0.06f, 0.06f, -0.05f, -0.1f);
			particleSystem.c(90f,180f);
			particleSystem.setFadeOut(200, new DecelerateInterpolator());
			 particleSystem.emit((int)x, (int)y,2, 10000);
	}
	
	
	/**
	 * Work is posted with runOnUiThread, so callers on any thread can use this. Any exception is
	 * caught and printed.
	 */
	public static void showStarSparkle(final Context context)
	{
		final Context mContext=context;
		((Activity) context).runOnUiThread(new Runnable() {
		    public void run() {
		    	try{
		    DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
			// The random offset spans [0, 7w/24), and the emitter adds 7w/24 to it. With w = 1080,
			// x falls in [315, 630). y falls in [2h/5, 2h/5 + h/10).
			double x = Math.random()*7*metrics.widthPixels/24;
			double y =Math.random()*metrics.heightPixels/10;
			ParticleSystem p = new ParticleSystem(((Activity) mContext), 1, R.drawable.star_white, 1000);
			// Zero speed keeps the star where it appears.
			p.setSpeedByComponentsRange(0,0,0, 0);
			p.c(90f,180f);
			p.emit((int)(7*metrics.widthPixels/24+x), (int)(2*metrics.heightPixels/5+y),2, 600);
			
		}
		        catch(Exception ex) {

					ex.printStackTrace();
	 		}
		    }
		});

					
	}	
	
	public static void showCoinBurst(View targetView)
	{
		// The cast throws ClassCastException if the view's context is not an Activity.
		final Activity context=(Activity)targetView.getContext();
					ParticleSystem release = new ParticleSystem(context, 150, R.drawable.dracoins_bg, 1200);
					release.b(0.6f, 0.9f);        
					release.a(0.5f, 0.5f);
					release.a(0.6f,0.9f,0,180);
					release.c(90f,180f);
					release.setFadeOut(200, new AccelerateDecelerateInterpolator());
					release.a(targetView,270,500);
				
		
	}
	
	public static void showDelayedBurst(final View view) {
        final Activity context = (Activity) view.getContext();
        final DisplayMetrics metrics = context.getResources()
                .getDisplayMetrics();
        // With h = 2000 px at 480 dpi, the first emitter sits at x = 81 and y = 160 + 72 = 232.
        final double leftEmitterX = AppUtils.dpToPixels(27, context);
        final double leftEmitterY = metrics.heightPixels * 2 / 25
                + AppUtils.dpToPixels(24, context);

        ParticleSystem particleSystem = new ParticleSystem(context, 1, R.drawable.star_green,
                2400);
        particleSystem.b(0.9f, 0.9f);
        particleSystem.setSpeedByComponentsRange(0.05f, 0.05f, 0, 0);
        particleSystem.c(90f, 180f);
        particleSystem.setFadeOut(200, new AccelerateDecelerateInterpolator());
        particleSystem.emit((int) leftEmitterX,
                (int) leftEmitterY, 1, 1000);

        // The handler binds to the calling thread's Looper. A delay of 2400 ms equals the first
        // particle's time to live.
        Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The position is read when the delayed task runs, so any layout change
						// during the delay is reflected. The emitter sits at the view's left edge,
						// 10 dp above its bottom.
						double rightEmitterX = AppUtils.getAbsoluteLeft(view );
				        double rightEmitterY = AppUtils.getAbsoluteTop(view)
				                + view.getHeight()
				                - AppUtils.dpToPixels(10, context);

				        ParticleSystem p = new ParticleSystem(context, 1, R.drawable.star_green,1800);
				        p.b(0.9f, 0.9f);
				        p.setSpeedByComponentsRange(0.05f, 0.05f, 0, 0);
				        p.c(90f, 180f);
				        p.setFadeOut(200, new AccelerateDecelerateInterpolator());
				        p.emit((int) rightEmitterX, (int) rightEmitterY, 1, 1000);
						
					}
				});
			}
		},2400);

	
		
	}
	
	/**
	 * drawableRes is the particle image. Position
	 * is random across the full width and the top three quarters of the height.
	 */
	public static void showRandomBurst(Activity act, int drawableRes) {
		DisplayMetrics displayMetrics = act.getResources().getDisplayMetrics();
		double xPos = Math.random() * displayMetrics.widthPixels;
		double yPos = Math.random()*3*displayMetrics.heightPixels / 4;
		
		// Emitting 2700 per second for 100 ms makes about 270 particles, which matches the
		// 270-particle maximum.
		ParticleSystem p = new ParticleSystem(act, 270, drawableRes, 1200);
		p.b(0.7f, 1.3f);
		p.a(0.1f, 0.250f);
		p.c(90f, 180f);
		p.setFadeOut(200, new AccelerateDecelerateInterpolator());
		p.emit((int) (xPos),
				(int) (yPos), 2700, 100);
	}
	
}
