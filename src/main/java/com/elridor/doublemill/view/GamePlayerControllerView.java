/*
 * Slide-up playback bar with play, pause and next buttons that drive a GamePlayer and hide
 * themselves after a period without taps. Buttons are looked up after inflation, setGamePlayer
 * wires them, and each click or finished show animation calls scheduleHideController, which
 * restarts the hide countdown. Showing and hiding share the view's single property animator, so
 * each start first cancels the other with its listener cleared.
 */
package com.elridor.doublemill.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.elridor.doublemill.GamePlayer;
import com.elridor.doublemill.R;

/**
 * Game player controller view allows user to play, pause and fast forward game moves played game automatically.
 */
public class GamePlayerControllerView extends LinearLayout {
    /**
     * Milliseconds the bar stays visible after the last tap or after sliding in.
     */
    private static final int HIDE_DELAY = 3000;

    private View playView;
    private View pauseView;
    private View nextView;

    public GamePlayerControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        // The child layout is inflated and the buttons found only for an Activity context;
        // setGamePlayer needs these views, so it must run after inflation.
        if (context instanceof Activity) {
            ((Activity) context).getLayoutInflater().inflate(R.layout.game_player_controller, this);

            playView = findViewById(R.id.playback_play);
            pauseView = findViewById(R.id.playback_pause);
            nextView = findViewById(R.id.playback_next);
        }
    }

    public void setGamePlayer(final GamePlayer gamePlayer) {
        playView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                gamePlayer.play();
                // Swaps the play button for pause, so only the action that applies is shown.
                playView.setVisibility(GONE);
                pauseView.setVisibility(VISIBLE);
                scheduleHideController(HIDE_DELAY);
            }
        });

        pauseView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                gamePlayer.pause();
                playView.setVisibility(VISIBLE);
                pauseView.setVisibility(GONE);
                scheduleHideController(HIDE_DELAY);
            }
        });

        nextView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                gamePlayer.next();
                scheduleHideController(HIDE_DELAY);
            }
        });
    }

    public void showController() {
        // Cancels a pending or running hide or show before showing again; the listener is cleared
        // so the cancelled animation schedules no hide, and the start delay does not carry over.
        animate().setListener(null).setStartDelay(0).cancel();
        // Starts one full height below its resting place so the show animation slides it up from
        // out of view.
        setTranslationY(getHeight());
        setVisibility(VISIBLE);
        playShowPlaybackControllsAnimation();
    }

    /**
     * Slides the bar to its resting position and fades it to full opacity in 200 ms, then starts
     * the hide countdown once it arrives.
     */
    private void playShowPlaybackControllsAnimation() {
        animate()
                .translationY(0)
                .alpha(1)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scheduleHideController(HIDE_DELAY);
                    }
                });
    }

    public void scheduleHideController(long startDelay) {
        // Each call resets the countdown: the pending hide is cancelled and a fresh one waits the
        // full delay, so with 3000 ms the bar stays until three seconds after the last tap.
        animate().setListener(null).cancel();
        animate()
                .translationY(getHeight())
                .alpha(0)
                .setDuration(200)
                .setStartDelay(startDelay)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Set to GONE only after sliding out, so the bar takes no layout space
                        // until showController runs again.
                        setVisibility(GONE);
                    }
                });

    }
}
