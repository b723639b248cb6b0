/*
 * Shows a paged list of products with their prescription volume data, with pull-to-refresh and
 * load-more. initData calls init, which reads the search inputs from the fragment arguments, shows
 * the loading view and requests page 1. getUrl sends the search inputs, the filter fields and
 * index through HttpRequestUtils, and the reply comes back to handler with code 100. The handler
 * replaces the list or appends to it, depending on urlFlag. onRefresh and onLoadMore set urlFlag
 * and index after a one-second delay. updateproductVolumeFragment stores the filters that every
 * later request reuses, and tapping a row opens ProductDetailsActivity.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.ProductPrescriptionVolumeAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ProductPrescriptionVolumeInfo;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.FastDoubleClick;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.LoadingView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProductPrescriptionVolumeFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private static final String TAG = "ProductPrescriptionVolumeFragment";
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    private static final int GET_SUCCESS = 1;
    private static final int GET_ERROR = 2;
    private View view;
    private LinearLayout ll_noSignal;
    private Button btn_refresh;
    private XListView lv;
    private TextView tvInfo;
    private ProductPrescriptionVolumeAdapter adapter;
    private List<ProductPrescriptionVolumeInfo.ProductlistBean> myInfo;
    private Context context;
    private Handler myHandler = new Handler();
    /**
     * Mode of the current request: LOADMORE makes the handler append the reply to myInfo, while
     * NORNAL and REFRESH make it replace the list and the adapter.
     */
    private int urlFlag = NORNAL;
    /**
     * Page number sent as pageno. Refresh and filter changes reset it to 1, and load-more works it
     * out from the number of rows listed.
     */
    private int index = 1;
    /**
     * The handler compares each reply against this page size, and only a reply with exactly this
     * many rows enables load-more. It matches the pagesize of 10 that getUrl sends.
     */
    private int allNum = 10;
    private Boolean clickFlag = true;
    private boolean flag = true;
    public ProductPrescriptionVolumeFragment instance;
    private Button btSearch;
    Bundle bundle;
    private LoadingView iv_loading;
    String icdid = "";
    String keyword="";
    int searchtype=1;
    /**
     * Stays null when the argument is absent, and a null value makes getUrl search by keyword.
     */
    String drugno = "";
    /**
     * Sent on every request; these stay empty until updateproductVolumeFragment sets them.
     */
    private String filterSort = "";
    private String filterPrescflg = "";
    private String filterImportflg = "";
    private String filterIsinsurance = "";


    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_tab_product_volume, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        init();
    }

    /**
     * The list stays hidden behind the loading view until the handler gets the first reply.
     */
    private void init() {
        context = getActivity();
        urlFlag = NORNAL;
         bundle = getArguments();
        if(bundle != null && bundle.getString("icdid") != null) {
            icdid = bundle.getString("icdid");
        }
        if(bundle != null && bundle.getString("keyword") != null) {
            keyword = bundle.getString("keyword");
        }
        // These two keys are read without a null check on the bundle, so arguments must be
        // attached before the fragment initializes. A missing searchtype reads as 0.
        drugno = bundle.getString("drugno");
        searchtype = bundle.getInt("searchtype");
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        lv = (XListView) view.findViewById(R.id.lv);
        lv.setXListViewListener(this);
        lv.setVisibility(View.GONE);
        lv.setOnItemClickListener(this);
        iv_loading = ((LoadingView) view.findViewById(R.id.iv_loading));
        iv_loading.setVisibility(View.VISIBLE);
        lv.setVisibility(View.GONE);
        getUrl();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending delayed refresh or load-more runnable, so none of them runs after the
        // view is gone.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // After one second, goes back to page 1 in REFRESH mode so the reply replaces the list.
        // onLoad runs as soon as the request is sent, not when the reply arrives, so the header
        // stops refreshing at once.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = REFRESH;
                index = 1;
                MyLoger.i(TAG, "下拉刷新");
                getUrl();
                onLoad();
            }
        }, 1000);
    }

    /**
     * Sends request code 100, so the reply lands in the handler's arg1 == 100 branch. Each caller
     * passes 1 for order.
     */
    private void getUrl(int order) {
        Type listType = new TypeToken<BaseBean<ProductPrescriptionVolumeInfo>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("city", DrugApplication.getCity);
        json.addProperty("sort", filterSort);
        json.addProperty("prescflg", filterPrescflg);
        json.addProperty("importflg", filterImportflg);
        json.addProperty("isinsurance", filterIsinsurance);
        // With a drug number, the keyword is sent empty so only drugno narrows the search; without
        // one, the keyword is used.
        if(drugno == null) {
            json.addProperty("keyword", keyword);
        }else{
            json.addProperty("drugno", drugno);
            json.addProperty("keyword", "");
        }
        json.addProperty("order", order);
        json.addProperty("orderby", 1);
        json.addProperty("pageno", index);
        json.addProperty("pagesize", 10);
        json.addProperty("searchtype", searchtype);

        HttpRequestUtils.request(getActivity(), TAG, json, URLs.PRODUCT_LIST, handler, 100, listType);
        // Hides any earlier no-information text while the new page loads.
        tvInfo.setVisibility(View.GONE);
    }

    /**
     * Applies the filter values, sending "" for any that are null or empty; later refreshes and
     * load-mores keep them. index and urlFlag are reset, so page 1 is requested and the reply
     * replaces the list.
     */
    public void updateproductVolumeFragment(String sortType, String prescFlg, String importflg, String isinsurance) {
        index = 1;
        urlFlag = NORNAL;
        filterSort = TextUtils.isEmpty(sortType) ? "" : sortType;
        filterPrescflg = TextUtils.isEmpty(prescFlg) ? "" : prescFlg;
        filterImportflg = TextUtils.isEmpty(importflg) ? "" : importflg;
        filterIsinsurance = isinsurance == null ? "" : isinsurance;
        getUrl(1);
    }

    private void getUrl() {
        getUrl(1);
    }

    /**
     * Stops both the refresh and load-more animations and stamps the header with the current local
     * time as year-month-day hours:minutes:seconds.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateStr = format.format(date);
        lv.setRefreshTime(dateStr);
    }

    @Override
    public void onLoadMore() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = LOADMORE;
                tvInfo.setVisibility(View.GONE);
                // The page number follows the rows listed, for example page 3 once 20 rows have
                // loaded, so a page that failed to load is asked for again. It is 1 if nothing is
                // listed yet.
                index = myInfo.size() / allNum + 1;
                if (myInfo.size() == 0) {
                    index = 1;
                }
                getUrl();
                onLoad();
            }
        }, 1000);
    }
    /**
     * what 1 carries a parsed result and what 2 an error message; the loading view is hidden in
     * both cases.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iv_loading.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        ProductPrescriptionVolumeInfo proInfo = (ProductPrescriptionVolumeInfo) msg.obj;
                        List<ProductPrescriptionVolumeInfo.ProductlistBean> list = proInfo.getProductlist();
                        int num = list.size();
                        lv.setVisibility(View.VISIBLE);
                        // A full page of 10 means more rows may follow. Fewer rows, for example 7,
                        // marks the last page and turns load-more off.
                        if (num == allNum) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }

                        // An empty load-more leaves the listed rows untouched. An empty first load
                        // or refresh hides the list and shows the no-information text instead.
                        if (num == 0) {
                            if (urlFlag != LOADMORE) {
                                lv.setVisibility(View.GONE);
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("没有相关信息");
                            }
                        } else {
                            if (urlFlag == LOADMORE) {
                                for (ProductPrescriptionVolumeInfo.ProductlistBean info : list) {
                                    myInfo.add(info);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // Uses the reply list itself as myInfo under a new adapter, so
                                // later load-more replies append into that same list.
                                myInfo = list;
                                adapter = new ProductPrescriptionVolumeAdapter(myInfo, context);
                                lv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                MyLoger.i(TAG, "lins" + myInfo);
                            }
                        }
                    }else if(msg.arg1 == 200){
                        ProductPrescriptionVolumeInfo proInfo = (ProductPrescriptionVolumeInfo) msg.obj;
                        List<ProductPrescriptionVolumeInfo.ProductlistBean> list = proInfo.getProductlist();
                        int num = list.size();
                        lv.setVisibility(View.VISIBLE);
                        if (num == allNum) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }

                        if (num == 0) {
                            if (urlFlag != LOADMORE) {
                                lv.setVisibility(View.GONE);
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("没有相关信息");
                            }
                        } else {
                            if (urlFlag == LOADMORE) {
                                for (ProductPrescriptionVolumeInfo.ProductlistBean info : list) {
                                    myInfo.add(info);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                myInfo = list;
                                adapter = new ProductPrescriptionVolumeAdapter(myInfo, context);
                                lv.setAdapter(adapter);
                                MyLoger.i(TAG, "lins" + myInfo);
                            }
                        }
                    }
                    break;

                case 2:
                    // Shows the error text and leaves index and the listed rows unchanged.
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Returns a new fragment on each call and leaves its instance field unset.
     */
    public static ProductPrescriptionVolumeFragment getInstance() {
            ProductPrescriptionVolumeFragment instance = new ProductPrescriptionVolumeFragment();
        return instance;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Skips taps that FastDoubleClick reports as a repeat, so a quick double tap opens only
        // one details screen.
        if(!FastDoubleClick.isFastDoubleClick()) {
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            // List position i maps to myInfo index i - 1, so positions are shifted by one from the
            // data rows.
            intent.putExtra("productId", myInfo.get(i - 1).getProductid());
            intent.putExtra("name", myInfo.get(i - 1).getCommonname());
            intent.putExtra("picurl", myInfo.get(i - 1).getPicmsturl());
            intent.putExtra("isinsurance", myInfo.get(i - 1).getIsinsurance());
            startActivity(intent);
        }
    }
}
