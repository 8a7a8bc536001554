/*
 * Checks the gates that keep channel calls from overlapping: only one login or payment may be
 * outstanding at a time, and a failure, an answer or a resume clears the gate. A third test checks
 * that a payment made before the pay server login replays the login stored in StoreUtils and then
 * pays exactly once. Every test starts from ChannelTestSupport.startGame and reads what the game
 * received from ShadowGameNatives.
 */
package com.obdavex.luobo.plugin.channel;

import static com.obdavex.luobo.plugin.channel.ChannelTestSupport.idleFor;
import static com.obdavex.luobo.plugin.channel.ChannelTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdavex.luobo4.AppActivity;
import com.obdavex.luobo4.ShadowGameNatives;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.utils.StoreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** The gates and the parked payment the channel jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRulesTest {

    @Test
    public void loginReadyDropsASecondLoginAndAFailureUnlocksIt() throws Exception {
        startGame();
        // A null account is expected to make the login fail, answered with code 1 and all other
        // fields empty.
        U8Platform.getInstance().account = null;
        AppActivity.doChannelLogin();
        AppActivity.doChannelLogin();
        idleFor(3);
        // The second doChannelLogin arrives while the first is pending and is dropped, so exactly
        // one answer is expected.
        assertEquals(Arrays.asList("onRespChannelAuth(1, , , , , )"), ShadowGameNatives.callsOf("onRespChannelAuth"));

        // After the failure the gate is open again, so with an account set a third login is
        // expected to succeed with code 0.
        U8Platform.getInstance().account = "guest";
        AppActivity.doChannelLogin();
        idleFor(3);
        List<String> auth = ShadowGameNatives.callsOf("onRespChannelAuth");
        assertEquals(2, auth.size());
        assertTrue(auth.get(1).startsWith("onRespChannelAuth(0, "));
    }

    @Test
    public void payInProgressDropsPaysUntilAnswerOrResume() throws Exception {
        ActivityController<AppActivity> game = startGame();
        AppActivity.doPay("p1", "Gem", "o1", "role1", "1", 0, 600, "");
        // o2 arrives while o1 is still unanswered and is expected to be dropped without any
        // answer.
        AppActivity.doPay("p1", "Gem", "o2", "role1", "1", 0, 600, "");
        idleFor(3);
        AppActivity.doPay("p1", "Gem", "o3", "role1", "1", 0, 600, "");
        // o3 is still pending at this pause and resume; the resume is expected to answer it and
        // reopen paying, so o4 also gets through.
        game.pause().resume();
        AppActivity.doPay("p1", "Gem", "o4", "role1", "1", 0, 600, "");
        idleFor(0);
        assertEquals(Arrays.asList("onRespChannelPay(15, o1)", "onRespChannelPay(15, o3)", "onRespChannelPay(15, o4)"), ShadowGameNatives.callsOf("onRespChannelPay"));
    }

    @Test
    public void payBeforeThePayServerLoginReplaysTheStoredLoginThenPaysOnce() throws Exception {
        AppActivity game = startGame().get();
        // A login stored by an earlier run, with openid u7; the payment is expected to wait until
        // a server login built from it has run.
        StoreUtils.putString(game, "u8_server_login_params", "{\"raw\":{\"openid\":\"u7\",\"nickname\":\"Seven\",\"auth_index\":-1}}");
        AppActivity.doPay("p1", "Gem", "o1", "role1", "1", 0, 600, "");
        // No payment exists before the looper runs; after a single pass there is exactly one, and
        // its extension carries the stored openid.
        assertEquals(0, U8Platform.getInstance().payments.size());
        idleFor(0);
        assertEquals(1, U8Platform.getInstance().payments.size());
        assertEquals("u7", U8Platform.getInstance().payments.get(0).getExtension());
        assertEquals(Arrays.asList("onRespChannelPay(15, o1)"), ShadowGameNatives.callsOf("onRespChannelPay"));
    }
}
