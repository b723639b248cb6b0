/*
 * Builds modal dialogs on one Context: optional and mandatory app-update prompts, plus a prompt
 * that leads to AddCardActivity. Each builder replaces mDialog and, for update dialogs,
 * mprogrProgressBar, so dissmiss and updateProgress always act on the most recently built dialog.
 * Update dialogs cast the context to MainActivity or SettingActivity to read the release text and
 * download URL and to call downAppTask. Download progress is expected to come back through
 * updateProgress. Update dialogs block Back and outside touches through keylistener.
 */
package com.renleto.drugsprohet.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.view.activity.AddCardActivity;
import com.renleto.drugsprohet.view.activity.MainActivity;
import com.renleto.drugsprohet.view.activity.SettingActivity;

/**
 * 描述：		dialog工厂类
 */
public class DialogFactory {

    /**
     * Set on each update click from the host activity's checkVersionUrl.
     */
    public String checkUrl;
    /**
     * Holds the dialog built most recently; a builder call overwrites this reference without
     * dismissing the earlier dialog.
     */
    private Dialog mDialog;
    /**
     * Must be an Activity to show dialogs, and specifically MainActivity or SettingActivity for
     * the update builders that cast it.
     */
    private Context mContext;
    /**
     * Null until an update dialog is built, so updateProgress must only be called after one of
     * those builders.
     */
    public ProgressBar mprogrProgressBar;

    public DialogFactory(Context context) {
        mContext = context;
    }

    /*--是否更新版本--*/
    public void isCheckUpdateDialog() {
        // Works only when mContext is a MainActivity; otherwise the casts below throw
        // ClassCastException.
        mDialog = new Dialog(mContext);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_is_update, null);
        mDialog.setContentView(view);

        TextView tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) mDialog.findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
        final TextView tv_update = (TextView) mDialog.findViewById(R.id.tv_update);
        mprogrProgressBar = (ProgressBar) mDialog.findViewById(R.id.pb_progressbar);

        tv_content.setText(((MainActivity) mContext).resultVersionContent());

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.showToast("开始更新");
                // Starts the download and disables the button so repeated taps cannot start it
                // again; the dialog stays open so the progress bar can show the download.
                checkUrl = ((MainActivity) mContext).checkVersionUrl();
                ((MainActivity) mContext).downAppTask(checkUrl);
                tv_update.setEnabled(false);
            }
        });

        // With Back consumed by keylistener, this dialog closes only through the cancel button or
        // dissmiss.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(keylistener);
        mDialog.show();
        // Sizing is applied after show(); for example, a displayWidth of 1080 px gives a dialog
        // 864 px wide.
        mDialog.getWindow().setLayout((int) (DrugApplication.displayWidth * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /*--强制更新dialog--*/
    public void manDatoryDialog() {
        // Like isCheckUpdateDialog but with no cancel button, so with Back and outside touches
        // blocked only dissmiss can close it.
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_mandatory_view, null);
        mDialog.setContentView(view);

        TextView tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) mDialog.findViewById(R.id.tv_content);
        final TextView tv_update = (TextView) mDialog.findViewById(R.id.tv_update);
        mprogrProgressBar = (ProgressBar) mDialog.findViewById(R.id.pb_progressbar);

        tv_content.setText(((MainActivity) mContext).resultVersionContent());

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.showToast("正在更新");
                checkUrl = ((MainActivity) mContext).checkVersionUrl();
                ((MainActivity) mContext).downAppTask(checkUrl);
                tv_update.setEnabled(false);
            }
        });

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(keylistener);
        mDialog.show();
        mDialog.getWindow().setLayout((int) (DrugApplication.displayWidth * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /*--消失--*/
    public void dissmiss() {
        // Closes only the dialog in mDialog and throws NullPointerException if no builder has run
        // yet.
        mDialog.dismiss();
    }

    /*--禁止用户点击back--*/
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes Back events with repeat count 0, so Back never cancels the
            // dialog; every other key gets default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /*--更新进度条--*/
    public void updateProgress(int Progress) {
        // The value is passed through unchanged, and ProgressBar clamps it to its own range.
        mprogrProgressBar.setProgress(Progress);
    }

    /*--设置更新版本--*/
    public void settingVerision() {
        // Uses the same layout as isCheckUpdateDialog but is bound to SettingActivity and checks
        // the URL before downloading.
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_is_update, null);
        mDialog.setContentView(view);

        TextView tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) mDialog.findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
        final TextView tv_update = (TextView) mDialog.findViewById(R.id.tv_update);
        mprogrProgressBar = (ProgressBar) mDialog.findViewById(R.id.pb_progressbar);

        tv_content.setText(((SettingActivity) mContext).resultVersionContent());

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.showToast("正在更新");
                checkUrl = ((SettingActivity) mContext).checkVersionUrl();
                // With a null or empty URL the toast has already shown, no download starts and the
                // button stays enabled for another try.
                if (!TextUtils.isEmpty(checkUrl)){
                    ((SettingActivity) mContext).downAppTask(checkUrl);
                    tv_update.setEnabled(false);
                }
            }
        });

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(keylistener);
        mDialog.show();
        mDialog.getWindow().setLayout((int) (DrugApplication.displayWidth * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    //跳转到添加银行卡页面
    public void propmtDialog(String addBank) {
        // Shows addBank as the message; unlike the update dialogs, this one keeps the default Back
        // and outside-touch cancelling.
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_propmt_layout, null);
        mDialog.setContentView(view);
        TextView tv_content = (TextView) mDialog.findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
        TextView tv_now_bind = (TextView) mDialog.findViewById(R.id.tv_now_bind);
        tv_content.setText(addBank);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        tv_now_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens AddCardActivity without dismissing this dialog, so it is still open when
                // the user comes back.
                mContext.startActivity(new Intent(mContext, AddCardActivity.class));
            }
        });
        mDialog.show();
        mDialog.getWindow().setLayout((int) (DrugApplication.displayWidth * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

}
