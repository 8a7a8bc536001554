/*
 * Shows a draggable floating button in a PopupWindow that snaps to the nearer side edge when
 * released and reports quick taps to a ClickCallback. The touch interceptor handles each gesture
 * itself: down records the time, move drags the window with clamping at the top and bottom, and up
 * snaps the window sideways, then checks how long the press lasted. One instance is created lazily
 * from the current activity. destroy dismisses it and clears the instance, so the next getInstance
 * builds a new one. showWithDelay shows the current instance three seconds later on the UI thread.
 */
package app.floating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.util.Logger;
import app.util.ResourceUtils;
import com.brivania.core.base.AppHolder;

public class FloatingWindow extends PopupWindow implements View.OnClickListener {

    private static FloatingWindow instance;

    /**
     * While this is null, taps are detected but nothing is notified.
     */
    private ClickCallback clickListener;

    private float downRawX;
    private float downRawY;
    /**
     * Latest touch position, updated on every event; on release, rawX decides the side to snap to.
     */
    private float rawX;
    private float rawY;
    private float snapX;
    private float snapY;
    private boolean snapLeft;

    /**
     * Width and height in pixels. Position math subtracts half of it so the window centres on the
     * finger.
     */
    private int windowSize = DisplayHelper.dpToPx(60);

    /**
     * Screen size is read once, when the instance is created.
     */
    private int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    private int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    private long downTime;

    public interface ClickCallback {
        void onClick();
    }

    @SuppressLint("HandlerLeak")
    private FloatingWindow(Context context) {
        final Activity act = (Activity) context;

        // Layout and view ids are resolved by name at runtime through ResourceUtils.
        View contentView = View.inflate(AppHolder.getInstance().getContext(), ResourceUtils.getLayoutRes("fydebuger_en_floating_view"), null);

        ImageView icon = contentView.findViewById(ResourceUtils.getIdRes("icon"));

        setContentView(contentView);
        setWidth(windowSize);
        setHeight(windowSize);
        // Not focusable, so key input stays with the activity underneath.
        setFocusable(false);
        //点击窗口外不让消失（否则点击窗口以外的位置,悬浮窗也会消失）
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        icon.setOnClickListener(this);

        //滑动（拖拽）悬浮窗
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                rawX = e.getRawX();
                rawY = e.getRawY();

                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = e.getRawX();
                        downRawY = e.getRawY();
                        downTime = System.currentTimeMillis();//暂记按下的时间
                        break;
                    case MotionEvent.ACTION_UP:
                        // Integer halves are used. For example, with screenWidth 1080 and
                        // windowSize 180, a release at x 400 snaps to x 0 and one at x 700 snaps
                        // to x 900. Either way y becomes rawY minus 90.
                        if (rawX < screenWidth / 2) {
                            snapLeft = true;
                            snapX = 0;
                            snapY = e.getRawY() - windowSize / 2;
                        } else {
                            snapLeft = false;
                            snapX = screenWidth - windowSize;
                            snapY = e.getRawY() - windowSize / 2;
                        }

                        update((int) snapX, (int) snapY);

                        //单击之后要调用的方法
                        if(isQuickTap()){
                            notifyClick();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only y is clamped: within half a window of the top edge y becomes 0, and
                        // near the bottom edge it becomes screenHeight minus windowSize. x follows
                        // the finger freely.
                        if (rawY < windowSize / 2) {
                            update((int) e.getRawX() - windowSize / 2, 0);
                        } else if (rawY > screenHeight - windowSize / 2) {
                            update((int) e.getRawX() - windowSize / 2, screenHeight - windowSize);
                        } else {
                            update((int) e.getRawX() - windowSize / 2, (int) e.getRawY() - windowSize / 2);
                        }
                        break;
                }
                // Returning true consumes every touch here; taps reach callers through
                // notifyClick.
                return true;
            }
        });
    }

    public static FloatingWindow getInstance() {
        if (instance == null) {
            instance = new FloatingWindow(DisplayHelper.getCurrentActivity());
        }
        return instance;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Logger.debug("showMenu"+id);
        if (id == ResourceUtils.getIdRes("icon")) {
            Logger.debug("111");
        }

    }


    //设置监听
    public void setClickListener(FloatingWindow.ClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    //悬浮球 单击触发事件
    protected void notifyClick() {
        if(clickListener != null){
            clickListener.onClick();
        }
    }

    //判断是否为单击
    protected boolean isQuickTap(){
        return (System.currentTimeMillis() - downTime) < 150;
    }

    @Override
    public void update(int x, int y) {
        // Keeps the size fixed at windowSize on every move or snap.
        update(x, y, windowSize, windowSize);
    }

    @Override
    public void update(int x, int y, int width, int height) {
        super.update(x, y, width, height);
    }

    public void destroy() {
        dismiss();
        instance = null;
    }

    /**
     * 延迟出现悬浮球
     */
    public void showWithDelay(){
        // The Handler is created on the UI thread so the delayed show runs there. The instance is
        // checked when the delay ends, so calling destroy first skips the show. The window then
        // appears at the top-left corner of the current activity's decor view.
        AppHolder.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //3秒后再显示
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (FloatingWindow.instance != null && !FloatingWindow.instance.isShowing() ) {
                            FloatingWindow.instance.showAtLocation(DisplayHelper.getCurrentActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY,
                                    0, 0);
                        }
                    }
                }, 3000);
            }
        });
    }

}
