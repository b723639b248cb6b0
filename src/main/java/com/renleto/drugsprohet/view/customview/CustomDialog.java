/*
 * A confirm dialog created through its nested Builder. The setters record content, optional cost
 * and phone text, the positive button text, listeners and the cancelable flag. create inflates the
 * layout and wires all of these. The text is joined in the order content, cost, phone prompt. A
 * button without a listener just dismisses the dialog. A button with a listener leaves dismissing
 * to that listener.
 */
package com.renleto.drugsprohet.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renleto.drugsprohet.R;

/**
 * 提示对话框: 一段内容(可带花费的积分或要拨打的电话), 确定和取消两个按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.AppTheme_ConfirmDialog);
    }

    public static class Builder {
        private Context context;
        private String content;
        private String cost;
        private String phone;
        private String positiveButtonText;
        /**
         * Defaults to true, so the dialog can be cancelled unless setCancelable(false) is called
         * before create.
         */
        private boolean cancelable = true;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 花费, 显示在内容后面, 如 "10积分"
         */
        public Builder setCost(String cost) {
            this.cost = cost;
            return this;
        }

        /**
         * 要拨打的电话, 确定后拨打
         */
        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * A null text keeps the button text from the layout; the listener may be null.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Only the listener can be set for the negative button; its text comes from the layout.
         */
        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_layout, null);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);

            // Non-empty pieces are appended without separators. For example, content "Use " with
            // cost "10 points" gives "Use 10 points", and a phone value adds the call prompt
            // followed by the number.
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(content)) {
                text.append(content);
            }
            if (!TextUtils.isEmpty(cost)) {
                text.append(cost);
            }
            if (!TextUtils.isEmpty(phone)) {
                text.append("是否拨打电话 ").append(phone);
            }
            ((TextView) layout.findViewById(R.id.tv_content)).setText(text);

            TextView positiveBtn = (TextView) layout.findViewById(R.id.btn_positive);
            if (positiveButtonText != null) {
                positiveBtn.setText(positiveButtonText);
            }
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog is not dismissed here; the listener receives the
                    // dialog and BUTTON_POSITIVE and must dismiss it itself.
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            layout.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same rule applies to the negative button, which reports BUTTON_NEGATIVE.
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // The dialog is returned without being shown; the caller calls show().
            return dialog;
        }
    }
}
