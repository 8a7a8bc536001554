/*
 * Puts a transparent overlay over a game so a remote's D-pad can move a cursor between clickable
 * regions and send touch events to them. init reads the screen size and an asset JSON config,
 * which picks one of two layout-parsing strategies. Each call to updatePageBtn parses a layout
 * JSON string into clickableViewList, a list of regions in normalized 0..1 screen coordinates. It
 * compares that list with the previous one and, if it changed, posts postUpdateViews to rebuild
 * one focusable placeholder per region plus the cursor icon. Pressing a placeholder sends DOWN,
 * then 100 ms later UP, at the cursor to the listener. A long press of center or enter toggles a
 * mouse mode that swaps the parsed regions for a uniform grid.
 */
package cn.zendarel.rcu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.FocusFinder;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zendarel.rcu.tools.ClickableViewBean;
import cn.zendarel.rcu.tools.ConfigBean;
import cn.zendarel.rcu.tools.GameViewBean;
import cn.zendarel.rcu.tools.GsonUtilities;
import cn.zendarel.rcu.tools.NLog;
import cn.zendarel.rcu.tools.OnRcuTouchListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PointerView extends FrameLayout {
    private int screenWidth;  // 屏幕宽度
    private int screenHeight; // 屏幕高度
    /**
     * Ratio of the real screen to a 1920x1080 reference; stays 0 until init has read the display
     * metrics.
     */
    private double widthScale = 0;
    private double heightScale = 0;
    private float posX; // 光标位置X
    private float posY; // 光标位置Y
    /**
     * Payload type values whose nodes are collected as clickable regions wherever they appear.
     */
    private List clickKeys;
    /**
     * Node names that searchKeyNodes looks for when the config type is not "1".
     */
    private List keyNodes;
    ImageView pointerIcon;
    View focusedView;
    private ValueAnimator pulseAnimator;//光标脉冲动画
    private boolean debug = true;//调试模式
    private String type;//节点类型
    private int delayTime;//执行动作延迟时间
    private float interval;//获取节点的时间间隔
    private List dialogKeyList;//解析窗口的字段列表
    private List<View> btnViewList = new ArrayList<>();//按钮列表
    /**
     * Rebuilt on every layout update; positions, sizes and anchors are fractions of the screen,
     * not pixels.
     */
    private List<ClickableViewBean.ClickableView> clickableViewList = new ArrayList<>();//所有节点列表
    /**
     * lastCount and lastViewList hold the previous non-empty result; updatePageBtn compares
     * against them to skip rebuilding an unchanged set of regions.
     */
    private int lastCount;//上次节点总数
    private List<ClickableViewBean.ClickableView> lastViewList = new ArrayList<>(); //上次节点列表
    private ConfigBean config;
    /**
     * Set when the mouse-mode grid has been built, so repeated updates in mouse mode return early;
     * cleared on each non-mouse update so the grid is built again next time.
     */
    private boolean gridBuilt;//九宫格创建开关
    /**
     * Normalized position of the region last chosen by setTargetView.
     */
    private float preX;
    private float preY;
    /**
     * Raw JSON of the last processed layout; an identical string is skipped, and reset() empties
     * it to force the next one through.
     */
    private String lastLayout = "";
    private boolean firstLayout = true;
    private File logFile;
    private boolean pending = false;
    private boolean mouseMode;  //鼠标模式 开或关
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private boolean dialogShown;
    /**
     * Set during a parse when a payload name equals config.fullClickableKey; together with
     * dialogValidFlag it decides whether buildGrid runs.
     */
    private boolean gridRuleTriggered;
    /**
     * Set by checkDialog when a full-screen dialog payload is seen; it blocks the config grid for
     * that parse.
     */
    private boolean dialogValidFlag;
    private List<String> clickNameList;//点击类名称

    public PointerView(Context context) {
        super(context);
        init();
    }

    public PointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Pixel distance from the cursor to a node's position, scaling the normalized position by the
     * screen size. On a 1920x1080 screen, cursor (960,540) and node (0.75,0.5) give dx=480, dy=0,
     * distance 480.
     */
    private double distance(ClickableViewBean.ClickableView node) {
        return Math.sqrt(
                Math.pow(posX - node.pos_x * screenWidth, 2)
                        + Math.pow(posY - node.pos_y * screenHeight, 2));
    }

    /**
     * Linear scan that keeps the earliest node on a tie, because only a strictly smaller distance
     * replaces the current best; an empty list gives null.
     */
    private ClickableViewBean.ClickableView getMinDistance(List<ClickableViewBean.ClickableView> nodes) {
        if (nodes.isEmpty()) {
            return null;
        }
        NLog.d("@dis", "posX=" + posX + " posY=" + posY);
        ClickableViewBean.ClickableView closest = nodes.get(0);
        double minDistance1 = distance(closest);
        NLog.d("@dis", "minDistance1=" + minDistance1);

        for (ClickableViewBean.ClickableView node : nodes) {
            double distance = distance(node);
            if (distance < minDistance1) {
                minDistance1 = distance;
                closest = node;
            }
        }

        return closest;
    }

    /**
     * Screen metrics must be read before createPointerIcon, since the icon size comes from the
     * scale factors. If the config fails to parse, the method returns early: type and the key
     * lists stay null, delayTime and interval stay 0, and the log level is never set from the
     * config.
     */
    private void init() {
        // 创建固定文件
        File logFilePath = new File(getContext().getCacheDir(), "rcu_lg");// 创建一个指定目录的文件夹
        //创建目录
        if (!logFilePath.exists()) {
            logFilePath.mkdirs();
        }
        logFile = new File(logFilePath, "rcuLog.txt");
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // For example, 1280x720 gives 0.6667 for both scales, and the cursor starts at (640,360).
        widthScale = screenWidth / 1920.0;//宽度缩放比例
        heightScale = screenHeight / 1080.0;//高度缩放比例
        posX = screenWidth * 0.5f;
        posY = screenHeight * 0.5f;

        setBackgroundColor(getResources().getColor(R.color.transparent));

        createPointerIcon();
        // 读取本地配置
        String strConfig = loadJSONFromAsset(getContext(), "configKey.json");
        NLog.d("@rcu_data", "screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " WIDTH_SCALE=" + widthScale + " HEIGHT_SCALE=" + heightScale);
        NLog.d("@rcu_data", "configKey.json=" + strConfig);

        config = GsonUtilities.toObject(strConfig, ConfigBean.class);
        if (config == null) {
            NLog.e("@rcu_data", "解析失败，请查看配置信息是否规范");
            return;
        }

        debug = config.isDebug;
        delayTime = config.delayTime;
        interval = config.interval;

        type = config.type;
        clickKeys = config.clickKeyList;
        clickNameList = config.clickNameList;
        // Only one of dialogKeyList and keyNodes is loaded; it matches the traversal updatePageBtn
        // picks from the same type value.
        if ("1".equals(type)) {
            dialogKeyList = config.dialogKeyList;
        } else {
            keyNodes = config.keyNodeList;
        }
        NLog.d("@rcu_data", "isDebug=" + debug + " type=" + type + " delayTime=" + delayTime + " frameNum=" + interval);

        //校准log调试级别
        NLog.setDebugMode(debug);
    }

    /**
     * Builds the icon but does not attach it; postUpdateViews adds it as a child. The 70 reference
     * pixels become about 46x46 on a 1280x720 screen.
     */
    private void createPointerIcon() {
        pointerIcon = new ImageView(getContext());
        pointerIcon.setImageResource(R.drawable.shou_icon);//指针图标
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.width = (int) (widthScale * 70);//图标宽度
        layoutParams.height = (int) (heightScale * 70);//图标高度
        pointerIcon.setLayoutParams(layoutParams);

    }

    /**
     * Places the icon's top-left corner at (x,y), records that point as the cursor position for
     * later distance checks, and moves focus to the matching placeholder. Does nothing without a
     * view.
     */
    private void moveCursor(float x, float y, View view) {
        if (pointerIcon == null || view == null) {
            return;
        }
        posX = x;
        posY = y;
        pointerIcon.setX(posX);
        pointerIcon.setY(posY);
        view.requestFocus();
        focusedView = view;
        startPulseAnimation(pointerIcon);
    }

    private void startPulseAnimation(View view) {
        // Scales 1 to 1.4 and back over 1200 ms, repeating; the 0.1 px pivot keeps the top-left
        // corner fixed while the icon grows. The previous pulse is cancelled first.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        pulseAnimator = ValueAnimator.ofFloat(1f, 1.4f, 1f);
        pulseAnimator.setDuration(1200);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                view.setPivotX(0.1f);
                view.setPivotY(0.1f);
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        pulseAnimator.start();
    }

    /**
     * Unity-type games use the stored position as is; other games move it by the anchor offset so
     * the cursor lands on the region's centre. Example: pos_x 0.5, anchor 0, width 0.1 on a 1920
     * screen gives 960 + 0.5*0.1*1920 = 1056, the middle of a box spanning 960..1152.
     */
    private void moveToView(ClickableViewBean.ClickableView closest, final ClickableViewBean.ClickableView ajustNode, View view) {
        float x, y;
        if (AppDataHelper.gameType == AppDataHelper.TYPE_UNITY_GAME) {//自研游戏
            x = closest.pos_x * screenWidth;
            y = closest.pos_y * screenHeight;
        } else {
            x = closest.pos_x * screenWidth - (ajustNode.x_anchorPoint - 0.5f) * ajustNode.width * screenWidth;
            y = closest.pos_y * screenHeight - (ajustNode.y_anchorPoint - 0.5f) * ajustNode.height * screenHeight;
        }
        moveCursor(x, y, view);
    }

    /**
     * Posted through the view's handler so the child views are changed on the UI thread;
     * getHandler() is only available while the view is attached.
     */
    private void postUpdateViews(final ClickableViewBean.ClickableView closest, final OnRcuTouchListener listener) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                NLog.d("@rcu", ">>updateViewInUiThread<<");
                if (clickableViewList != null) {
                    long useTime = System.currentTimeMillis();
                    // Clears the old placeholders and the icon, so the child list always mirrors
                    // the current clickableViewList.
                    removeAllViews();//先释放所有view

                    int count = clickableViewList.size();
                    if (count > 0) {
                        if (pointerIcon == null) {
                            createPointerIcon();
                        }
                        // The icon is added first and each placeholder goes in at index 0 later,
                        // so the icon stays last and draws above every placeholder.
                        addView(pointerIcon);//添加焦点光标
                    }

                    if (btnViewList != null) {
                        btnViewList.clear();
                        for (int i = 0; i < count; i++) {
                            final ClickableViewBean.ClickableView item = clickableViewList.get(i);
                            View view = new TextView(getContext());
                            view.setFocusable(true);
                            view.setBackgroundResource(R.drawable.shape_btn_transparent_bg);
                            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
                            // Converts the normalized box to pixel margins with the anchor as the
                            // reference point. Example: pos_x 0.5, width 0.1, anchor 0.5 on a 1920
                            // screen gives width 192 and leftMargin 960 - 96 = 864.
                            layoutParams.width = (int) (item.width * screenWidth);
                            layoutParams.height = (int) (item.height * screenHeight);
                            layoutParams.leftMargin = (int) (item.pos_x * screenWidth - layoutParams.width * item.x_anchorPoint);
                            layoutParams.topMargin = (int) (item.pos_y * screenHeight - layoutParams.height * item.y_anchorPoint);
                            view.setLayoutParams(layoutParams);
                            view.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The touch goes to the icon's current coordinates, not to
                                    // this placeholder's bounds, so it follows wherever the cursor
                                    // was last placed.
                                    float x = pointerIcon.getX();
                                    float y = pointerIcon.getY();
                                    NLog.d("@rcu", "setMouseClick-x:" + x + " y:" + y);
                                    if (listener != null) {
                                        // The DOWN event is recycled as soon as listener.onTouch
                                        // returns, so the listener must not keep a reference to
                                        // it.
                                        MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                                                SystemClock.uptimeMillis() + 200L, MotionEvent.ACTION_DOWN, x, y, 0);
                                        motionEvent.setSource(InputDevice.SOURCE_TOUCHSCREEN);

                                        listener.onTouch(motionEvent);
                                        getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                                                        SystemClock.uptimeMillis() + 200L, MotionEvent.ACTION_UP, x, y, 0);
                                                motionEvent.setSource(InputDevice.SOURCE_TOUCHSCREEN);

                                                listener.onTouch(motionEvent);
                                                motionEvent.recycle();
                                            }
                                        }, 100);
                                        motionEvent.recycle();
                                        // After the configured delay, reset() clears lastLayout
                                        // and lastCount, so the next layout is rebuilt even if it
                                        // matches the pre-click one.
                                        getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                //重置数据
                                                reset();
                                                AppDataHelper.getNow();
                                            }
                                        }, getDelayTime());
                                    } else {
                                        NLog.d("@rcu", "rcuTouchListener is null");
                                    }
                                }
                            });
                            // The tag carries the region, so focus navigation can turn the next
                            // focused view back into a cursor target.
                            view.setTag(item);
                            view.setOnKeyListener(new OnKeyListener() {
                                @Override
                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                    // Only the four D-pad keys move focus; any other key returns
                                    // false at once. Returning false in every case lets the key
                                    // event carry on to other handlers.
                                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                        NLog.d("@rcu", ">>onKey<<" + keyCode);
                                        int direction = View.FOCUS_DOWN;
                                        //按键按下处理
                                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                            direction = View.FOCUS_LEFT;
                                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                            direction = View.FOCUS_RIGHT;
                                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                            direction = View.FOCUS_UP;
                                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                            direction = View.FOCUS_DOWN;
                                        } else {
                                            return false;
                                        }
                                        FocusFinder focusFinder = FocusFinder.getInstance();
                                        // The search is limited to this overlay and starts from
                                        // the view the cursor last landed on, not necessarily from
                                        // v.
                                        View nextView = focusFinder.findNextFocus(PointerView.this, focusedView, direction);
                                        NLog.d("@rcu", ">>nextView<< nextView=" + nextView);
                                        if (nextView != null) {
                                            nextView.requestFocus();
                                            focusedView = nextView;
                                            setTargetView((ClickableViewBean.ClickableView) nextView.getTag());
                                        }
                                    }
                                    return false;
                                }
                            });
                            addView(view, 0);

                            // closest was taken from the same clickableViewList, so an exact float
                            // match picks its placeholder. If closest has pos_x of 0 or less, the
                            // first placeholder gets the cursor.
                            if (closest != null && closest.pos_x > 0) {
                                if (closest.pos_x == item.pos_x && closest.pos_y == item.pos_y) {
                                    moveToView(closest, item, view);//移动焦点光标到当前节点
                                }
                            } else {
                                if (i == 0) {//没有目标节点时移动光标到第一个节点
                                    moveToView(closest, item, view);//移动焦点光标到当前节点
                                }
                            }

                            btnViewList.add(view);
                        }
                    } else {
                        NLog.e("@rcu", "---error--createPlaceHolder()-btnViewList is null-------");
                    }
                    NLog.d("@rcu", "createPlaceHolder use time = " + (System.currentTimeMillis() - useTime));
                } else {
                    removeAllViews();
                }

            }
        });
    }

    /**
     * A payload counts as a dialog only if its type is listed and its size is exactly 1x1, that
     * is, it covers the whole screen. Regions collected before it are discarded, but later
     * payloads in the same parse can still add new ones.
     */
    private void checkDialog(GameViewBean.Payload payload) {
        if (payload == null) {
            return;
        }
        //包含弹窗类型字段且为全屏时，视为弹窗
        if (dialogKeyList.contains(payload.type)) {
            if (payload.size != null && payload.size.length >= 2 && payload.size[0] == 1 && payload.size[1] == 1) {
                clickableViewList.clear();
                dialogValidFlag = true;
                NLog.d("@rcu", "-----发现dialog--" + payload.type);
            }
        }
    }

    final void reset() {
        lastCount = 0;
        lastLayout = "";
    }

    /**
     * Rejects payloads whose position falls outside [0,1] on either axis, whose size has fewer
     * than two values, or whose name or type is null. anchorPoint is not checked here.
     */
    private void handlePayload(GameViewBean.Payload payload) { // 处理 payload
        if (clickableViewList == null || payload == null) {
            return;
        }

        // 检查 pos 尺寸和 payload 字段
        if (payload.pos == null || payload.pos.length < 2 || payload.pos[0] < 0 || payload.pos[0] > 1 || payload.pos[1] < 0 || payload.pos[1] > 1
                || payload.size == null || payload.size.length < 2 || payload.name == null || payload.type == null) {
            return; // 如果数据不完整或无效，直接返回
        }

        if (config != null && !TextUtils.isEmpty(config.fullClickableKey) && config.fullClickableKey.equals(payload.name)) {
            gridRuleTriggered = true;
        }

        // These tests are independent: a payload whose type is listed and whose name contains
        // several entries of clickNameList is collected once per match, giving duplicate regions.
        if (clickKeys != null && clickKeys.contains(payload.type)) {//直接对节点进行收集
            collectPayloads(payload);
        }

        if (clickNameList != null && !TextUtils.isEmpty(payload.name)) {//直接对节点进行收集
            for (String s : clickNameList) {
                if (payload.name.contains(s)) {
                    collectPayloads(payload);
                }
            }
        }

        addPresetViews(payload);
    }

    /**
     * Scans siblings from last to first. When a key-named node yields regions from the children of
     * its last child, the list is replaced and the scan of this sibling level stops. Otherwise the
     * search recurses into each node's children.
     */
    private void searchKeyNodes(List<GameViewBean.GameViewInfo> childrentList) {
        for (int i = childrentList.size() - 1; i >= 0; i--) {
            GameViewBean.GameViewInfo item = childrentList.get(i);
            handlePayload(item.payload);
            boolean hasOk = false;
            if (keyNodes != null && keyNodes.contains(item.name)) {
                List<GameViewBean.GameViewInfo> children = item.children;
                if (children != null) {
                    int size = children.size();
                    NLog.d("@rcu", "-------keyChildrenList Size=" + size);
                    if (size > 0) {
                        clickableViewList.clear();
                        GameViewBean.GameViewInfo keyChildrenItem = children.get(size - 1);
                        if (keyChildrenItem.children != null) {
                            collectPayloads(keyChildrenItem.children);
                        }
                    }
                    if (clickableViewList.size() > 0) {
                        hasOk = true;
                    }
                }

                if (hasOk) {
                    break;//找到后就退出
                }
            }

            if (item == null || item.children != null) {
                searchKeyNodes(item.children);
            }
        }
    }

    /**
     * Visits every node once: the item and its direct children here, and the grandchildren through
     * the recursive call. Each node passes through the dialog check and then payload collection.
     */
    private void handleNodes(List<GameViewBean.GameViewInfo> childrenList) {
        for (GameViewBean.GameViewInfo item : childrenList) {
            checkDialog(item.payload);
            handlePayload(item.payload);
            if (item == null || item.children != null) {
                for (GameViewBean.GameViewInfo child : item.children) {
                    checkDialog(child.payload);
                    handlePayload(child.payload);//处理子节点
                    List<GameViewBean.GameViewInfo> subChildren = child.children;
                    if (subChildren != null) {
                        handleNodes(subChildren);
                    }
                }
            }
        }
    }

    /**
     * Config sizes are in 1920x1080 reference pixels; multiplying by the scale and dividing by the
     * screen size gives value/1920 (or value/1080). Cell centres are gapSX + w*(square+gapX) +
     * square/2, so square 0.1, gapX 0.02, gapSX 0.05 puts column 2 at 0.34. Cells are appended
     * after the regions already collected.
     */
    private void buildGrid() {
        if (config == null || clickableViewList == null) {
            return;
        }
        double squareWidth = config.squareWidth * widthScale / screenWidth;//正方形宽度
        double gapX = config.gapX * widthScale / screenWidth;//正方形x轴间隔
        double squareHeight = config.squareHeight * heightScale / screenHeight;//正方形高度
        double gapY = config.gapY * heightScale / screenHeight;//正方形y轴间隔

        double gapSX = config.gapSX * widthScale / screenWidth;
        double gapSY = config.gapSY * heightScale / screenHeight;

        for (int h = 0; h < config.rowCount; h++) {
            for (int w = 0; w < config.columnCount; w++) {
                ClickableViewBean.ClickableView item = new ClickableViewBean.ClickableView();
                item.name = h + "_" + w;
                item.width = (float) squareWidth;
                item.height = (float) squareHeight;
                item.pos_x = (float) (gapSX + w * squareWidth + squareWidth / 2 + w * gapX);
                item.pos_y = (float) (gapSY + h * squareHeight + squareHeight / 2 + h * gapY);
                item.x_anchorPoint = 0.5f;
                item.y_anchorPoint = 0.5f;
                clickableViewList.add(item);
            }
        }

    }

    /**
     * Only for one hard-coded game package: known node names add regions at fixed normalized
     * positions. One name replaces the whole list with six regions in a row. dialogShown is copied
     * from dialogValidFlag on every payload from that package.
     */
    private void addPresetViews(GameViewBean.Payload payload) {
        if (payload == null) {
            return;
        }
        if ("com.obdavex.luobo4.migu".equals(AppDataHelper.gamePkgName)) {
            if (payload.name == null) {
                return;
            }
            if ("main_btn_announcement".equals(payload.name) || "reddot_ani".equals(payload.name)) {//公告页面
                ClickableViewBean.ClickableView item = new ClickableViewBean.ClickableView();
                item.name = payload.name;
                item.width = 0.05f;
                item.height = 0.09f;
                item.pos_x = 0.5f;
                item.pos_y = 0.5f;
                item.x_anchorPoint = 0.5f;
                item.y_anchorPoint = 0.5f;
                clickableViewList.add(item);
            }
            //娃娃领取奖励界面
            if ("gameover_newdoll_100101_ani".equals(payload.name) || payload.name.contains("ani_cartoon")) {
                ClickableViewBean.ClickableView item = new ClickableViewBean.ClickableView();
                item.name = payload.name;
                item.width = 0.05f;
                item.height = 0.09f;
                item.pos_x = 0.9427083f;
                item.pos_y = 0.9074074f;
                item.x_anchorPoint = 0.5f;
                item.y_anchorPoint = 0.5f;
                clickableViewList.add(item);
            }

            if ("guide1_click".equals(payload.name) || "levelsel_giftbox_icon_ani".equals(payload.name)) {//直接对节点进行收集
                collectPayloads(payload);
            }

            if ("levelsel".equals(payload.name)) {//添加固定位置节点
                ClickableViewBean.ClickableView leftItem = new ClickableViewBean.ClickableView();
                leftItem.name = payload.name;
                leftItem.width = 0.05f;
                leftItem.height = 0.09f;
                leftItem.pos_x = 0.16979167f;
                leftItem.pos_y = 0.44444445f;
                leftItem.x_anchorPoint = 0.5f;
                leftItem.y_anchorPoint = 0.5f;
                clickableViewList.add(leftItem);


                ClickableViewBean.ClickableView rightItem = new ClickableViewBean.ClickableView();
                rightItem.name = payload.name;
                rightItem.width = 0.05f;
                rightItem.height = 0.09f;
                rightItem.pos_x = 0.82916665f;
                rightItem.pos_y = 0.44444445f;
                rightItem.x_anchorPoint = 0.5f;
                rightItem.y_anchorPoint = 0.5f;
                clickableViewList.add(rightItem);
            }
            if ("dollhouse_abo_room_ani".equals(payload.name)) {
                clickableViewList.clear(); // 清空旧的，再添加需要的节点
                ClickableViewBean.ClickableView item = null;
                item = new ClickableViewBean.ClickableView();
                item.name = payload.name;
                item.width = 0.041666668f;
                item.height = 0.054074075f;
                item.pos_x = 0.90500003f;
                item.pos_y = 0.13599989f;
                item.x_anchorPoint = 0.5f;
                item.y_anchorPoint = 0.5f;
                clickableViewList.add(item);

                item = new ClickableViewBean.ClickableView();
                item.name = payload.name;
                item.width = 0.041666668f;
                item.height = 0.054074075f;
                item.pos_x = 0.57350004f;
                item.pos_y = 0.13599989f;
                item.x_anchorPoint = 0.5f;
                item.y_anchorPoint = 0.5f;
                clickableViewList.add(item);

                item = new ClickableViewBean.ClickableView();
                item.name = payload.name;
                item.width = 0.041666668f;
                item.height = 0.054074075f;
                item.pos_x = 0.63350004f;
                item.pos_y = 0.13599989f;
                item.x_anchorPoint = 0.5f;
                item.y_anchorPoint = 0.5f;
                clickableViewList.add(item);

                item = new ClickableViewBean.ClickableView();
                item.name = payload.name;
                item.width = 0.041666668f;
                item.height = 0.054074075f;
                item.pos_x = 0.69350004f;
                item.pos_y = 0.13599989f;
                item.x_anchorPoint = 0.5f;
                item.y_anchorPoint = 0.5f;
                clickableViewList.add(item);

                item = new ClickableViewBean.ClickableView();
                item.name = payload.name;
                item.width = 0.041666668f;
                item.height = 0.054074075f;
                item.pos_x = 0.75350004f;
                item.pos_y = 0.13599989f;
                item.x_anchorPoint = 0.5f;
                item.y_anchorPoint = 0.5f;
                clickableViewList.add(item);

                item = new ClickableViewBean.ClickableView();
                item.name = payload.name;
                item.width = 0.041666668f;
                item.height = 0.054074075f;
                item.pos_x = 0.81350005f;
                item.pos_y = 0.13599989f;
                item.x_anchorPoint = 0.5f;
                item.y_anchorPoint = 0.5f;
                clickableViewList.add(item);
            }

            dialogShown = dialogValidFlag;
        }
    }

    /**
     * Each node still goes through handlePayload, so only nodes that pass its checks and filters
     * become regions; the walk covers the whole subtree.
     */
    private void collectPayloads(List<GameViewBean.GameViewInfo> childrentList) {
        for (GameViewBean.GameViewInfo item : childrentList) {
            handlePayload(item.payload);
            if (item.children != null) {
                collectPayloads(item.children);
            }
        }
    }

    /**
     * A coordinate of exactly 0 is replaced by half the size on that axis, for example size 0.2
     * gives 0.1. This relies on handlePayload having already checked that pos and size hold two
     * values each.
     */
    private void collectPayloads(GameViewBean.Payload payload) {
        if (payload == null) {
            return;
        }
        ClickableViewBean.ClickableView item = new ClickableViewBean.ClickableView();
        item.name = payload.name;
        if (payload.pos[0] == 0) {
            item.pos_x = payload.size[0] / 2;
        } else {
            item.pos_x = payload.pos[0];
        }
        if (payload.pos[1] == 0) {
            item.pos_y = payload.size[1] / 2;
        } else {
            item.pos_y = payload.pos[1];
        }
        item.width = payload.size[0];
        item.height = payload.size[1];
        item.x_anchorPoint = payload.anchorPoint[0];
        item.y_anchorPoint = payload.anchorPoint[1];
        NLog.d("@rcu", "----------" + item.name);
        clickableViewList.add(item);
    }

    /**
     * Uses the same anchor adjustment as moveToView, then animates the icon over 100 ms from the
     * old cursor position to the target. posX and posY take the target at once, so the next
     * getMinDistance measures from the new spot.
     */
    final void setTargetView(ClickableViewBean.ClickableView node) {
        float x, y;
        if (AppDataHelper.gameType == AppDataHelper.TYPE_UNITY_GAME) {//自研游戏
            x = node.pos_x * screenWidth;
            y = node.pos_y * screenHeight;
        } else {
            x = node.pos_x * screenWidth - (node.x_anchorPoint - 0.5f) * node.width * screenWidth;
            y = node.pos_y * screenHeight - (node.y_anchorPoint - 0.5f) * node.height * screenHeight;
        }
        pointerIcon.setX(x);
        pointerIcon.setY(y);
        final float initialX = posX;
        final float initialY = posY;
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                pointerIcon.setX(initialX + (x - initialX) * fraction);
                pointerIcon.setY(initialY + (y - initialY) * fraction);
            }
        });
        anim.setDuration(100);
        anim.start();
        posX = x;
        posY = y;
        preX = node.pos_x;
        preY = node.pos_y;
        NLog.d("@rcu", ">>setTargetView<<" + " prePosX=" + preX + " prePosY=" + preY);

    }

    /**
     * Only changes the point used for distance checks; the icon does not move until the next
     * rebuild or focus change.
     */
    public void setDefaultPoint(float x, float y) {//设置默认坐标
        //设置初始位置
        posX = x;
        posY = y;
    }

    /**
     * Returning false without calling super means no child ever receives a touch, so touches pass
     * through to whatever lies beneath the overlay.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 让事件穿透，不抢占事件
        NLog.d("@rcu", "---PointerView---dispatchTouchEvent:" + false + " " + event.toString());
        return false;
    }

    /**
     * The three events go through this view's own dispatchTouchEvent override and share one
     * downTime, so they form a single gesture. They are recycled once all three have been
     * dispatched.
     */
    public void simulateDrag(float startX, float startY, float endX, float endY) {
        long downTime = SystemClock.uptimeMillis();
        MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, startX, startY, 0);
        MotionEvent moveEvent = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, endX, endY, 0);
        dispatchTouchEvent(downEvent);
        dispatchTouchEvent(moveEvent);
        MotionEvent upEvent = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, endX, endY, 0);
        dispatchTouchEvent(upEvent);

        downEvent.recycle();
        moveEvent.recycle();
        upEvent.recycle();
    }

    /**
     * Entry point for each layout update; the two branches depend on mouseMode.
     */
    public void updatePageBtn(String layoutData, OnRcuTouchListener listener) {
        //鼠标点击模式
        if (mouseMode) {
            // In mouse mode layoutData is ignored, and after the first build further calls return
            // until the mode leaves.
            if (gridBuilt) {
                return;
            }
            gridBuilt = true;
            //重新绘制网格
            if (config != null) {
                clickableViewList.clear();
                // Cells split the screen evenly with no gaps. With 4 columns each is 0.25 wide,
                // with centres at 0.125, 0.375, 0.625 and 0.875.
                double squareWidth = 1.0 / config.columnCountFull;//正方形宽度
                double gapX = 0;//正方形x轴间隔
                double squareHeight = 1.0 / config.rowCountFull;//正方形高度
                double gapY = 0;//正方形y轴间隔

                double gapSX = 0;
                double gapSY = 0;
                NLog.d("@rcu", "----------cellWidth=" + squareWidth + " cellHeight=" + squareHeight);

                for (int h = 0; h < config.rowCountFull; h++) {
                    for (int w = 0; w < config.columnCountFull; w++) {
                        ClickableViewBean.ClickableView item = new ClickableViewBean.ClickableView();
                        item.name = h + "_" + w;
                        item.width = (float) squareWidth;
                        item.height = (float) squareHeight;
                        item.pos_x = (float) (gapSX + w * squareWidth + squareWidth / 2 + w * gapX);
                        item.pos_y = (float) (gapSY + h * squareHeight + squareHeight / 2 + h * gapY);
                        item.x_anchorPoint = 0.5f;
                        item.y_anchorPoint = 0.5f;
                        clickableViewList.add(item);
                    }
                }
            }
            //获取最近的矩形
            ClickableViewBean.ClickableView closest = getMinDistance(clickableViewList);
            //重新绘制网格后更新界面
            postUpdateViews(closest, listener);
        } else {
            gridBuilt = false;
            if (firstLayout) {
                firstLayout = false;
                AppDataHelper.setInterval(getInterval());
                Log.i("@rcu", "First layout data return, Success");
            }

            // Empty or repeated JSON is dropped before any parsing or logging; reset() empties
            // lastLayout so that the same string is accepted again.
            if (TextUtils.isEmpty(layoutData)) {
                NLog.d("@rcu", "layout data is null");
                return;
            } else if (lastLayout.equals(layoutData)) {
                NLog.d("@rcu", "layout data is the same! return");
                return;
            }

            lastLayout = layoutData;
            if (debug) {
                writeLogFile(layoutData, logFile);
            }

            long useTime = System.currentTimeMillis();
            GameViewBean gameViewInfo = GsonUtilities.toObject(layoutData, GameViewBean.class);
            if (clickableViewList != null) {
                clickableViewList.clear();
            } else {
                clickableViewList = new ArrayList<>();
            }
            // The flags are cleared before the traversal because the payload handlers only ever
            // set them.
            gridRuleTriggered = false;
            dialogValidFlag = false;
            if (gameViewInfo != null) {
                List<GameViewBean.GameViewInfo> childrentList = gameViewInfo.children;
                if (childrentList != null) {
                    if ("1".equals(type)) {
                        handleNodes(childrentList);
                    } else {
                        //从底层开始查找关键列表中的节点
                        searchKeyNodes(childrentList);
                    }
                    // The config grid is added only when the trigger name was seen and no
                    // full-screen dialog was found in the same parse.
                    if (gridRuleTriggered) {//满足全屏点击规则
                        if (!dialogValidFlag) {
                            buildGrid();
                        }
                    }
                }
            }

            int count = clickableViewList.size();
            NLog.d("@rcu", "btn num =" + count + " analysisLayout use time = " + (System.currentTimeMillis() - useTime));
            // An empty result leaves the existing placeholders on screen and keeps lastCount and
            // lastViewList unchanged.
            if (count == 0) {
                return;
            }
            //当前 数据数量和上次相同，则对比节点
            boolean update = true;
            // With the same count, the names are compared in order; nodes whose current name is
            // null are skipped. Last [a,b] against now [a,c] triggers a rebuild, while [a,b]
            // against [a,b] does not.
            if (lastCount == count) {
                update = false;
                for (int i = 0; i < count; i++) {
                    ClickableViewBean.ClickableView curNode = clickableViewList.get(i);
                    if (curNode.name == null) {//如果名字为null则不进行对比
                        continue;
                    }
                    ClickableViewBean.ClickableView nextNode = lastViewList.get(i);
                    if (!curNode.name.equals(nextNode.name)) {
                        update = true;
                        break;
                    }
                }
            }

            if (update) {
                //对比上次节点后更新
                //获取最近的矩形
                ClickableViewBean.ClickableView closest = getMinDistance(clickableViewList);
                //重新绘制按钮后更新界面
                postUpdateViews(closest, listener);
            }
            // lastViewList keeps references to the same region objects, not copies.
            lastCount = count;
            lastViewList.clear();
            lastViewList.addAll(clickableViewList);
        }
    }

    /**
     * lastLayout is left as it is, so an identical layout after this call is still skipped and the
     * views stay empty.
     */
    public void clearAllViews() {
        removeAllViews();
    }

    public float getInterval() {
        return interval;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Lines are joined without separators, which leaves JSON intact. Any IOException, such as a
     * missing asset, gives null, and GsonUtilities then has nothing to parse.
     */
    public String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        AssetManager assetManager = context.getAssets();
        try (InputStream is = assetManager.open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            json = sb.toString();
        } catch (IOException e) {
            NLog.e("@rcu", e.getMessage());
            return null;
        }
        return json;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A repeat count of exactly 15 fires once per long press, not on every later repeat, so
     * holding the key toggles the mode only once.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                && event.getRepeatCount() == 15) {//长按确认键，切换鼠标和获取控件模式
            mouseMode = !mouseMode;
            //重置数据
            reset();
            AppDataHelper.getNow();
            if (mouseMode) {
                Toast.makeText(getContext(), "已切为鼠标模式", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), "已切为按钮点击模式", Toast.LENGTH_LONG).show();
            }
        }

        // KEYCODE_DPAD_UP through KEYCODE_DPAD_RIGHT are consecutive constants, so this range
        // covers all four arrows; center and enter are listed separately.
        if ((event.getKeyCode() >= KeyEvent.KEYCODE_DPAD_UP && event.getKeyCode() <= KeyEvent.KEYCODE_DPAD_RIGHT)
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//使上下左右方向键及确认键生效

            // Focus is pulled back into the overlay, preferably onto the view under the cursor, so
            // the placeholders' key listeners and click handling receive the event.
            if (!this.hasFocus()) {
                if (focusedView != null) {//有光标则设置光标
                    focusedView.requestFocus();
                } else {
                    requestFocus();
                }
            }
            super.dispatchKeyEvent(event);
            // These keys are always reported as consumed. Every other key returns false without
            // reaching the children.
            return true;
        }

        return false;
    }

    /**
     * True once postUpdateViews has added the icon or any placeholder.
     */
    public boolean hasChild() {
        return getChildCount() > 0;
    }

    /**
     * Appends to the same file on every call, so it keeps growing. Each entry is a timestamp
     * banner followed by the layout with all whitespace removed, so one layout takes one line.
     */
    private void writeLogFile(String logContent, File file) {
        if (logContent == null || file == null) {
            NLog.e("@rcu", "error writeLogFile logContent is null Or file is null");
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write(("------------>>>>>>>>>>>>" + dateFormat.format((new Date())) + ">>>>>>>>>--------------").getBytes());
            out.write(System.getProperty("line.separator").getBytes());
            // 用正则表达式替换掉所有空白字符（包括空格、制表符、换行符等）
            logContent = logContent.replaceAll("\\s+", "");
            out.write(logContent.getBytes());
            out.write(System.getProperty("line.separator").getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
