/*
 * Calls AppActivity's static channel entry points and checks what came back: the calls recorded by
 * ShadowGameNatives, the extra data and payments stored by U8Platform, the stored login parameters
 * and the carrot log. Each test begins with ChannelTestSupport.startGame, which resets the
 * process-wide statics and clears the recorded calls. Tests then advance the main looper with
 * idleFor, so posted or delayed work has run before anything is asserted.
 */
package com.obdavex.luobo.plugin.channel;

import static com.obdavex.luobo.plugin.channel.ChannelTestSupport.idleFor;
import static com.obdavex.luobo.plugin.channel.ChannelTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdavex.luobo4.AppActivity;
import com.obdavex.luobo4.ShadowGameNatives;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.utils.StoreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's channel calls through AppActivity, checked on what the game received. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    @Test
    public void loginReportsTheChannelUser() throws Exception {
        AppActivity game = startGame().get();
        AppActivity.doChannelLogin();
        // The login answer only arrives after posted work has run, so the looper is moved three
        // seconds forward before the calls are read.
        idleFor(3);
        List<String> auth = ShadowGameNatives.callsOf("onRespChannelAuth");
        assertEquals(1, auth.size());
        // The expected shape is code 0, a word-character token, an empty refresh token, guest as
        // both openid and nickname, and an empty image URL; the recorded line doubles as the
        // failure message.
        assertTrue(auth.get(0), auth.get(0).matches("onRespChannelAuth\\(0, \\w+, , guest, guest, \\)"));

        AppActivity.doChannelLoginWithIndex(1);
        idleFor(3);
        assertEquals(2, ShadowGameNatives.callsOf("onRespChannelAuth").size());
        // The index given to doChannelLoginWithIndex is expected inside the stored server login
        // JSON as auth_index.
        assertTrue(StoreUtils.getString(game, "u8_server_login_params").contains("\"auth_index\":1"));
    }

    @Test
    public void logoutExitSwitchAndRealName() throws Exception {
        startGame();
        AppActivity.doChannelLogout();
        AppActivity.doChannelExit();
        U8SDK.getInstance().onSwitchAccount();
        // onResult(29, "18") is expected to surface only as a carrot log line carrying the age.
        U8SDK.getInstance().onResult(29, "18");
        // idleFor(0) runs only what is already due on the main looper, without moving the clock.
        idleFor(0);
        assertEquals(Arrays.asList("onRespChannelLogout(0)"), ShadowGameNatives.callsOf("onRespChannelLogout"));
        assertEquals(Arrays.asList("onRespChannelExit(0)"), ShadowGameNatives.callsOf("onRespChannelExit"));
        assertEquals(Arrays.asList("onRespChannelSwitchAccount()"), ShadowGameNatives.callsOf("onRespChannelSwitchAccount"));
        assertTrue(ShadowLog.getLogsForTag("carrot").stream().anyMatch(l -> l.msg.equals("plugin realname result, age:18")));
    }

    @Test
    public void roleAndExtraDataRecords() throws Exception {
        startGame();
        AppActivity.createChannelRole("r1");
        AppActivity.createChannelRole("r1");
        AppActivity.setMiguAchievement("a1", 1, 2.0);
        AppActivity.setMiguAchievementBatch("[]");
        AppActivity.setMiguCommonData("{}");
        AppActivity.launchWXMiniProgram("gh_1", "pages/index", 0);
        List<String> records = new ArrayList<>();
        // Each record is written as dataType:roleName, in the order U8Platform stored them.
        for (UserExtraData d : U8Platform.getInstance().extraData) records.add(d.getDataType() + ":" + d.getRoleName());
        // Only launchWXMiniProgram is in U8_SUPPORTED_METHODS.
        assertEquals(Arrays.asList("2:r1", "3:r1", "3:r1", "5000:launchWXMiniProgram"), records);
    }

    @Test
    public void payIsAnsweredUnpaidUnlessSetToPay() throws Exception {
        startGame();
        AppActivity.doPay("p1", "Gem", "o1", "role1", "1", 0, 600, "");
        idleFor(3);
        // setPayAnswer(10) affects only later payments, so o1 is expected with code 15 and o2 with
        // code 14.
        U8Platform.getInstance().setPayAnswer(10);
        AppActivity.doAliPay("p1", "Gem", "o2", "role1", "1", 0, 600, "");
        idleFor(0);
        assertEquals(Arrays.asList("onRespChannelPay(15, o1)", "onRespChannelPay(14, o2)"), ShadowGameNatives.callsOf("onRespChannelPay"));
        // The AliPay payment's extension is expected to be the ali marker and then the account
        // name, joined by a comma.
        assertEquals("ali,guest", U8Platform.getInstance().payments.get(1).getExtension());
    }
}
