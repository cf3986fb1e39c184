/*
 * Slides two layouts of the main activity together on each animator update.
 */
package app.chat;

import android.animation.ValueAnimator;

import com.BrivaNor.chat.MainActivity;

public final class SlideAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final MainActivity activity;

  public SlideAnimationListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    float fraction = (Float) valueAnimator.getAnimatedValue();
    // Measuring with unspecified specs on every frame gives the first layout's natural width even
    // before layout.
    activity.first.measure(0, 0);
    float width = activity.first.getMeasuredWidth();
    float offset = fraction * width;
    // Move both layouts together, the second one directly left of the first
    activity.first.setTranslationX(offset);
    // Offsetting by the width keeps the second layout flush left of the first; e.g. fraction 0.5
    // and width 400 give 200 and -200.
    activity.second.setTranslationX(offset - width);
  }
}
