/*
 * Shared helpers for the debugger tests. reset drops the cached singletons and rebinds the
 * application, and startServer opens a DebugServer where the app sends its requests. module and
 * record build the inputs, and await drives the main looper until a condition holds. Tests call
 * reset in setUp, before anything touches the managers.
 */
package app.debugger;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.cache.DataCache;
import app.config.GameConfig;
import app.config.StartupManager;
import app.config2.ConfigManager;
import app.config2.ServerUrlProvider;
import app.floating.FloatingWindow;
import app.model.AccountInfo;
import app.model.ModuleConfig;
import app.model.NameValueItem;
import app.model.SwitchState;
import app.tracking.upload.LogUploader;

import com.brivania.core.base.AppHolder;
import com.brivania.debugserver.DebugServer;

import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Shared set-up of the debugger tests: fresh singletons, a module, a record, waiting. */
final class DebugTestSupport {
    /**
     * Each listed class must have a static field named "instance", otherwise getDeclaredField
     * throws. Nulling that field makes the next getInstance build a fresh object. GameConfig is
     * not in the list, so its appKey and other fields carry over between tests.
     */
    static void reset(String debugFlag, String debugDevice) throws Exception {
        for (Class<?> c : new Class<?>[]{DebuggerManager.class, FloatingWindow.class, LogUploader.class,
                ConfigManager.class, DataCache.class, SwitchState.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // AppHolder is bound after the reset, so the new singletons find the application when they
        // are built.
        AppHolder.getInstance().init(RuntimeEnvironment.getApplication());
        GameConfig.getInstance().debugFlag = debugFlag;
        StartupManager.getInstance().setDebugDevice(debugDevice);
    }

    static DebugServer startServer() throws Exception {
        DebugServer server = new DebugServer(GameConfig.getInstance().appKey);
        // The port comes from the configured base URL, so the app's requests to that URL reach
        // this server. URL.getPort gives -1 when the URL names no port.
        server.start(new URL(ServerUrlProvider.getInstance().getBaseUrl()).getPort());
        return server;
    }

    /** A module with one method and one callback. */
    static ModuleConfig module(String name, String sdk) {
        ModuleConfig config = new ModuleConfig();
        config.setName(name);
        config.setType(sdk);
        // 1.0.0 is the version the persistence test expects to read back from storage.
        config.setVersion("1.0.0");
        config.getMethods().add(item("login", "登录"));
        config.getCallbacks().add(item("onLogin", "登录回调"));
        return config;
    }

    static NameValueItem item(String name, String value) {
        NameValueItem item = new NameValueItem();
        item.setName(name);
        item.setValue(value);
        return item;
    }

    static AccountInfo record(String module, String method, String status) {
        AccountInfo info = new AccountInfo();
        info.setModule(module);
        info.setMethod(method);
        info.setStatus(status);
        info.setParams("{\"uid\":\"7\"}");
        return info;
    }

    /** Runs main-looper work until the condition holds (requests finish on a worker thread). */
    static void await(Callable<Boolean> done) throws Exception {
        // Up to 100 rounds of 50 ms, about five seconds. The condition is checked before each
        // sleep, so one that is already true costs nothing. idle runs the callbacks that worker
        // threads post to the main looper.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last check after the loop, so a condition that became true in the final round still
        // passes.
        if (!done.call()) {
            throw new AssertionError("timed out");
        }
    }
}
