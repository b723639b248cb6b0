/*
 * Shows the member's collected products in a paged, pull-to-refresh list. init reads the member
 * id, shows the loading spinner and sends the first request. getUrl posts city, memberId, pageno,
 * pagesize 10 and orderTime to the product collection endpoint, and HttpRequestUtils answers
 * through handler. The handler replaces or appends rows according to urlFlag, while index tracks
 * the page and is rolled back when a load-more fails. Pull gestures run 1000 ms later through
 * myHandler, which is emptied when the view is destroyed.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.CollectProduceAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.CollectProductInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.LoadingView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CollectProductFragment extends BaseFragment implements
        XListView.IXListViewListener, AdapterView.OnItemClickListener {
    /**
     * Used for log lines only; the request itself is tagged with the separate literal passed in
     * getUrl.
     */
    private static final String TAG = "CollectDrugFragment";
    private View view;
    public CollectProductFragment instance = null;
    private Button btSearch;
    /**
     * Becomes the reply list on a first load or refresh and is appended to on load-more, so the
     * adapter built on it sees the new rows.
     */
    private List<CollectProductInfo> myInfo;
    private Context context;
    private CollectProduceAdapter adapter;
    private Handler myHandler = new Handler();
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    private int urlFlag = NORNAL;
    private XListView lv;
    private LinearLayout ll_noSignal;
    private Button btn_refresh;
    /**
     * One-based page number sent as pageno. Refresh sets it to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    private int index = 1;
    /**
     * Matches the pagesize of 10, so a full page of 10 rows enables load-more and any shorter page
     * turns it off.
     */
    private int allNum = 10;
    private LoadingView iv_loading;
    private Boolean clickFlag = true;
    private TextView tvInfo;
    private int userId;
    private ShapeLoadingDialog shapeLoadingDialog;//加载对话框
    private boolean flag;

    /**
     * 获取Fragment实例
     */
    public static CollectProductFragment getInstance() {
        // Builds a new fragment on every call; unlike the drug tab, no instance is kept between
        // calls.
        CollectProductFragment instance = new CollectProductFragment();
        return instance;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_tab_collect_product, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        flag = true;
        context = getActivity();
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
        // The member id is 0 when none is stored.
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        urlFlag = NORNAL;
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        lv = (XListView) view.findViewById(R.id.lv);
        lv.setXListViewListener(this);
        lv.setVisibility(View.GONE);
        lv.setOnItemClickListener(this);
        iv_loading = (LoadingView) view.findViewById(R.id.iv_loading);
        // The spinner stays up and the list hidden until handler gets the first reply.
        iv_loading.setVisibility(View.VISIBLE);
        lv.setVisibility(View.GONE);
        getUrl();
    }

    @Override
    public void onDestroyView() {
        // Cancels refresh or load-more runnables still waiting, so none of them runs against a
        // destroyed view.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set before getUrl so that handler replaces the rows with the fresh page 1.
                urlFlag = REFRESH;
                // 刷新界面操作
                index = 1;
                MyLoger.i(TAG, "下拉刷新");
                getUrl();
                // The pull indicator stops right after the request is sent, before any reply.
                onLoad();
            }
        }, 1000);
    }


    /**
     * Each reply first hides the spinner and closes the dialog, then handles what 1 (a page of
     * rows, accepted only when arg1 is 100) or what 2 (a failure text).
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iv_loading.setVisibility(View.GONE);
            if (shapeLoadingDialog != null) {
                shapeLoadingDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        List<CollectProductInfo> data;
                        data = (List<CollectProductInfo>) msg.obj;

                        int num = data.size();
                        lv.setVisibility(View.VISIBLE);
                        if (num == allNum) {
                            lv.setPullLoadEnable(true);

                        } else {
                            //隐藏下拉加载更多
                            lv.setPullLoadEnable(false);

                        }
                        if (num == 0) {

                            if (urlFlag != LOADMORE) {

                                // An empty first page or refresh hides the list and shows the
                                // empty text while keeping myInfo as it was. An empty load-more
                                // page changes nothing on screen.
                                lv.setVisibility(View.GONE);
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("您还没有收藏产品");

                            }

                            // Returning skips the adapter update, so an empty page never replaces
                            // or extends the rows.
                            return;
                        }

                        // Appending needs adapter and myInfo from an earlier non-empty load.
                        if (urlFlag == LOADMORE) {
                            for (CollectProductInfo collectProductInfo : data) {
                                myInfo.add(collectProductInfo);
                            }

                            adapter.notifyDataSetChanged();


                        } else {
                            myInfo = data;

                            adapter = new CollectProduceAdapter(myInfo, context);
                            lv.setAdapter(adapter);

                            MyLoger.i(TAG, "lins" + myInfo);

                        }

                    }
                    break;
                case 2:
                    // Undoes the page increment of the failed load-more so the next pull retries
                    // it: a failure at index 4 leaves 3, and the next pull sends 4 again.
                    if (urlFlag == LOADMORE && index > 1) {
                        index--;
                    }

                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }


        }
    };

    /**
     * Builds a full turn around the view's centre lasting 1000 ms, repeated Integer.MAX_VALUE
     * times; callers start it on a view themselves.
     */
    public RotateAnimation getAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        return rotateAnimation;
    }

    /**
     * The city comes from DrugApplication.getCity; the other fields follow the shared paging
     * state.
     */
    private void getUrl(String type) {
        Type listType = new TypeToken<BaseBean<List<CollectProductInfo>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("city",DrugApplication.getCity);
        json.addProperty("memberId", userId);
        json.addProperty("pageno", index);
        json.addProperty("pagesize", 10);
        json.addProperty("orderTime", type);
        HttpRequestUtils.request(getActivity(), "CollectProductFragment", json, URLs.PRODUCT_COLLECTION_LIST, handler, 100, listType);
        // Clears any empty-list text while a page is loading.
        tvInfo.setVisibility(View.GONE);
    }

    private void getUrl() {
        // The product list always asks for orderTime "1".
        getUrl("1");
    }

    /**
     * Ends both pull indicators and shows the current time, formatted as yyyy-MM-dd HH:mm:ss in
     * the device locale, as the last refresh time.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateString = format.format(date);
        lv.setRefreshTime(dateString);

    }

    @Override
    public void onLoadMore() {
        myHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                urlFlag = LOADMORE;
                tvInfo.setVisibility(View.GONE);
                // Asks for the next page, or for page 1 when no rows are listed yet.
                index++;
                if (myInfo.size() == 0) {
                    index = 1;
                }
                getUrl();
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent i = new Intent(context, ProductDetailsActivity.class);
        // Offsets the position by one for the list header row: position 1 opens the product in
        // myInfo.get(0).
        i.putExtra("productId", myInfo.get(position - 1).getProductid());
        startActivity(i);
    }

}
