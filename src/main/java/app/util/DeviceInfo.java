/*
 * Collects device identifiers and descriptions, keeping each one in a static field after the first
 * non-empty read. getDeviceId builds a persistent ID: it checks memory, then EncryptedPrefs, and
 * otherwise derives an ID from ANDROID_ID plus build fields, or from the MediaDrm ID, or from a
 * random UUID, MD5-hashing the result before saving it. getMediaDrmId has its own memory and
 * EncryptedPrefs layers. An empty value never counts as cached, so it is fetched again on the next
 * call.
 */
package app.util;

import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.brivania.core.base.AppHolder;

import java.util.UUID;

/**
 *
 * 注释：设备信息封装
 *
 */
public class DeviceInfo {

	private static String cachedMediaDrmId;
	private static String cachedAndroidId;
	private static String cachedModel;
    private static String cachedDeviceId;
    private static String cachedOsVersion;

	/**
	 * Every system lookup in this class goes through the context held by AppHolder.
	 */
	private static Context getAppContext() {
		return AppHolder.getInstance().getContext();
	}

	/**
	 * 获取android_id（设备android系统的唯一标识）
	 *
	 * @return
	 */
	public static String getAndroidId() {
		if (!StringUtil.isEmpty(cachedAndroidId)) {
			return cachedAndroidId;
		} else {
			cachedAndroidId = Settings.Secure.getString(getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			cachedAndroidId = StringUtil.orEmpty(cachedAndroidId);
			return cachedAndroidId;
		}
	}

	/**
	 * 获取安卓媒体DRM唯一性生成的设备标识字段
	 * @return
	 */
	public static String getMediaDrmId() {
		if (!StringUtil.isEmpty(cachedMediaDrmId)) {
			return cachedMediaDrmId;
		}
		EncryptedPrefs ep = new EncryptedPrefs();
		String disk = ep.getString("FY_DMID_STORAGE_KEY");
		// A stored value skips the MediaDrm call entirely, so the ID stays the same across process
		// restarts.
		if (!StringUtil.isEmpty(disk)) {
			cachedMediaDrmId = disk;
			return cachedMediaDrmId;
		}
		UUID WIDEVINE_UUID = new UUID(
				0xEDEF8BA979D64ACEL,
				0xA3C827DCD51D21EDL);
		try {
			// MediaDrm exists from API 18 on; on older systems "" is cached, which the isEmpty
			// check ignores, so each call runs this path again.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
				MediaDrm mediaDrm = new MediaDrm(WIDEVINE_UUID);
				byte[] bytes;
				try {
					bytes = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
				} finally {
					// release runs in finally, so the DRM object is freed even when the property
					// read throws.
					mediaDrm.release();
				}
				cachedMediaDrmId = Base64Util.encode(bytes, Base64.DEFAULT);
				cachedMediaDrmId=StringUtil.orEmpty(cachedMediaDrmId);
				// Only this success path persists the value, so later process starts take the
				// early return above.
				ep.putString("FY_DMID_STORAGE_KEY", cachedMediaDrmId);
			}else{
				cachedMediaDrmId = "";
			}
		} catch (Exception e) {
			// Any failure leaves "" in memory and writes nothing, so a later call tries again.
			cachedMediaDrmId = "";
		}
		return cachedMediaDrmId;
	}

	public static String getDeviceModel() {
		if (!StringUtil.isEmpty(cachedModel)) {
			// The raw "MANUFACTURER-MODEL" string is cached and its spaces are removed on each
			// return, e.g. "Acme" and "Model X1" give "Acme-ModelX1".
			return cachedModel.replace(" ","");
		} else {
			cachedModel = Build.MANUFACTURER + "-" + Build.MODEL;
			return cachedModel.replace(" ","");
		}
	}

    /**
     * 生成设备号,
     *
     */
    public static String getDeviceId()
    {
        String device_id = "";
    	Logger.debug("从内存获取设备号>>device_id:"+cachedDeviceId);
        if (!StringUtil.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        } else {
            //生成SBH
            EncryptedPrefs ep = new EncryptedPrefs();
            //从持久化获取设备号
            String disk = ep.getEncryptedString("FY_SBH_STORAGE_KEY", "Dg7y4LGkMM6zUsHOL+3MpqQwTXloRiy1BgU6IHNdLUA=");
			Logger.debug("从持久化获取设备号>>device_id:"+disk);
            // Reads what the putEncryptedString call below writes, using the same key name and the
            // same fixed third argument.
            if (!StringUtil.isEmpty(disk)) {
                device_id = disk;
                cachedDeviceId = device_id;
                return device_id;
            }
            String android_id = getAndroidId();
            Logger.debug("获取AndroidID>>android_id:"+android_id);
            // ANDROID_ID is used only when it is non-empty and differs from the one listed
            // constant; otherwise the code falls back to the MediaDrm ID.
            if (!StringUtil.isEmpty(android_id) && !"".endsWith(android_id) && !"9774d56d682e549c".equals(android_id)) {
            	String deviceRandom = "";
            	String BOARD = Build.BOARD;//手机主板名
                String BRAND = Build.BRAND;//系统定制商
                String CPU_ABI = Build.CPU_ABI;//cpu指令集
                String DEVICE = Build.DEVICE;//设备参数
                String MANUFACTURER = Build.MANUFACTURER;//硬件制造商
                String MODEL = Build.MODEL;//型号
                String PRODUCT = Build.PRODUCT;//产品名
                // The build fields are joined without separators, and together with android_id
                // they are MD5-hashed into a 32-character hex string.
                deviceRandom = BOARD + BRAND + CPU_ABI + DEVICE + MANUFACTURER + MODEL + PRODUCT;
                device_id = android_id + deviceRandom;
                device_id = Md5Util.md5(device_id);
                Logger.debug("使用AndroidID生成设备号>>device_id:"+device_id);
            }else{
                String mediaDrmId = getMediaDrmId();
                if (!StringUtil.isEmpty(mediaDrmId)) {
                    device_id = Md5Util.md5(mediaDrmId);
                    Logger.debug("使用媒体ID>>device_id:"+device_id);
                }else{
                    // A random UUID gives a different ID on each derivation, so this branch stays
                    // stable only through the persistence that follows.
                    device_id = Md5Util.md5(UUID.randomUUID().toString());
                    Logger.debug("使用随机串生成设备号>>device_id:"+device_id);
                }
            }
            // Written before returning, so every later call, in this process or the next, takes
            // the stored value.
            ep.putEncryptedString("FY_SBH_STORAGE_KEY", device_id, "Dg7y4LGkMM6zUsHOL+3MpqQwTXloRiy1BgU6IHNdLUA=");
            cachedDeviceId = device_id;
            Logger.debug("持久化设备号>>device_id:"+device_id);
            return device_id;
        }
    }

    public static String getOsVersion() {
        if (!StringUtil.isEmpty(cachedOsVersion)) {
            return cachedOsVersion;
        } else {
            cachedOsVersion = Build.VERSION.RELEASE;
            return cachedOsVersion;
        }
    }
}
