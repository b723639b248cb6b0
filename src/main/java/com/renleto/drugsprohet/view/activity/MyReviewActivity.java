/*
 * Shows the member's reviews as a paged list with pull-to-refresh and load-more. A loading view
 * covers the first request. getUrl sends page number index with a page size of 10 and hides the
 * empty-state text. The handler hides the loader, shows the list, and then replaces or appends
 * rows based on urlFlag, which onRefresh and onLoadMore set one second after the gesture. A failed
 * load-more moves index back so the same page is asked for again.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyReviewAdapter;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.MyReviewBean;
import com.renleto.drugsprohet.bean.MyReviewInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.LoadingView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyReviewActivity extends BaseActivity implements XListView.IXListViewListener {

	private static final String TAG = "MyReviewActivity";
	/**
	 * Request kinds held in urlFlag; LOADMORE appends a reply, while the other two replace the
	 * shown rows.
	 */
	private static final int NORNAL = 1;
	private static final int REFRESH = 2;
	private static final int LOADMORE = 3;

	private MyReviewInfo info;
	private MyReviewInfo temp;
	private Context context;
	private XListView lv;
	private LoadingView iv_loading;
	private Handler myHandler = new Handler();
	private List<MyReviewInfo> list;
    private List<MyReviewBean> myInfo;
	private MyReviewAdapter adapter;
	private TextView tvInfo;
	private Button btn_refresh,btSearch;
	private LinearLayout ll_noSignal;
    private int userId;
	private int urlFlag = NORNAL;
	/**
	 * One-based page number sent as pageno.
	 */
	private int index =1;
	/**
	 * A reply of exactly this size enables pull-to-load; it must match the pagesize of 10 sent in
	 * getUrl.
	 */
	private int allNum = 10;
	private Boolean clickFlag = true;
	@Override
	protected void initContentView(Bundle savedInstanceState) {

		setContentView(R.layout.activity_my_review);
		ActivityTaskManager.getInstance().putActivity("MyReviewActivity", this);
		context = this;
		backKey(R.id.iv_back, this);
		// Colours the status bar with the title colour and fits the layout inside the system
		// windows, so the content does not sit beneath the status bar.
		ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.title_color).init();
		init();
	}

	/**
	 * The views must be looked up before getUrl runs, because getUrl hides tvInfo straight away.
	 */
	private void init() {
		urlFlag = NORNAL;
		userId = sp.getInt(SpConstants.user,"memberId",0);

		tvInfo = (TextView) findViewById(R.id.tv_info);
		lv = (XListView) findViewById(R.id.lv);
		lv.setXListViewListener(this);
		// The list stays hidden and the loader shows until the first reply; the handler reverses
		// both on any message.
		lv.setVisibility(View.GONE);
		iv_loading = (LoadingView) findViewById(R.id.iv_loading);
		iv_loading.setVisibility(View.VISIBLE);
		getUrl();
	}

	@Override
	public void onRefresh() {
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

	private void getUrl() {
		// Clearing the placeholder before each request removes a stale empty-state text; the
		// handler shows it again only for an empty page outside load-more.
		tvInfo.setVisibility(View.GONE);
		Type listType = new TypeToken<BaseBean<List<MyReviewBean>>>() {}.getType();
		JsonObject json = new JsonObject();
		json.addProperty("memberId",userId);
		json.addProperty("pageno",index);
		json.addProperty("pagesize",10);
		HttpRequestUtils.request(context,MyReviewActivity.class.getSimpleName(),json,URLs.MY_REVIEW,handler,100,listType);
	}
	
	/**
	 * Runs on the main thread. what 1 is a parsed page in obj, accepted only when arg1 is the
	 * request code 100; what 2 is an error text in obj.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			iv_loading.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				if(msg.arg1 == 100){
					List<MyReviewBean> list = (List<MyReviewBean>) msg.obj;
					int num = list.size();
					lv.setVisibility(View.VISIBLE);

					// For example, 10 reviews enable pull-to-load, while 4 reviews mark the last
					// page and disable it.
					if(num == allNum){
						lv.setPullLoadEnable(true);
					}else{
						lv.setPullLoadEnable(false);
					}

					// An empty extra page keeps the shown rows and shows no
					// placeholder.
					if(num == 0){
						if(urlFlag != LOADMORE){
							tvInfo.setVisibility(View.VISIBLE);
							tvInfo.setText("没有评论信息");
						}

					}else{
						// Load-more adds the rows into the list the adapter already holds and only
						// notifies it; other modes build a new adapter on the reply list.
						if(urlFlag == LOADMORE){
							for (MyReviewBean temp : list) {
								myInfo.add(temp);
							}
							adapter.notifyDataSetChanged();
						}else{
							myInfo = list;
							adapter = new MyReviewAdapter(myInfo,context);
							lv.setAdapter(adapter);

							MyLoger.i(TAG, "lins"+myInfo);
						}
					}

				}
				break;
			case 2:
				// On failure the list is still made visible so earlier rows stay on screen.
				lv.setVisibility(View.VISIBLE);
				// Rolls back the increment from onLoadMore; for example, a failed request for page
				// 3 sets index to 2, so the next pull asks for page 3 again.
				if(urlFlag == LOADMORE && index > 1){
					index --;
				}
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

				
			default:
				break;
			}
		}
	};
	
	/**
	 * Stops both XListView indicators and writes the current time as the last refresh time. It
	 * runs right after a request is sent, not when the reply arrives.
	 */
	private void onLoad() {

		lv.stopRefresh();
		lv.stopLoadMore();
		long currentTimeMillis = System.currentTimeMillis();
		Date date = new Date(currentTimeMillis);
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String time = dateFormat.format(date);
		lv.setRefreshTime(time);
	}

	@Override
	public void onLoadMore() {
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				urlFlag = LOADMORE;
				tvInfo.setVisibility(View.GONE);

				index ++;
				// With no rows shown, load-more asks for the first page instead of the next one.
				if(myInfo.size() == 0){
					index = 1;
				}
				getUrl();
				onLoad();
			}
		}, 1000);
	}

}
