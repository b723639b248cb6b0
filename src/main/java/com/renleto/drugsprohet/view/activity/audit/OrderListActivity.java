/*
 * Shows a paged list of audit orders with pull-to-refresh and load-more, and opens
 * OrderDetailActivity for a tapped row. num is the page sent as pageNo, and isRefresh records
 * whether the pending page replaces the list or is appended to it. The refresh listener, loadMore
 * and onActivityResult each set both fields before calling requestData. The handler stops the
 * spinner, replaces or appends rows, and turns off load-more once a page comes back shorter than
 * pageSize.
 */
package com.renleto.drugsprohet.view.activity.audit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.OrderListAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.OrderListBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.List;

public class OrderListActivity extends BaseActivity {
    private RecyclerView orderRecycleView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OrderListAdapter orderListAdapter;
    /**
     * When the detail screen returns RESULT_OK with this code, the list reloads from page 1.
     */
    public static final int REQUEST_CODE_ORDER_DETAIL = 1;

    private int num = 1;
    private int pageSize = 20;
    /**
     * Starts true, so the first request from initData replaces the list with page 1.
     */
    private boolean isRefresh = true;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_list_layout);

        backKey(R.id.iv_back, this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.title_color));
        orderRecycleView = (RecyclerView) findViewById(R.id.order_rv);
        // Shows the spinner for the first request; the handler clears it on any response.
        swipeRefreshLayout.setRefreshing(true);
        orderListAdapter = new OrderListAdapter(null);
        orderRecycleView.setAdapter(orderListAdapter);

        orderRecycleView.setLayoutManager(new LinearLayoutManager(this));
        orderRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.content_bg))
                .sizeResId(R.dimen.dp_1)
                .build());
    }

    private void initData() {
        requestData();
    }

    private void initListener() {
        orderListAdapter.setOnLoadMoreListener(() -> loadMore(), orderRecycleView);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            num = 1;
            isRefresh = true;
            requestData();
        });
        orderListAdapter.setOnItemClickListener((adapter, view, position) -> {
            OrderListBean item = (OrderListBean) adapter.getItem(position);
            // Passes orderDate as the detail screen's orderTime, which that screen parses as a
            // long.
            OrderDetailActivity.startActivity(this, item.getOrderNo(), item.getOrderDate(),item.getOrderSource(), REQUEST_CODE_ORDER_DETAIL);
        });
    }

    private void requestData() {
        Type listType = new TypeToken<BaseBean<List<OrderListBean>>>() {
        }.getType();

        JsonObject json = new JsonObject();
        json.addProperty("pageNo", num);
        json.addProperty("pageSize", pageSize);

        // Tag 100 marks a page-1 reload and 101 a load-more. The handler reads only the tag of
        // the current mode.
        HttpRequestUtils.request(this, "OrderDetailActivity", json, URLs.AUDIT_ORDER_LIST, handler, isRefresh ? 100 : 101, listType);
    }

    /**
     * Moves to the next page before the request; for example, after page 1 the next request asks
     * for page 2. A failure moves num back one.
     */
    private void loadMore() {
        num++;
        isRefresh = false;
        requestData();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 1:
                    // A response is used only if its tag matches the current mode, so a load-more
                    // reply that arrives after a refresh has started is skipped.
                    if (msg.arg1 == (isRefresh ? 100 : 101)) {
                        List<OrderListBean> list = (List<OrderListBean>) msg.obj;
                        if (list != null) {
                            if (isRefresh) {
                                orderListAdapter.setNewData(list);
                            } else {
                                orderListAdapter.addData(list);
                            }
                            // With pageSize 20, a page of 7 rows ends loading. A full page of 20
                            // allows another load-more, and if that one returns 0 rows, loading
                            // ends then.
                            if (list.size() < pageSize) {
                                orderListAdapter.setEnableLoadMore(false);
                                orderListAdapter.loadMoreEnd();
                            } else {
                                orderListAdapter.loadMoreComplete();
                            }
                        }
                    }
                    break;
                case 2:
                    // Winds back the page that loadMore advanced, so the next load-more asks for
                    // the same page again. A refresh leaves num at 1.
                    if (!isRefresh) {
                        num--;
                    }
                    orderListAdapter.loadMoreFail();
                    Toast.makeText(OrderListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ORDER_DETAIL && resultCode == RESULT_OK) {
            num = 1;
            isRefresh = true;
            requestData();
        }
    }

}
