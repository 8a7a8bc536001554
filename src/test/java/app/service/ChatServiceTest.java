/*
 * Checks the path from the game's chat entry to the service page. AppActivity starts and opens the
 * chat through ZCSobotApi, whose static fields the test reads. A link click in the chat then
 * starts FYServiceActivity with the player's fields and a sign that must match
 * ServiceTestSupport.expectedSign.
 */
package app.service;

import static app.service.ServiceTestSupport.expectedSign;
import static app.service.ServiceTestSupport.idle;
import static app.service.ServiceTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import com.brivania.service.activity.FYServiceActivity;
import com.obdavex.luobo4.AppActivity;
import com.sobot.chat.ZCSobotApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The game opens the customer chat; a link click in it opens the player's signed service page. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    @Test
    public void chatLinkOpensSignedServicePage() throws Exception {
        ServiceTestSupport.startGame();
        AppActivity.initSobotSDK("9527");
        AppActivity.openZCChat("9527", "Tom");
        assertEquals("9527", ZCSobotApi.partnerId);
        assertEquals("9527", ZCSobotApi.openedChat.getPartnerid());
        assertEquals("Tom", ZCSobotApi.openedChat.getUser_nick());

        // Discards the activity the chat opened, so the next intent read is the one the link click
        // starts.
        nextStarted();
        // true means the click is consumed. idle then runs the activity start that the click
        // posts.
        assertEquals(true, ZCSobotApi.hyperlinkListener.onUrlClick(ZCSobotApi.context, "https://help"));
        idle();

        Intent page = nextStarted();
        assertEquals(FYServiceActivity.class.getName(), page.getComponent().getClassName());
        // The page must be started without FLAG_ACTIVITY_NEW_TASK.
        assertEquals(0, page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle extras = page.getExtras();
        assertEquals("9527", extras.getString("open_id"));
        assertEquals("9527", extras.getString("player_id"));
        assertEquals("1", extras.getString("player_lever"));
        assertEquals("1", extras.getString("server_id"));
        // The sign covers every extra except sign itself, and the key player_lever is signed as
        // player_level.
        Map<String, String> signed = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!"sign".equals(key)) {
                signed.put(key.replace("player_lever", "player_level"), extras.getString(key));
            }
        }
        assertEquals(expectedSign(signed), extras.getString("sign"));
        // null means no other activity was started.
        assertNull(nextStarted());
    }
}
