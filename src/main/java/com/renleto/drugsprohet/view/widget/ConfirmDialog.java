/*
 * Builds and wraps a themed Android Dialog that shows an optional title, a message and up to two
 * buttons. Callers fill a Builder with text, click callbacks and cancel flags. build() then copies
 * those values into a new ConfirmDialog, whose constructor at once inflates the layout, binds the
 * views and applies the visibility, button and cancel settings. The views are ready as soon as
 * build() returns, so show(), dismiss() and isShowing() can be called right away, and each acts on
 * the wrapped Dialog only when one exists. Clicks reach the caller through the nested
 * single-method OnClickListener.
 */
package com.renleto.drugsprohet.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.utils.StringUtil;

/**
 * A general confirm dialog.
 */

public class ConfirmDialog {

    private TextView titleTv;
    private TextView contentTv;
    private TextView positiveBtn;
    private TextView negativeBtn;
    private LinearLayout buttonLayout;
    private View verticalLine;
    private View horizontalLine;

    private Context context;
    /**
     * The wrapped dialog, created once in createCustomDialog; show, dismiss, isShowing and the
     * button click handlers all act on this same instance.
     */
    private Dialog confirmDialog;

    private String title;
    private String content;
    private String positiveButton1Text;
    private String negativeButtonText;

    /**
     * Copied from the Builder; both are false unless the matching Builder setter is called, since
     * Java booleans start false.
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
     * Every Builder value must be copied before createCustomDialog runs, because the view setup
     * methods read these fields; calling it earlier would bind views to null text and listeners.
     */
    private ConfirmDialog(Builder builder) {
        context = builder.context;
        title = builder.title;
        content = builder.content;
        positiveButton1Text = builder.positiveButton1Text;
        negativeButtonText = builder.negativeButtonText;
        cancelable = builder.cancelable;
        outSideCancelable = builder.outSideCancelable;
        onPositiveClickListener = builder.onPositiveClickListener;
        onNegativeClickListener = builder.onNegativeClickListener;
        createCustomDialog();
    }

    /**
     * Inflates the layout with a null parent, makes it the dialog's content, then looks up each
     * view by id; the setup calls that follow use those views, so they must come after the
     * lookups.
     */
    private void createCustomDialog() {
        confirmDialog = new Dialog(context, R.style.AppTheme_ConfirmDialog);
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_layout, null);
        confirmDialog.setContentView(customView);
        titleTv = (TextView) customView.findViewById(R.id.tv_title);
        contentTv = (TextView) customView.findViewById(R.id.tv_content);
        positiveBtn = (TextView) customView.findViewById(R.id.btn_positive);
        negativeBtn = (TextView) customView.findViewById(R.id.btn_negative);
        buttonLayout = (LinearLayout) customView.findViewById(R.id.layout_button);
        horizontalLine = customView.findViewById(R.id.horizontalLine);
        verticalLine = customView.findViewById(R.id.verticalLine);

        setTitleView();
        setContentView();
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

    /**
     * Reports false instead of failing when no dialog exists.
     */
    public boolean isShowing() {
        return confirmDialog == null ? false : confirmDialog.isShowing();
    }

    private void setTitleView() {
        // An empty title removes the title view from the layout with GONE rather than leaving a
        // blank line.
        if (StringUtil.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
    }

    private void setContentView() {
        // Unlike the title, empty content only clears the text and leaves the view's visibility as
        // the layout sets it.
        if (StringUtil.isEmpty(content)) {
            contentTv.setText("");
        } else {
            contentTv.setText(content);
        }
    }

    private void setButtonView() {
        // With both button texts empty, the whole button row and the horizontal line are hidden.
        // Any single empty text hides that button and the vertical line, so the vertical line can
        // show only when both buttons do. For example, positive "OK" with an empty negative text
        // shows just the OK button, with no vertical line.
        if (StringUtil.isEmpty(positiveButton1Text) && StringUtil.isEmpty(negativeButtonText)) {
            buttonLayout.setVisibility(View.GONE);
            horizontalLine.setVisibility(View.GONE);

        } else {
            buttonLayout.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isEmpty(positiveButton1Text)) {
            positiveBtn.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        } else {
            positiveBtn.setVisibility(View.VISIBLE);
            positiveBtn.setText(positiveButton1Text);
        }
        if (StringUtil.isEmpty(negativeButtonText)) {
            negativeBtn.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);

        } else {
            negativeBtn.setVisibility(View.VISIBLE);
            negativeBtn.setText(negativeButtonText);
        }
        // With no listener a click does nothing and the dialog stays open; with a listener the
        // dialog is dismissed first and the callback runs afterwards.
        positiveBtn.setOnClickListener(v -> {
            if (onPositiveClickListener != null) {
                confirmDialog.dismiss();
                onPositiveClickListener.onClick();
            }
        });
        negativeBtn.setOnClickListener(v -> {
            if (onNegativeClickListener != null) {
                confirmDialog.dismiss();
                onNegativeClickListener.onClick();
            }
        });
    }

    /**
     * Back-key cancellation and outside-touch cancellation are set from two separate Builder
     * flags.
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
         * Takes no arguments; a caller tells the buttons apart only by which listener it passed
         * for each.
         */
        void onClick();
    }

    /**
     * 创建ConfirmDialog的Builder类
     */
    public static class Builder {

        /**
         * Used by the resource-id setters to resolve strings and by build to create the dialog and
         * inflate its layout.
         */
        private Context context;
        private String title;
        private String content;
        private String positiveButton1Text;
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
            // Resolves the string at once through the Context; a later setTitle call of either
            // form replaces it.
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
         * Set content text.
         */
        public Builder setContent(int resId) {
            this.content = context.getString(resId);
            return this;
        }

        /**
         * Set content text.
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Set text of positive button.
         */
        public Builder setPositiveButton(int resId, OnClickListener listener) {
            // Text and listener are stored together; a null listener keeps the button visible but
            // makes its clicks do nothing.
            this.positiveButton1Text = context.getString(resId);
            this.onPositiveClickListener = listener;
            return this;
        }

        /**
         * Set text of positive button.
         */
        public Builder setPositiveButton(String positiveButton1Text, OnClickListener listener) {
            this.positiveButton1Text = positiveButton1Text;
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
            // Defaults to false, so without this call the back key does not cancel the dialog.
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
         * 创建ConfirmDialog的核心方法
         */
        public ConfirmDialog build() {
            // Each call creates a new dialog with freshly inflated views, and setter calls made
            // afterwards do not affect dialogs already built.
            ConfirmDialog dialog = new ConfirmDialog(this);
            return dialog;
        }
    }
}
