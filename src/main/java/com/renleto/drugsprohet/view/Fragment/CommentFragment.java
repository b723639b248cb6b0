/*
 * Lists the current member's drug evaluations in a pull-to-refresh XListView, ten per page, with
 * an optional filter chosen in CommentDrugSelectActivity. initView styles the host activity's
 * background and bars, and initData wires the list, shows a loading view and sends the first
 * request. Refresh, load-more and a returned filter all change index, urlFlag or the filter fields
 * and then call getUrl, which always sends the stored filter. Each response arrives on handler,
 * which hides both loading indicators and then replaces or appends rows according to urlFlag.
 * Tapping a row opens ProductDetailsActivity for that evaluation's product, and onResume and
 * onPause report page timing to MobclickAgent.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.EvaluateAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.EvaluateBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.activity.CommentDrugSelectActivity;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.LoadingView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class CommentFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private View view;
    private ShapeLoadingDialog shapeLoadingDialog;
    private XListView lv;

    private static final String TAG = CommentFragment.class.getSimpleName();
    /**
     * Carries only the delayed refresh and load-more runnables, so onDestroyView can cancel them
     * separately from the response handler.
     */
    private Handler myHandler = new Handler();
    private final static int NORNAL = 1;
    private final static int REFRESH = 2;
    private final static int LOADMORE = 3;
    /**
     * Mode of the latest request; handler reads it to decide whether the response replaces or
     * extends the rows.
     */
    private int urlFlag = NORNAL;
    private int userId;
    private boolean isAnimActive;

    private TextView tvInfo;
    /**
     * One-based page number sent as pageno; load-more raises it, while refresh and a new filter
     * reset it to 1.
     */
    private int index = 1;
    /**
     * Equals the pagesize of 10 in getUrl; a full page of this size enables load-more.
     */
    private int allNum = 10;
    private LoadingView iv_loading;
    private List<EvaluateBean> myInfo;
    private EvaluateAdapter adapter;
    private static final int GET_SUCCESS = 1;
    private static final int GET_ERROR = 2;
    private Button btSearch;


    /**
     * Set to the host activity in initData and used for the dialog, toasts, adapters and row-click
     * intents.
     */
    private Context context;
    private Boolean clickFlag = true;
    private boolean flag = true;
    private LinearLayout ll_noSignal;
    private Button btn_refresh;
    private ImageView tvSelect;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Applies the app background and status and navigation bar colours to the host activity,
        // so getActivity must already be attached when the view is built.
        setFinash(true);
        view = inflater.inflate(R.layout.fragment_comment, null);
        // Falls back to member id 0 when no id is stored.
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        urlFlag = NORNAL;
        FrameLayout rootLinear = getActivity().findViewById(R.id.all_bg);
        rootLinear.setBackgroundResource(R.color.bg_color);
        ImmersionBar.with(getActivity())
                .fitsSystemWindows(true)
                .statusBarColor(R.color.title_color)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        return view;

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        context = getActivity();
        findView();
        tvInfo = view.findViewById(R.id.tv_info);
        lv = view.findViewById(R.id.lv);
        lv.setXListViewListener(this);

        // The list stays hidden behind the loading view until handler receives the first response.
        lv.setVisibility(View.GONE);
        lv.setOnItemClickListener(this);
        
        iv_loading = view.findViewById(R.id.iv_loading);
        iv_loading.setVisibility(View.VISIBLE);
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
        getUrl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                Intent intent = new Intent(getActivity(), CommentDrugSelectActivity.class);
                // Request code 100 is matched in onActivityResult, which also requires result code
                // 100 before reading the filter.
                startActivityForResult(intent, 100);
                break;
        }
    }

    public static CommentFragment getInstance() {
        CommentFragment commentFra = new CommentFragment();
        return commentFra;
    }

    //初始化控件
    private void findView() {
        tvSelect = view.findViewById(R.id.tv_select);
        tvSelect.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // 延迟执行
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh keeps the current filter fields, so it reloads page 1 of the filtered
                // results.
                urlFlag = REFRESH;
                index = 1;
                MyLoger.e(TAG, "下拉刷新");
                getUrl();
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // 延迟执行
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = LOADMORE;
                tvInfo.setVisibility(View.GONE);
                // Moves to the next page, but with no rows loaded yet the request falls back to
                // page 1.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 100 && data != null) {
            index = 1;
            // A new filter hides the list and shows the dialog until handler receives the first
            // filtered page.
            lv.setVisibility(View.GONE);
            shapeLoadingDialog.show();
            String productname = data.getStringExtra("title");
            // Missing extras become empty strings so getUrl never sends null filter values.
            if (TextUtils.isEmpty(productname)) {
                productname = "";
            }
            //综合评星
            String overall = data.getStringExtra("point");
            if (TextUtils.isEmpty(overall)) {
                overall = "";
            }
            //解析数据
            int sumA = data.getIntExtra("sumA", 0);
            int sumB = data.getIntExtra("sumB", 0);
            int sumC = data.getIntExtra("sumC", 0);


            // REFRESH makes handler replace the rows rather than append them.
            urlFlag = REFRESH;
            filterEfficacy = joinDigits(sumA);
            filterReaction = joinDigits(sumB);
            filterConvenience = joinDigits(sumC);
            filterOverall = overall;
            filterProductname = productname;
            //开始请求数据
            getUrl();
        }
    }

    // 把数字的非零各位从低位到高位用 "&" 连接
    private String joinDigits(int sumA) {

        // flag marks the first digit added so that "&" goes only between digits; for example 312
        // gives "2&1&3", 105 gives "5&1" because the zero is skipped, and 0 gives "".
        boolean flag = true;
        String returnStr = "";
        while (sumA != 0) {
            int temp = sumA % 10;
            if (temp != 0) {
                if (flag) {
                    returnStr += temp;
                    flag = !flag;
                } else {
                    returnStr += "&" + temp;
                }
            }
            sumA /= 10;
        }
        return returnStr;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every response hides the initial loading view and closes the filter dialog.
            iv_loading.setVisibility(View.GONE);
            if (shapeLoadingDialog != null) {
                shapeLoadingDialog.dismiss();
            }
            switch (msg.what) {
                case GET_SUCCESS:
                    break;
                case GET_ERROR:
                    // A failed load-more rolls the page back, so if page 3 fails index returns to
                    // 2 and the next load-more asks for page 3 again.
                    if (urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
            if (msg.what == 1) {
                // The 100 matches the value getUrl passes to HttpRequestUtils.request, and only
                // then is msg.obj treated as the evaluation list.
                if (msg.arg1 == 100) {
                    List<EvaluateBean> list = (List<EvaluateBean>) msg.obj;
                    int num = list.size();
                    lv.setVisibility(View.VISIBLE);
                    // Exactly 10 rows enable load-more; fewer, including an empty page, disable
                    // it.
                    if (num == allNum) {
                        lv.setPullLoadEnable(true);
                    } else {
                        lv.setPullLoadEnable(false);
                    }
                    // An empty first load, refresh or filtered search hides the list and shows the
                    // empty hint without replacing myInfo; an empty load-more page only stops
                    // paging.
                    if (num == 0) {
                        if (urlFlag != LOADMORE) {
                            lv.setVisibility(View.GONE);
                            tvInfo.setVisibility(View.VISIBLE);
                            tvInfo.setText("没有评价信息");
                        }
                        return;
                    }
                    // A load-more page is appended to the existing myInfo and the current adapter
                    // is notified; any other mode swaps in the new list with a fresh adapter.
                    if (urlFlag == LOADMORE) {
                        for (EvaluateBean data : list) {
                            myInfo.add(data);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        myInfo = list;
                        adapter = new EvaluateAdapter(myInfo, context);
                        lv.setAdapter(adapter);
                        MyLoger.e(TAG, "lins" + String.valueOf(myInfo));
                    }
                }
            }
        }
    };
    private final Random random = new Random();
    /**
     * The filter fields start empty, so requests stay unfiltered until a selection comes back
     * through onActivityResult.
     */
    private String filterEfficacy = "";
    private String filterReaction = "";
    private String filterConvenience = "";
    private String filterOverall = "";
    private String filterProductname = "";

    /**
     * The last filter chosen in the select screen is sent, so pull-refresh and load-more after a
     * filtered search request filtered pages.
     */
    private void getUrl() {
        Type listType = new TypeToken<BaseBean<List<EvaluateBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("memberId", userId);

        json.addProperty("convenience", filterConvenience);
        json.addProperty("efficacy", filterEfficacy);
        json.addProperty("overall", filterOverall);
        json.addProperty("productname", filterProductname);
        json.addProperty("reaction", filterReaction);

        json.addProperty("pageno", index);
        json.addProperty("pagesize", 10);
        // The 100 passed here is the value handler checks in msg.arg1.
        HttpRequestUtils.request(getActivity(), TAG, json, URLs.MEMBER_EVALUATE, handler, 100, listType);

        // Hides the empty-state text while a request is pending; handler shows it again only for
        // an empty first page.
        tvInfo.setVisibility(View.GONE);
    }


    /**
     * Stops both list indicators and stamps the header with the current time; refresh and
     * load-more call it right after sending the request, not when the response arrives.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        // 时间格式化
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String str = format.format(date);
        lv.setRefreshTime(str);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        // The position is reduced by one before indexing myInfo, so position 1 opens the first
        // evaluation's product.
        intent.putExtra("productId", myInfo.get(position - 1).getProductid());
        intent.putExtra("isinsurance", myInfo.get(position - 1).getIsinsurance());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics service
        // times each visible period of this screen.
        MobclickAgent.onPageStart("评药");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("评药");
    }
}
