/*
 * Static helpers around Android location. They check the system GPS switch and the app's fine or
 * coarse permission, ask for that permission or open the system settings screen, and pick the
 * newest cached fix. getLastLocation checks the permission itself, so callers can call it without
 * checking first.
 */
package app.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The system location switch, the app's location permission and the last known position, on
 * Android's LocationManager.
 */
public class LocationUtils {
    /**
     * Request code passed to requestPermissions; the activity's onRequestPermissionsResult
     * receives it back to tell this request apart from others.
     */
    public static final int REQUEST_LOCATION = 2;

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, so a device with only network location switched on reports
        // false.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isLocationPermissionGranted(Context context) {
        // Either permission is enough, so a coarse-only grant still counts as granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    public static void openLocationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * {latitude, longitude} of the newest last known fix of any provider; {0, 0} without the
     * permission or when no provider has one.
     */
    public static double[] getLastLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (lm != null && isLocationPermissionGranted(context)) {
            // getProviders(true) lists only enabled providers. Each provider's cached fix is
            // compared and the largest getTime wins: gps at t=1000 and network at t=2000 gives the
            // network fix.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        }
        // A missing fix comes back as the real coordinate {0, 0}, with no separate signal for the
        // no-fix case.
        return best == null ? new double[]{0, 0} : new double[]{best.getLatitude(), best.getLongitude()};
    }
}
