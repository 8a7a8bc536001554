/*
 * A plugin stub whose init sets up AppHolder only once per process, guarded by the shared FYBase
 * flag, and passes every Activity it receives to FYSdkHelper.
 */
package com.obdavex.luobo.plugin.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obdavex.luobo.plugin.CommonStub;
import com.obdavex.luobo.plugin.FYBase;
import com.brivania.core.base.AppHolder;

public class FYService extends CommonStub {

    @Override
    public void attachBaseContext(Application app, Context context) {
        super.attachBaseContext(app, context);
    }

    @Override
    public void initApplication(Application app) {
        super.initApplication(app);
    }

    @Override
    public void init(Activity context) {
        super.init(context);

        //只初始化一次sdk
        if (!FYBase.fyapp_instanced) {
            AppHolder.getInstance().init(mApplication);
            FYBase.fyapp_instanced = true;
        }
        // This runs on every init, unlike the guarded block, so the helper always holds the latest
        // Activity.
        FYSdkHelper.setContext(context);

    }
}
