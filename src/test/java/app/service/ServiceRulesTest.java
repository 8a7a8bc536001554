/*
 * Pins down the rules the chat and the service page share. These are HashUtil's encoding and query
 * building, and SignUtils agreeing with the JS bridge on one sign. They also cover the chat
 * opening the page with no player and marking landscape, AesCrypt's answer to a key of another
 * length, and the page closing when the language has changed. Tests that need config call
 * startGame first, so GameConfig is fresh.
 */
package app.service;

import static app.service.ServiceTestSupport.idle;
import static app.service.ServiceTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.config.GameConfig;
import app.jsbridge.JsBridgeHandler;
import app.util.AesCrypt;
import app.util.HashUtil;
import app.util.SignUtils;

import com.brivania.core.webview.ResultHandler;
import com.brivania.service.activity.FYServiceActivity;
import com.brivania.service.widget.ResourceHelper;
import com.obdavex.luobo.plugin.PluginManager;
import com.obdavex.luobo4.AppActivity;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.utils.SobotOption;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The rules the chat and the service page rest on: one signing rule, the chat's branches, the page's language check. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {

    @Test
    public void oneSigningRuleForQueriesSignUtilsAndThePage() throws Exception {
        ServiceTestSupport.startGame();
        // Space becomes %20, * becomes %2A, ~ stays, é becomes its UTF-8 bytes %C3%A9, and & and =
        // are encoded too.
        assertEquals("a%20b%2A~%C3%A9%26%3D", HashUtil.normalize("a b*~é&="));
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "x y");
        // Keys come out sorted and values encoded, with & and = kept as separators: {b=2, a=x y}
        // gives a=x%20y&b=2.
        assertEquals("a=x%20y&b=2", HashUtil.buildQuery(params));

        String sign = SignUtils.signParams(params, GameConfig.getInstance().appKey);
        assertEquals(ServiceTestSupport.expectedSign(params), sign);
        final String[] answer = new String[1];
        // The query form a=x y&b=2 must sign the same as the map. answer is read right after the
        // call, so the handler has to call onResult before it returns.
        new JsBridgeHandler().asynHandler("{\"action\":\"getAppKeySign\",\"data\":{\"originalString\":\"a=x y&b=2\"}}",
                new ResultHandler<String>() {
                    @Override
                    public void onResult(String result) {
                        answer[0] = result;
                    }
                });
        assertEquals(sign, new JSONObject(answer[0]).getString("sign"));
    }

    @Test
    public void chatWithoutPlayerOpensBeforeLoginPageAndLandscapeSetsMark() throws Exception {
        ServiceTestSupport.startGame();
        ZCSobotApi.switchMarks.clear();
        // With an empty id the chat has no player, so the page it later opens carries no open_id
        // or player_id.
        AppActivity.initSobotSDK("");
        // Plugin 1002's openZCChat_with_landscape call is expected to set switch mark 1.
        PluginManager.getInstance().getCommonPlugin(1002).invoke("openZCChat_with_landscape", "", "Tom");
        assertEquals(Boolean.TRUE, ZCSobotApi.switchMarks.get(1));

        nextStarted();
        // Here an operator transfer is what opens the page, and idle runs the posted start.
        SobotOption.transferOperatorInterceptor.onTransferStart(ZCSobotApi.context, ZCSobotApi.transferParam);
        idle();
        Intent page = nextStarted();
        assertEquals(FYServiceActivity.class.getName(), page.getComponent().getClassName());
        assertNull(page.getStringExtra("open_id"));
        assertNull(page.getStringExtra("player_id"));
        // Even without a player, the intent carries the current language code and the app id.
        assertEquals(ResourceHelper.getLanguageCode(), page.getStringExtra("language"));
        assertEquals(GameConfig.getInstance().appId, page.getStringExtra("app_id"));
    }

    @Test
    public void decryptWithAKeyOfOtherLengthGivesEmpty() {
        // A 4-character key is expected to give an empty string rather than throw.
        assertEquals("", AesCrypt.decryptBase64("AAAAAAAAAAAAAAAAAAAAAA", "abcd"));
    }

    @Test
    public void pageClosesOnResumeOnlyWhenTheLanguageChanged() throws Exception {
        ServiceTestSupport.startGame();
        String now = ResourceHelper.getLanguageCode();
        Intent same = new Intent().putExtra("language", now);
        assertFalse(Robolectric.buildActivity(FYServiceActivity.class, same).setup().get().isFinishing());
        // Picks "2" when the current code is "1" and "1" otherwise, so the code always differs.
        // setup runs onResume, where the page is expected to finish.
        Intent other = new Intent().putExtra("language", "1".equals(now) ? "2" : "1");
        assertTrue(Robolectric.buildActivity(FYServiceActivity.class, other).setup().get().isFinishing());
    }
}
