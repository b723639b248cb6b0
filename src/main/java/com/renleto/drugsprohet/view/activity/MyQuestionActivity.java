/*
 * Shows the member's product questions as a paged list with pull-to-refresh and load-more. getUrl
 * sends page number index with a page size of 10. onRefresh and onLoadMore set urlFlag and index
 * before each request. The handler then either replaces the shown list or appends to it, based on
 * urlFlag, and turns load-more on only after a full page. Tapping a row opens the details of that
 * row's product.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.ProductReplyAdapter;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ProductReplyBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.view.Fragment.ProductReplyFragment;
import com.renleto.drugsprohet.view.customview.XListView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyQuestionActivity extends BaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	/**
	 * urlFlag values naming the kind of request in flight; the handler reads urlFlag to choose
	 * between replacing and appending rows.
	 */
	private static final int NORNAL = 1;
	private static final int REFRESH = 2;
	private static final int LOADMORE = 3;
	private XListView lv;
	private ProductReplyFragment productReplyFragment;
	private TextView tvInfo;
	private Context context;
	private ProductReplyAdapter adapter;
	/**
	 * A reply holding exactly this many rows is taken to mean more pages may follow; it matches
	 * the pagesize of 10 sent in getUrl, so the two must change together.
	 */
	private int allNum = 10;
	private int urlFlag = NORNAL;
	private Handler myHandler = new Handler();
	private List<ProductReplyBean> myInfo;
	/**
	 * One-based page number sent as pageno; it is raised by load-more and reset to 1 by refresh.
	 */
	private int index = 1;
 
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		context = this;
		setContentView(R.layout.activity_my_question_s);
		ActivityTaskManager.getInstance().putActivity("MyQuestionActivity", this);
		backKey(R.id.iv_back, this);
		findView();


		getUrl();
	}

	private void findView() {
		lv = (XListView) findViewById(R.id.lv);
		tvInfo = (TextView) findViewById(R.id.tv_info);
		lv.setOnItemClickListener(this);
		lv.setXListViewListener(this);
	}

	private void getUrl() {
		Type listType = new TypeToken<BaseBean<List<ProductReplyBean>>>() {}.getType();
		JsonObject json = new JsonObject();
		// The member id is read from storage on every request, with 0 when nothing is stored.
		json.addProperty("memberId",sp.getInt(SpConstants.user,"memberId",0));
		json.addProperty("pageno",index);
		json.addProperty("pagesize",10);
		HttpRequestUtils.request(this,MyQuestionActivity.class.getSimpleName(),json,
				URLs.ASK_PRODUCT_LIST,
				handler,100,
				listType);
	}

	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if(msg.arg1 == 100){
					List<ProductReplyBean> list = (List<ProductReplyBean>) msg.obj;
					
					int num = list.size();
					// For example, a reply of 10 rows turns pull-to-load on, while 7 rows marks
					// the last page and turns it off.
					if(num == allNum){
						lv.setPullLoadEnable(true);
					}else{
						lv.setPullLoadEnable(false);
					}
					if(num == 0){
						// An empty extra page keeps the rows already shown and
						// shows no placeholder. Only the first load or a refresh shows the text.
						if(urlFlag != LOADMORE){
							tvInfo.setVisibility(View.VISIBLE);
							tvInfo.setText("您还没有咨询信息");
						}
						
					}else{
						// Appending changes the list the current adapter already holds, so only a
						// data-changed notice is needed, not a new adapter.
						if(urlFlag == LOADMORE){
							for (ProductReplyBean temp : list) {
								myInfo.add(temp);
							}
							adapter.notifyDataSetChanged();
						}else{
							// A first load or refresh makes the reply list the backing list, so
							// later load-more pages are added straight into it.
							myInfo = list;
							adapter = new ProductReplyAdapter(myInfo,context);
							lv.setAdapter(adapter);
						}
					}
				}
				
				break;
			case 2:
				// A failed load-more leaves the page number where it was before the request.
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
	 * Ends both the refresh and load-more indicators and stamps the header with the current local
	 * time. It is called right after getUrl, so the indicators stop when the request is sent
	 * rather than when the reply arrives.
	 */
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		long currentTimeMillis = System.currentTimeMillis();
		Date date = new Date(currentTimeMillis);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		String time = dateFormat.format(date);
		lv.setRefreshTime(time);
	}

	@Override
	public void onRefresh() {
		// The refresh request goes out one second after the pull, restarting from page 1 in
		// replace mode.
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				urlFlag = REFRESH;
				index = 1;
				getUrl();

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
				tvInfo.setVisibility(View.GONE);

				// For example, after page 2 is loaded, index becomes 3; if no rows are shown it
				// drops back to 1, so the first page is fetched instead.
				index ++;
				if(myInfo.size() == 0){
					index = 1;
				}
				getUrl();
				onLoad();
			}
		}, 1000);

	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			int position, long id) {
		Intent intent = new Intent(context, ProductDetailsActivity.class);
		// The row position is offset by one from myInfo, so position 1 opens the product of the
		// first entry.
		intent.putExtra("productId",myInfo.get(position-1).getGoodsId());
		startActivity(intent);
	}
}
