/*
 * Shows a non-cancelable update prompt with the version and release notes. When the update button
 * is tapped, it downloads the APK at apkUrl over OkHttp and launches the system package installer.
 * onCreate inflates the layout and calls initView, which fills in the texts, deletes any older
 * copy of the file, picks the save path and wires up the buttons. downLoadApk streams the response
 * body into saveDir on an OkHttp worker thread and sends each view change back through the
 * activity's runOnUiThread. Success goes to installApk; a network or HTTP error goes to
 * downLoadFailed, which restores the button row.
 */
package com.velbedor.light.shadow.magician.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.velbedor.light.shadow.magician.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.blankj.utilcode.util.ToastUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class QBNewVersionDialog extends Dialog {
    private TextView mBtUpdate;
    private TextView mBtNoUpdate;
    private Linstener mLinstener;
    private TextView mView2;
    private Window mDialogWindow;
    /**
     * Has to be an Activity because the download callbacks reach the views through runOnUiThread,
     * and installApk starts the installer from it.
     */
    private Activity context;
    public String version;
    public String description;
    /**
     * Stays null when external storage isn't mounted; the download then throws at
     * saveDir.getParentFile(), and the catch reports it through downLoadFailed.
     */
    public File saveDir = null;
    private ProgressBar numberProgressPar;
    private LinearLayout mLinearLayout;
    private String mPath;
    public String apkUrl;
    /**
     * Only the exact string "false" shows the skip button; null or any other value hides it, which
     * leaves the user no button that closes the dialog without updating.
     */
    public String statu;

    public QBNewVersionDialog(Activity context, String version, String description, String apkurl, String statu) {
        super(context, R.style.BaseDialogTranstatus);
        this.context = context;
        this.version = version;
        this.description = description;
        this.statu = statu;
        apkUrl = apkurl;
    }
    /**
     * Runs from onCreate after setContentView, so the lookups resolve against the inflated
     * dialog_newversion layout.
     */
    private void initView() {
        mBtUpdate = this.findViewById(R.id.bt_update);
        mBtNoUpdate = this.findViewById(R.id.bt_no_update);
        TextView tv_version = this.findViewById(R.id.tv_version);
        TextView tv_desc = this.findViewById(R.id.tv_desc);
        mView2 = this.findViewById(R.id.view2);
        numberProgressPar = this.findViewById(R.id.number_progress_bar);
        mLinearLayout = this.findViewById(R.id.ll_version_update);
        tv_version.setText("V" + version);
        tv_desc.setText(description);
        mBtNoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        final int lastSlash = apkUrl.lastIndexOf("/");
        final String fileName = apkUrl.substring(lastSlash + 1, apkUrl.length());

        // Deletes a leftover copy of that name from the /nt folder on external storage; if nothing
        // exists at that path, RecursionDeleteFile matches neither branch and does nothing.
        File file = new File(Environment.getExternalStorageDirectory()+"/nt/"+fileName);
        RecursionDeleteFile(file);

        //判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        // The mounted check only decides whether saveDir is set. The path itself lies in the app's
        // internal files directory and is always <filesDir>/nt/nt.apk, whatever the URL's file
        // name.
        if (sdCardExist) {
            String filesDir = context.getFilesDir().getAbsolutePath();
            saveDir = new File(filesDir + "/nt" + "/nt"+".apk");
        } else {
            ToastUtils.showShort("SDCard不存在或者写保护");
        }

        if ("false".equals(statu)){
            mBtNoUpdate.setVisibility(View.VISIBLE);
        }else {
            mBtNoUpdate.setVisibility(View.GONE);
        }

        // Hides ll_version_update and shows the progress bar before the request starts;
        // downLoadFailed reverses both.
        mBtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("开始下载");
                numberProgressPar.setVisibility(View.VISIBLE);
                mLinearLayout.setVisibility(View.GONE);
                downLoadApk();

            }
        });
    }

    /**
     * 递归删除文件夹
     */
    public void RecursionDeleteFile(File file) {
        //如果是文件的话就删除不做判断了
        if (file.isFile()) {
            file.delete();
            return;
        }
        //如果是文件夹的话
        if (file.isDirectory()) {
            // listFiles returns null for an unreadable directory or on an I/O error; that case and
            // an empty folder both go straight to deleting the folder itself.
            File[] children = file.listFiles();
            if (children == null || children.length == 0) {
                file.delete();
                return;
            }
            // Children are removed first because File.delete fails on a non-empty directory.
            for (File child : children) {
                RecursionDeleteFile(child);
            }

            //这里就删除文件夹了
            file.delete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_newversion);
        // Back presses and outside touches can't close it; only the skip button, installApk or the
        // caller's own dismiss does.
        this.setCancelable(false);
        // Replaces the default window background so only the layout's own drawing shows.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
    }

    /**
     * 设置回调的接口
     */
    public void setDismissListener(Linstener dismissListener) {
        this.mLinstener = dismissListener;
    }

    public interface Linstener {
        void onClick(View view);
    }

    /**
     * Fetches apkUrl into saveDir off the main thread, moving the bar as the bytes arrive, then hands
     * the file to the package installer; a failed download shows the buttons again.
     */
    public void downLoadApk(){
        // OkHttp runs these callbacks on its own worker thread, so nothing inside them may touch
        // views directly.
        new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downLoadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // Turns a non-2xx status into an exception so it reaches the same catch, and
                    // downLoadFailed, as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    saveDir.getParentFile().mkdirs();
                    // contentLength is -1 when the server sends no length; the progress expression
                    // below then stays at 0 for the whole download.
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(saveDir)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Computing in long before dividing keeps the percentage exact and
                            // avoids int overflow: 4096 of 8192 bytes gives 409600 / 8192 = 50.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // progress is a fresh final local for each chunk because the lambda
                            // runs later on the UI thread.
                            context.runOnUiThread(() -> numberProgressPar.setProgress(progress));
                        }
                    }
                    // Posted only after the inner try-with-resources has closed the output stream,
                    // so the installer reads the complete file.
                    context.runOnUiThread(() -> installApk());
                } catch (Exception e) {
                    downLoadFailed();
                }
            }
        });
    }

    private void installApk() {
        // The FileProvider authority is the package name plus ".fileprovider", so a provider with
        // exactly that authority must be declared, and saveDir must lie under one of its
        // configured paths, or getUriForFile throws.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 on, a file:// Uri can't be handed to another app: the installer gets a content Uri.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", saveDir)
                : Uri.fromFile(saveDir);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content Uri; NEW_TASK starts it in its own
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        // Dismissed right after the installer starts, so the prompt is gone when the user comes
        // back.
        dismiss();
    }

    /**
     * Both failure paths call this from OkHttp's thread, hence the hop to the UI thread; it
     * restores the screen to how it looked before the update tap.
     */
    private void downLoadFailed() {
        context.runOnUiThread(() -> {
            ToastUtils.showShort("下载失败");
            numberProgressPar.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.VISIBLE);
        });
    }
}
