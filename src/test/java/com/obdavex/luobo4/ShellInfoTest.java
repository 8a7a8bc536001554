/*
 * Robolectric tests of the static AppActivity getters the game queries: device and app info,
 * network type, channel name, clipboard and location. Each test gets a fresh AppActivity from
 * setUp, whose main-looper idle lets work posted during start-up finish before any getter runs.
 * System state is changed through Robolectric shadows of the activity's own services and package
 * manager, and each getter is read right after the state it depends on is set. The channel name
 * lives in the U8SDK params. setChannelName edits it by reflection, and tearDown puts back
 * "luobo", the value infoForTheGame expects.
 */
package com.obdavex.luobo4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.UUID;

/** Info for the game, clipboard, location; getNetwork and channel-name rules. */
@RunWith(RobolectricTestRunner.class)
public class ShellInfoTest {
    /**
     * Built anew in setUp. The getters are static, so this field only reaches the activity's
     * system services, package manager and shadow.
     */
    AppActivity game;

    /** Sets the U8 param ChannelName (what getChannelName reads); returns the old value. */
    static String setChannelName(String name) throws Exception {
        SDKParams params = U8SDK.getInstance().getSDKParams();
        // The private "props" field is reached by reflection, so renaming that field in SDKParams
        // makes this helper throw NoSuchFieldException in every test that uses it.
        Field f = SDKParams.class.getDeclaredField("props");
        f.setAccessible(true);
        // Properties.setProperty returns the previous value, or null if the key had none, so
        // callers can get null back.
        return (String) ((Properties) f.get(params)).setProperty("ChannelName", name);
    }

    @Before
    public void setUp() {
        ShadowGameNatives.calls.clear();
        AppActivity.loginReady = true;
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Robolectric's main looper is paused, so tasks the activity posts while starting wait
        // until idle() runs them here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        // Restores the channel the other tests expect; otherwise a test that changed the name
        // could leave it changed for later tests in the same run.
        setChannelName("luobo");
    }

    @Test
    public void infoForTheGame() {
        assertEquals(Build.MODEL, AppActivity.getModel());
        assertEquals("1.0", AppActivity.getVersionName());
        assertEquals("1", AppActivity.getVersionCode());
        assertEquals("com.obdavex.luobo4", AppActivity.getCarrotPackageName());
        assertTrue(AppActivity.isNetWorkOk());
        assertEquals(game.getExternalFilesDir("").getAbsolutePath(), AppActivity.getSdcard());
        // fromString throws IllegalArgumentException on text that is not a UUID, which fails the
        // test, so no assertion is needed.
        UUID.fromString(AppActivity.getUniquePsuedoID());
        // Robolectric's clock does not advance unless the looper is idled for a time, so both
        // reads give the same value.
        assertEquals(SystemClock.elapsedRealtime(), AppActivity.getElapsedTime());
        assertEquals("luobo", AppActivity.getChannelName());
        assertEquals(105128, AppActivity.getChannelID());
        assertEquals("mi", AppActivity.getPushPlatform());
        assertEquals(CarrotApplication.regId, AppActivity.getPushRegid());
        // Only the length of the push registration id is fixed, at 32 characters; its value is
        // not.
        assertEquals(32, AppActivity.getPushRegid().length());
    }

    @Test
    public void networkAndChannelNameRules() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the active network is Wi-Fi, getNetwork reports the fixed text "wifi" rather than a
        // subtype name.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        assertEquals("wifi", AppActivity.getNetwork());
        NetworkInfo lte = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 13, true, State.CONNECTED);
        // For a mobile network the result is the subtype name, so subtype 13 named "LTE" makes
        // getNetwork return "LTE".
        lte.setSubtype(13, "LTE");
        shadowOf(cm).setActiveNetworkInfo(lte);
        assertEquals("LTE", AppActivity.getNetwork());
        // With no active network, getNetwork returns the empty string, not null.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("", AppActivity.getNetwork());
        // Empties the requested permissions of the app's package info. With those gone and no
        // active network, getNetwork still gives "" and isNetWorkOk turns false, where it was true
        // in infoForTheGame.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).requestedPermissions = new String[0];
        assertEquals("", AppActivity.getNetwork());
        assertFalse(AppActivity.isNetWorkOk());

        // An empty channel name is reported as "unknown", not as "".
        setChannelName("");
        assertEquals("unknown", AppActivity.getChannelName());
    }

    @Test
    public void clipboard() {
        // Nothing has been copied yet, so the read gives "" rather than null.
        assertEquals("", AppActivity.getPasteBoardContent());
        AppActivity.copyStrToTemplate("invite-42");
        // The idle runs any work copyStrToTemplate posted to the main thread, so the read below
        // sees the copied text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("invite-42", AppActivity.getPasteBoardContent());
    }

    @Test
    public void location() {
        LocationManager lm = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
        // With GPS switched off, isLocationSwitchOpen is false and requestLocationSwitch opens the
        // system location settings screen.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(AppActivity.isLocationSwitchOpen());
        AppActivity.requestLocationSwitch();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());

        // Fine location is not granted yet. The check is false, the request asks for
        // ACCESS_FINE_LOCATION first, and getGpsLocation falls back to {0, 0}.
        assertFalse(AppActivity.getLocationPermission());
        AppActivity.requestLocationPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        assertArrayEquals(new double[]{0, 0}, AppActivity.getGpsLocation(), 0);

        // Once permission, provider and a last known fix are all set, getGpsLocation returns that
        // fix as {latitude, longitude}, here {31.23, 121.47}, compared within 1e-9.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        assertTrue(AppActivity.isLocationSwitchOpen());
        assertTrue(AppActivity.getLocationPermission());
        assertArrayEquals(new double[]{31.23, 121.47}, AppActivity.getGpsLocation(), 1e-9);
    }
}
