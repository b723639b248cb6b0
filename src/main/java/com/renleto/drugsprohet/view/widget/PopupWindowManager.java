/*
 * Shows a bottom-anchored popup with one or two NumberPicker columns and passes the chosen strings
 * to a ConfirmListener. builder stores the arrays, inflates the layout, and runs initView and then
 * initListener. It then creates the PopupWindow and shows it at once over the Activity's decor
 * view. Picker changes update leftValue and rightValue. The confirm click hands these to the
 * listener and then dismisses the popup. Picker values are 1-based, so picker value n maps to
 * array element n - 1.
 */
package com.renleto.drugsprohet.view.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.utils.TimeUtil;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 左右两列的选择弹窗：左列取自leftArray，右列取自rightArray（为null时隐藏右列）
 * 取消或者确定按钮的监听
 */
@SuppressWarnings("all")
public class PopupWindowManager {

    private View view;

    private PopupWindow popupWindow;

    private TextView cancelBtn;
    private TextView confirmBtn;
    private NumberPicker leftPicker;
    private NumberPicker rightPicker;
    private String[] leftArray;
    private String[] rightArray;
    private String leftValue;
    private String rightValue;

    public static PopupWindowManager newInstance() {
        return new PopupWindowManager();
    }

    /**
     * The context must be an Activity, because it is cast to one to find the decor view. leftArray
     * must hold at least one element, because initView reads leftArray[0].
     */
    public PopupWindowManager builder(Context context, String[] leftArray, String[] rightArray) {
        this.leftArray = leftArray;
        this.rightArray = rightArray;
        view = LayoutInflater.from(context).inflate(R.layout.popuwindow_select_layout, null);
        // initView must run before initListener, because initListener subscribes to the buttons
        // that initView looks up.
        initView();
        initListener();
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true); // 设置PopupWindow外部区域可点击
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.grey_60000000));
        popupWindow.setOnDismissListener(() -> {
        });
        popupWindow.setAnimationStyle(R.style.PopAnimationDownUp);
        // The window is displayed here, so the caller needs no extra call to show it.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return this;
    }


    private void initView() {
        // Preselects the first entries, so confirming without touching a picker reports them. When
        // there is no right array, the right value is the empty string.
        leftValue = leftArray[0];
        if (rightArray != null)
            rightValue = rightArray[0];
        else
            rightValue = "";
        cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
        confirmBtn = (TextView) view.findViewById(R.id.btn_confirm);
        leftPicker = (NumberPicker) view.findViewById(R.id.picker_left);
        rightPicker = (NumberPicker) view.findViewById(R.id.picker_right);
        TimeUtil.setNumberPickerDividerColor(leftPicker, R.color.content_bg);
        TimeUtil.setNumberPickerDividerColor(rightPicker, R.color.content_bg);

        leftPicker.setDisplayedValues(leftArray);
        // Values run from 1 to the array length. For example, three labels give values 1 to 3, and
        // the listener maps value 2 to leftArray[1].
        leftPicker.setMinValue(1);
        leftPicker.setMaxValue(leftArray.length);
        leftPicker.setWrapSelectorWheel(false);//设置是否循环选择 默认为true
        leftPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        leftPicker.setOnValueChangedListener((picker, oldVal, newVal) -> leftValue = leftArray[newVal - 1]);

        if (rightArray != null) {
            rightPicker.setVisibility(View.VISIBLE);
            rightPicker.setDisplayedValues(rightArray);
            rightPicker.setMinValue(1);
            rightPicker.setMaxValue(rightArray.length);
            rightPicker.setWrapSelectorWheel(false);//设置是否循环选择 默认为true
            rightPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            rightPicker.setOnValueChangedListener((picker, oldVal, newVal) -> rightValue = rightArray[newVal - 1]);
        } else {
            // GONE hides the right column and frees its space. rightValue stays the empty string.
            rightPicker.setVisibility(View.GONE);
        }
    }


    private void initListener() {
        RxView.clicks(cancelBtn).subscribe(o -> {
            dismiss();
        });
        // throttleFirst lets through only the first click in each one-second window, so a double
        // tap calls confirm once. onConfirmListener must be called before this fires, because
        // confirmListener is called directly.
        RxView.clicks(confirmBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            confirmListener.confirm(leftValue, rightValue);
            dismiss();
        });
    }

    /**
     * leftIndex is 1-based to match the picker range, so 3 selects leftArray[2]. The method does
     * nothing until builder has created the pickers.
     */
    public void setLeftValue(int leftIndex) {
        if (leftPicker != null) {
            leftPicker.setValue(leftIndex);
            leftValue = leftArray[leftIndex - 1];
        }
    }

    /**
     * Uses the same 1-based rule. It applies only when builder received a non-null rightArray,
     * because the value is read from that array.
     */
    public void setRightValue(int rightIndex) {
        if (rightPicker != null) {
            rightPicker.setValue(rightIndex);
            rightValue = rightArray[rightIndex - 1];
        }
    }

    /**
     * Only calls update on the window that builder already showed, and does nothing before
     * builder.
     */
    public void show() {
        if (popupWindow != null) {
            popupWindow.update();
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public interface ConfirmListener {
        void confirm(String leftValue, String rightValue);
    }

    public ConfirmListener confirmListener;

    public void onConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

}
