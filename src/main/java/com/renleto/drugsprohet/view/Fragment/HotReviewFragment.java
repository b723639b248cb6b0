/*
 * Shows a paged list of hot reviews, fetched 10 per page from the server, and opens the product
 * detail screen for a tapped row. The first load, pull-to-refresh and load-more all call getUrl
 * with the current page number. urlFlag tells the reply handler whether to replace the list or
 * append to it. Refresh and load-more are delayed by one second on a separate Handler, which is
 * cleared when the view is destroyed. Page views are reported to Umeng analytics on resume and
 * pause.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.HotReviewAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.HotReviewBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 热评榜界面
 *
 */
public class HotReviewFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private XListView lv;

    private View view;
    private static final String TAG = "HotReviewFragment";

    private LinkedList<HotReviewBean> hotInfo;

    public HotReviewFragment instance;

    /**
     * Tells the handler how to treat the next reply: NORNAL and REFRESH replace the list, and
     * LOADMORE appends to it.
     */
    private int urlFlag = NORNAL;
    private static final int NORNAL = 1; //正常加载
    private static final int REFRESH = 2;//下拉刷新
    private static final int LOADMORE = 3;//加载更多

    private String keyword;

    /**
     * 1-based page number sent as pageno; refresh resets it to 1, load-more raises it, and a
     * failed load-more rolls it back.
     */
    private int index = 1;
    /**
     * Must equal the pagesize sent in getUrl; a reply of exactly this many rows means more pages
     * may exist.
     */
    private int allNum = 10;

    private HotReviewAdapter adapter;

    /**
     * Returns a new fragment on each call; no instance is shared.
     */
    public static HotReviewFragment getInstance() {
        HotReviewFragment instance = new HotReviewFragment();
        return instance;
    }

    /**
     * Used only for the delayed refresh and load-more runnables, so clearing it in onDestroyView
     * cancels just those.
     */
    private Handler myHandler = new Handler();
    private boolean flag = true;

    private Context context;
    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    public View initView(LayoutInflater inflater) {
        context = getContext();
        view = inflater.inflate(R.layout.fragment_hot_review, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
        findView();
        lv.setOnItemClickListener(this);
        lv.setXListViewListener(this);
        // Kept hidden until the first reply, so an empty screen shows only the "no data" toast.
        lv.setVisibility(View.GONE);
        getUrl();

    }

    private void findView() {
        // The XListView is looked up under the id iv in the inflated layout.
        lv = (XListView) view.findViewById(R.id.iv);

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        Type listType = new TypeToken<LinkedList<HotReviewBean>>() {
                        }.getType();
                        // msg.obj is parsed as a JSON array of HotReviewBean with the gson
                        // instance available to this fragment.
                        LinkedList<HotReviewBean> list = (LinkedList<HotReviewBean>) gson.fromJson(msg.obj.toString(), listType);
                        lv.setVisibility(View.VISIBLE);
                        final int NUM = list.size();
                        // Pull-to-load is enabled only for a full page: 10 rows enables it, while
                        // 7 rows marks the last page and disables it.
                        if (NUM == allNum) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }

                        // An empty first page or refresh hides the list and shows a toast; an
                        // empty load-more page keeps the rows already shown.
                        if (NUM == 0) {
                            if (urlFlag != LOADMORE) {
                                lv.setVisibility(View.GONE);
                                Tools.showToast("暂无数据");
                            }
                        } else {
                            // Load-more appends to the existing list and notifies the adapter,
                            // which keeps the scroll position.
                            if (urlFlag == LOADMORE) {
                                for (HotReviewBean data : list) {
                                    hotInfo.add(data);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // The first load and refresh discard the old rows and bind a new
                                // adapter over the new list.
                                hotInfo = list;
                                adapter = new HotReviewAdapter(hotInfo, context);
                                lv.setAdapter(adapter);
                                MyLoger.i(TAG, "lins" + String.valueOf(hotInfo));
                            }
                        }
                    }
                    break;
                case 2:
                    // A failed load-more undoes its page increment: if page 3 fails, index returns
                    // to 2 and the next load-more asks for 3 again; index never goes below 1.
                    if (urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    Toast.makeText(context, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /*************************************************** 获取数据 ***************************************************/

    private void getUrl() {
        // Request code 100 sends the reply to the parsing branch of handler; pagesize 10 matches
        // allNum.
        JsonObject json = new JsonObject();
        json.addProperty("pageno", index);
        json.addProperty("pagesize", 10);
        HttpRequestUtils.request(context, "HotSearchFragment", json, URLs.HOT_EVALUATE, handler, 100, true);
    }

    /*************************************************** 点击item ***************************************************/

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        // Rows are shifted by one against hotInfo, so row 1 opens the product of hotInfo[0].
        intent.putExtra("productId", hotInfo.get(position - 1).productid);
        startActivity(intent);
    }

    /*************************************************** XList的监听 ***************************************************/

    @Override
    public void onDestroyView() {
        // Removes the pending delayed runnables so none calls getUrl or touches the list after the
        // view is gone.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // After one second, resets to page 1 in refresh mode and requests it.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = REFRESH;
                index = 1;
                getUrl();

                // Stops the indicators right after sending the request; the reply may arrive
                // later.
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = LOADMORE;
                index++;
                // With no rows loaded, load-more starts again from page 1 instead of skipping
                // ahead.
                if (hotInfo.size() == 0) {
                    index = 1;
                }
                getUrl();
                onLoad();
            }
        }, 1000);
    }

    /**
     * Stops both the refresh and load-more indicators and stamps the current time as "yyyy-MM-dd
     * HH:mm:ss" in the device locale.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        SimpleDateFormat sdf;
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);

        sdf = new SimpleDateFormat("yyyy-MM-dd " + "HH:mm:ss", Locale.getDefault());

        String dateStr = sdf.format(date);

        lv.setRefreshTime(dateStr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so Umeng counts time
        // on the page between them.
        MobclickAgent.onPageStart("热评榜");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("热评榜");
    }
}
