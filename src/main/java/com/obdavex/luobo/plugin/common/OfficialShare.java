/*
 * Shares an image file to WeChat through the static API held by WXEntryActivity, registering that
 * API lazily whenever it is still null. Only shareImgToWX and isWXInstalled are reported as
 * supported.
 */
package com.obdavex.luobo.plugin.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdavex.luobo.plugin.CommonStub;
import com.obdavex.luobo4.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.u8.sdk.utils.Arrays;

public class OfficialShare extends CommonStub {
    private String TAG = "luobo-plugin";
    private String[] supportedMethods = {"shareImgToWX", "isWXInstalled"};

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public void init(Activity context) {
        super.init(context);

        //微信sdk未注册时注册
        if (WXEntryActivity.api == null) {
            WXEntryActivity.regToWx(context);
        }
    }

    @Override
    public void shareImgToWX(String imgpath, int sceneType) {
        if (WXEntryActivity.api == null) {
            // Registration needs a stored context, so without one the share is dropped and no
            // callback is sent.
            if (mContext == null) return;
            WXEntryActivity.regToWx(mContext);
        }

        Bitmap bmp = BitmapFactory.decodeFile(imgpath);
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // sceneType goes straight into the request, so the caller chooses the target with the
        // WeChat SDK's scene constants.
        req.scene = sceneType;
        WXEntryActivity.api.sendReq(req);
    }

    @Override
    public boolean isWXInstalled() {
        if (WXEntryActivity.api == null) {
            // With no stored context this reports false instead of registering.
            if (mContext == null) return false;
            WXEntryActivity.regToWx(mContext);
        }
        return WXEntryActivity.api.isWXAppInstalled();
    }

}
