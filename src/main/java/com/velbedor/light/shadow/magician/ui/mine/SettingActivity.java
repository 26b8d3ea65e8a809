/*
 * Settings screen that binds each row of its layout to an action: the about, feedback and web
 * agreement pages, a checkbox bound to the stored "person_p" flag, an update check, and two
 * account-removal flows. The update row sends a request through MainViewModel, and startObserve
 * turns the LiveData reply into a new-version dialog or a toast. Both removal flows post the
 * shared mGoUnlockTask on mHandler 3000 ms after confirmation, matching the three seconds
 * announced in their toasts. Dialogs other than the version dialog are created once and reused,
 * with their listeners set again each time they open.
 */
package com.velbedor.light.shadow.magician.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.bean.QBUpdateInfoBean;
import com.velbedor.light.shadow.magician.bean.QBUpdateRequest;
import com.velbedor.light.shadow.magician.dialog.QBDeleteDialog;
import com.velbedor.light.shadow.magician.dialog.QBDeleteUserDialog;
import com.velbedor.light.shadow.magician.dialog.QBNewVersionDialog;
import com.velbedor.light.shadow.magician.model.MainViewModel;
import com.velbedor.light.shadow.magician.ui.base.BaseVMActivity;
import com.velbedor.light.shadow.magician.ui.webview.WebConfig;
import com.velbedor.light.shadow.magician.util.AppSizeUtils;
import com.velbedor.light.shadow.magician.util.ChannelUtil;
import com.velbedor.light.shadow.magician.util.MmkvUtil;
import com.velbedor.light.shadow.magician.util.RxUtils;
import com.velbedor.light.shadow.magician.util.SharedPreUtils;
import com.velbedor.light.shadow.magician.util.StatusBarUtil;
import com.velbedor.light.shadow.magician.util.XIActivityUtil;

import com.kit.account.session.state.core.SessionState;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;
import android.content.Intent;

public final class SettingActivity extends BaseVMActivity<MainViewModel> {

    /**
     * Replaced by a new instance each time an update reply reports a newer version.
     */
    private QBNewVersionDialog versionDialogWm;
    /**
     * Same Handler object that mGoUnlockTask captures, so posting and clearing act on one queue.
     */
    Handler mHandler;
    /**
     * First step of the account-removal flow; its confirm opens unRegistAccountDialogTwo.
     */
    private QBDeleteDialog unRegistAccountDialog;
    private QBDeleteDialog unRegistAccountDialogTwo;
    private QBDeleteUserDialog deleteUserDialog;
    /**
     * Posted with a delay by both removal confirmations.
     */
    final Runnable mGoUnlockTask;

    public SettingActivity() {
        // Bound to the main looper, so the delayed task runs on the UI thread where activities are
        // popped.
        Handler handler = new Handler(Looper.getMainLooper());
        this.mHandler = handler;
        // Resets the stored state and closes every open activity
        this.mGoUnlockTask = () -> {
            // Drops every pending post on this handler, so if both confirmations posted the task,
            // the second queued copy never runs.
            handler.removeCallbacksAndMessages(null);
            MmkvUtil.set("permission", 0L);
            SessionState.INSTANCE.setActive(false);
            MmkvUtil.set("person_p", Boolean.FALSE);

            SharedPreUtils.getInstance()
                    .clearAllData();

            // Runs last, after the stored values and shared preferences are already cleared.
            XIActivityUtil.Companion.getINSTANCE().popAllActivity();
        };
    }

    @Override
    public void initD() {
    }

    @Override
    public void initV(Bundle savedInstanceState) {
        StatusBarUtil.INSTANCE.setPaddingSmart(this, findViewById(R.id.rl_pro_top));
        StatusBarUtil.INSTANCE.darkMode(this, false);

        TextView tv_version = findViewById(R.id.tv_version);
        // Shows the installed version name prefixed with "V ".
        tv_version.setText("V " + AppUtils.getAppVersionName());

        RxUtils.INSTANCE.doubleClick(
                findViewById(R.id.rl_about),
                new RxUtils.OnEvent() {
                    @Override
                    public void onEventClick() {
                        startActivity(new Intent(
                                SettingActivity.this, QBAboutUsActivity.class));
                    }
                });

        ((CheckBox) findViewById(R.id.cb_switch)).setChecked(MmkvUtil.getBoolean("person_p"));
        ((CheckBox) findViewById(R.id.cb_switch)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Writes the stored flag on each toggle. setChecked ran before this listener was
            // attached, so loading the saved value does not write it back.
            MmkvUtil.set("person_p", isChecked);
        });

        RxUtils.INSTANCE.doubleClick(
                findViewById(R.id.rl_ys),
                new RxUtils.OnEvent() {
                    @Override
                    public void onEventClick() {
                        // Opens the web page for the given key with the given title and 0 as the
                        // last argument.
                        WebConfig.INSTANCE.showWeb(
                                SettingActivity.this, "privacy_agreement", "隐私政策", 0);
                    }
                });
        RxUtils.INSTANCE.doubleClick(
                findViewById(R.id.rl_xy),
                new RxUtils.OnEvent() {
                    @Override
                    public void onEventClick() {
                        WebConfig.INSTANCE.showWeb(
                                SettingActivity.this, "user_agreement", "用户协议", 0);
                    }
                });
        RxUtils.INSTANCE.doubleClick(
                findViewById(R.id.rl_fb),
                new RxUtils.OnEvent() {
                    @Override
                    public void onEventClick() {
                        startActivity(new Intent(
                                SettingActivity.this, QBFeedbackActivity.class));
                    }
                });
        RxUtils.INSTANCE.doubleClick(
                findViewById(R.id.iv_back),
                new RxUtils.OnEvent() {
                    @Override
                    public void onEventClick() {
                        // Closes only this screen.
                        finish();
                    }
                });
        RxUtils.INSTANCE.doubleClick(
                findViewById(R.id.rl_update),
                new RxUtils.OnEvent() {
                    @Override
                    public void onEventClick() {
                        // The reply is not handled here. It arrives through the update LiveData
                        // observed in startObserve.
                        QBUpdateRequest qbUpdateRequest = new QBUpdateRequest();
                        qbUpdateRequest.setAppSource("hf_camera_gymss");
                        qbUpdateRequest.setChannelName(ChannelUtil.getChannel(SettingActivity.this));
                        qbUpdateRequest.setConfigKey("version_message_info");
                        getMViewModel().getMainUpdate(qbUpdateRequest);
                    }
                });

        RxUtils.INSTANCE.doubleClick(
                findViewById(R.id.rl_delete),
                new RxUtils.OnEvent() {
                    @Override
                    public void onEventClick() {
                        // Created on first click and reused later. The listener is reassigned on
                        // every click with the same behavior.
                        if (unRegistAccountDialog == null) {
                            unRegistAccountDialog = new QBDeleteDialog(SettingActivity.this, 0);
                        }
                        unRegistAccountDialog.setSurekListen(new QBDeleteDialog.OnClickListen() {
                            @Override
                            public void onClickAgree() {
                                // Agreeing here only opens the second dialog. Nothing is scheduled
                                // until that one is confirmed.
                                showUnRegistAccoutTwo();
                            }
                        });
                        unRegistAccountDialog.show();
                    }
                });

        RxUtils.INSTANCE.doubleClick(
                findViewById(R.id.rl_delete_user),
                new RxUtils.OnEvent() {
                    @Override
                    public void onEventClick() {
                        if (deleteUserDialog == null) {
                            deleteUserDialog = new QBDeleteUserDialog(SettingActivity.this);
                        }
                        deleteUserDialog.setSureListen(new QBDeleteUserDialog.OnClickListen() {
                            @Override
                            public void onClickSure() {
                                Toast.makeText(SettingActivity.this, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show();
                                // Schedules the reset after 3000 ms. Confirming again before it
                                // runs posts a second copy, which the task itself removes.
                                mHandler.postDelayed(mGoUnlockTask, 3000);
                            }
                        });
                        deleteUserDialog.show();
                    }
                });
    }

    public final void showUnRegistAccoutTwo() {
        // Built with 1 where the first dialog used 0, and reused like it.
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = new QBDeleteDialog(SettingActivity.this, 1);
        }
        unRegistAccountDialogTwo.setSurekListen(new QBDeleteDialog.OnClickListen() {
            @Override
            public void onClickAgree() {
                Toast.makeText(SettingActivity.this, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show();
                // Same delayed reset as the other removal flow, so both end with cleared data and
                // all activities popped.
                mHandler.postDelayed(mGoUnlockTask, 3000);
            }
        });

        unRegistAccountDialogTwo.show();
    }

    @Override
    public int setLayoutId() {
        // Layout that supplies every view id looked up in initV.
        return R.layout.activity_setting;
    }

    @Override
    public MainViewModel initVM() {
        // Resolves the view model through Koin for this activity, passing null for both remaining
        // arguments.
        return (MainViewModel)
                LifecycleOwnerExtKt.getViewModel(
                        this,
                        Reflection.getOrCreateKotlinClass(MainViewModel.class),
                        null,
                        null);
    }

    @Override
    public void startObserve() {
        MainViewModel mViewModel = getMViewModel();
        // Without a view model no observer is attached, so update clicks produce no visible reply.
        if (mViewModel != null) {
            mViewModel
                    .getUpdateLiveData()
                    .observe(
                            SettingActivity.this,
                            (bean) -> {
                                // Parsed before the status is checked. Gson returns null for null
                                // input, which the next check covers.
                                QBUpdateInfoBean qbUpdateInfoBean = new Gson().fromJson(bean.getConfigValue(), QBUpdateInfoBean.class);
                                // Any status other than 1 shows the latest-version toast without
                                // looking at the parsed content.
                                if (bean.getStatus() == 1) {
                                    // With status 1 but no parsed bean or no versionId, neither a
                                    // dialog nor a toast appears.
                                    if (qbUpdateInfoBean != null && qbUpdateInfoBean.getVersionId() != null) {
                                        // Compares the installed version name with the server
                                        // versionId. True opens the dialog, and false shows the
                                        // same toast as a non-1 status.
                                        if (AppSizeUtils.Companion.isUpdata(AppUtils.getAppVersionName(), qbUpdateInfoBean.getVersionId())) {
                                            String versionId = qbUpdateInfoBean.getVersionId();
                                            String versionBody = qbUpdateInfoBean.getVersionBody();
                                            String downloadUrl = qbUpdateInfoBean.getDownloadUrl();
                                            String mustUpdate = qbUpdateInfoBean.getMustUpdate();
                                            // Passes the four strings exactly as parsed, including
                                            // mustUpdate as text.
                                            versionDialogWm =
                                                    new QBNewVersionDialog(
                                                            SettingActivity.this,
                                                            versionId,
                                                            versionBody,
                                                            downloadUrl,
                                                            mustUpdate);
                                            versionDialogWm.show();
                                        } else {
                                            ToastUtils.showShort("您已是最新版本");
                                        }
                                    }
                                } else {
                                    ToastUtils.showShort("您已是最新版本");
                                }
                            });
        }
    }
}
