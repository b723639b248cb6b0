/*
 * Lists the current user's favorite articles from ART_COLLECTION_LIST, ten per page, with
 * pull-to-refresh and load-more from XListView. The member id is read from preferences at startup
 * and sent with every request built in getUrl, along with the page index and a fixed orderTime.
 * handler receives the result and, according to urlFlag, either replaces myInfo with a fresh
 * CollectArtAdapter or appends the new page. A failed load-more steps index back. Tapping a row
 * opens ArtInfoWebActivity with that article's ids, path, title and image URL.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.CollectArtAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.ArticleListInfo;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.customview.FloatingButton;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.webview.ArtInfoWebActivity;
import com.renleto.drugsprohet.view.widget.LoadingView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FavoriteArticlesActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private static final String TAG = "FavoriteArticlesActivity";
    private static final int GET_SUCCESS = 1;
    private static final int GET_ERROR = 2;
    private Handler myHandler = new Handler();
    private int urlFlag = NORNAL;//url是否第一次加载
    private int index = 1;   //查询条目索引
    /**
     * Full page size, equal to the pagesize of 10 sent in getUrl. handler enables load-more only
     * when a reply holds exactly this many articles.
     */
    private int allNum = 10; //查询所有条目数
    private Boolean clickFlag = true;
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    private CollectArtAdapter adapter;
    private Context context;
    private LoadingView iv_loading;
    /**
     * Rows shown by adapter. It is replaced on a first load or refresh and appended to in place on
     * load-more.
     */
    private List<ArticleListInfo> myInfo;
    private Button btSearch;
    private XListView lv;
    private TextView tvInfo;
    private LinearLayout ll_noSignal;
    private Button btn_refresh;
    /**
     * Member id read in initContentView and sent as memberId on every request. It is 0 when
     * nothing is stored.
     */
    private int userId;
    /**
     * Toggled by each fab tap to pick the button's icon. Only the click handler reads it.
     */
    private boolean flag=true;
    private FloatingButton fab;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_favorite_articles);
        context=this;
        backKey(R.id.iv_back, this);
        // findView must run before getUrl, which hides fab and tvInfo, both assigned there.
        findView();
        iv_loading.setVisibility(View.VISIBLE);
         userId=sp.getInt(SpConstants.user,"memberId",0);
        urlFlag=NORNAL;
        getUrl();
    }
    private void findView() {
        tvInfo = (TextView) findViewById(R.id.tv_info);
        lv = (XListView) findViewById(R.id.lv);
        lv.setXListViewListener(this);
        // The list stays hidden until a what 1 reply with arg1 100 makes it visible in handler.
        lv.setVisibility(View.GONE);
        lv.setOnItemClickListener(this);
        fab = (FloatingButton) findViewById( R.id.fab );
        fab.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // flag starts true, so the first tap switches to the time_b icon and the next tap
                // switches back to time.
                if (flag){
                    flag=false;
                    fab.setImageDrawable(getResources().getDrawable(R.mipmap.time_b));
                }else {
                    flag=true;
                    fab.setImageDrawable(getResources().getDrawable(R.mipmap.time));
                }
            }
        } );
        fab.attachToListView( lv );
        iv_loading=(LoadingView) findViewById(R.id.iv_loading);
    }
    //异步加载数据的回调函数
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iv_loading.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100){
                        List<ArticleListInfo> list=(List<ArticleListInfo>) msg.obj;
                        // listNum is one less than the size. A full page of 10 gives 9 (allNum-1),
                        // and an empty reply gives -1.
                        int listNum = list.size()-1;
                        lv.setVisibility(View.VISIBLE);
                        if(listNum==allNum-1){
                            lv.setPullLoadEnable(true);
                        }else {
                            lv.setPullLoadEnable(false);
                        }
                        if(listNum==-1){
                            // An empty first load or refresh shows the placeholder. The
                            // adapter is replaced with the empty page, so no rows from an
                            // earlier page stay in the list.
                            if(urlFlag!=LOADMORE){
                                myInfo=list;
                                adapter=new CollectArtAdapter(myInfo,context);
                                lv.setAdapter(adapter);
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("没有收藏文章信息");
                            }
                       }else{
                            // Example: page 1 returns 10 rows, so load-more stays on. Page 2
                            // returns 4, which are appended for 14 rows, and load-more turns off.
                            // An empty load-more page changes nothing but that switch.
                            if(urlFlag==LOADMORE){
                                for (ArticleListInfo data:list) {
                                    myInfo.add(data);
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            }
                           if(listNum!=-1){
                               myInfo=list;
                               adapter=new CollectArtAdapter(myInfo,context);
                               lv.setAdapter(adapter);
                               MyLoger.i(TAG, "lins" + myInfo);
                           }
                        }
                    }
                    break;
                    // what 2 shows msg.obj as a toast and leaves the list untouched. A failed
                    // load-more leaves the page number where it was before the request.
                    case GET_ERROR:
                    if(urlFlag==LOADMORE&&index>1){
                        index--;
                    }
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void getUrl() {
        // The floating button is hidden at the start of each request.
        fab.setVisibility( View.GONE);
        Type type = new TypeToken<BaseBean<List<ArticleListInfo>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("memberId",userId);
        json.addProperty("pageno", index);
        // orderTime is always sent as "1", and pagesize as 10 to match allNum.
        json.addProperty("orderTime", "1");
        json.addProperty("pagesize",10);
        HttpRequestUtils.request(context,TAG,json, URLs.ART_COLLECTION_LIST,handler,100,type);
        tvInfo.setVisibility(View.GONE);
    }

    private void onLoad() {
        // Runs right after getUrl returns in both callbacks, so the spinners stop and the refresh
        // time is stamped without waiting for handler.
        lv.stopRefresh();
        lv.stopLoadMore();
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String str = sdf.format(date);
        lv.setRefreshTime(str);
    }
    @Override
    public void onLoadMore() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: index 2 becomes 3 and page 3 is requested. A failure brings it back to
                // 2 in handler. If myInfo is empty, the request restarts from page 1.
                urlFlag = LOADMORE;
                tvInfo.setVisibility(View.GONE);
                index = index + 1;
                if (myInfo.size() == 0) {
                    index = 1;
                }
                getUrl();
                onLoad();
            }
        }, 1000);

 }
    @Override
    public void onRefresh() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh restarts at page 1 one second after the pull, and the reply replaces the
                // whole list.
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
        //文章详情
        Intent intent = new Intent(this, ArtInfoWebActivity.class);
        // position-1 maps list position 1 to myInfo element 0. The same element supplies every
        // extra passed to the article screen.
        intent.putExtra("artId", myInfo.get(position-1).getArticleId());
        intent.putExtra("favId", myInfo.get(position-1).getFavArticleId());
        intent.putExtra("url", myInfo.get(position-1).getDetailPath());
        intent.putExtra("title", myInfo.get(position-1).getTitle());
        intent.putExtra("picurl", myInfo.get(position-1).getImgUrl());
        startActivity(intent);
    }

}
