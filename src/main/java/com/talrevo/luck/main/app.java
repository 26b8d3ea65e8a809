/*
 * Runs SDK setup once when the process starts: onCreate calls initSdk, which fills a YConfigs with
 * package, version, channel, user, keys and logging flags and passes it to YSky.init. On the
 * success callback it logs the registration JSON and each id YSky exposes; on error it logs the
 * info string. YSky.isAdPlan is then called with callbacks that do nothing.
 */
package com.talrevo.luck.main;

import android.app.Application;
import android.content.Context;

import com.talrevo.base.YSky;
import com.talrevo.base.ext.XCallback;
import com.talrevo.base.mode.YConfigs;
import com.blankj.utilcode.util.LogUtils;
import com.talrevo.base.yok.YOkCallBack;

import org.json.JSONObject;

public final class app extends Application {
   @Override
   public void attachBaseContext(Context base) {
      super.attachBaseContext(base);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      this.initSdk();
   }

   public final void initSdk() {
      YConfigs cfg = new YConfigs(this, "test2");
      // The package name is read at runtime, while version, channel and user id are fixed strings.
      cfg.setAppPackage(this.getPackageName());
      cfg.setAppVersion("1.0.2");
      cfg.setAppChannel("xxl");
      cfg.setUserId("userId");
      cfg.setSmKey("YOUR_SM_KEY");
      cfg.setTDappKey("YOUR_TD_APP_KEY");
      cfg.setTDappName("cucumber_and");
      cfg.setTDPartnerCode("YOUR_TD_PARTNER_CODE");
      cfg.setEnv(2);
      cfg.setLogDebug(true);
      cfg.setBuglyAppId("YOUR_BUGLY_APP_ID");
      // All logging in both callbacks goes through LogUtils.e, so these lines appear at error
      // level even on success.
      YSky.init(cfg, new XCallback() {
         public void successful(JSONObject registerId) {
            LogUtils.e("registerId： " + registerId);
            LogUtils.e("数盟ID： " + YSky.getSMId());
            LogUtils.e("OAID： " + YSky.getOaid());
            LogUtils.e("ADID： " + YSky.getAdPlan());
            LogUtils.e("渠道ID： " + YSky.getCnl());
            LogUtils.e("SourceID： " + YSky.getAppSource());
            LogUtils.e("指纹ID： " + YSky.getFingerprint());
            LogUtils.e("注册ID： " + YSky.getRegisterId());
            LogUtils.e("APP版本： " + YSky.getVersion());
            // getSDK_Version is the only getter that needs a Context, so it gets the application
            // context.
            LogUtils.e("SDK版本： " + YSky.getSDK_Version(app.this.getApplicationContext()));
         }

         public void error(String info) {
            LogUtils.e("启动失败： " + info);
         }
      });
      // This is called straight after YSky.init returns, not from its success callback, and both
      // callbacks are empty, so the result has no effect here.
      YSky.isAdPlan(new YOkCallBack() {
         public void finish() {
         }

         public void error() {
         }
      });
   }
}
