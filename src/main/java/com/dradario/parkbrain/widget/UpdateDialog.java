/*
 * Offers an app update in a dialog. When the user accepts, it downloads the package, shows the
 * progress and hands the downloaded file to be installed. Builder holds the update details, the
 * forced flag and the callback, and build() attaches the builder to the dialog, which closes
 * itself if shown without one. The update info sits in a static field, so every builder and dialog
 * shares it. A forced update hides the decline button and swallows back presses, and the callback
 * is told when the dialog is finished with.
 */
package com.dradario.parkbrain.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rey.material.widget.ProgressView;
import com.dradario.parkbrain.AppContext;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.manage.DownloadManager;
import com.dradario.parkbrain.vo.UpdateInfo;

import java.io.File;

public class UpdateDialog extends DialogFragment {
    private TextView progressText;
    private TextView contentView;
    private TextView positiveButton;
    private TextView negativeButton;
    private View divider;
    private View tagBar;
    private ProgressView progressBar;

    /**
     * Set only by Builder.build(); every handler below reads the forced flag and callback through
     * it.
     */
    Builder builder;

    /**
     * Stops repeated taps on accept from starting more downloads; it becomes true after start()
     * and is cleared only on error.
     */
    private boolean downloading = false;

    public UpdateDialog() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AlertDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A dialog that the system recreates has no builder, and closes itself.
        if (builder == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_update_dialog, container, false);
        progressText = (TextView) view.findViewById(R.id.update_text);
        contentView = (TextView) view.findViewById(R.id.update_content);
        tagBar = view.findViewById(R.id.tag_bar);
        positiveButton = (TextView) view.findViewById(R.id.dialog_alert_positive);
        negativeButton = (TextView) view.findViewById(R.id.dialog_alert_negative);
        divider = view.findViewById(R.id.dialog_alert_divider);
        progressBar = (ProgressView) view.findViewById(R.id.update_progress_bar);
        // The bar takes a fraction from 0 to 1, as onProgress shows by dividing the percent by
        // 100.
        progressBar.setProgress(0);

        if (Builder.updateInfo != null) {
            contentView.setText(Builder.updateInfo.remark);
        }

        // With a forced update only the accept button is left, so it takes the single-button
        // background. Otherwise both buttons and the divider are shown.
        if (builder.forceUpdate) {
            negativeButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            positiveButton.setBackgroundResource(R.drawable.bg_update_only_ok);
        } else {
            if (negativeButton.getVisibility() != View.VISIBLE) {
                negativeButton.setVisibility(View.VISIBLE);
            }
            if (divider.getVisibility() != View.VISIBLE) {
                divider.setVisibility(View.VISIBLE);
            }
            positiveButton.setBackgroundResource(R.drawable.bg_update_ok);
        }

        // Declining closes the dialog and tells the callback.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (builder.callback != null) {
                    builder.callback.onFinished();
                }
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A download starts only when none is running and update info exists. The file is
                // saved under a fixed name with an .apk suffix.
                if (!downloading && Builder.updateInfo != null) {
                    final DownloadManager manager = DownloadManager.getInstance(AppContext.getInstance());
                    manager.setFileName("parking").setSuffix(".apk").setUrl(Builder.updateInfo.url).setListener(new DownloadManager.DownloadListener() {
                        @Override
                        public void onStart() {
                            // tagBar appears only once the download has begun.
                            tagBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onProgress(int percent) {
                            // The text shows every percent, but the bar moves only up to 100; for
                            // example, 42 becomes 0.42.
                            if (progressText != null) {
                                progressText.setText("当前进度: " + percent + "%");
                            }
                            if (progressBar != null) {
                                if (percent <= 100) {
                                    progressBar.setProgress(percent / 100f);
                                }
                            }
                        }

                        @Override
                        public void onSuccess(String path) {
                            // Install runs only when the reported path exists. A forced update
                            // then broadcasts the com.dradario.finish action before the callback
                            // is told.
                            File file = new File(path);
                            if (file.exists()) {
                                manager.install(file);
                                if (builder.forceUpdate) {
                                    Intent intent = new Intent();
                                    intent.setAction("com.dradario.finish");
                                    AppContext.getInstance().sendBroadcast(intent);
                                }
                                if (builder.callback != null) {
                                    builder.callback.onFinished();
                                }
                            }
                            // Once the screen has gone, the dialog has no manager to leave.
                            if (isAdded()) {
                                dismissAllowingStateLoss();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // The failure is told; a forced update stays open to be tried again.
                            Toast.makeText(AppContext.getInstance(), R.string.tips_network_connect_failed, Toast.LENGTH_SHORT).show();
                            // Clearing the flag lets a further tap on accept start the download
                            // again.
                            downloading = false;
                            if (!builder.forceUpdate && isAdded()) {
                                dismissAllowingStateLoss();
                            }
                        }
                    }).start();
                    downloading = true;
                }
            }
        });
        // Outside taps never close the dialog. The key listener consumes back only for a forced
        // update, so an optional update can still be backed out of.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return i == KeyEvent.KEYCODE_BACK && builder.forceUpdate;
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs however the dialog closes. The builder is checked because a recreated dialog has
        // none.
        super.onDismiss(dialog);
        if (builder != null && builder.callback != null) {
            builder.callback.onFinished();
        }
    }

    public interface UpdateCallback {
        void onFinished();
    }

    /**
     * Setters return the builder for chaining. build() makes one dialog per builder and links it
     * back to this builder on every call.
     */
    public static class Builder {
        boolean forceUpdate;
        Context context;

        /**
         * Static, so the info from whichever builder set it last is what every dialog shows and
         * downloads.
         */
        static UpdateInfo updateInfo;
        UpdateDialog dialog;
        UpdateCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUpdateInfo(UpdateInfo info) {
            updateInfo = info;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public UpdateDialog build() {
            if (dialog == null) {
                dialog = new UpdateDialog();
            }
            dialog.builder = this;
            return dialog;
        }
    }
}
