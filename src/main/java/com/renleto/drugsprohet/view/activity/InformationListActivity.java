/*
 * Shows a paged article list on an XListView with pull-to-refresh and load-more. initContentView
 * builds the view and requests the first page; onRefresh and onLoadMore set urlFlag and index
 * after a one-second delay and then call getListUrl. The reply reaches handler, which replaces or
 * appends to myInfo according to urlFlag; the adapter shares that same list. Tapping a row opens
 * the article page, sends a reading-count request, raises the local count, and redraws the list
 * two seconds later.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.InformationAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.ArticleListInfo;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.webview.ArtInfoWebActivity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InformationListActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private Context context;
	private XListView lv;
	private List<ArticleListInfo> myInfo;
	private InformationAdapter adapter;

	private final static int NORNAL = 1;
	private final static int REFRESH = 2;
	private final static int LOADMORE = 3;
	/**
	 * index is the 1-based page number sent as pageno. allNum is both the page size sent as
	 * pagesize and the length that counts as a full page.
	 */
	private int index = 1;
	private int allNum = 10;
	/**
	 * Records which action made the last request, so handler knows whether to append the reply
	 * (LOADMORE) or replace the list.
	 */
	private int urlFlag = NORNAL;

	private Handler myHandler = new Handler();

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_information_list_layout);
		context = this;

		backKey(R.id.iv_back, InformationListActivity.this);
		initView();
		getListUrl();
	}

	private void initView(){
		lv = (XListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		
		lv.setXListViewListener(this);
		myInfo = new ArrayList<ArticleListInfo>();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent=new Intent(InformationListActivity.this,ArtInfoWebActivity.class);
		// The code subtracts one from position, treating row 0 as something other than an article,
		// so tapping the first article (position 1) reads myInfo index 0.
		intent.putExtra("artId",myInfo.get(position-1).getArticleId());
		intent.putExtra("favId",myInfo.get(position-1).getFavArticleId());
		intent.putExtra("url",myInfo.get(position-1).getDetailPath());
		intent.putExtra("title",myInfo.get(position-1).getTitle());
		intent.putExtra("picurl",myInfo.get(position-1).getImgUrl());
		// This reply is tagged 300, and the case 1 branch in handler only acts on 200.
		getReadingCount(position-1);
		int ancount=myInfo.get(position-1).getScancount();
		myInfo.get(position-1).setScancount(ancount+1);//假设进入了阅读页面之类回到此页会延迟2秒更新浏览量，所以假设以前数据都自加1
		startActivity(intent);
		// Waits two seconds off the UI thread, then messages mHander so the redraw with the raised
		// count runs on the thread that owns the Handler.
		new Thread(){
			public void run() {
				super.run();
				try {
					Thread.sleep(2000);
					mHander.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	Handler mHander=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				adapter.notifyDataSetChanged();//数据改变更新适配器
			}
		};
	};

	@Override
	public void onRefresh() {
		myHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				urlFlag = REFRESH;
				index = 1;
				getListUrl();
				// Runs right after the request is started, not when the reply arrives, so the
				// header and footer stop before new rows appear.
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
				// Integer division gives the next page; for example, 20 items with allNum 10 gives
				// 20/10+1 = 3.
				index = myInfo.size() / allNum + 1;
				if (myInfo.size() == 0) {
					index = 1;
				}
				getListUrl();
				onLoad();
			}
		}, 1000);
	}

	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();

		long time = System.currentTimeMillis();
		Date currentTime = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		String dateString = formatter.format(currentTime);

		lv.setRefreshTime(dateString);
	}
	private void getListUrl(){
		JsonObject json=new JsonObject();
		// memberId comes from shared preferences and falls back to 0 when it is not stored.
		json.addProperty("memberId",sp.getInt(SpConstants.user, "memberId", 0));
		json.addProperty("pageno",index);
		json.addProperty("pagesize",allNum);
		Type type = new TypeToken<BaseBean<List<ArticleListInfo>>>() {}.getType();
		// Tag 200 is what handler checks in msg.arg1 to treat the reply as the article list.
		HttpRequestUtils.request(InformationListActivity.this,"InformationListActivity",json,URLs.ARTICLE_LIST,handler,200,type);
	}
	private void getReadingCount(int postion){//阅读量接口
		JsonObject json=new JsonObject();
		json.addProperty("articleId",myInfo.get(postion).getArticleId());
		json.addProperty("memberId",sp.getInt(SpConstants.user, "memberId", 0));
		Type type = new TypeToken<BaseBean>() {}.getType();
		HttpRequestUtils.request(context,"getReadingCount",json,URLs.READING_SIZE,handler,300,type);
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					if (msg.arg1 == 200) {
						List<ArticleListInfo> list = (List<ArticleListInfo>) msg.obj;
						int len = list.size();
						// Load-more is enabled only on a full page; a page shorter than allNum
						// means there is nothing more to fetch.
						if (len == allNum) {
							lv.setPullLoadEnable(true);
						} else {
							lv.setPullLoadEnable(false);
						}
						// 1 正常 2刷新 3更多
						if (len == 0) {
							if(urlFlag!=LOADMORE){
								Tools.showTextToast("当前暂无资讯数据");
							}
							return;
						}
						if (urlFlag == LOADMORE) {
							myInfo.addAll(list);
							setAdapter();
						} else {
							// Clears and refills the same list object rather than replacing it,
							// because the adapter holds a reference to myInfo.
							myInfo.clear();
							myInfo.addAll(list);
							setAdapter();
						}
					}
					break;
				case 2:
					// Case 2 carries a message text in msg.obj and shows it as a toast.
					Tools.showTextToast(msg.obj.toString());
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Creates the adapter on the first filled reply; after that it only notifies, since the
	 * adapter already reads myInfo.
	 */
	private void setAdapter() {
		if (adapter == null) {
			adapter = new InformationAdapter(myInfo,context);
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
