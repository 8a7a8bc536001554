/*
 * Tests, under Robolectric, how the debugger reports to a local debug server, how the request
 * queue retries a request that gets no answer, and what DataCache keeps across a singleton reset.
 * Every test starts from setUp, which rebuilds the singletons through DebugTestSupport.reset and
 * registers one module. The report tests then start a DebugServer on the port of the configured
 * base URL, trigger uploads on DebuggerManager, and wait with await until the server or
 * SwitchState shows the result. Each started server is stopped in a finally block, so a failed
 * assertion does not leave its port open.
 */
package app.debugger;

import static app.debugger.DebugTestSupport.await;
import static app.debugger.DebugTestSupport.module;
import static app.debugger.DebugTestSupport.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.cache.DataCache;
import app.config.GameConfig;
import app.http.DefaultRetryPolicy;
import app.model.AppSettings;
import app.model.ModuleConfig;
import app.model.SessionTimeInfo;
import app.model.SwitchState;
import app.tracking.upload.LogUploader;

import com.brivania.core.volley.toolbox.StringCallbackRequest;
import com.brivania.core.volley.toolbox.Volley;
import com.brivania.debugserver.DebugServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reports to the debug server, the request queue's retries, DataCache persistence. */
@RunWith(RobolectricTestRunner.class)
public class DebugReportTest {
    @Before
    public void setUp() throws Exception {
        // reset must run first: it drops the cached singletons, so the module registered below
        // lands in a fresh DebuggerManager. Every test here starts with debugFlag "0" and debug
        // device "1".
        DebugTestSupport.reset("0", "1");
        Robolectric.buildActivity(Activity.class).setup();
        DebuggerManager.getInstance().registerModule(module("antiaddiction", "防沉迷SDK"));
    }

    @Test
    public void recordedCallsAreReportedSignedAfterThreeMinutesOnlyWhileEnabled() throws Exception {
        DebugServer server = DebugTestSupport.startServer();
        try {
            DebuggerManager.getInstance().recordCall(record("antiaddiction", "login", "ok"));
            // The report is expected only after three minutes of main-looper time have passed.
            // idleFor runs every task due in that span, and await then lets the worker-thread
            // request reach the server's list.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            await(() -> server.reports.size() == 1);
            Map<String, String> report = server.reports.get(0);
            assertTrue(server.paths.get(0).endsWith("/sdkDebug/reportLog"));
            assertEquals("防沉迷SDK", report.get("sdk"));
            assertEquals("antiaddiction", report.get("module"));
            assertEquals("login", report.get("api"));
            // The response field is itself JSON, and its status is read from there.
            assertEquals("fail", new JSONObject(report.get("response")).getString("status"));

            // After exitDebugMode, uploadLog is expected to send nothing while uploadSelfCheck
            // still sends. The second report must be the self-check one, so a log report sent in
            // between would take index 1 and fail the path check.
            DebuggerManager.getInstance().exitDebugMode();
            DebuggerManager.getInstance().uploadLog(new AppSettings());
            DebuggerManager.getInstance().uploadSelfCheck(new JSONArray(), "1.0");
            await(() -> server.reports.size() == 2);
            assertTrue(server.paths.get(1).endsWith("/sdkDebug/createSelfCheckReport"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void selfCheckStatusSetsDoneAndRefusedConnectionClearsIt() throws Exception {
        DebugServer server = DebugTestSupport.startServer();
        try {
            DebuggerManager.getInstance().uploadSelfCheck(new JSONArray(), "1.0");
            // A self-check upload that the server accepts marks SwitchState as done.
            await(() -> SwitchState.getInstance().isSelfCheckDone());

            SwitchState.getInstance().setSelfCheckTipShown(true);
            String appKey = GameConfig.getInstance().appKey;
            // Reversing the app key makes the request carry a key that the server, built with the
            // original key, does not accept. The key is put back right after the call, so this
            // depends on the request taking the key during uploadSelfCheck.
            GameConfig.getInstance().appKey = new StringBuilder(appKey).reverse().toString();
            try {
                DebuggerManager.getInstance().uploadSelfCheck(new JSONArray(), "1.0");
            } finally {
                GameConfig.getInstance().appKey = appKey;
            }
            // A rejected upload is expected to clear both the tip-shown flag and the done flag.
            // The server's count stays at the one report it accepted.
            await(() -> !SwitchState.getInstance().isSelfCheckTipShown());
            assertFalse(SwitchState.getInstance().isSelfCheckDone());
            assertEquals(1, server.reports.size());
        } finally {
            server.stop();
        }
        // With the server stopped, the connection is refused. In that case only the done flag is
        // cleared, and the tip-shown flag set here stays true, unlike the rejected-key case above.
        SwitchState.getInstance().setSelfCheckDone(true);
        SwitchState.getInstance().setSelfCheckTipShown(true);
        DebuggerManager.getInstance().uploadSelfCheck(new JSONArray(), "1.0");
        await(() -> !SwitchState.getInstance().isSelfCheckDone());
        assertTrue(SwitchState.getInstance().isSelfCheckTipShown());
    }

    @Test
    public void timedOutRequestIsRetriedByItsPolicy() throws Exception {
        // This server accepts connections but never answers, so each attempt times out; accepted
        // counts the attempts.
        AtomicInteger accepted = new AtomicInteger();
        List<Socket> open = new ArrayList<>();
        ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // The accept loop ends when silent.close() makes accept throw, which is why that exception
        // is swallowed.
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    open.add(silent.accept());
                    accepted.incrementAndGet();
                }
            } catch (Exception ignored) {
            }
        });
        acceptor.start();
        List<Boolean> results = new ArrayList<>();
        // Timeout 300 ms, one retry and backoff 1.0 give two attempts in all, so accepted must
        // reach 2 before the callback reports.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(300, 1, 1.0F);
        StringCallbackRequest request = new StringCallbackRequest("http://127.0.0.1:" + silent.getLocalPort() + "/x",
                (connected, response, headers) -> results.add(connected));
        request.setRetryPolicy(policy);
        Volley.newRequestQueue(RuntimeEnvironment.getApplication()).add(request);
        await(() -> !results.isEmpty());
        silent.close();
        // connected is false because no attempt got a response.
        assertFalse(results.get(0));
        assertEquals(2, accepted.get());
        // The accepted sockets were never answered, so they are closed by hand here.
        for (Socket socket : open) {
            socket.close();
        }
    }

    @Test
    public void sessionTimeAndModulesPersistThroughDataCache() throws Exception {
        // The session time is saved as enabled with timeout "1800". resetSessionTime runs before
        // the singletons are dropped, so the reload below sees the state after that reset.
        SessionTimeInfo info = new SessionTimeInfo();
        info.setEnabled(true);
        info.setTimeoutSeconds("1800");
        DataCache.getInstance().saveSessionTime(info);
        DataCache.getInstance().saveModuleMap();
        DataCache.getInstance().resetSessionTime();

        // Dropping the singletons makes DataCache read back from storage. The timeout survives,
        // enabled comes back false, and version 1.0.0 from setUp is still found because
        // saveModuleMap stored it.
        DebugTestSupport.reset("0", "1");
        assertEquals("1800", DataCache.getInstance().getSessionTime().getTimeoutSeconds());
        assertFalse(DataCache.getInstance().getSessionTime().isEnabled());
        assertEquals("1.0.0", DataCache.getInstance().findModuleInfo("antiaddiction").getVersion());

        ModuleConfig newer = module("antiaddiction", "防沉迷SDK");
        // Registering the same version again needs no update. Once the version becomes 1.1.0,
        // DataCache flags an update, while LogUploader still reports the stored 1.0.0.
        DebuggerManager.getInstance().registerModule(newer);
        assertFalse(DataCache.getInstance().needsModuleUpdate());
        newer.setVersion("1.1.0");
        DebuggerManager.getInstance().registerModule(newer);
        assertTrue(DataCache.getInstance().needsModuleUpdate());
        assertEquals("1.0.0", LogUploader.getInstance().getLocalModuleVersion("antiaddiction"));
    }
}
