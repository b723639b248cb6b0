/*
 * Shows one order under audit and lets the user adjust drug amounts and then submit or reject it.
 * The order number, time and source come from the launching intent, and the drug rows and status
 * come from a detail request. orderDataBeansOriginal is the shared list: the handler sets it,
 * setData reads its first row for the status display, the amount buttons edit it in place, and the
 * submit button serializes it. Both network calls report to one handler, which tells them apart by
 * the tag in arg1: 100 for the detail request and 200 for the submit. A successful submit, or
 * RESULT_OK from the reject screen, sets RESULT_OK and finishes, so the calling screen can reload.
 */
package com.renleto.drugsprohet.view.activity.audit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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
import com.renleto.drugsprohet.adapter.OrderDrugListAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.OrderDataBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.JsonUtil;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.TimeUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.utils.Utils;
import com.renleto.drugsprohet.view.activity.ShowImageActivity;
import com.renleto.drugsprohet.view.widget.ConfirmDialog;
import com.renleto.drugsprohet.view.widget.LoadingDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Extra keys shared by startActivity and initContentView. The writer and the reader must use
     * the same keys, or the extras read back as null.
     */
    private static final String INTENT_VALUE_ORDER_NUM = "num";
    private static final String INTENT_VALUE_ORDER_TIME = "orderTime";
    private static final String INTENT_VALUE_ORDER_SOURCE = "orderSource";
    /**
     * onActivityResult finishes this screen only when the reject screen returns RESULT_OK with
     * this code.
     */
    public static final int REQUEST_CODE_REJECT = 1;

    /**
     * Null until the detail response arrives. After that it is the list the amount buttons edit,
     * setData hands to the adapter and commitData serializes.
     */
    private List<OrderDataBean> orderDataBeansOriginal;
    private RecyclerView drugListRv;
    private OrderDrugListAdapter orderDrugListAdapter;
    private ImageView preViewIv;
    /**
     * Taken from the first row in setData. The preview click opens the viewer only when it is
     * non-empty.
     */
    private String prescImg;
    private LinearLayout topStateLayout;
    private LinearLayout otherStateLayout;
    private LinearLayout sourceLayout1;
    private LinearLayout sourceLayout2;
    private TextView orderNumTv;
    private TextView orderTimeTv;
    private TextView orderSourceTv;
    private String orderNum;
    private String orderTime;
    private String orderSource;
    /**
     * state1 to state5 and statePad1 to statePad3 are two sets of step icons. setData marks
     * finished steps with icon_pick and pending ones with icon_no_pick.
     */
    private ImageView state1;
    private ImageView state2;
    private ImageView state3;
    private ImageView state4;
    private ImageView state5;
    private ImageView statePad1;
    private ImageView statePad2;
    private ImageView statePad3;
    private TextView commitTv;
    private TextView rejectTv;
    private TextView bottomReason;
    private TextView bottomOrderState;
    private TextView bottomOrderDate;

    /**
     * Starts the screen for a result, so the caller's onActivityResult sees RESULT_OK after a
     * submit or a reject. orderTime must be a decimal number string, because initData parses it
     * with Long.parseLong; a non-numeric value throws NumberFormatException.
     */
    public static void startActivity(Activity activity, String orderNum, String orderTime, String orderSource, int requestCode) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra(INTENT_VALUE_ORDER_NUM, orderNum);
        intent.putExtra(INTENT_VALUE_ORDER_TIME, orderTime);
        intent.putExtra(INTENT_VALUE_ORDER_SOURCE, orderSource);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail_layout);
        orderNum = getIntent().getStringExtra(INTENT_VALUE_ORDER_NUM);
        orderTime = getIntent().getStringExtra(INTENT_VALUE_ORDER_TIME);
        orderSource = getIntent().getStringExtra(INTENT_VALUE_ORDER_SOURCE);

        backKey(R.id.iv_back, this);

        // The order matters: initView creates the adapter and finds the views, which initData
        // fills and initListener attaches to.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        sourceLayout1 = findViewById(R.id.source1);
        sourceLayout2 = findViewById(R.id.source2);

        state1 = (ImageView) findViewById(R.id.commit_state_1);
        state2 = (ImageView) findViewById(R.id.commit_state_2);
        state3 = (ImageView) findViewById(R.id.commit_state_3);
        state4 = (ImageView) findViewById(R.id.commit_state_4);
        state5 = (ImageView) findViewById(R.id.commit_state_5);

        statePad1 = (ImageView) findViewById(R.id.commit_state_pad_1);
        statePad2 = (ImageView) findViewById(R.id.commit_state_pad_2);
        statePad3 = (ImageView) findViewById(R.id.commit_state_pad_3);

        orderNumTv = (TextView) findViewById(R.id.order_num_tv);
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
        orderSourceTv = (TextView) findViewById(R.id.order_source_tv);
        preViewIv = (ImageView) findViewById(R.id.preview_pic_iv);
        topStateLayout = (LinearLayout) findViewById(R.id.begin_state_layout);
        otherStateLayout = (LinearLayout) findViewById(R.id.other_state_layout);
        bottomReason = (TextView) findViewById(R.id.bottom_reason);
        bottomOrderState = (TextView) findViewById(R.id.bottom_order_state);
        bottomOrderDate = (TextView) findViewById(R.id.bottom_date_tv);

        commitTv = (TextView) findViewById(R.id.commit_tv);
        rejectTv = (TextView) findViewById(R.id.reject_tv);

        drugListRv = (RecyclerView) findViewById(R.id.list_drug_rv);
        // The adapter starts with no rows; setData supplies them once the detail response arrives.
        orderDrugListAdapter = new OrderDrugListAdapter(null);
        drugListRv.setLayoutManager(new LinearLayoutManager(this));
        drugListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.content_bg))
                .sizeResId(R.dimen.dp_1)
                .build());
        drugListRv.setAdapter(orderDrugListAdapter);
    }

    /**
     * Null or empty extras leave their views as the layout file set them. The detail request is
     * sent whatever the extras hold.
     */
    private void initData() {
        if (!StringUtil.isEmpty(orderNum)) {
            orderNumTv.setText(getString(R.string.audit_order_serial, orderNum));
        }

        if (!StringUtil.isEmpty(orderTime)) {
            // The string is parsed to a long and formatted with minute precision.
            orderTimeTv.setText(TimeUtil.getFormatTimeFromTimestamp(Long.parseLong(orderTime), "yyyy-MM-dd HH:mm"));
        }

        if (!StringUtil.isEmpty(orderSource)) {
            // Only "1" selects the first source text and shows source1. Any other non-empty value,
            // for example "2", selects the second text and shows source2.
            if (orderSource.equals("1")) {
                orderSourceTv.setText(getString(R.string.audit_order_source, "互联网Pad"));
                sourceLayout1.setVisibility(View.VISIBLE);
                sourceLayout2.setVisibility(View.GONE);
            } else {
                orderSourceTv.setText(getString(R.string.audit_order_source, "24H自助购药机"));
                sourceLayout1.setVisibility(View.GONE);
                sourceLayout2.setVisibility(View.VISIBLE);
            }
        }

        requestData();
    }

    private void initListener() {
        // Rows in the adapter come from orderDataBeansOriginal, so the position indexes that same
        // list.
        orderDrugListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            // The amount is read before the switch. The pre-increment and pre-decrement below
            // store the new value, for example 3 becomes 2 on subtract. The subtract stops at 0;
            // a row that reaches 0 is dropped only at submit.
            int amount = orderDataBeansOriginal.get(position).getAmount();
            switch (id) {
                case R.id.subtract_iv://减少
                    if (Utils.isNotFastClick() && amount > 0) {
                        orderDataBeansOriginal.get(position).setAmount(--amount);
                        orderDrugListAdapter.notifyItemChanged(position);
                    }
                    break;
                case R.id.add_iv://增加
                    if (Utils.isNotFastClick()) {
                        orderDataBeansOriginal.get(position).setAmount(++amount);
                        orderDrugListAdapter.notifyItemChanged(position);
                    }
                    break;
            }
        });
        // Passes the single image string under "imgUrls"; nothing opens while prescImg is still
        // null or empty.
        preViewIv.setOnClickListener(v -> {
            if (!StringUtil.isEmpty(prescImg)) {
                Intent intent = new Intent(this, ShowImageActivity.class);
                intent.putExtra("imgUrls", prescImg);
                startActivity(intent);
            }
        });


        // The negative button does nothing. Cancelling by the back key or by an outside touch is
        // turned off, so the dialog closes only through one of its two buttons.
        commitTv.setOnClickListener(v -> new ConfirmDialog.Builder(OrderDetailActivity.this)
                .setTitle("")
                .setContent("是否确认提交?")
                .setNegativeButton(R.string.confirm_dialog_negative_text, () -> {
                })
                .setPositiveButton(R.string.confirm_dialog_positive_text, () -> {
                    // Submitting before the detail response has arrived does nothing.
                    if (orderDataBeansOriginal == null) {
                        return;
                    }
                    // Drops zero-amount rows in place. The i-- keeps the index on the row that
                    // slid into the removed slot. For example, with amounts [0, 0, 2], removing
                    // index 0 moves the second 0 to index 0; i goes back to 0 and that row is
                    // checked and removed too, leaving [2].
                    for(int i=0;i<orderDataBeansOriginal.size();i++){
                        if (orderDataBeansOriginal.get(i).getAmount()==0){
                            orderDataBeansOriginal.remove(i);
                            i--;
                        }
                    }
                    // Redraws the rows so the dropped ones disappear before the request goes out.
                    orderDrugListAdapter.notifyDataSetChanged();
                    commitData();
                }).setCancelable(false).setCanceledOnTouchOutside(false).build().show());

        rejectTv.setOnClickListener(v -> OrderRejectActivity.startActivity(this, orderNum, REQUEST_CODE_REJECT));
    }

    /**
     * Sends the whole edited list as a JSON array under tag 200. The response is read as a plain
     * BaseBean, since only success or the error text matters here.
     */
    private void commitData() {
        // The handler closes this dialog on any message it receives.
        LoadingDialog.show(this);
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        String json=JsonUtil.toJson(orderDataBeansOriginal);
        HttpRequestUtils.request(this, "OrderDetailActivity", json, URLs.AUDIT_ORDER_SUBMIT, handler, 200, listType);
    }

    /**
     * 订单详情
     */
    private void requestData() {
        // Body is {"orderNo": orderNum}, sent under tag 100. The handler casts msg.obj straight to
        // List<OrderDataBean>.
        LoadingDialog.show(this);
        Type listType = new TypeToken<BaseBean<List<OrderDataBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("orderNo", orderNum);
        HttpRequestUtils.request(this, "OrderDetailActivity", json, URLs.AUDIT_ORDER_DETAIL, handler, 100, listType);
    }

    /**
     * Takes the image and the status from the first row only. An empty list skips the status
     * display and just gives the adapter no rows.
     */
    private void setData() {
        if (orderDataBeansOriginal.size() > 0) {
            OrderDataBean orderDataBean = orderDataBeansOriginal.get(0);
            prescImg = orderDataBean.getPrescImg();
            Tools.showSquareImageView(this, prescImg, preViewIv);

            String orderState = orderDataBean.getOrderState();
            // Each case sets which step icons are picked, which of the two state layouts shows,
            // and the status text. "4" and any code not listed leave the layout's default icons
            // and visibility.
            switch (orderState) {
                case "4":
                    break;
                case "5"://审方通过，等待患者付款
                    state1.setImageResource(R.drawable.icon_pick);
                    state2.setImageResource(R.drawable.icon_pick);
                    state3.setImageResource(R.drawable.icon_pick);
                    state4.setImageResource(R.drawable.icon_no_pick);
                    state5.setImageResource(R.drawable.icon_no_pick);

                    statePad1.setImageResource(R.drawable.icon_pick);
                    statePad2.setImageResource(R.drawable.icon_pick);
                    statePad3.setImageResource(R.drawable.icon_pick);

                    topStateLayout.setVisibility(View.GONE);
                    otherStateLayout.setVisibility(View.VISIBLE);
                    bottomOrderState.setText("购药宝审方通过，正在等待患者付款");
                    break;
                case "7"://已提交待审核
                    state1.setImageResource(R.drawable.icon_pick);
                    state2.setImageResource(R.drawable.icon_pick);
                    state3.setImageResource(R.drawable.icon_no_pick);
                    state4.setImageResource(R.drawable.icon_no_pick);
                    state5.setImageResource(R.drawable.icon_no_pick);

                    statePad1.setImageResource(R.drawable.icon_pick);
                    statePad2.setImageResource(R.drawable.icon_pick);
                    statePad3.setImageResource(R.drawable.icon_no_pick);

                    topStateLayout.setVisibility(View.GONE);
                    otherStateLayout.setVisibility(View.VISIBLE);
                    bottomOrderState.setText("处方已提交购药宝审方，请等待...");
                    break;
                case "8"://拒绝
                    state1.setImageResource(R.drawable.icon_pick);
                    state2.setImageResource(R.drawable.icon_no_pick);
                    state3.setImageResource(R.drawable.icon_no_pick);
                    state4.setImageResource(R.drawable.icon_no_pick);
                    state5.setImageResource(R.drawable.icon_no_pick);

                    statePad1.setImageResource(R.drawable.icon_pick);
                    statePad2.setImageResource(R.drawable.icon_no_pick);
                    statePad3.setImageResource(R.drawable.icon_no_pick);

                    topStateLayout.setVisibility(View.GONE);
                    otherStateLayout.setVisibility(View.VISIBLE);
                    bottomOrderState.setText("药师审核未通过");
                    // Cases "8", "3" and "6" also turn the status text red. "8" shows the result
                    // text as it is, while "6" prefixes it with a label.
                    bottomOrderState.setTextColor(getResources().getColor(R.color.text_red));
                    bottomReason.setText(orderDataBean.getResultText());
                    break;

                case "9"://显示初始状态布局
                    state1.setImageResource(R.drawable.icon_pick);
                    state2.setImageResource(R.drawable.icon_no_pick);
                    state3.setImageResource(R.drawable.icon_no_pick);
                    state4.setImageResource(R.drawable.icon_no_pick);
                    state5.setImageResource(R.drawable.icon_no_pick);

                    statePad1.setImageResource(R.drawable.icon_pick);
                    statePad2.setImageResource(R.drawable.icon_no_pick);
                    statePad3.setImageResource(R.drawable.icon_no_pick);

                    // Only "9" shows topStateLayout; every other handled code except "4" shows
                    // otherStateLayout instead.
                    topStateLayout.setVisibility(View.VISIBLE);
                    otherStateLayout.setVisibility(View.GONE);
                    break;
                case "0"://审方通过，患者已付款
                    state1.setImageResource(R.drawable.icon_pick);
                    state2.setImageResource(R.drawable.icon_pick);
                    state3.setImageResource(R.drawable.icon_pick);
                    state4.setImageResource(R.drawable.icon_no_pick);
                    state5.setImageResource(R.drawable.icon_no_pick);

                    statePad1.setImageResource(R.drawable.icon_pick);
                    statePad2.setImageResource(R.drawable.icon_pick);
                    statePad3.setImageResource(R.drawable.icon_pick);

                    topStateLayout.setVisibility(View.GONE);
                    otherStateLayout.setVisibility(View.VISIBLE);
                    bottomOrderState.setText("购药宝审方通过，患者已付款");
                    break;
                // Cases "1", "2" and "3" set only the five-icon set; the three pad icons keep
                // whatever they showed before.
                case "1"://已付完，正在发药
                    state1.setImageResource(R.drawable.icon_pick);
                    state2.setImageResource(R.drawable.icon_pick);
                    state3.setImageResource(R.drawable.icon_pick);
                    state4.setImageResource(R.drawable.icon_pick);
                    state5.setImageResource(R.drawable.icon_no_pick);

                    topStateLayout.setVisibility(View.GONE);
                    otherStateLayout.setVisibility(View.VISIBLE);
                    bottomOrderState.setText("患者已付款，发药机正在调配");
                    break;
                case "2"://已付完，正在发药
                    state1.setImageResource(R.drawable.icon_pick);
                    state2.setImageResource(R.drawable.icon_pick);
                    state3.setImageResource(R.drawable.icon_pick);
                    state4.setImageResource(R.drawable.icon_pick);
                    state5.setImageResource(R.drawable.icon_no_pick);

                    topStateLayout.setVisibility(View.GONE);
                    otherStateLayout.setVisibility(View.VISIBLE);
                    bottomOrderState.setText("患者已付款，发药机正在调配..");
                    break;
                case "3"://已发药
                    state1.setImageResource(R.drawable.icon_pick);
                    state2.setImageResource(R.drawable.icon_pick);
                    state3.setImageResource(R.drawable.icon_pick);
                    state4.setImageResource(R.drawable.icon_pick);
                    state5.setImageResource(R.drawable.icon_pick);

                    topStateLayout.setVisibility(View.GONE);
                    otherStateLayout.setVisibility(View.VISIBLE);
                    bottomOrderState.setText("发药完成");
                    bottomOrderState.setTextColor(getResources().getColor(R.color.text_red));
                    break;
                case "6"://审方未通过
                    state1.setImageResource(R.drawable.icon_pick);
                    state2.setImageResource(R.drawable.icon_pick);
                    state3.setImageResource(R.drawable.icon_no_pick);
                    state4.setImageResource(R.drawable.icon_no_pick);
                    state5.setImageResource(R.drawable.icon_no_pick);

                    statePad1.setImageResource(R.drawable.icon_pick);
                    statePad2.setImageResource(R.drawable.icon_pick);
                    statePad3.setImageResource(R.drawable.icon_no_pick);

                    topStateLayout.setVisibility(View.GONE);
                    otherStateLayout.setVisibility(View.VISIBLE);
                    bottomOrderState.setText("审方未通过");
                    bottomOrderState.setTextColor(getResources().getColor(R.color.text_red));
                    bottomReason.setText("原因：" + orderDataBean.getResultText());
                    break;
            }
        }

        // Copies each row's amount as received into originalAmount before the buttons can change
        // it, so the adapter has the server value as a baseline.
        for (int i = 0; i < orderDataBeansOriginal.size(); i++) {
            orderDataBeansOriginal.get(i).setOriginalAmount(orderDataBeansOriginal.get(i).getAmount());
        }
        orderDrugListAdapter.setNewData(orderDataBeansOriginal);
    }

    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity, where the
     * view updates below are allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closed before the switch, so the dialog from either request goes away on every
            // outcome, including errors.
            LoadingDialog.close();
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        // Tag 100 is the detail response; it replaces the shared list and redraws
                        // everything.
                        orderDataBeansOriginal = (List<OrderDataBean>) msg.obj;
                        setData();
                    } else if (msg.arg1 == 200) {
                        Toast.makeText(OrderDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        // Lets the caller's onActivityResult reload its data before this screen
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case 2:
                    // what 2 shows msg.obj's text as a toast and leaves the screen open, so the
                    // user can try again.
                    Toast.makeText(OrderDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the reject screen is passed on, so the caller reloads just as it does
        // after a submit.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REJECT) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
