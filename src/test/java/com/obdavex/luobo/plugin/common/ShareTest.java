/*
 * Tests image sharing started through AppActivity's static calls. WeChat sharing goes through a
 * proxy IWXAPI that records each sendReq; QQ sharing goes through the activity-for-result intent
 * that Robolectric captures. Results are checked in three places: the codes U8SDK.onResult logged,
 * the onRespShare calls that ShadowGameNatives recorded, and the intent extras. Each test builds a
 * fresh AppActivity after clearing FileProvider's cached roots and the static WeChat api, and
 * idles the main looper after each step so posted work has run before anything is asserted.
 */
package com.obdavex.luobo.plugin.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.obdavex.luobo4.AppActivity;
import com.obdavex.luobo4.ShadowGameNatives;
import com.obdavex.luobo.qqapi.QQEntryActivity;
import com.obdavex.luobo4.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.u8.sdk.ShareSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** WeChat and QQ sharing through AppActivity's static calls, and the QQ share's branches. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private ActivityController<AppActivity> game;
    private Activity act;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots; every test here has its own data dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Cleared so that an api set by one test does not carry over into the next.
        WXEntryActivity.api = null;
        game = Robolectric.buildActivity(AppActivity.class).setup();
        act = game.get();
        idle();
        // Drops the calls made during startup.
        ShadowGameNatives.calls.clear();
    }

    /** The codes U8SDK.onResult got, from its log. */
    private static List<String> results() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("U8SDK")) {
            // Keeps only lines that start with "onResult 23 " or "onResult 24 " and takes
            // characters 9 and 10, the code itself; for example, "onResult 23 ok" gives "23".
            if (item.msg.matches("onResult 2[34] .*")) out.add(item.msg.substring(9, 11));
        }
        return out;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a 40 by 40 PNG to the cache dir. A positive length then resizes the file to that many
     * bytes, which makes a file past a size limit that still starts as a valid PNG; 0 leaves the
     * file as written.
     */
    private File image(String name, long length) throws Exception {
        File f = new File(act.getCacheDir(), name);
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (length > 0) {
            try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
                raf.setLength(length);
            }
        }
        return f;
    }

    private void installQQ() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // isSupportShareToQQ is expected to notice this package once it is registered with the
        // shadow package manager.
        shadowOf(act.getPackageManager()).installPackage(qq);
    }

    private IntentForResult shareToQQ(String path) {
        AppActivity.doShareImageToQQ(path);
        idle();
        // Returns the next activity started for result and removes it from Robolectric's queue, or
        // returns null when none was started.
        return shadowOf(act).getNextStartedActivityForResult();
    }

    /**
     * A pause followed by a resume, with posted work drained, so the activity sees the return from
     * the share target.
     */
    private void resumeAgain() {
        game.pause().resume();
        idle();
    }

    @Test
    public void j8_shareImageToWeChat() throws Exception {
        // No IWXAPI has been set yet, so WeChat is expected to count as not installed.
        assertFalse(AppActivity.isWXInstalled());

        List<Object> sent = new ArrayList<>();
        // The proxy implements IWXAPI: it keeps each sendReq request, answers true to every
        // boolean method and answers null to the rest.
        WXEntryActivity.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (p, m, a) -> {
                    if (m.getName().equals("sendReq")) sent.add(a[0]);
                    return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        // Scene 1 is passed in and expected back unchanged on the request.
        AppActivity.doShareImageToWX(image("shot.png", 0).getPath(), 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(1, req.scene);
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);

        // Two resumes are expected to produce only one onRespShare(0), so a share is answered
        // once.
        resumeAgain();
        resumeAgain();
        assertEquals(Collections.singletonList("onRespShare(0)"), ShadowGameNatives.callsOf("onRespShare"));
    }

    @Test
    public void j9_shareImageToQQ() throws Exception {
        assertFalse(AppActivity.isSupportShareToQQ());
        installQQ();
        assertTrue(AppActivity.isSupportShareToQQ());

        String path = image("shot.png", 0).getPath();
        IntentForResult sent = shareToQQ(path);
        // The captured intent is checked for its request code, for req_type 5 and for the local
        // path passed in unchanged.
        assertEquals(10103, sent.requestCode);
        assertEquals(5, sent.intent.getIntExtra("req_type", 0));
        assertEquals(path, sent.intent.getStringExtra("imageLocalUrl"));

        // An OK result whose key_response JSON has ret 0 is expected to log code 23, and
        // onRespShare(0) is expected only on the resume that follows.
        shadowOf(act).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertEquals(Collections.singletonList("23"), results());
        resumeAgain();
        assertEquals(Collections.singletonList("onRespShare(0)"), ShadowGameNatives.callsOf("onRespShare"));
    }

    @Test
    public void qqImageOver5MBReachesQQAsCompressedCopy() throws Exception {
        installQQ();
        // The file is 6 × 1024 × 1024 = 6291456 bytes, past the 5 MB of the test's name, so QQ is
        // expected to receive a compressed copy named big2.png.
        File big = image("big.png", 6L * 1024 * 1024);
        IntentForResult sent = shareToQQ(big.getPath());
        File copy = new File(sent.intent.getStringExtra("imageLocalUrl"));
        assertEquals(new File(act.getCacheDir(), "big2.png"), copy);
        // By the time the intent is read, the copy is expected to be deleted while the original
        // stays.
        assertFalse(copy.exists());
        assertTrue(big.exists());

        // QQ reads the image later, after Share has deleted its copy
        Uri uri = sent.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] read;
        try (InputStream in = act.getContentResolver().openInputStream(uri)) {
            read = in.readAllBytes();
        }
        // The expected bytes are rebuilt the same way: decoding with inSampleSize 4 turns 40 by 40
        // into 10 by 10, then JPEG compression at quality 85. A byte-for-byte match shows the
        // stream came from that compression.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 4;
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        BitmapFactory.decodeFile(big.getPath(), opts).compress(Bitmap.CompressFormat.JPEG, 85, compressed);
        assertArrayEquals(compressed.toByteArray(), read);

        shadowOf(act).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertEquals(Collections.singletonList("23"), results());
    }

    @Test
    public void qqTitleShareWhenTitleSet() throws Exception {
        installQQ();
        // With a title set, QQ is expected to get req_type 1, the title, and the path under
        // imageUrl rather than imageLocalUrl.
        ShareSDK.QQ_SHARE_Title = "title";
        ShareSDK.QQ_SHARE_TargetUrl = "https://example.org/";
        String path = image("shot.png", 0).getPath();
        IntentForResult sent = shareToQQ(path);
        assertEquals(1, sent.intent.getIntExtra("req_type", 0));
        assertEquals("title", sent.intent.getStringExtra("title"));
        assertEquals(path, sent.intent.getStringExtra("imageUrl"));
    }

    @Test
    public void qqListenerReportsDoneOrFailed() throws Exception {
        installQQ();
        IntentForResult sent = shareToQQ(image("shot.png", 0).getPath());
        // Three shares run here: a cancelled one, one for a file that does not exist, and an OK
        // one. Their expected codes are 24, 24 and 23, in that order.
        shadowOf(act).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        shareToQQ(new File(act.getCacheDir(), "missing.png").getPath());
        sent = shareToQQ(image("shot.png", 0).getPath());
        shadowOf(act).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertEquals(Arrays.asList("24", "24", "23"), results());
    }

    @Test
    public void qqRegisteredBeforeEntryActivityHasAppId() throws Exception {
        installQQ();
        // Both statics are cleared, as before the entry activity sets them; the share is still
        // expected to carry the fixed appid extra.
        QQEntryActivity.mTencent = null;
        QQEntryActivity.QQ_APPID = null;
        IntentForResult sent = shareToQQ(image("shot.png", 0).getPath());
        assertEquals("1100000000", sent.intent.getStringExtra("appid"));
    }
}
