/*
 * Tints the action bar, and on Lollipop and later the status bar, to the color that the fragment
 * in R.id.fragment_content asks for. The constructor installs one template drawable as the action
 * bar background, and every later color change is a multiply color filter on that same drawable.
 * setBackgroundColorFromCurrentFragment applies a color at once, while back stack changes animate
 * to the new color. currentColor is the state both paths share, and it is the start point of each
 * animation.
 */
package com.elridor.doublemill;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.elridor.doublemill.fragment.DoublemillFragmentDescriptor;

public class ActionBarColorizer implements FragmentManager.OnBackStackChangedListener {

	private final Activity activity;
	private final Drawable background;
	/**
	 * Last color applied to the background. It keeps the int default until
	 * setBackgroundColorFromCurrentFragment or an animation frame writes it.
	 */
	private int currentColor;

	public ActionBarColorizer(Activity activity) {
		this.activity = activity;
		background = activity.getResources().getDrawable(R.drawable.ab_background_template);
		activity.getActionBar().setBackgroundDrawable(background);
	}

	@Override
	public void onBackStackChanged() {
		animateBackgroundColorChange(getCurrentFragmentColor());
	}

	public void setBackgroundColorFromCurrentFragment() {
		currentColor = getCurrentFragmentColor();
		background.setColorFilter(currentColor, PorterDuff.Mode.MULTIPLY);
	}

	private int getCurrentFragmentColor() {
		Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_content);
		final int actionBarColor;
		// Fragments that implement DoublemillFragmentDescriptor choose their own color. Any other
		// fragment gets colorPrimary, and so does an empty container, because instanceof is false
		// for null.
		if (fragment instanceof DoublemillFragmentDescriptor) {
			DoublemillFragmentDescriptor descriptor = (DoublemillFragmentDescriptor) fragment;
			actionBarColor = descriptor.getActionBarColor();
		} else {
			actionBarColor = activity.getResources().getColor(R.color.colorPrimary);
		}
		return actionBarColor;
	}

	private void animateBackgroundColorChange(int toColor) {
		// ArgbEvaluator blends each channel on its own over 250 ms, starting from currentColor.
		// Each frame updates currentColor, so the next change begins from the color this one last
		// drew.
		ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, toColor);
		colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				currentColor = (int) animator.getAnimatedValue();
				background.setColorFilter(currentColor, PorterDuff.Mode.MULTIPLY);
				colorizeStatusBar();
			}

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			private void colorizeStatusBar() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					float[] hsv = new float[3];
					Color.colorToHSV(currentColor, hsv);
					// Scaling the brightness by 0.8 darkens the status bar against the action bar
					// while hue and saturation stay the same; for example, a value of 0.75 becomes
					// 0.6.
					hsv[2] *= 0.8f; // value component of color
					activity.getWindow().setStatusBarColor(Color.HSVToColor(hsv));
				}
			}
		});
		colorAnimation.setDuration(250).start();
	}
}
