/*
 * Shows the current member's favourited articles in a pull-to-refresh XListView, ten per page.
 * initData reads the member id from preferences and sends the first request through getUrl.
 * onRefresh and onLoadMore wait one second, set urlFlag and index, and request again. Each
 * response arrives on handler, which reads urlFlag to decide whether the page replaces myInfo with
 * a new adapter or is appended to it. Tapping a row opens ArtInfoWebActivity with that article's
 * fields.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.CollectArtAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.ArticleListInfo;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.webview.ArtInfoWebActivity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 收藏的文章
 */
public class CollectionWritingsFrgament extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private View view;

    private static final String TAG = CollectionWritingsFrgament.class.getSimpleName();
    /**
     * Shared fragment handed out by getInstance; onDestroy sets it back to null so a later call
     * builds a new one.
     */
    public static CollectionWritingsFrgament instance;
    private XListView xListView;
    /**
     * Carries only the delayed refresh and load-more runnables, so onDestroyView can cancel them
     * without touching the response handler below.
     */
    private Handler myHandler = new Handler();
    private final static int NORNAL = 1;
    private final static int REFRESH = 2;
    private final static int LOADMORE = 3;
    /**
     * Mode of the latest request; handler reads it when the response arrives to choose between
     * replacing and appending rows.
     */
    private int urlFlag = NORNAL;
    private int userId;
    private TextView tv_info;
    /**
     * One-based page number sent as pageno; load-more raises it, refresh resets it to 1.
     */
    private int index = 1;
    /**
     * Equals the pagesize of 10 sent in getUrl; a page of exactly this size is taken to mean more
     * pages may follow.
     */
    private int allNum = 10;
    /**
     * Rows backing the adapter; load-more pages are added into this same list object.
     */
    private List<ArticleListInfo> myInfo;
    private CollectArtAdapter adapter;
    private static final int GET_SUCCESS = 1;
    private static final int GET_ERROR = 2;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.frgment_collection_writings, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Falls back to member id 0 when no id is stored.
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        tv_info = view.findViewById(R.id.tv_info);
        xListView = view.findViewById(R.id.lv_collection_writings);
        xListView.setOnItemClickListener(this);
        xListView.setXListViewListener(this);
        urlFlag = NORNAL;
        getUrl();
    }

    //获取指定URI创建网络请求
    private void getUrl() {
        // Tells the request helper to parse the body as a BaseBean wrapping a list of
        // ArticleListInfo.
        Type listType = new TypeToken<BaseBean<List<ArticleListInfo>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("memberId", userId);
        json.addProperty("pageno", index);
        json.addProperty("orderTime", "1");
        json.addProperty("pagesize", 10);
        // The 100 passed here is the value handler checks in msg.arg1 before treating msg.obj as
        // the article list.
        HttpRequestUtils.request(context, TAG, json, URLs.ART_COLLECTION_LIST, handler, 100, listType);
        // Hides the empty-state text while a request is pending; handler shows it again only for
        // an empty first page or refresh.
        tv_info.setVisibility(View.GONE);
    }


    /**
     * The static field holds one shared instance, and later calls return it instead of creating a
     * new fragment, until it is destroyed.
     */
    public static CollectionWritingsFrgament getInstance() {
        if (instance == null) {
            instance = new CollectionWritingsFrgament();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared field only when it still points at this fragment, so destroying a
        // different instance leaves it in place.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Stops both list indicators and stamps the header with the current time; refresh and
     * load-more call it right after sending the request, not when the response arrives.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        // 时间格式化
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        String str = format.format(date);
        xListView.setRefreshTime(str);
    }

    @Override
    public void onLoadMore() {
        // 延迟执行
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = LOADMORE;
                tv_info.setVisibility(View.GONE);
                // Moves to the next page, but with no rows loaded yet the request falls back to
                // page 1.
                index++;
                if(myInfo.size()==0){
                    index = 1;
                }
                getUrl();
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onDestroyView() {
        // Drops any pending delayed refresh or load-more so it cannot call getUrl or onLoad after
        // the views are gone.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // 延迟执行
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, ArtInfoWebActivity.class);
        // The position is reduced by one before indexing myInfo, so position 1 opens the first
        // article.
        intent.putExtra("artId", myInfo.get(position-1).getArticleId());
        intent.putExtra("favId", myInfo.get(position-1).getFavArticleId());
        intent.putExtra("url", myInfo.get(position-1).getDetailPath());
        intent.putExtra("title", myInfo.get(position-1).getTitle());
        intent.putExtra("picurl", myInfo.get(position-1).getImgUrl());
        startActivity(intent);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, success or error, ends the pull-to-refresh indicator.
            xListView.stopRefresh();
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
                if (msg.arg1 == 100) {
                    List<ArticleListInfo> list = (List<ArticleListInfo>) msg.obj;
                    // num is one less than the page size and is compared with allNum - 1: 10 rows
                    // give 9 and enable load-more, 7 rows give 6 and disable it, and 0 rows give
                    // -1, the empty case below.
                    int num = list.size() - 1;
                    xListView.setVisibility(View.VISIBLE);
                    if (num == allNum - 1) {
                        xListView.setPullLoadEnable(true);
                    } else {
                        xListView.setPullLoadEnable(false);
                    }
                    // An empty first load or refresh clears the rows and shows the empty hint; an
                    // empty load-more page only stops paging and keeps the rows already shown.
                    if (num == -1) {
                        if (urlFlag != LOADMORE) {
                            myInfo = list;
                            adapter = new CollectArtAdapter(myInfo, context);
                            xListView.setAdapter(adapter);
                            tv_info.setVisibility(View.VISIBLE);
                            tv_info.setText("没有收藏文章信息");
                        }
                        return;
                    }
                    // A load-more page is appended to the existing myInfo and the current adapter
                    // is notified; any other mode swaps in the new list with a fresh adapter.
                    if (urlFlag == LOADMORE) {
                        for (ArticleListInfo data : list) {
                            myInfo.add(data);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        myInfo = list;
                        adapter = new CollectArtAdapter(myInfo, context);
                        xListView.setAdapter(adapter);
                        MyLoger.i(TAG, "lins" + String.valueOf(myInfo));
                    }
                }
            }
        }
    };
}
