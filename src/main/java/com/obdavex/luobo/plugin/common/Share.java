/*
 * Shares images to QQ and answers capability queries using the static Tencent instance and
 * listener held by QQEntryActivity. shareImgToQQ posts its work to the main thread and registers
 * QQ if needed. When ShareSDK has a title configured it sends a titled share; otherwise it sends
 * an image-only share, downsampling images of 5 MB or more through compressImg first. Failures are
 * reported through U8SDK.onResult with code 24, and the WeChat methods are stubs here.
 */
package com.obdavex.luobo.plugin.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.obdavex.luobo.plugin.CommonStub;
import com.obdavex.luobo.qqapi.QQEntryActivity;
import com.tencent.tauth.Tencent;
import com.u8.sdk.ShareSDK;
import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.Arrays;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Share extends CommonStub {
    private String[] supportedMethods = { "shareImgToQQ", "invoke2" };
    private static String TAG = "luobo-plugin";

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public void init(Activity context) {
        super.init(context);
    }

    @Override
    public boolean invoke2(String method, String json, String channelName) {
        // Unknown method names fall through to false, and so does isQQInstalled while QQ is not
        // yet registered.
        if (method.equals("isSupportWX")) {
            return false;//屏蔽
        } else if (method.equals("isSupportShareToQQ")) {
            return Tencent.isSupportShareToQQ(U8SDK.getInstance().getContext());
        } else if (method.equals("isQQInstalled")) {
            if (QQEntryActivity.mTencent != null) {
                return QQEntryActivity.mTencent.isQQInstalled(U8SDK.getInstance().getContext());
            }
        }
        return false;
    }

    @Override
    public void shareImgToWX(String imgpath, int sceneType) {
    }

    @Override
    public boolean isWXInstalled() {
        return false;
    }

    /**
     * Writes a downsampled JPEG copy into the cache dir and returns its path, or "" when the copy
     * cannot be written.
     */
    private String compressImg(String imgpath) {
        // 压缩图片
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = false; // 设置为false，表示要读取整个文件了
        bmOptions.inSampleSize = 4; // 图片长宽度为原来的1/4，体积大约为原来的1/16
        bmOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imgpath, bmOptions);
        // 将bitmap转换成文件
        String extension = imgpath.substring(imgpath.lastIndexOf("."));
        imgpath = imgpath.replace(extension, "2" + extension);
        File compressedImageFile = new File(U8SDK.getInstance().getContext().getCacheDir(), new File(imgpath).getName());
        try {
            FileOutputStream fos = new FileOutputStream(compressedImageFile);
            // JPEG at quality 85; a false return from compress means nothing usable was written,
            // so it returns "" just as an I/O error does.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.close();
            if (!written) {
                return "";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return compressedImageFile.getPath();
    }

    // 分享图片到QQ
    @Override
    public void shareImgToQQ(final String imgpath) {

        // Results and errors reach the caller only through onResult or the QQ listener, since the
        // work runs later on the main thread.
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                if (QQEntryActivity.mTencent == null) {
                    // A missing context ends the share silently with no onResult, unlike a failed
                    // registration just below.
                    if (mContext == null) return;
                    QQEntryActivity.regToQQ(mContext);
                    if (QQEntryActivity.mTencent == null) {
                        Log.w(TAG, "QQ SDK初始化失败，无法进行分享");
                        U8SDK.getInstance().onResult(24, "SDK初始化失败");
                        return;
                    }
                }

                Bundle params = new Bundle();
                String compressed_img = "";
                //图文分享
                if (ShareSDK.QQ_SHARE_Title != null && ShareSDK.QQ_SHARE_Title.isEmpty() == false) {
                    params.putInt("req_type", 1);
                    params.putString("title", ShareSDK.QQ_SHARE_Title);
                    params.putString("summary", ShareSDK.QQ_SHARE_Summary);
                    params.putString("targetUrl", ShareSDK.QQ_SHARE_TargetUrl);
                    params.putString("imageUrl", imgpath);
                }

                // 纯图片分享
                else {
                    params.putInt("req_type", 5);
                    params.putString("appName", "");    // 设空
                    params.putInt("cflag", 2);    // 隐藏分享到QZone按钮

                    // 判断是否大于5M
                    File file = new File(imgpath);
                    // The limit is 5242880 bytes, and a file of exactly that size is compressed; a
                    // missing file has length 0 and is shared as is.
                    if (file.length() >= 1024 * 1024 * 5) {
                        // 压缩一下
                        compressed_img = compressImg(imgpath);

                        if (compressed_img.isEmpty()) {
                            Log.w(TAG, "分享图片压缩失败");
                            U8SDK.getInstance().onResult(24, "图片压缩失败");
                            return;
                        }

                        // 再次判断是否大于5M
                        File compressedFile = new File(compressed_img);
                        Log.d(TAG, "分享图片压缩后大小：" + compressedFile.length());
                        // If the downsampled copy is still at or over the limit, the share is
                        // abandoned with code 24.
                        if (compressedFile.length() >= 1024 * 1024 * 5) {
                            U8SDK.getInstance().onResult(24, "压缩后图片仍大于5MB");
                            return;
                        }

                        //分享压缩后的图片
                        params.putString("imageLocalUrl", compressed_img);
                    } else {
                        //否则直接分享原图
                        params.putString("imageLocalUrl", imgpath);
                    }
                }

                // The shared QQEntryActivity listener receives the outcome of this share.
                QQEntryActivity.mTencent.shareToQQ(mContext, params, QQEntryActivity.mListener);
                // 删除压缩文件
                if (!compressed_img.isEmpty()) {
                    File fi = new File(compressed_img);
                    if (fi.exists()) {
                        fi.delete();
                    }
                }
            }
        });
    }

}
