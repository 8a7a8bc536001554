/*
 * Detects screenshots by watching the external images table of the media store. start registers a
 * ContentObserver on a main-thread handler. Each change runs check, which reads the newest image
 * row and compares its time with startedAt. A path or name containing a keyword fires the
 * callback, and lastReported stops the same image from firing twice. stop unregisters the
 * observer, and start may then be called again.
 */
package app.device;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import java.util.Locale;

/**
 * Watches the media store while started: a new image whose path or name looks like a screenshot,
 * added after start, is reported once to the callback (on the main thread).
 */
public class ScreenShotListener {
    /**
     * Each keyword is matched as a substring of the lower-cased path or name; one hit is enough.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screencapture",
            "screen_capture", "screen-capture", "screencap", "截屏", "截图"};
    private static final String[] COLUMNS = {MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};

    public interface ScreenShotCallback {
        void onScreenshot();
    }

    private final Context context;
    /**
     * Built on the main looper, so onChange, the media query in check and the callback all run on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScreenShotCallback callback;
    private ContentObserver observer;
    private long startedAt;
    /**
     * Path of the last image reported. onChange may fire more than once for the same image, and
     * this keeps one screenshot from being reported twice.
     */
    private String lastReported;

    private ScreenShotListener(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenShotListener create(Context context) {
        return new ScreenShotListener(context);
    }

    public void setCallback(ScreenShotCallback callback) {
        this.callback = callback;
    }

    public void start() {
        // A second start while running is a no-op and keeps the first startedAt.
        if (observer != null) return;
        startedAt = System.currentTimeMillis();
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                check();
            }
        };
        // notifyForDescendants is true, so changes to individual image URIs under the table also
        // reach the observer.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stop() {
        if (observer == null) return;
        context.getContentResolver().unregisterContentObserver(observer);
        observer = null;
    }

    private void check() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = context.getContentResolver().query(uri, COLUMNS, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // Only the newest row by date_added is examined; an older screenshot caught in the
            // same change is ignored.
            if (c == null || !c.moveToFirst()) return;
            int dataIdx = c.getColumnIndex(MediaStore.Images.Media.DATA);
            int nameIdx = c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int dateIdx = c.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
            // DATA is preferred. When that column is missing or its value is null, the display
            // name is used instead.
            String path = dataIdx >= 0 && c.getString(dataIdx) != null ? c.getString(dataIdx)
                    : nameIdx >= 0 ? c.getString(nameIdx) : null;
            long added = dateIdx >= 0 ? c.getLong(dateIdx) * 1000 : 0;
            // date_added is in whole seconds
            if (path == null || added < startedAt - 1000 || path.equals(lastReported)) return;
            String lower = path.toLowerCase(Locale.ROOT);
            for (String k : KEYWORDS) {
                if (lower.contains(k)) {
                    lastReported = path;
                    if (callback != null) callback.onScreenshot();
                    return;
                }
            }
        } catch (RuntimeException e) {
            // no read access to the media store: nothing to report
            Log.w("ScreenShotListener", "media store not readable: " + e);
        }
    }
}
