/*
 * Result screen for a camera capture. It shows the image at the "savePath" extra and drives a
 * single button, tv_complte, whose label decides what a tap does. While the label reads "保存", a
 * tap saves the image once to MediaStore and to the "templates" list; two seconds later
 * mGoUnlockTask relabels it "完成", and the next tap finishes. The close icon asks through
 * QBQuitTipDialog before finishing, and onDestroy drops any pending task.
 */
package com.velbedor.light.shadow.magician.ui.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.dialog.QBQuitTipDialog;
import com.velbedor.light.shadow.magician.ui.base.BaseActivity;
import com.velbedor.light.shadow.magician.util.RxUtils;
import com.velbedor.light.shadow.magician.util.SharedPreUtils;
import com.velbedor.light.shadow.magician.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

import kotlin.jvm.internal.Intrinsics;

public final class QBResultCameraActivity extends BaseActivity {

    /**
     * Main-thread handler that delays mGoUnlockTask; onDestroy clears it.
     */
    private final Handler mHandler = new Handler();

    /**
     * Path from the "savePath" extra; when the extra is missing it stays null and saving is never
     * attempted.
     */
    private String mImageUri;

    public final String getMImageUri() {
        return this.mImageUri;
    }

    public final void setMImageUri(String mImageUri) {
        this.mImageUri = mImageUri;
    }

    public final boolean isSavePic() {
        return this.isSavePic;
    }

    public final void setSavePic(boolean isSavePic) {
        this.isSavePic = isSavePic;
    }

    private QBQuitTipDialog wmQuitTipDialog;

    /**
     * Set true as soon as savePicture starts. Only setSavePic can clear it, so without that call
     * the image is saved at most once per screen, even if the first attempt fails.
     */
    private boolean isSavePic;

    @Override
    public int setLayoutId() {
        return R.layout.activity_result_camera;
    }

    @Override
    public void initV(@Nullable Bundle bundle) {
        StatusBarUtil.INSTANCE.setPaddingSmart(this, this.findViewById(R.id.rl_title));
        this.mImageUri = this.getIntent().getStringExtra("savePath");
        Glide.with(this).load(this.mImageUri).into((ImageView) this.findViewById(R.id.iv_now_picture));
    }

    @Override
    public void initD() {
        this.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                // The dialog is built on the first close tap and reused; its sure callback
                // finishes the activity.
                QBResultCameraActivity activity = QBResultCameraActivity.this;
                if (activity.wmQuitTipDialog == null) {
                    activity.wmQuitTipDialog = new QBQuitTipDialog(activity);
                }

                QBQuitTipDialog dialog = activity.wmQuitTipDialog;
                Intrinsics.checkNotNull(dialog);
                dialog.setOnSelectButtonListener(new QBQuitTipDialog.OnSelectQuitListener() {
                    public void sure() {
                        QBResultCameraActivity.this.finish();
                    }
                });
                dialog = activity.wmQuitTipDialog;
                Intrinsics.checkNotNull(dialog);
                dialog.show();
            }
        });

        RxUtils rxUtils = RxUtils.INSTANCE;
        TextView completeView = this.findViewById(R.id.tv_complte);
        rxUtils.doubleClick(completeView, new RxUtils.OnEvent() {
            public void onEventClick() {
                    // The button reads "保存" until the picture has been saved
                    if (((TextView) QBResultCameraActivity.this.findViewById(R.id.tv_complte)).getText().equals("保存")) {
                        // Taps made during the two-second wait still read "保存", so this flag is
                        // what blocks a second save.
                        if (QBResultCameraActivity.this.getMImageUri() != null && !QBResultCameraActivity.this.isSavePic()) {
                            QBResultCameraActivity.this.savePicture();
                        }
                    } else {
                        QBResultCameraActivity.this.finish();
                    }
            }
        });

    }

    // Registers the image and puts it at the front of the saved "templates" list
    private final void savePicture() {
        // Setting the flag first blocks repeat taps before the insert and the delayed relabel
        // happen.
        this.isSavePic = true;
        if (this.mImageUri != null) {
            this.showProgressDialog(R.string.saving);

            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, this.mImageUri);
                values.put("mime_type", "image/commic");
                ContentResolver resolver = this.getContentResolver();
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // A null insert result makes checkNotNull throw, which lands in the catch with the
                // scan broadcast skipped.
                Intrinsics.checkNotNull(resolver.insert(uri, values));
                this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + this.mImageUri)));
            } catch (Exception e) {
                e.printStackTrace();
                // The dialog closes at once on failure, but the list update and the delayed
                // success task still run; when the task later calls dismiss, it finds no fragment
                // and does nothing.
                this.dismissProgressDialog();
            }

            List tempList = new ArrayList();
            tempList = SharedPreUtils.getInstance().getDataList("templates");
            // Prepends the path: a stored [a, b] becomes [path, a, b], and an empty list is
            // replaced by a new one holding only the path.
            if (tempList.size() > 0) {
                tempList.add(0, this.mImageUri);
            } else {
                tempList = new ArrayList();
                tempList.add(this.mImageUri);
            }

            SharedPreUtils.getInstance().setDataList("templates", tempList);
            this.mHandler.removeCallbacks(this.mGoUnlockTask);
            // removeCallbacks keeps at most one task pending before the 2000 ms delay is
            // scheduled.
            this.mHandler.postDelayed(this.mGoUnlockTask, 2000L);
        }

    }

    // Runs after saving: hides the progress dialog and switches the button to "完成"
    private final Runnable mGoUnlockTask = new Runnable() {
        public final void run() {
            // After the relabel, the button's click handler takes the finish branch.
            QBResultCameraActivity.this.dismissProgressDialog();
            ((TextView) QBResultCameraActivity.this.findViewById(R.id.tv_complte)).setText("完成");
            Toast.makeText(QBResultCameraActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, so mGoUnlockTask cannot touch views or show
        // a toast after the activity is gone.
        this.mHandler.removeCallbacksAndMessages(null);
    }

}
