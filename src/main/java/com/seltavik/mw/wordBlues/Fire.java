/*
 * Shows a scene in a transparent window: a background image and two objects made from the
 * magic.png region, placed and sized from the device's display metrics. The methods depend on
 * their call order. onCreateEngineOptions stores the screen size and density. onCreateResources
 * reads the density to choose an asset folder and sizes a texture from the screen height.
 * onCreateScene then uses those regions and sizes. onCreate sets the static activeContext to this
 * instance, and finish and onBackPressed clear it. finish also asks Home to refresh when Home has
 * nothing pending, and onDestroy drops the resource references.
 */
package com.seltavik.mw.wordBlues;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.google.android.gms.games.GamesActivityResultCodes;


import org.andengine.b.c.f;
import org.andengine.c.d.e;
import org.andengine.opengl.c.g;

public class Fire extends org.andengine.e.a.c {
	/**
	 * Static handle to the running instance, set in onCreate and set back to null in finish and
	 * onBackPressed.
	 */
	public static Context activeContext =null;

	/**
	 * These defaults are replaced with the real display size in onCreateEngineOptions before any
	 * scene code reads them.
	 */
	private int screenWidth = 640;
	private int screenHeight = 960;
	/**
	 * The left object receives (800, 1600, -800, -1600) from these values, and the right object
	 * receives (-800, -1600, -800, -1600).
	 */
	private int velocityX = 800;
	private int velocityY = 1600;
	/**
	 * Both objects receive these as (offsetX, -offsetY), that is (-100, 100).
	 */
	private int offsetY = -100;
	private int offsetX = -100;
	private com.seltavik.mw.wordBlues.Home home;

	private e scene;
	private org.andengine.c.f.a_2 backgroundSprite;
	private org.andengine.b.a.a_2 backgroundSpriteRegion;
	private org.andengine.opengl.c.c.b magicRegion;
 
	private org.andengine.opengl.c.a.a.a_2 magicTexture;

	private org.andengine.opengl.c.a.a.a_2 bgTexture;
	private org.andengine.opengl.c.c.c bgRegion;
	private float density;
	private boolean isActive = false;
	private String resourcePath;
	
	private org.andengine.c.b.b.d<org.andengine.c.a_2> leftEmitterModifier;
	private org.andengine.c.b.b.d<org.andengine.c.a_2> rightEmitterModifier;
    
	Runnable pendingRunnable = null;
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		com.seltavik.mw.util.AppUtils.installCrashLogger();
		// On this path home is never assigned, so finish skips the Home refresh.
		if (SplashActivity.isAppStarted == 0) {
			com.seltavik.mw.util.AppUtils.redirectToSplash(Fire.this);
			finish();
		} else {
			overridePendingTransition(R.anim.top_in_slow, R.anim.no_animation);
			activeContext = this;
			// Home.appContext is cast to Home, so it must hold a Home instance when this screen
			// opens.
			home = (Home) Home.appContext;
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	@Override
	public org.andengine.b.c.c onCreateEngineOptions() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// For example, a 1080x1920 screen with density 3.0 gives a camera of 1080 by 1920 and,
		// later, the xxhdpi asset folder.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		
		final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, screenWidth, screenHeight);
		final org.andengine.b.c.c engineOptions = new org.andengine.b.c.c(true, f.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);
		engineOptions.d().a(true);

		return engineOptions;
	}

	/**
	 * The density thresholds pick the folder. For example, 1.5 gives hdpi, 2.0 gives xhdpi, 3.0
	 * gives xxhdpi and 3.5 gives xxxhdpi, because each test is a strict less-than against 1.9, 2.8
	 * and 3.2.
	 */
	@Override
	protected void onCreateResources() {
		// pick the asset folder matching the screen density
		if(density <1.9F)
			resourcePath = "gfx/hdpi/";
		else if(density <2.8F)
			resourcePath = "gfx/xhdpi/";
		else if(density <3.2F)
			resourcePath = "gfx/xxhdpi/";
		else
			resourcePath = "gfx/xxxhdpi/";
	
		// The magic texture is a square one sixth of the screen height on each side, for example
		// 1920 / 6 = 320 pixels. The magic.png from the chosen folder is loaded at its origin.
		this.magicTexture = new org.andengine.opengl.c.a.a.a_2(this.getTextureManager(), screenHeight/6, screenHeight/6, g.b);
		this.magicRegion = org.andengine.opengl.c.a.a.b.createFromAsset(this.magicTexture, this,	resourcePath + "magic.png", 0, 0);
		
		this.magicTexture.f();
		
		// The background texture has the fixed size 800x1280, the same size onCreateScene passes
		// for the background sprite.
		this.bgTexture = new org.andengine.opengl.c.a.a.a_2(this.getTextureManager(), 800, 1280, g.b);
		this.bgRegion = org.andengine.opengl.c.a.a.b.createFromAsset(this.bgTexture, this, resourcePath + "bg_rooms.png", 0, 0);
		
		this.bgTexture.f();	
	}

	@Override
	protected e onCreateScene() {
		this.mEngine.a(new org.andengine.c.h.c());

		this.scene = new e();
		this.scene.b().a(new org.andengine.f.a.b.a_2(0.000f, 0.000f, 0.000f, 0.000f));
		

		// The sprite receives half the screen width and height together with the fixed 800x1280,
		// so its size does not follow the screen.
		backgroundSprite = new org.andengine.c.f.a_2(screenWidth/2,screenHeight/2,800,1280,this.bgRegion, this.getVertexBufferObjectManager());
		this.scene.c(backgroundSprite);
		
		// The coordinates are screenWidth / 6 and screenHeight / 2 - screenWidth / 3. For example,
		// a 1080x1920 screen gives 180 and 960 - 360 = 600.
		final org.andengine.c.b.a.c leftEmitterCenter = new org.andengine.c.b.a.c(screenWidth/6, screenHeight/2-screenWidth/3);
		
		final org.andengine.c.b.a_2 left = new org.andengine.c.b.a_2(leftEmitterCenter, 50, 30, 100, this.magicRegion, this.getVertexBufferObjectManager());
		// additive blending: GL_SRC_ALPHA, GL_ONE
		left.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		left.a(new org.andengine.c.b.b.f(velocityX, velocityY, -velocityX, -velocityY));
		left.a(new org.andengine.c.b.b.a_2(offsetX, -offsetY));
		
		// The 0.6f modifier is kept in a field so that onDestroy can drop it along with the other
		// references.
		leftEmitterModifier = new org.andengine.c.b.b.d<org.andengine.c.a_2>(0.6f);
		
		left.a(leftEmitterModifier);
		this.scene.c(left);

		final org.andengine.c.b.a.c rightEmitterCenter = new org.andengine.c.b.a.c(screenWidth/6, screenHeight/2-screenWidth/3);
		
		final org.andengine.c.b.a_2 right = new org.andengine.c.b.a_2(rightEmitterCenter, 50, 30, 100, this.magicRegion, this.getVertexBufferObjectManager());
		right.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		// These arguments differ from the left object's only in the signs of the first two values.
		right.a(new org.andengine.c.b.b.f(-velocityX, -velocityY, -velocityX, -velocityY));
		right.a(new org.andengine.c.b.b.a_2(offsetX, -offsetY));
		
		rightEmitterModifier = new org.andengine.c.b.b.d<org.andengine.c.a_2>(0.6f);
		
		right.a(rightEmitterModifier);
		this.scene.c(right);
		
		return this.scene;
	}
	
	/**
	 * super.finish runs first. After that, Home's UI is refreshed only when Home is known and its
	 * pendingMap is empty, then the closing transition is set and the static handle is cleared.
	 */
	@Override
	public void finish() {
		super.finish();
		
		// Home refreshes only when its pendingMap is empty.
		if(home != null && home.pendingMap.size()==0)
			home.refreshUi();
		overridePendingTransition(R.anim.top_in_slow, R.anim.bottom_out_slow);
		activeContext = null;
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		backgroundSpriteRegion = null;
		magicTexture = null;
		magicRegion = null;
		bgTexture = null;
		bgRegion = null;
		// The sprite's G() is called only when it is non-null and its g() returns false. After
		// that the reference is dropped.
		if(backgroundSprite!=null && backgroundSprite.g() == false)
			backgroundSprite.G();
		backgroundSprite = null;
		
		pendingRunnable = null;
		leftEmitterModifier = null;
		rightEmitterModifier = null;
		resourcePath = null;
	}
	
	@Override
	public void onBackPressed() {
		// When no GamePlay instance is active, the Play Games RESULT_LEFT_ROOM code is set before
		// the back press finishes the activity, so the caller receives it as the result.
		if (GamePlay.activeInstance == null) {
			setResult(GamesActivityResultCodes.RESULT_LEFT_ROOM);
		}
		super.onBackPressed();
		activeContext = null;
	}

}
