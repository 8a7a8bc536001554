/*
 * Robolectric tests that drive the debugger console end to end. Each starts from
 * DebugTestSupport.reset plus one recorded login call for a registered module, then opens
 * FYDebuggerInfoActivity, clicks grid items and dialog buttons, and checks views, DataCache,
 * LogUploader, GameConfig and a local DebugServer. The main looper is idled after each click so
 * that posted page and dialog work has run before the assertions.
 */
package app.debugger;

import static app.debugger.DebugTestSupport.await;
import static app.debugger.DebugTestSupport.item;
import static app.debugger.DebugTestSupport.module;
import static app.debugger.DebugTestSupport.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.cache.DataCache;
import app.config.GameConfig;
import app.debugger.ui.BaseHolderAdapter;
import app.debugger.ui.LogAdapter;
import app.debugger.ui.MethodItemAdapter;
import app.debugger.ui.MethodListAdapter;
import app.floating.FloatingWindow;
import app.model.AccountInfo;
import app.model.NameValueItem;
import app.model.SwitchState;
import app.tracking.upload.LogUploader;
import app.util.ResourceUtils;

import com.brivania.debugserver.DebugServer;
import com.brivania.debuger.activity.FYDebuggerInfoActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The floating ball, the console activity, its pages and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DebugConsoleTest {
    private Activity console;

    @Before
    public void setUp() throws Exception {
        DebugTestSupport.reset("1", "");
        Robolectric.buildActivity(Activity.class).setup();
        DebuggerManager.getInstance().registerModule(module("antiaddiction", "防沉迷SDK"));
        DebuggerManager.getInstance().recordCall(record("antiaddiction", "login", "success"));
    }

    /**
     * Builds the console through its full lifecycle and idles the main looper so that work posted
     * during setup has run.
     */
    private void openConsole() {
        console = Robolectric.buildActivity(FYDebuggerInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(String id) {
        return console.findViewById(ResourceUtils.getIdRes(id));
    }

    /**
     * getView with a null convertView builds a fresh row for the position, which performItemClick
     * then passes to the grid's item click listener.
     */
    private void clickItem(String gridId, int position) {
        AbsListView grid = (AbsListView) view(gridId);
        View row = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialogView(String id) {
        return ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getIdRes(id));
    }

    @Test
    public void recordedCallShowsBallWhoseTapOpensConsole() {
        // The ball is only expected after three seconds of main-looper time have passed since the
        // call recorded in setUp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        FloatingWindow ball = FloatingWindow.getInstance();
        assertTrue(ball.isShowing());

        View decor = ball.getContentView().getRootView();
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and instant form a tap, which must start the console
        // activity.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FYDebuggerInfoActivity.class.getName(), started.getComponent().getClassName());

        openConsole();
        ListAdapter sdks = ((AbsListView) view("fydebuger_action_sheet_grid2")).getAdapter();
        // The single module registered in setUp is the only entry of the second grid, shown under
        // its display title.
        assertEquals(1, sdks.getCount());
        TextView sdkTitle = (TextView) sdks.getView(0, null, null).findViewById(ResourceUtils.getIdRes("fyde_action_sheet_item_title"));
        assertEquals("防沉迷SDK", sdkTitle.getText().toString());
    }

    @Test
    public void noRecordWhileDebuggingIsOff() throws Exception {
        // With "0" as reset's first argument, the recorded call must leave LogUploader empty.
        DebugTestSupport.reset("0", "");
        DebuggerManager.getInstance().recordCall(record("antiaddiction", "login", "success"));
        assertTrue(LogUploader.getInstance().getAllRecords().isEmpty());
    }

    @Test
    public void consoleListsRecordsAndClearEmptiesThem() {
        openConsole();
        // Item 0 of the first grid opens the console page, which lists the one call recorded in
        // setUp.
        clickItem("fydebuger_action_sheet_grid", 0);
        assertEquals("调试控制台", ((TextView) view("fydebugerHeaderViewText")).getText().toString());
        ListAdapter list = ((AbsListView) view("listview")).getAdapter();
        assertEquals(1, list.getCount());
        TextView method = (TextView) list.getView(0, null, null).findViewById(ResourceUtils.getIdRes("content_mothoed"));
        assertEquals("调用接口:login(登录)", method.getText().toString());

        // Clear must empty both the visible list and LogUploader's stored records.
        view("fydebugerHeaderViewClear3").performClick();
        assertEquals(0, ((AbsListView) view("listview")).getAdapter().getCount());
        assertTrue(LogUploader.getInstance().getAllRecords().isEmpty());
    }

    private static View line(View card, String id) {
        return card.findViewById(ResourceUtils.getIdRes(id));
    }

    @Test
    public void allCallsCardShowsTheCallsError() {
        AccountInfo failed = record("antiaddiction", "login", "fail");
        failed.setErrorMessage("timeout");
        // In the "allList" mode the error line is expected to be visible and to carry the message.
        View card = new LogAdapter(Arrays.asList(failed), "allList").getView(0, null, null);
        assertEquals(View.VISIBLE, line(card, "content_info").getVisibility());
        assertEquals("错误信息：timeout", ((TextView) line(card, "content_info")).getText().toString());
    }

    @Test
    public void recycledCardShowsTheParamsAndErrorTheEarlierCardHid() {
        AccountInfo bare = record("antiaddiction", "login", "success");
        bare.setParams("");
        AccountInfo failed = record("antiaddiction", "login", "fail");
        failed.setErrorMessage("timeout");
        LogAdapter adapter = new LogAdapter(Arrays.asList(bare, failed), "methodlist");
        // The row built for bare (empty params) is passed back as convertView for failed, so the
        // params and error lines hidden for the first record must be shown again.
        View card = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(View.VISIBLE, line(card, "content_callback").getVisibility());
        assertEquals(View.VISIBLE, line(card, "content_info").getVisibility());
    }

    @Test
    public void recycledMethodRowDropsTheEarlierMethodsRecord() {
        List<NameValueItem> methods = Arrays.asList(item("login", "登录"), item("logout", "登出"));
        int layout = ResourceUtils.getLayoutRes("fydebuger_item_view");
        // Both method adapters are checked the same way. A row first bound to login, which has a
        // record, shows its module-method key; rebound to logout, which has none, it must show
        // empty module and status text.
        for (BaseHolderAdapter<NameValueItem> adapter : Arrays.asList(new MethodListAdapter(methods, "antiaddiction", layout),
                new MethodItemAdapter(methods, "antiaddiction", layout))) {
            View row = adapter.getView(0, null, null);
            assertEquals("antiaddiction-login", ((TextView) line(row, "methodtmodule")).getText().toString());
            adapter.getView(1, row, null);
            assertEquals("", ((TextView) line(row, "methodtmodule")).getText().toString());
            assertEquals("", ((TextView) line(row, "methodtimestatus")).getText().toString());
        }
    }

    @Test
    public void modulePageShowsMethodsWithLastRecordAndOpensTheirRecords() {
        // A second, failed login gives the method two records, and its row must show the later
        // status, fail.
        DebuggerManager.getInstance().recordCall(record("antiaddiction", "login", "fail"));
        openConsole();
        clickItem("fydebuger_action_sheet_grid2", 0);
        assertEquals("接入语言：Android(Java)", ((TextView) view("topPanelText")).getText().toString());
        ListAdapter methods = ((AbsListView) view("lv_comine_list")).getAdapter();
        View row = methods.getView(0, null, null);
        assertEquals("login(登录)", ((TextView) row.findViewById(ResourceUtils.getIdRes("method"))).getText().toString());
        assertEquals("fail", ((TextView) row.findViewById(ResourceUtils.getIdRes("methodtimestatus"))).getText().toString());
        assertEquals(1, ((AbsListView) view("lv_cominecallback_list")).getAdapter().getCount());

        AbsListView list = (AbsListView) view("lv_comine_list");
        // Clicking the method row opens the records list with both login calls.
        list.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((AbsListView) view("listview")).getAdapter().getCount());
    }

    @Test
    public void antiAddictionSwitchAndTimeDialogSaveSessionTime() {
        openConsole();
        clickItem("fydebuger_action_sheet_grid2", 0);
        // The anti-addiction module's page shows its switch panel.
        assertEquals(View.VISIBLE, view("fydebuger_anit_view").getVisibility());
        // The switch enables session time with a default timeout of 3600 seconds, that is 60
        // minutes.
        view("fydebugerSwitch").performClick();
        assertTrue(DataCache.getInstance().getSessionTime().isEnabled());
        assertEquals("3600", DataCache.getInstance().getSessionTime().getTimeoutSeconds());

        view("topPanelText3").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialogView("ed_content")).setText("30");
        // The dialog value is read as minutes: 30 is saved as 1800 seconds (30 × 60), and the
        // switch stays on.
        dialogView("msure").performClick();
        assertEquals("1800", DataCache.getInstance().getSessionTime().getTimeoutSeconds());
        assertTrue(DataCache.getInstance().getSessionTime().isEnabled());

        view("topPanelText3").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialogView("ed_content")).setText("");
        // An empty entry falls back to the 3600-second default.
        dialogView("msure").performClick();
        assertEquals("3600", DataCache.getInstance().getSessionTime().getTimeoutSeconds());
    }

    @Test
    public void selfCheckReportIsSentOnceThenOnlyToasts() throws Exception {
        DebugServer server = DebugTestSupport.startServer();
        try {
            openConsole();
            // Item 1 of the first grid starts the self-check: a tip dialog appears, and confirming
            // it posts one report to the server.
            clickItem("fydebuger_action_sheet_grid", 1);
            Dialog tip = ShadowDialog.getLatestDialog();
            dialogView("msure").performClick();
            // The test polls until SwitchState marks the self-check done before reading what the
            // server received.
            await(() -> SwitchState.getInstance().isSelfCheckDone());
            assertEquals(1, server.reports.size());
            assertTrue(server.paths.get(0).endsWith("/sdkDebug/createSelfCheckReport"));
            // sdk_list carries, as JSON, the module name registered in setUp.
            assertTrue(server.reports.get(0).get("sdk_list").contains("\"name\":\"antiaddiction\""));

            clickItem("fydebuger_action_sheet_grid", 1);
            // Once the check is done, a second click opens no new dialog and only shows a toast.
            assertSame(tip, ShadowDialog.getLatestDialog());
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void exitDebugModeFinishesAndRemovesBall() throws Exception {
        // This test starts from reset("0", "1") and still expects the ball after a recorded call.
        DebugTestSupport.reset("0", "1");
        DebuggerManager.getInstance().recordCall(record("antiaddiction", "login", "success"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        FloatingWindow ball = FloatingWindow.getInstance();
        assertTrue(ball.isShowing());

        openConsole();
        view("fydebugerexit").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming exit must finish the console, hide the ball and store "0" as GameConfig's
        // debug device.
        dialogView("zoom_sure").performClick();
        assertTrue(console.isFinishing());
        assertFalse(ball.isShowing());
        assertEquals("0", GameConfig.getInstance().getDebugDevice());
    }
}
