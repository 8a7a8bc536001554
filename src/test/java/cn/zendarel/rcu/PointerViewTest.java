/*
 * Tests PointerView, which turns a node tree from the game engine into focusable placeholders and
 * a cursor on a 1920x1080 landscape mdpi screen, where one dp is one pixel. setUp binds
 * AppDataHelper to a Cocos Creator game: its tree listener feeds the view, and its touch listener
 * logs action@x,y into touches. engineSends calls AppDataHelper's private nodeTreeJson as the
 * engine would. Keys move focus and the cursor, a press becomes a down and up touch at the cursor,
 * and setInterval and getNow go to the engine bridge for the game type, read from the bridges'
 * static lists.
 */
package cn.zendarel.rcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;


import com.unity3d.player.UnityPlayer;

import cn.zendarel.rcu.tools.ClickableViewBean;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PointerViewTest {
    /**
     * Each touch is stored as action@x,y, e.g. 0@1440,540 for a down.
     */
    private final List<String> touches = new ArrayList<>();
    private PointerView view;

    @Before
    public void setUp() {
        // The qualifiers are set before the activity is built, so it gets 1920x1080 at density 1.
        RuntimeEnvironment.setQualifiers("w1920dp-h1080dp-land-mdpi");
        // The engine bridges keep what they receive in static lists, so they are cleared before
        // every test.
        UnityPlayer.messages.clear();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        Cocos2dxLuaJavaBridge.called.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PointerView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        AppDataHelper.init(AppDataHelper.TYPE_COCOS_CREATOR, "game", tree -> view.updatePageBtn(tree,
                e -> touches.add(e.getAction() + "@" + (int) e.getX() + "," + (int) e.getY())));
    }

    /**
     * pos and size are fractions of the screen with a centre anchor. pos 0.25,0.5 and size 0.1,0.1
     * give a 192x108 box at left 384, top 486.
     */
    private static String node(String name, String type, float x, float y, float w, float h) {
        return "{\"name\":\"" + name + "\",\"payload\":{\"name\":\"" + name + "\",\"type\":\"" + type
                + "\",\"pos\":[" + x + "," + y + "],\"size\":[" + w + "," + h + "],\"anchorPoint\":[0.5,0.5]}}";
    }

    private static String withChildren(String node, String... children) {
        // Drops the node's closing brace and appends a children array, so the children sit beside
        // name and payload.
        return node.substring(0, node.length() - 1) + ",\"children\":[" + String.join(",", children) + "]}";
    }

    private static String tree(String... nodes) {
        // The nodes sit under a root node inside the top-level children array.
        return "{\"children\":[{\"name\":\"root\",\"children\":[" + String.join(",", nodes) + "]}]}";
    }

    /** What the engine does: calls AppDataHelper.nodeTreeJson by reflection. */
    private static void engineSends(String tree) throws Exception {
        Method m = AppDataHelper.class.getDeclaredMethod("nodeTreeJson", String.class);
        m.setAccessible(true);
        m.invoke(null, tree);
        // 200 ms lets the view's posted rebuild run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void key(int code) {
        // A down and an up make one press, and the looper then runs what the press posted.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void layoutDpadAndClickReachListenerAndGame() throws Exception {
        engineSends(tree(node("start", "Button", 0.25f, 0.5f, 0.1f, 0.1f),
                node("quit", "Button", 0.75f, 0.5f, 0.1f, 0.1f)));
        assertEquals(3, view.getChildCount()); // two placeholders and the cursor
        View start = view.getChildAt(1);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) start.getLayoutParams();
        // 0.25*1920 - 192/2 = 384 and 0.5*1080 - 108/2 = 486.
        assertEquals(384, lp.leftMargin);
        assertEquals(486, lp.topMargin);
        // The first node gets focus, and the cursor sits at its centre x, 0.25*1920 = 480.
        assertTrue(start.isFocused());
        assertEquals(480f, view.getChildAt(2).getX(), 0.5f);

        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // quit is child 0; moving right focuses it and moves the cursor to 0.75*1920 = 1440.
        assertTrue(view.getChildAt(0).isFocused());
        assertEquals(1440f, view.getChildAt(2).getX(), 0.5f);

        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Centre sends a down (0) and an up (1) at the cursor, which is the centre of quit.
        assertEquals("[0@1440,540, 1@1440,540]", touches.toString());
        // A press also sends setInterval through the JS bridge, and getNow follows 500 ms later.
        assertEquals("[appHelper.setInterval(0.5);]", Cocos2dxJavascriptJavaBridge.evaluated.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("appHelper.getNow();", Cocos2dxJavascriptJavaBridge.evaluated.get(1));
    }

    @Test
    public void sameLayoutDrawsOnceDialogDropsEarlierNodesFullClickableKeyAddsGrid() throws Exception {
        String start = node("start", "Button", 0.25f, 0.5f, 0.1f, 0.1f);
        engineSends(tree(start));
        View placeholder = view.getChildAt(0);
        engineSends(tree(start));
        // An unchanged tree keeps the existing placeholder instead of rebuilding it.
        assertSame(placeholder, view.getChildAt(0));

        // map_layer is the config's fullClickableKey: a rowCount x columnCount grid follows the nodes
        engineSends(tree(start, node("map_layer", "Layer", 0.5f, 0.5f, 1, 1)));
        // The count is start, a 3 by 4 grid of 12 cells, and the cursor.
        assertEquals(1 + 3 * 4 + 1, view.getChildCount());

        // a full-screen Dialog drops what came before it and stops the grid
        engineSends(tree(start, node("map_layer", "Layer", 0.5f, 0.5f, 1, 1),
                withChildren(node("dialog_bg", "Dialog", 0.5f, 0.5f, 1, 1), node("ok", "Button", 0.5f, 0.6f, 0.1f, 0.1f))));
        // Only ok and the cursor remain.
        assertEquals(2, view.getChildCount());
        assertEquals("ok", ((ClickableViewBean.ClickableView) view.getChildAt(0).getTag()).name);
    }

    @Test
    public void eachRebuildKeepsOnePulseAnimator() throws Exception {
        ShadowChoreographer.setPaused(true); // no frame ends an animator here
        int running = ValueAnimator.getCurrentAnimationsCount();
        engineSends(tree(node("start", "Button", 0.25f, 0.5f, 0.1f, 0.1f)));
        engineSends(tree(node("quit", "Button", 0.75f, 0.5f, 0.1f, 0.1f)));
        // Two rebuilds leave only one more running animator than before, so each rebuild ends the
        // previous pulse.
        assertEquals(running + 1, ValueAnimator.getCurrentAnimationsCount());
    }

    @Test
    public void nodesWithoutSizeOrGrandchildrenAreSkipped() throws Exception {
        String start = node("start", "Button", 0.25f, 0.5f, 0.1f, 0.1f);
        String noSize = "{\"name\":\"bg\",\"payload\":{\"name\":\"bg\",\"type\":\"Dialog\",\"pos\":[0.5,0.5]}}";
        engineSends(tree(start, noSize));
        // The node without size is skipped, leaving start plus the cursor.
        assertEquals(2, view.getChildCount());

        // a config of another type searches key nodes: popup_layer's last child has no children
        Field type = PointerView.class.getDeclaredField("type");
        type.setAccessible(true);
        // "type" and "keyNodes" are private fields; setting them by reflection switches the view
        // to key-node search.
        type.set(view, "0");
        Field keyNodes = PointerView.class.getDeclaredField("keyNodes");
        keyNodes.setAccessible(true);
        keyNodes.set(view, Arrays.asList("popup_layer"));
        engineSends(tree(withChildren(node("popup_layer", "Layer", 0.5f, 0.5f, 0.5f, 0.5f),
                node("ok", "Button", 0.5f, 0.6f, 0.1f, 0.1f))));
        assertEquals("ok", ((ClickableViewBean.ClickableView) view.getChildAt(0).getTag()).name);
    }

    @Test
    public void longOkTogglesMouseGrid() throws Exception {
        String start = node("start", "Button", 0.25f, 0.5f, 0.1f, 0.1f);
        engineSends(tree(start));
        // A repeat count of 15 makes this DOWN a long press of the centre key.
        view.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 15));
        assertEquals("[appHelper.setInterval(0.5);]", Cocos2dxJavascriptJavaBridge.evaluated.toString());
        engineSends(tree(start)); // the game answers getNow
        assertEquals("appHelper.getNow();", Cocos2dxJavascriptJavaBridge.evaluated.get(1));
        // The grid is 6 rows by 8 columns plus the cursor; each cell is 1920/8 = 240 wide and
        // 1080/6 = 180 high.
        assertEquals(6 * 8 + 1, view.getChildCount());
        assertEquals(240, view.getChildAt(0).getLayoutParams().width);
        assertEquals(180, view.getChildAt(0).getLayoutParams().height);

        // A long Enter turns the grid off again, so the next tree gives start and the cursor.
        view.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 15));
        engineSends(tree(start));
        assertEquals(2, view.getChildCount());
    }

    @Test
    public void setIntervalAndGetNowReachTheEngineOfGameType() {
        // For Unity and Cocos2d-x Lua games the same calls go to UnityPlayer messages and to Lua
        // functions. The listener may be null here because no tree is sent.
        AppDataHelper.init(AppDataHelper.TYPE_UNITY_GAME, "game", null);
        AppDataHelper.setInterval(0.5f);
        AppDataHelper.getNow();
        AppDataHelper.init(AppDataHelper.TYPE_COCOS2DX_LUA, "game", null);
        AppDataHelper.setInterval(0.5f);
        AppDataHelper.getNow();
        // The calls are posted, so the looper must run before the lists are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[XYManager.setInterval(0.5), XYManager.getNow()]", UnityPlayer.messages.toString());
        assertEquals("[setIntervalPoco(0.5), getNowPoco()]", Cocos2dxLuaJavaBridge.called.toString());
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.isEmpty());
    }
}
