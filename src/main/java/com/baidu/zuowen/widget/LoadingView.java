/*
 * An image spinner. startLoading turns the image about its centre once a second, without end, and
 * stopLoading clears the animation. Calling startLoading again replaces the running turn with a
 * new one from zero.
 */
package com.baidu.zuowen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class LoadingView extends ImageView {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        startAnimation(animation);
    }

    public void stopLoading() {
        clearAnimation();
    }
}
