/*
 * Shows a bill's per-product sign-in slots for one schedule date and sends sign-ins to the server.
 * requestListData and signIn both post JSON through HttpRequestUtils and hand it the shared
 * handler, together with 100 or 200 respectively; the handler tells the two replies apart by arg1.
 * A list reply fills dateList, which runs newest first, sets the date text and arrow states,
 * recomputes timeSpace and refreshes the adapter. A sign-in reply reloads the list for
 * currentDate(). Tapping a slot either signs in directly with signType "1", shows a "too early"
 * toast, or opens RejectReasonActivity. When that screen returns RESULT_OK, onActivityResult signs
 * in with signType "2" and the returned reason. It uses the productId and signId stored at tap
 * time.
 */
package com.renleto.drugsprohet.view.activity.renji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.SingListAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.SignBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.TimeUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.widget.LoadingDialog;
import com.renleto.drugsprohet.view.widget.PopupWindowManager;
import com.jakewharton.rxbinding2.view.RxView;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SignInActivity extends BaseActivity {


    /**
     * Request code passed when opening RejectReasonActivity for a reason.
     */
    public static final int REQUEST_CODE_REJECT = 1;
    private TextView dateTv;
    private ImageView preDayIv;
    private ImageView nextDayIv;
    private RecyclerView signRv;

    private LinearLayout topLayout;
    private String billno;
    private String hospitalId;
    /**
     * Position of the shown date in dateList. The previous-day button increments it and the
     * next-day button decrements it, so dateList runs newest first. The arrow enabling in
     * showPreDay and showNextDay, together with the bounds checks in the arrow handlers, keeps
     * index within the list.
     */
    private int index = 0;
    /**
     * productId and signId are written by the slot tap handler and read later in onActivityResult,
     * so they carry the tapped slot across the trip to the reason screen.
     */
    private int productId;
    private String signId;
    /**
     * Only replaced when a reply carries a non-empty dataList, so a later reply with an empty list
     * keeps the earlier dates.
     */
    private List<String> dateList;
    private PopupWindowManager popupWindowManager;
    private SingListAdapter singListAdapter;
    private SignBean signBean;
    private View emptyView;
    public static void startActivity(Context context, String billno, String hospitalId) {
        Intent intent = new Intent(context, SignInActivity.class);
        intent.putExtra("billno", billno);
        intent.putExtra("hospitalId", hospitalId);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity; Android
     * requires the flag in that case.
     */
    public static void startActivityFromJpush(Context context, String billno, String hospitalId) {
        Intent intent = new Intent(context, SignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("billno", billno);
        intent.putExtra("hospitalId", hospitalId);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_in);
        backKey(R.id.iv_back, this);
        initView();
        initListener();
    }

    private void initView() {
        billno = getIntent().getStringExtra("billno");
        hospitalId = getIntent().getStringExtra("hospitalId");

        popupWindowManager = PopupWindowManager.newInstance();
        topLayout = findViewById(R.id.top_layout);
        preDayIv = findViewById(R.id.pre_day_iv);
        nextDayIv = findViewById(R.id.next_day_iv);
        dateTv = findViewById(R.id.data_tv);
        signRv = findViewById(R.id.sign_rv);
        // Starts with no data, so the empty view shows until the first list reply arrives.
        singListAdapter = new SingListAdapter(null, this);
        signRv.setAdapter(singListAdapter);
        signRv.setLayoutManager(new LinearLayoutManager(this));

        emptyView = View.inflate(this, R.layout.sign_empty_view, null);
        singListAdapter.setEmptyView(emptyView);

        // The first load sends an empty scheduleDate. Afterwards the reply's date list, or its
        // nowTime when the list is empty, decides which date is shown.
        requestListData("");
    }

    private void initListener() {
        //日期选择器
        RxView.clicks(dateTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // throttleFirst drops repeat taps within one second. The picker opens only
                    // after a reply has supplied dateList.
                    if (dateList != null)
                        initSelector(dateTv, dateList.toArray(new String[dateList.size()]), null);
                });
        //前一天
        RxView.clicks(preDayIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Moving to the previous day means moving to a higher index, because the list
                    // is newest first. The bound check stops at the last, oldest entry.
                    if (dateList != null && index + 1 < dateList.size())
                        requestListData(dateList.get(++index));
                });
        //后一天
        RxView.clicks(nextDayIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Moving to the next day decrements index, stopping at 0, the newest entry.
                    if (dateList != null && index > 0)
                        requestListData(dateList.get(--index));
                });

        //报名签到各种状态
        singListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SignBean.SigninListBean.ProductListBean item = (SignBean.SigninListBean.ProductListBean) adapter.getItem(position);
            productId = item.productId;
            switch (view.getId()) {
                // Slot 1 signs in only when timeSpace is exactly 1 and otherwise always opens the
                // reason screen. Slots 2–4 show a toast while timeSpace is below their number,
                // sign in when it is equal, and open the reason screen when it is higher. For
                // example, with timeSpace 3, slot 2 opens the reason screen and slot 4 shows the
                // toast. With timeSpace 10 (outside every window), all four slots open the reason
                // screen.
                case R.id.layout_bg_1:
                    signId = "1";
                    if (timeSpace == 1) {
                        // Passes the field reason, which holds an empty string; the text from the
                        // reason screen goes only through onActivityResult.
                        signIn(currentDate(), productId + "", "1", reason, signId);
                    } else {
                        RejectReasonActivity.startActivity(this, REQUEST_CODE_REJECT);
                    }
                    break;
                case R.id.layout_bg_2:
                    signId = "2";
                    if (timeSpace < 2) {
                        Tools.showToast("未到打卡时间");
                    } else if (timeSpace == 2) {
                        signIn(currentDate(), productId + "", "1", reason, signId);
                    } else {
                        RejectReasonActivity.startActivity(this, REQUEST_CODE_REJECT);
                    }
                    break;
                case R.id.layout_bg_3:
                    signId = "3";
                    if (timeSpace < 3) {
                        Tools.showToast( "未到打卡时间");
                    } else if (timeSpace == 3) {
                        signIn(currentDate(), productId + "", "1", reason, signId);
                    } else {
                        RejectReasonActivity.startActivity(this, REQUEST_CODE_REJECT);
                    }
                    break;
                case R.id.layout_bg_4:
                    signId = "4";
                    if (timeSpace < 4) {
                        Tools.showToast( "未到打卡时间");
                    } else if (timeSpace == 4) {
                        signIn(currentDate(), productId + "", "1", reason, signId);
                    } else {
                        RejectReasonActivity.startActivity(this, REQUEST_CODE_REJECT);
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Shows the loading dialog. The handler closes it on a list reply (what 1, arg1 100) or on an
     * error message (what 2).
     */
    private void requestListData(String scheduleDate) {
        LoadingDialog.show(this);
        Type listType = new TypeToken<BaseBean<SignBean>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("billNo", billno);
        json.addProperty("scheduleDate", scheduleDate);
        HttpRequestUtils.request(this,
                SignInActivity.class.getSimpleName() + "_requestListData",
                json, URLs.SIGN_IN_LIST,
                handler, 100, listType);
    }

    /**
     * signType is "1" for a sign-in inside the slot's window and "2" for one sent with a reason
     * from RejectReasonActivity.
     */
    private void signIn(String scheduleDate, String productId, String signType, String reason, String signId){

        LoadingDialog.show(this);
        Type listType = new TypeToken<BaseBean<SignBean>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("billNo", billno);
        json.addProperty("scheduleDate", scheduleDate);
        json.addProperty("productId", productId);
        json.addProperty("signType", signType);
        json.addProperty("reason", reason);
        json.addProperty("signId", signId);
        HttpRequestUtils.request(this,
                SignInActivity.class.getSimpleName() + "_signIn",
                json, URLs.SIGN_IN_URL,
                handler, 200, listType);
    }
    /**
     * Created on the main thread as a field initializer, so its messages are handled on the UI
     * thread and can touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //获得签到列表
                    if (msg.arg1 == 100) {
                        LoadingDialog.close();
                        signBean = (SignBean) msg.obj;
                        if (signBean != null) {
                            topLayout.setVisibility(View.VISIBLE);
                            if (signBean.dataList != null && signBean.dataList.size() > 0) {
                                dateList = signBean.dataList;
                            }
                            if (dateList != null && dateList.size() > 0) {
                                // Uses the index left by the arrows or the picker. For example,
                                // with three dates and index 1, the middle date is shown and both
                                // arrows are enabled.
                                String newDate = dateList.get(index);
                                dateTv.setText(newDate);
                                showPreDay(newDate, dateList);
                                showNextDay(newDate, dateList);
                            } else {
                                // With no date list, the shown date comes from the server's
                                // nowTime formatted as yyyy-MM-dd, and both arrows are disabled
                                // because there is nowhere to move.
                                String newDate = TimeUtil.getFormatTimeFromTimestamp(signBean.nowTime, "yyyy-MM-dd");
                                dateTv.setText(newDate);
                                preDayIv.setEnabled(false);
                                nextDayIv.setEnabled(false);
                            }
                            if (signBean.signinList != null) {
                                // Recomputed on every list reply, so slot taps are judged against
                                // the nowTime of the latest reply, not the device clock.
                                timeSpace = getTimeSpace();
                                singListAdapter.setNewData(signBean.signinList.productList);
                            } else {
                                singListAdapter.setNewData(null);
                            }
                        }
                    } else if (msg.arg1 == 200) {
                        // After a sign-in, the list for the same date is reloaded so the slot
                        // states reflect the new record.
                        requestListData(currentDate());
                    }
                    break;
                case 2:
                    LoadingDialog.close();
                    Toast.makeText(SignInActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One hour in milliseconds.
     */
    private static final int TIME_UNIT = 3600000;
    // 当前所处的签到时段，10 表示不在任何签到时段内
    public int timeSpace = 10;
    private String reason = "";
    /**
     * Windows are half-open ranges of hours after scheduleTime: [6,10) gives 1, [10,14) gives 2,
     * [14,18) gives 3 and [19,23) gives 4. For example, nowTime = scheduleTime + 11.5 h gives 2,
     * and + 18.5 h falls in the gap and gives 10. It reads signinList, so it runs only after the
     * null check on the caller's side.
     */
    public int getTimeSpace() {
        int signTime;
        if (signBean.signinList.scheduleTime + 6 * TIME_UNIT <= signBean.nowTime
                && signBean.nowTime < signBean.signinList.scheduleTime + 10 * TIME_UNIT) {//6-9
            signTime = 1;
        } else if (signBean.signinList.scheduleTime + 10 * TIME_UNIT <= signBean.nowTime
                && signBean.nowTime < signBean.signinList.scheduleTime + 14 * TIME_UNIT) {//10-13
            signTime = 2;
        } else if (signBean.signinList.scheduleTime + 14 * TIME_UNIT <= signBean.nowTime
                && signBean.nowTime < signBean.signinList.scheduleTime + 18 * TIME_UNIT) {//14-17
            signTime = 3;
        } else if (signBean.signinList.scheduleTime + 19 * TIME_UNIT <= signBean.nowTime
                && signBean.nowTime < signBean.signinList.scheduleTime + 23 * TIME_UNIT) {//19-22
            signTime = 4;
        } else {
            signTime = 10;
        }
        return signTime;
    }

    /**
     * 显示前一天
     *
     * @param dateList
     */
    private void showPreDay(String str, List<String> dateList) {
        // The last entry is the oldest date, so the previous-day arrow is disabled once that date
        // is shown.
        if (str.equals(dateList.get(dateList.size() - 1))) {
            preDayIv.setEnabled(false);
        } else {
            preDayIv.setEnabled(true);
        }
    }

    /**
     * 显示后一天
     *
     * @param dateList
     */
    private void showNextDay(String str, List<String> dateList) {
        // Entry 0 is the newest date, so the next-day arrow is disabled there.
        if (str.equals(dateList.get(0))) {
            nextDayIv.setEnabled(false);
        } else {
            nextDayIv.setEnabled(true);
        }
    }

    /**
     * 程序化显示多级选择器
     */
    private void initSelector(TextView textView, String[] left, String[] right) {
        popupWindowManager.builder(SignInActivity.this, left, right);
        popupWindowManager.onConfirmListener((leftItem, rightItem) -> {
            // Keeps index in step with the picked date, so the arrows and currentDate() continue
            // from it. A date not found in the list leaves index unchanged.
            int picked = dateList != null ? dateList.indexOf(leftItem) : -1;
            if (picked >= 0) {
                index = picked;
            }
            textView.setText(leftItem + rightItem);
            requestListData(textView.getText().toString().trim());
        });
    }

    /**
     * Prefers the dateList entry at index. Before any list exists, it falls back to the shown
     * text, which is the date formatted from nowTime.
     */
    private String currentDate() {
        return dateList != null ? dateList.get(index) : dateTv.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled reason screen, for example a back press, returns no RESULT_OK, so nothing is
        // sent.
        if(resultCode==RESULT_OK){
            String reason = data.getStringExtra("reason");
            // productId and signId still hold the values from the slot tapped before the reason
            // screen opened.
            signIn(currentDate(), productId + "", "2", reason, signId);
        }
    }
}
