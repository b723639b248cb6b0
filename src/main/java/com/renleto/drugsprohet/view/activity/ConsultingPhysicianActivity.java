/*
 * Shows a team's experts as a paged list with pull-to-refresh and load-more. initContentView reads
 * the team, expert type and id extras, shows the loading view and requests page 1. getUrl posts
 * the page number, page size and team id to the expert-list URL, and the reply comes back to
 * handler with what 1 (success) or what 2 (failure). The shared urlFlag and index fields tell
 * handler whether to replace the list and adapter or to append to them. onRefresh and onLoadMore
 * set those two fields before re-requesting.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.ConsultationDoctorAdapter;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ConsultingPhysicianInfo;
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

public class ConsultingPhysicianActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private XListView lv;
	/**
	 * Starts as NORNAL, so the first response replaces the list rather than appending to it.
	 */
	private int urlFlag = NORNAL;
	private List<ConsultingPhysicianInfo> myInfo;
	private ConsultationDoctorAdapter adapter;
	/**
	 * One-based page number sent as pageno. Load-more raises it, refresh resets it to 1, and a
	 * failed load-more rolls it back.
	 */
	private int index = 1;
	/**
	 * Must equal the pagesize of 10 sent in getUrl: a page of exactly this size is taken to mean
	 * more pages may follow.
	 */
	private int allNum = 10;
	/**
	 * Used only to delay the refresh and load-more work by one second.
	 */
	private Handler myHandler = new Handler();
	private Context context;
	private static final String TAG = "ConsultingPhysicianActivity";
	private LoadingView iv_loading;
	private TextView tvInfo;
	private Button btSearch;
	private LinearLayout ll_noSignal;
	private Boolean clickFlag = true;
	private int teamId = 0;
	/**
	 * 专家类型
	 */
	private int type = 1;
	private int useId;
	private final static int NORNAL = 1;
	private final static int REFRESH = 2;
	private final static int LOADMORE = 3;
	private int expertid = 1;
	private int id=0;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		ActivityTaskManager.getInstance().putActivity("ConsultingPhysicianActivity", this);
		Intent intent = this.getIntent();
		teamId = intent.getIntExtra("teamId", 0);
		type = intent.getIntExtra("type", 1);
		id=intent.getIntExtra("id", 0);
		setContentView(R.layout.activity_consulting_physician);
		context = this;
		backKey(R.id.iv_back, this);

		findview();
		// The loading view stays up until handler receives any response, success or failure.
		iv_loading.setVisibility(View.VISIBLE);
		lv.setVisibility(View.GONE);
		getUrl();

	}

	/**
	 * Returns the expert type from the intent, which defaults to 1 when the extra is absent.
	 */
	public int getType() {
		return type;
	}

	private void findview() {
		context = this;
		lv = (XListView) findViewById(R.id.lv);
		lv.setXListViewListener(this);
		iv_loading = (LoadingView) findViewById(R.id.iv_loading);
		tvInfo = (TextView) findViewById(R.id.tv_info);
		ImageView ivHome = (ImageView) findViewById(R.id.iv_home);
		ivHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityTaskManager.getInstance().closeAllActivityExceptOne("MainActivity");
			}
		});

	}

	/**
	 * 请求专家列表
	 */
	private void getUrl() {
		// Hides any earlier empty-list message before each request; handler shows it again if the
		// new result is still empty.
		tvInfo.setVisibility(View.GONE);
		// msg.obj is later cast to List<ConsultingPhysicianInfo>, so this parse type and that cast
		// must stay in step.
		Type type = new TypeToken<BaseBean<List<ConsultingPhysicianInfo>>>() {
		}.getType();
		JsonObject json = new JsonObject();
		json.addProperty("pageno", index);
		json.addProperty("pagesize", 10);
		json.addProperty("teamid", teamId);
		// Request code 100 comes back as msg.arg1. Success messages carrying any other code are
		// ignored.
		HttpRequestUtils.request(this, TAG, json, URLs.EXPERT_LIST,
				handler, 100, type);
	}

	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			iv_loading.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);

			switch (msg.what) {
			case 1:
				if (msg.arg1 == 100) {
					List<ConsultingPhysicianInfo> info = (List<ConsultingPhysicianInfo>) msg.obj;
					int num = info.size();
					// A full page, for example 10 of 10, enables pull-to-load. A short page, for
					// example 7, disables it, because no further page is expected.
					if (num == allNum) {
						lv.setPullLoadEnable(true);

					} else {
						lv.setPullLoadEnable(false);
					}

					if (num == 0) {
						// An empty load-more page keeps the items already shown. An empty first
						// page or refresh hides the list and shows the no-information text
						// instead.
						if (urlFlag != LOADMORE) {
							lv.setVisibility(View.GONE);
							tvInfo.setVisibility(View.VISIBLE);
							tvInfo.setText("没有相关信息");

						}
					
					} else {
						// Appending relies on myInfo and adapter having been set by an earlier
						// non-empty response.
						if (urlFlag == LOADMORE) {
							for (ConsultingPhysicianInfo data : info) {
								myInfo.add(data);
							}
							adapter.notifyDataSetChanged();
						} else {
							// Refresh and first load replace the data and build a new adapter,
							// which also receives the id and type from the intent.
							myInfo = info;
							adapter = new ConsultationDoctorAdapter(info,
									context,id,type);
							lv.setAdapter(adapter);
							MyLoger.i(TAG, "lins" + info);
						}
					}

				}

				break;

			case 2:
				// Undoes the increment made in onLoadMore so the next load-more retries the same
				// page. For example, a failed request for page 3 leaves index at 2.
				if (urlFlag == LOADMORE && index > 1) {
					index = index - 1;
				}
				if (myInfo == null || myInfo.isEmpty()) {
					tvInfo.setVisibility(View.VISIBLE);
					tvInfo.setText("没有相关信息");
				}
				// On failure, msg.obj is shown as the error text.
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};

	@Override
	public void onRefresh() {
		myHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs one second after the pull, on the main thread, and restarts paging from
				// page 1 with the replace behaviour.
				urlFlag = REFRESH;
				index = 1;
				MyLoger.i(TAG, "下拉刷新");
				getUrl();
				// Runs before the response is handled, because handler can only process it after
				// this runnable returns. The pull indicator therefore stops as soon as the request
				// is sent.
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
				index = index + 1;
				// With nothing loaded yet, load-more asks for page 1 instead of page 2.
				if (myInfo.size() == 0) {
					index = 1;
				}
				getUrl();
				onLoad();

			}
		}, 1000);

	}

	/**
	 * Stops both pull indicators and stamps the list header with the current time in yyyy-MM-dd
	 * HH:mm:ss format, using the default locale.
	 */
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		long currentTime = System.currentTimeMillis();
		Date date = new Date(currentTime);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		String dateStr = format.format(date);
		lv.setRefreshTime(dateStr);

	}

}
