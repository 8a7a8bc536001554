/*
 * Drives FYServiceActivity end to end: the game starts, a login call starts the page, and the page
 * loads the service URL. A manual onPageFinished makes the page send doInit. The test then calls
 * the page's JavaScript interface as the web page would and reads each answer from the last script
 * the ShadowWebView evaluated, so the idle after each call must come before lastArg. The back and
 * close buttons are checked last, since close destroys the web view.
 */
package app.service;

import static app.service.ServiceTestSupport.idle;
import static app.service.ServiceTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.config.GameConfig;
import app.endpoint.ServiceUrl;
import app.util.Md5Util;

import com.brivania.service.activity.FYServiceActivity;
import com.brivania.service.widget.AdvancedWebView;
import com.obdavex.luobo.plugin.common.FYSdkHelper;
import com.obdavex.luobo4.R;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

/** The service page loads, sends doInit, answers the page's JS object, goes back and closes. */
@RunWith(RobolectricTestRunner.class)
public class ServicePageTest {

    /** The one argument of the last script run, e.g. cb("…") or doInit("…"). */
    static String lastArg(ShadowWebView web, String function) throws Exception {
        // For doInit("{\"a\":1}"), the text between the brackets is a JSON string literal, and
        // nextValue returns its content {"a":1}. A script that does not call the given function
        // fails the assert, and a non-string argument fails the cast.
        String script = web.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith(function + "("));
        return (String) new JSONTokener(script.substring(function.length() + 1, script.length() - 1)).nextValue();
    }

    @Test
    public void pageInitsAndAnswersJs() throws Exception {
        ServiceTestSupport.startGame();
        FYSdkHelper.loginObdavexService("9527", "srv");
        idle();
        FYServiceActivity page = Robolectric.buildActivity(FYServiceActivity.class, nextStarted()).setup().get();
        idle();
        AdvancedWebView webView = page.findViewById(R.id.fyadvancewebview);
        ShadowWebView web = shadowOf(webView);
        assertEquals(ServiceUrl.getInstance().getServiceUrl(), web.getLastLoadedUrl());

        // Robolectric does not finish loading pages itself, so onPageFinished is called by hand to
        // make the page send doInit.
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        JSONObject init = new JSONObject(lastArg(web, "doInit"));
        assertEquals("9527", init.getString("open_id"));
        assertEquals("srv", init.getString("server_name"));
        assertEquals("1", init.getString("player_level"));
        assertEquals(GameConfig.getInstance().companyId, init.getString("company_id"));
        // doInit must carry the same sign the page received in its intent.
        assertEquals(page.getIntent().getStringExtra("sign"), init.getString("sign"));

        AdvancedWebView.JsEntry js = (AdvancedWebView.JsEntry) web.getJavascriptInterface("FYServiceJSInterface");
        // The arguments are the handler name, the request JSON, and the name of the callback
        // function that receives the answer.
        js.call("asynHandler", "{\"action\":\"getSourceSign\",\"data\":{\"openId\":\"9527\"}}", "cb");
        idle();
        // getSourceSign answers with the MD5 of openId.
        assertEquals(Md5Util.md5("9527"), new JSONObject(lastArg(web, "cb")).getString("sign"));

        View back = page.findViewById(R.id.fysurlback);
        js.call("asynHandler", "{\"action\":\"showBack\",\"data\":{\"show\":\"1\"}}", "cb");
        idle();
        assertEquals(View.VISIBLE, back.getVisibility());
        js.call("asynHandler", "{\"action\":\"showBack\",\"data\":{\"show\":\"0\"}}", "cb");
        idle();
        assertEquals(View.GONE, back.getVisibility());

        // Here originalString is a JSON object. Its sign must equal the one built from the same
        // pairs, so {"b":"2","a":"x y"} signs as the sorted a=x y&b=2.
        js.call("asynSignHandler", "{\"action\":\"getAppKeySign\",\"data\":{\"originalString\":\"{\\\"b\\\":\\\"2\\\",\\\"a\\\":\\\"x y\\\"}\"}}", "cb2");
        idle();
        Map<String, String> params = new HashMap<>();
        params.put("a", "x y");
        params.put("b", "2");
        assertEquals(ServiceTestSupport.expectedSign(params), new JSONObject(lastArg(web, "cb2")).getString("sign"));

        // With history available, the back button goes back once in the web view instead of
        // closing the page.
        web.setCanGoBack(true);
        back.performClick();
        assertEquals(1, web.getGoBackInvocations());
        // Close must both destroy the web view and finish the activity.
        page.findViewById(R.id.fys_close).performClick();
        assertTrue(web.wasDestroyCalled());
        assertTrue(page.isFinishing());
    }
}
