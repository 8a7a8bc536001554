/*
 * Exposes three JavaScript-callable entry points to a WebView. Each one turns its argument into a
 * JSONObject, branches on the "action" field, takes its inputs from the nested "data" object and
 * replies through the ResultHandler with a JSON string. Signing combines caller data with the app
 * key from AppKeyManager; encryption and decryption go to AesCrypt in Base64 form. The callback is
 * never called for input that does not parse, for unknown actions or for showBack, so the JS side
 * cannot rely on a reply in those cases.
 */
package app.jsbridge;

import android.webkit.JavascriptInterface;

import app.gamedata.AppKeyManager;
import app.ui.BackButtonManager;
import app.util.AesCrypt;
import app.util.HashUtil;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.Md5Util;
import app.util.SignUtils;
import app.util.StringUtil;

import com.brivania.core.webview.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 与JS进行数据交互
 */
public class JsBridgeHandler {
    /**
     * 获取源sign 获取appkey 控制返回按钮
     */
    @JavascriptInterface
    public void asynHandler(Object objString, ResultHandler<String> callback) {
        // String.valueOf turns a null argument into the text "null" rather than throwing.
        JSONObject jsonObject = JsonUtils.parseJsonObject(String.valueOf(objString));
        Logger.debug("originalString:" + objString);
        if (jsonObject != null) {
            final String action = jsonObject.optString("action");
            if ("getSourceSign".equals(action)) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                // A missing data object or a missing key both yield an empty openId, because
                // org.json optString defaults to "".
                String openId = dataObject == null ? "" : dataObject.optString("openId");
                // This sign is the MD5 of the openId alone, with no app key; the reply echoes the
                // openId so the caller can pair the two.
                String sign = app.util.Md5Util.md5(openId + "");
                JSONObject returnObject = new JSONObject();
                try {
                    returnObject.put("openId", openId);
                    returnObject.put("sign", sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(JsonUtils.toJsonString(returnObject));
            } else if ("showBack".equals(action)) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                // Visibility comes from StringUtil.isTrueFlag applied to the "show" text, which is
                // empty when data is absent.
                boolean show = StringUtil.isTrueFlag(dataObject == null ? "" : dataObject.optString("show"));
                // The request is dropped without a reply when no listener is registered.
                if (BackButtonManager.getInstance().getListener() != null) {
                    BackButtonManager.getInstance().getListener().setBackButtonVisible(show);
                }
            } else if ("getAppKeySign".equals(action)) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                String originalString = dataObject == null ? "" : dataObject.optString("originalString");
                Logger.debug("originalString:" + originalString);
                String appKey = AppKeyManager.getInstance().getAppKey();
                // Input is normalize(originalString) + "&" + appKey; for example, if normalize
                // returns "a=1" and the key is "k", md5 hashes "a=1&k".
                String sign = Md5Util.md5(HashUtil.normalize(originalString) + "&" + appKey);
                Logger.debug("originalString2:" + HashUtil.normalize(originalString));
                JSONObject returnObject = new JSONObject();
                try {
                    // Both getAppKeySign replies, here and in asynSignHandler, carry the same
                    // fixed version "1.0".
                    returnObject.put("version", "1.0");
                    returnObject.put("sign", sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(JsonUtils.toJsonString(returnObject));
            }
        }
    }

    /**
     * 加解密
     */
    @JavascriptInterface
    public void asySecureHandler(Object objString, ResultHandler<String> callback) {
        JSONObject jsonObject = JsonUtils.parseJsonObject(String.valueOf(objString));
        if (jsonObject != null) {
            final String action = jsonObject.optString("action");
            if ("getEncrypt".equals(action)) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                String str = dataObject == null ? "" : dataObject.optString("secureString");
                String keys = "";
                // org.json removes a key whose put value is null, so a null result from
                // encryptBase64 would give an empty object in the reply.
                String secureString = AesCrypt.encryptBase64(str, keys);
                JSONObject returnObject = new JSONObject();
                try {
                    returnObject.put("encrypt", secureString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Serialises with JSONObject.toString directly, while the other replies go through
                // JsonUtils.toJsonString.
                callback.onResult(returnObject.toString());
            } else if ("getDecrypt".equals(action)) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                String str = dataObject == null ? "" : dataObject.optString("secureString");
                String keys = "";
                String decryptString = AesCrypt.decryptBase64(str, keys);
                JSONObject returnObject = new JSONObject();
                try {
                    // Passed through orEmpty before put, so a null result is not silently dropped
                    // from the reply as it would be in the encrypt branch.
                    returnObject.put("decrypt", StringUtil.orEmpty(decryptString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(JsonUtils.toJsonString(returnObject));
            }
        }
    }

    /**
     * Handles only getAppKeySign, but here originalString is read as JSON text, parsed into a map
     * and signed by SignUtils.signParamsHashed with the app key. The result therefore comes from
     * the parsed parameters, not from the raw string that asynHandler hashes.
     */
    @JavascriptInterface
    public void asynSignHandler(Object objString, ResultHandler<String> callback) {
        JSONObject jsonObject = JsonUtils.parseJsonObject(String.valueOf(objString));
        // Logged before parsing, so input that does not parse is still recorded.
        Logger.debug("originalString:" + objString);
        if (jsonObject != null) {
            final String action = jsonObject.optString("action");
            if ("getAppKeySign".equals(action)) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                String originalString = dataObject == null ? "" : dataObject.optString("originalString");
                final String appKey = AppKeyManager.getInstance().getAppKey();
                Map map = JsonUtils.parseJsonToMap(originalString);
                // The originalString variable is reused to hold the computed sign.
                originalString = SignUtils.signParamsHashed(map, appKey);
                JSONObject returnObject = new JSONObject();
                try {
                    returnObject.put("version", "1.0");
                    returnObject.put("sign", originalString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(JsonUtils.toJsonString(returnObject));
            }
        }
    }
}
