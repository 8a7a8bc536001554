/*
 * A view the user drags with a finger. On press it records the start positions, refreshes its
 * bounds and stops any snap in progress. While moving it follows the finger, with the vertical
 * position limited to between the status bar height and the parent's bottom. On release it slides
 * to the nearer side, 13 px from the edge, through EdgeAnimator on the main thread. A press
 * shorter than 150 ms is also reported to the listener as a click. When the configuration changes
 * it recomputes its bounds later and re-snaps to the last side, keeping a Y saved on entering
 * landscape so it can be restored afterwards.
 */
package com.brivania.debuger.floatdrager;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivania.debuger.floatdrager.util.DisplayUtils;

public class FloatingMagnetView extends FrameLayout {

    private MagnetViewListener listener;

    /**
     * Side last chosen by isOnLeftHalf, reused on configuration changes so the view returns to the
     * same edge.
     */
    private boolean snapLeft = true;

    /**
     * maxX is the largest left coordinate that keeps the view inside its parent, and maxY is the
     * parent's height. Both stay 0 until updateBounds finds a parent.
     */
    private int maxX;
    private int maxY;

    /**
     * Top limit while dragging, equal to the status bar height.
     */
    private int minY;

    protected EdgeAnimator edgeAnimator;

    private float viewStartX;
    private float viewStartY;

    private float rawStartX;
    private float rawStartY;

    private long pressTime;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Y recorded on switching to landscape and restored by the next full snap. A value of 0 means
     * nothing is saved.
     */
    private float savedY;

    private void recordTouchDown(MotionEvent event) {
        // 手指按下时记录必要数据
        viewStartX = getX();
        viewStartY = getY();
        rawStartX = event.getRawX();
        rawStartY = event.getRawY();
        pressTime = System.currentTimeMillis();
    }

    private void clearSavedY() {
        savedY = 0;
    }

    private void init() {
        edgeAnimator = new EdgeAnimator();
        minY = DisplayUtils.getStatusBarHeight(getContext());
        setClickable(true);
    }

    private void saveYOnLandscape(boolean isLandscape) {
        if (isLandscape) {
            savedY = getY();
        }
    }

    private void moveBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    private void dragTo(MotionEvent event) {
        // 计算手指移动了多少,然后更新面板的坐标
        float moveX = viewStartX + event.getRawX() - rawStartX;
        float moveY = viewStartY + event.getRawY() - rawStartY;
        if (moveY < minY) {
            moveY = minY;
        }
        if (moveY > maxY - getHeight()) {
            moveY = maxY - getHeight();
        }
        setX(moveX);
        setY(moveY);
    }

    protected void dispatchClick() {
        if (listener != null) {
            listener.onMagnetClick(this);
        }
    }

    /**
     * 判断view是否位于左半边,以便在放手时判断view回到哪一边
     *
     * @return true 位于左半边
     */
    protected boolean isOnLeftHalf() {
        // Also stores the result in snapLeft. With maxX 1000, x 499 counts as left and x 500 as
        // right; maxX/2 is integer division.
        return getX() < maxX / 2 ? (snapLeft = true) : (snapLeft = false);
    }

    /**
     * 按下和放手间隔小于150毫秒时被视为单击事件
     */
    protected boolean isTap() {
        // Measured from ACTION_DOWN only, so a quick press that also dragged still counts as a
        // tap.
        return System.currentTimeMillis() - pressTime < 150;
    }

    public void snapToEdge() {
        animateToEdge(isOnLeftHalf(), false);
    }

    public void animateToEdge(boolean snapLeft, boolean xOnly) {
        // Targets an x 13 px inside the chosen edge. A saved Y is used once and cleared unless
        // xOnly is set. The final y is clamped between 0 and maxY minus the view height; this
        // lower limit is 0 rather than minY.
        float x = snapLeft ? 13 : maxX - 13;
        float y = getY();
        if (!xOnly && savedY != 0) {
            y = savedY;
            clearSavedY();
        }
        edgeAnimator.startAnimation(x, Math.min(Math.max(0, y), maxY - getHeight()));
    }

    protected void updateBounds() {
        ViewGroup parentView = (ViewGroup) getParent();
        if (parentView != null) {
            maxX = parentView.getWidth() - getWidth();
            maxY = parentView.getHeight();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getParent() != null) {
            boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            saveYOnLandscape(landscape);
            ((ViewGroup) getParent()).post(new Runnable() {
                @Override
                public void run() {
                    updateBounds();
                    // In landscape, xOnly keeps the current y and leaves savedY in place; a later
                    // full snap, such as on returning to portrait, restores it.
                    animateToEdge(snapLeft, landscape);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // Always returns true so the move and up events keep arriving. On down, the bounds are
        // refreshed for the drag limits and any running snap is stopped so it does not fight the
        // finger.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(event);
                updateBounds();
                edgeAnimator.cancelAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                dragTo(event);
                break;
            case MotionEvent.ACTION_UP:
                // Clearing savedY means a drag overrides any Y stored on entering landscape. The
                // snap starts before the click is dispatched.
                clearSavedY();
                snapToEdge();
                if (isTap()) {
                    dispatchClick();
                }
                break;
        }
        return true;
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the outer view toward a target a step each time it runs, rescheduling itself on the
     * main looper until 400 ms have passed.
     */
    protected class EdgeAnimator implements Runnable {

        private Handler handler = new Handler(Looper.getMainLooper());
        private float targetX;
        private float targetY;
        private long startTime;

        private void cancelAnimation() {
            handler.removeCallbacks(this);
        }

        void startAnimation(float targetX, float targetY) {
            this.targetX = targetX;
            this.targetY = targetY;
            this.startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Stops without rescheduling once the root view has no parent.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // Each step covers a fraction of the remaining distance equal to the elapsed fraction
            // of 400 ms. At 100 ms a quarter of the gap is covered, and from 400 ms progress is 1,
            // so the step lands exactly on the target and posting stops.
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);// 显示时间
            float deltaX = (targetX - getX()) * progress;
            float deltaY = (targetY - getY()) * progress;
            moveBy(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }
    }
}
