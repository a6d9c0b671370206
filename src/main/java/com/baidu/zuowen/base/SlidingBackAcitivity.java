/*
 * Subclasses supply a layout id and an initView hook, and onCreate calls them in that order, so
 * initView can already find the layout's views.
 */
package com.baidu.zuowen.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

// Sets the layout, lets the subclass find its views, and finishes on a swipe right across a third of the screen.
public abstract class SlidingBackAcitivity extends Activity {

    private float mDownX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutById());
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only horizontal distance counts: on a 320-px-wide window, 320 / 3 is 106 in int
        // division, so an up more than 106 px right of the down finishes the activity.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && ev.getX() - mDownX > getWindow().getDecorView().getWidth() / 3) {
            finish();
        }
        // The event is dispatched even after finish(), so child views still see the whole gesture.
        return super.dispatchTouchEvent(ev);
    }

    protected abstract int getLayoutById();

    protected abstract void initView();
}
