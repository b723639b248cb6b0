/*
 * Wraps a themed Android Dialog that holds a title, one text input and two buttons, and is
 * configured through a nested Builder. build() passes the Builder's values to the private
 * constructor, which inflates the layout, binds the views and applies the title, button and cancel
 * settings right away. Each button click hands the input's trimmed text to that button's listener.
 * The buttons never dismiss the dialog themselves, so a listener must call dismiss() when it is
 * done. show(), dismiss() and isShowing() act on the wrapped Dialog only when it exists.
 */
package com.renleto.drugsprohet.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.utils.StringUtil;

/**
 * A dialog with a single text input.
 */

public class OneEditDialog {

    private TextView titleTv;
    private TextView positiveBtn;
    private TextView negativeBtn;
    private EditText codeNum;
    private LinearLayout buttonLayout;
    private View verticalLine;
    private View horizontalLine;

    private Context context;
    /**
     * The wrapped dialog created in createCustomDialog; show, dismiss and isShowing act on it.
     */
    private Dialog confirmDialog;

    private String title;
    private String content;
    private String positiveButtonText;
    private String negativeButtonText;

    /**
     * Copied from the Builder; false unless the matching Builder setter is called.
     */
    boolean cancelable;
    boolean outSideCancelable;

    private View customView;

    /**
     * 点击响应的回调接口
     */
    private OnClickListener onPositiveClickListener;

    private OnClickListener onNegativeClickListener;

    /**
     * All Builder values must be copied before createCustomDialog runs, since it reads them to set
     * up the views.
     */
    private OneEditDialog(Builder builder) {
        context = builder.context;
        title = builder.title;
        content = builder.content;
        positiveButtonText = builder.positiveButtonText;
        negativeButtonText = builder.negativeButtonText;
        cancelable = builder.cancelable;
        outSideCancelable = builder.outSideCancelable;
        onPositiveClickListener = builder.onPositiveClickListener;
        onNegativeClickListener = builder.onNegativeClickListener;
        createCustomDialog();
    }

    /**
     * Uses its own theme and layout, and keeps the input view in codeNum so the click handlers can
     * read it later.
     */
    private void createCustomDialog() {
        confirmDialog = new Dialog(context, R.style.AppTheme_CustomSMSDialog);
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_one_edit_layout, null);
        confirmDialog.setContentView(customView);
        titleTv = (TextView) customView.findViewById(R.id.tv_title);
        codeNum = (EditText) customView.findViewById(R.id.tv_code_num);
        positiveBtn = (TextView) customView.findViewById(R.id.btn_positive);
        negativeBtn = (TextView) customView.findViewById(R.id.btn_negative);
        horizontalLine = customView.findViewById(R.id.horizontalLine);
        verticalLine = customView.findViewById(R.id.verticalLine);

        setTitleView();
        setButtonView();
        initSetting();
    }

    public void show() {
        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }

    public void dismiss() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return confirmDialog == null ? false : confirmDialog.isShowing();
    }

    /**
     * An empty title hides the title view with GONE.
     */
    private void setTitleView() {
        if (StringUtil.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
    }
    private void setButtonView() {
        // An empty or null text leaves the button with its layout text, and this method never
        // changes button visibility, so both buttons keep the layout's state.
        if (!StringUtil.isEmpty(positiveButtonText)) {
            positiveBtn.setText(positiveButtonText);
        }
        if (!StringUtil.isEmpty(negativeButtonText)) {
            negativeBtn.setText(negativeButtonText);
        }
        // The text is read and trimmed at click time, so "  1234 " reaches the listener as "1234",
        // and an empty box gives an empty string. The dialog stays open after the callback.
        positiveBtn.setOnClickListener(v -> {
            if (onPositiveClickListener != null) {
                onPositiveClickListener.onClick(codeNum.getText().toString().trim());
            }
        });
        // The negative button gets the same trimmed text, so its listener can also see what was
        // typed.
        negativeBtn.setOnClickListener(v -> {
            if (onNegativeClickListener != null) {
                onNegativeClickListener.onClick(codeNum.getText().toString().trim());
            }
        });
    }

    /**
     * Back-key and outside-touch cancellation are set from separate flags.
     */
    private void initSetting() {
        if (confirmDialog != null) {
            confirmDialog.setCancelable(cancelable);
            confirmDialog.setCanceledOnTouchOutside(outSideCancelable);
        }
    }

    /**
     * 回调接口
     */
    public interface OnClickListener {
        /**
         * code holds the trimmed contents of the input box at the moment of the click.
         */
        void onClick(String code);
    }

    /**
     * 创建OneEditDialog的Builder类
     */
    public static class Builder {

        /**
         * Resolves resource ids in the setters and is used to create the dialog in build.
         */
        private Context context;
        private String title;
        private String content;
        private String positiveButtonText;
        private String negativeButtonText;

        private boolean cancelable;
        private boolean outSideCancelable;

        /**
         * 点击响应的回调接口
         */
        private OnClickListener onPositiveClickListener;

        private OnClickListener onNegativeClickListener;

        /**
         * Constructor
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set title text.
         */
        public Builder setTitle(int resId) {
            this.title = context.getString(resId);
            return this;
        }

        /**
         * Set title text.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set text of positive button.
         */
        public Builder setPositiveButton(int resId, OnClickListener listener) {
            // Text and listener are set together; a null listener leaves the button clickable but
            // doing nothing.
            this.positiveButtonText = context.getString(resId);
            this.onPositiveClickListener = listener;
            return this;
        }

        /**
         * Set text of positive button.
         */
        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.onPositiveClickListener = listener;
            return this;
        }

        /**
         * Set text of negative button.
         */
        public Builder setNegativeButton(int resId, OnClickListener listener) {
            this.negativeButtonText = context.getString(resId);
            this.onNegativeClickListener = listener;
            return this;
        }

        /**
         * Set text of negative button.
         */
        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.onNegativeClickListener = listener;
            return this;
        }

        /**
         * Whether dialog is cancelable or not.
         */
        public Builder setCancelable(boolean cancelable) {
            // Defaults to false, so without this call the back key does not close the dialog.
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Whether dialog canceled when touched outside window
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.outSideCancelable = canceledOnTouchOutside;
            return this;
        }

        /**
         * 创建OneEditDialog的核心方法
         */
        public OneEditDialog build() {
            // Each call makes a new dialog with freshly inflated views; later setter calls do not
            // change dialogs already built.
            OneEditDialog dialog = new OneEditDialog(this);
            return dialog;
        }
    }
}
