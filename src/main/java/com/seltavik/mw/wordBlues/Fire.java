package com.seltavik.mw.wordBlues;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.seltavik.mw.util.StartupUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * AndEngine screen that plays two particle systems over a background, opened on top of Home.
 * Finishing it hands control back to Home.
 */
public class Fire extends SimpleBaseGameActivity {
	/**
	 * Set while this screen is running and cleared in finish and onBackPressed, so other screens
	 * can tell whether it is showing.
	 */
	public static Context activeContext =null;

	/**
	 * Starting sizes only; onCreateEngineOptions replaces both with the real display size before
	 * resources or the scene are built.
	 */
	private int screenWidth = 640;
	private int screenHeight = 960;
	private int velocityX = 800;
	private int velocityY = 1600;
	private int offsetY = -100;
	private int offsetX = -100;
	private com.seltavik.mw.wordBlues.Home home;

	private Scene scene;
	private Sprite backgroundSprite;
	private Camera backgroundSpriteRegion;
	private org.andengine.opengl.c.c.b magicRegion;
 
	private BitmapTextureAtlas magicTexture;

	private BitmapTextureAtlas bgTexture;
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
		StartupUtils.installCrashLogger();
		if (SplashActivity.isAppStarted == 0) {
			StartupUtils.redirectToSplash(Fire.this);
			finish();
		} else {
			overridePendingTransition(R.anim.top_in_slow, R.anim.no_animation);
			activeContext = this;
			home = (Home) Home.instance;
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// This is the first engine callback, so size and density are read here. onCreateResources
		// relies on density and onCreateScene on the size.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		
		final Camera camera = new Camera(0, 0, screenWidth, screenHeight);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
		engineOptions.d().a(true);

		return engineOptions;
	}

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
	
		// The atlas side is a sixth of the screen height, e.g. 960 px gives 160×160. The magic.png
		// in the chosen density folder must fit within it, since it is placed at 0,0.
		this.magicTexture = new BitmapTextureAtlas(this.getTextureManager(), screenHeight/6, screenHeight/6, TextureOptions.b);
		this.magicRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.magicTexture, this,	resourcePath + "magic.png", 0, 0);
		
		this.magicTexture.f();
		
		// Fixed at 800×1280, the same size the background sprite is drawn at in onCreateScene.
		this.bgTexture = new BitmapTextureAtlas(this.getTextureManager(), 800, 1280, TextureOptions.b);
		this.bgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bgTexture, this, resourcePath + "bg_rooms.png", 0, 0);
		
		this.bgTexture.f();	
	}

	@Override
	protected Scene onCreateScene() {
		this.mEngine.a(new org.andengine.c.h.c());

		this.scene = new Scene();
		this.scene.b().a(new org.andengine.util.adt.color.Color(0.000f, 0.000f, 0.000f, 0.000f));
		

		// Centred on the screen at a fixed 800×1280, so on other screen sizes the image is cropped
		// or leaves borders.
		backgroundSprite = new Sprite(screenWidth/2,screenHeight/2,800,1280,this.bgRegion, this.getVertexBufferObjectManager());
		this.scene.c(backgroundSprite);
		
		// A sixth of the width across, and a third of the width above the vertical centre; e.g.
		// 640×960 gives (106, 480 − 213 = 267).
		final PointParticleEmitter TopCenter = new PointParticleEmitter(screenWidth/6, screenHeight/2-screenWidth/3);
		
		final org.andengine.c.b.a_2 left = new org.andengine.c.b.a_2(TopCenter, 50, 30, 100, this.magicRegion, this.getVertexBufferObjectManager());
		// additive blending: GL_SRC_ALPHA, GL_ONE
		left.a(770, 1);
		left.a(new org.andengine.c.b.b.f(velocityX, velocityY, -velocityX, -velocityY));
		left.a(new org.andengine.c.b.b.a_2(offsetX, -offsetY));
		
		leftEmitterModifier = new org.andengine.c.b.b.d<org.andengine.c.a_2>(0.6f);
		
		left.a(leftEmitterModifier);
		this.scene.c(left);

		final PointParticleEmitter TopCenter2 = new PointParticleEmitter(screenWidth/6, screenHeight/2-screenWidth/3);
		
		final org.andengine.c.b.a_2 right = new org.andengine.c.b.a_2(TopCenter2, 50, 30, 100, this.magicRegion, this.getVertexBufferObjectManager());
		right.a(770, 1);
		// Passes -velocityX, -velocityY twice where the left system starts from the positive pair;
		// otherwise the two systems are built identically.
		right.a(new org.andengine.c.b.b.f(-velocityX, -velocityY, -velocityX, -velocityY));
		right.a(new org.andengine.c.b.b.a_2(offsetX, -offsetY));
		
		rightEmitterModifier = new org.andengine.c.b.b.d<org.andengine.c.a_2>(0.6f);
		
		right.a(rightEmitterModifier);
		this.scene.c(right);
		
		return this.scene;
	}
	
	@Override
	public void finish() {
		super.finish();
		
		// Home resumes only when its pendingItems list is empty; onFireFinished is called either
		// way.
		if(home != null && home.pendingItems.size()==0)
			home.resumeHome();
		overridePendingTransition(R.anim.top_in_slow, R.anim.bottom_out_slow);
		if(home != null)
			home.onFireFinished();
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
		super.onBackPressed();
		if (GamePlay.instance == null) {
			setResult(10005);
		}
		activeContext = null;
	}

}
