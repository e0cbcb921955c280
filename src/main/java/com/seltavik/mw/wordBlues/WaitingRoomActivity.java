/*
 * Shows a multiplayer waiting room: the player's own picture and name, the chosen room's artwork,
 * and an opponent slot. The slot cycles through stock avatars until Home supplies the opponent's
 * picture. The screen shares its state through the Home instance. If no opponent arrives within 30
 * seconds, a timer marks the wait as timed out, leaves the real-time room, resets Home's
 * multiplayer state and closes the screen. Closing by any path cancels that timer and clears the
 * static instance. If the app was not started through the splash screen, onCreate sends the user
 * there and finishes at once.
 */
package com.seltavik.mw.wordBlues;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.seltavik.mw.database.AppUtils;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;

import de.hdodenhof.circleimageview.CircleImageView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WaitingRoomActivity extends BannerAdActivity {

    /**
     * Static reference to the current waiting room, set in onCreate and cleared in finish and
     * onBackPressed.
     */
    public static Context instance;
    protected CountDownTimer countDownTimer;
    private CircleImageView myImage;
    private TextView myName;
    private CircleImageView opponentImage;
    private TextView opponentName;
    private ImageView roomImage;
    private ImageView roomIcon;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private Home home;

    /**
     * Stock faces shown in turn in the opponent slot; the wrap-around in the fade-in callback
     * assumes exactly nine entries.
     */
    private int[] avatarIds = new int[]{R.drawable.u1, R.drawable.u2, R.drawable.u3, R.drawable.u4,
            R.drawable.u5, R.drawable.u6, R.drawable.u7, R.drawable.u8, R.drawable.u9};
    int avatarIndex = 0;
    Runnable runnable = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with Calligraphy so the activity's text views use its font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.seltavik.mw.util.AppUtils.installCrashLogger();
        // Only when the app has not been started through the splash screen does the else branch
        // below get skipped, leaving home, the layout and the timer unset.
        if (0 == SplashActivity.isAppStarted) {
            com.seltavik.mw.util.AppUtils.redirectToSplash(this);
            finish();
        } else {
            overridePendingTransition(R.anim.top_in_slow, R.anim.no_animation);
            setContentView(R.layout.my_waiting_room_layout);

            instance = this;
            home = (Home) Home.appContext;

            // transparent window background
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Both arguments are 30 s, so the timer effectively just calls onFinish once, 30
            // seconds after start.
            countDownTimer = new CountDownTimer(30000, 30000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Result code RC_WAITING_ROOM tells the caller the wait timed out rather than being
                    // cancelled.
                    setResult(Home.RC_WAITING_ROOM);
                    home.waitingTimedOut = true;
                    // The room is left only if one was joined and has an id; that id is copied to
                    // home.roomId first because leave is given that field.
                    if (home.currentRoom != null && home.currentRoom.getRoomId() != null) {
                        home.roomId = home.currentRoom.getRoomId();
                        Games.RealTimeMultiplayer.leave(home.apiClient, home, home.roomId);
                    }

                    // Reset comes before refresh so Home's screen shows the cleared multiplayer
                    // state.
                    home.resetMultiplayer();
                    home.refreshUi();
                    finish();
                }
            }.start();

            myImage = (CircleImageView) findViewById(R.id.my_img);
            roomImage = (ImageView) findViewById(R.id.room_img);
            opponentImage = (CircleImageView) findViewById(R.id.opponent_img);

            myName = (TextView) findViewById(R.id.my_name);
            opponentName = (TextView) findViewById(R.id.opponent_name);
            roomIcon = (ImageView) findViewById(R.id.room_icon_img);

            // The player's picture and name are shown only when an icon URL is known; otherwise
            // the name stays blank.
            if (home.iconUrl != null) {
                Picasso.with(this).load(home.iconUrl).into(myImage);
                myName.setText(home.playerName);
            }

            // roomConfig must already be chosen by Home; a null room fails here.
            home.isWaiting = true;
            roomImage.setImageResource(home.roomConfig.getRoomImage());
            roomIcon.setImageResource(home.roomConfig.getRoomIcon());
            // Records which room was entered as an analytics select-content event.
            AppUtils.getInstance(this).logSelectContent(getString(R.string.room_name_event), home.roomConfig.getRoomName());

            // start play avatar images
            crossfadeAvatar(this, opponentImage, avatarIds[avatarIndex]);
        }
    }

    // im:  imageView to cross fade
    // res: new image resource
    public void crossfadeAvatar(final Context context, final ImageView im, final int res) {
        // Both animations are reloaded on every call; each cycle step calls this method again from
        // the fade-in end callback, giving fade out, image swap, fade in, then the next call.
        fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The image is swapped while the view is faded out, so the change is not seen.
                Picasso.with(context)
                        .load(res)
                        .into(im);

                fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // After the ninth avatar (index 8), the index is set to -1 so that the
                        // pre-increment below returns to index 0.
                        if (avatarIndex == 8) {
                            avatarIndex = -1;
                        }
                        // The cycle continues only while Home has no opponent image; once one is
                        // set, the real picture and name are shown and no further fade starts.
                        if ((home.opponentImage == null) || (home.opponentImage.equalsIgnoreCase(""))) {
                            crossfadeAvatar(WaitingRoomActivity.this, opponentImage, avatarIds[++avatarIndex]);
                        } else {
                            if ((home.opponentImage != null) && (!home.opponentImage.equalsIgnoreCase(""))) {
                                Picasso.with(WaitingRoomActivity.this)
                                        .load(home.opponentImage)
                                        .into(opponentImage);
                            }
                            if (home.opponentName != null) {
                                opponentName.setText(home.opponentName);
                            }
                        }
                    }
                });

                im.startAnimation(fadeInAnimation);
            }
        });

        im.startAnimation(fadeOutAnimation);
    }

    @Override
    public void finish() {
        super.finish();

        // The timer is cancelled so its onFinish cannot run after the screen has closed and leave
        // the room and reset multiplayer a second time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // home and the layout are not set when onCreate redirected to the splash screen
        if (home != null && home.participants.size() == 0) {
            // Multiplayer state is reset on close only when no participant has joined.
            home.resetMultiplayer();
        }

        View mainLayout = findViewById(R.id.rl_main);
        if (mainLayout != null) {
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }
        // The exit transition is set after finish so it applies to this closing.
        overridePendingTransition(R.anim.top_in_slow, R.anim.bottom_out_slow);
        if (home != null) {
            home.clearCoinAnimation();
        }
        // Clearing instance marks that no waiting room is showing.
        instance = null;
    }

    @Override
    public void onBackPressed() {
        // The left-room result is set only when no GamePlay screen exists.
        if (GamePlay.activeInstance == null) {
            setResult(GamesActivityResultCodes.RESULT_LEFT_ROOM);
        }
        // The default back handling finishes the activity, so the cleanup in finish runs here too.
        super.onBackPressed();
        instance = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Failures in analytics logging are only printed, so they cannot stop the screen from
            // starting.
            AppUtils.getInstance(WaitingRoomActivity.this).logEvent(getString(R.string.waiting_room_activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
