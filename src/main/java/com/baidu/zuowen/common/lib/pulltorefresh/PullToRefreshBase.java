/*
 * The constructor stacks header, refreshable view and footer vertically. Touches flow through
 * startPull, which records the down point and picks an indicator once a move passes the slop at an
 * end of the list. onInterceptTouchEvent then takes the gesture from the list, and onTouchEvent
 * switches the labels and, on a release past the distance, calls the listener. The state shared by
 * these steps is mDownY, mPulling and mRefreshing. setMode(Mode.BOTH) and a listener must be set
 * before any pull, and the listener must call onRefreshComplete to end each refresh.
 */
package com.baidu.zuowen.common.lib.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

// A refreshable view between two indicators, one for each end that a drag can pull.
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * In dp and multiplied by the display density in onTouchEvent: at density 2 a drag must go
     * more than 120 px from the down point to arm a refresh.
     */
    private static final int RELEASE_DISTANCE_DP = 60;

    /**
     * Only Mode.BOTH lets startPull choose an indicator; while it is unset no pull ever starts.
     */
    private Mode mMode;

    private T mRefreshableView;

    private LoadingLayout mHeader;
    private LoadingLayout mFooter;

    // the indicator dragged or refreshing, null when idle
    private LoadingLayout mPulling;

    /**
     * Set by a release that starts a refresh; while it is set, startPull returns false, so touches
     * go to the list until onRefreshComplete.
     */
    private boolean mRefreshing;

    /**
     * Y of the last ACTION_DOWN seen by either touch hook; drag direction and release distance are
     * both measured from it.
     */
    private float mDownY;

    private OnRefreshListener2<T> mOnRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = new LoadingLayout(context);
        mFooter = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context);
        addView(mHeader);
        // Height 0 with weight 1 gives the list whatever height the two indicators leave, and the
        // indicators stay GONE until shown.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter);
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Only includeStart is read: true gives the header, false the footer.
     */
    public LoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return includeStart ? mHeader : mFooter;
    }

    /**
     * Hides whichever indicator was active and clears both flags, so the next move past the slop
     * can start a new pull; when idle it only resets flags that are already clear.
     */
    public void onRefreshComplete() {
        if (mPulling != null) {
            mPulling.setVisibility(GONE);
        }
        mPulling = null;
        mRefreshing = false;
    }

    /**
     * Once startPull reports a pull, returning true takes the rest of the gesture from the list,
     * and later events arrive at onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!startPull(ev)) {
            return false;
        }
        // Armed in either direction: at density 1.5, 60 dp is 90 px, so a 100-px drag arms it and
        // an 80-px drag does not.
        boolean release = Math.abs(ev.getY() - mDownY) > RELEASE_DISTANCE_DP * getResources().getDisplayMetrics().density;
        // While moving, the label flips between pull and release each time the finger crosses the
        // distance, in both directions.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            mPulling.show(release ? mPulling.mReleaseLabel : mPulling.mPullLabel);
        } else if (ev.getAction() == MotionEvent.ACTION_UP && release) {
            // Flagged before the listener runs, so touches during the refresh pass to the list and
            // the indicator keeps the refreshing label until onRefreshComplete.
            mRefreshing = true;
            mPulling.show(mPulling.mRefreshingLabel);
            if (mPulling == mHeader) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        } else {
            // An up short of the release distance, or any other action such as a cancel, drops the
            // pull and hides the indicator.
            onRefreshComplete();
        }
        return true;
    }

    // whether the event belongs to a drag of an indicator, which starts when a move passes the
    // touch slop toward an end that the refreshable view has reached
    private boolean startPull(MotionEvent ev) {
        // Measured from the previous down; on an ACTION_DOWN it is computed but not used.
        float dy = ev.getY() - mDownY;
        // Moves within the system touch slop never start a pull.
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mMode == Mode.BOTH && mPulling == null) {
            // Only with Mode.BOTH and no active indicator. A list that can't scroll up is at its
            // top, so with a 16-px slop, a move 20 px below the down point picks the header.
            if (dy > slop && !mRefreshableView.canScrollVertically(-1)) {
                mPulling = mHeader;
            } else if (dy < -slop && !mRefreshableView.canScrollVertically(1)) {
                mPulling = mFooter;
            }
        }
        // True for a pull in progress but false during a refresh, so both hooks ignore touches
        // while the listener's work runs.
        return mPulling != null && !mRefreshing;
    }

    public enum Mode {
        BOTH
    }

    /**
     * Called from onTouchEvent on the main thread at release, header for a downward pull and
     * footer for an upward one.
     */
    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {

        void onLastItemVisible();
    }

    // an indicator: the pull, release or refreshing label, with the last-updated label under it
    public static class LoadingLayout extends TextView {

        private CharSequence mPullLabel;
        private CharSequence mReleaseLabel;
        private CharSequence mRefreshingLabel;
        /**
         * Shown on a second line under each state label whenever it is not empty.
         */
        private CharSequence mLastUpdatedLabel;

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not dp.
            setPadding(0, 20, 0, 20);
            setVisibility(GONE);
        }

        public void setPullLabel(CharSequence label) {
            mPullLabel = label;
        }

        public void setReleaseLabel(CharSequence label) {
            mReleaseLabel = label;
        }

        public void setRefreshingLabel(CharSequence label) {
            mRefreshingLabel = label;
        }

        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdatedLabel = label;
        }

        /**
         * With label L and last-updated text U the text is "L\nU"; with U null or empty it is L
         * alone.
         */
        private void show(CharSequence label) {
            setText(TextUtils.isEmpty(mLastUpdatedLabel) ? label : label + "\n" + mLastUpdatedLabel);
            setVisibility(VISIBLE);
        }
    }
}
