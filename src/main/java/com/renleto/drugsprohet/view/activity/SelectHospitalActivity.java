/*
 * Paged hospital picker that loads pages of ten from URLs.SELECT_HOSPITAL and returns the choice
 * to the caller through setResult. The urlFlag and index fields decide whether a reply replaces
 * the list (first load or refresh) or is added to it (load more). The handler enables load more
 * only when a full page arrives. Picking a row returns result 0 with its name and id; the back
 * button returns result 1 with "请选择医院" and id 0.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.SelectHostpitalAdpter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.SelectHospitalBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.view.customview.XListView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SelectHospitalActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView xListView;
	private ImageView iv_back;
	private SelectHostpitalAdpter adpter;

	private static final int NORNAL = 0x0001;// 初始请求数据
	private static final int REFRESH = 0x0002;// 下拉刷新
	private static final int LOADMORE = 0x0003;// 上划加载
	/**
	 * Set by onRefresh and onLoadMore before the request, and read by the handler to choose
	 * between appending and replacing.
	 */
	private int urlFlag = NORNAL;// 标识 她决定走哪个请求

	/**
	 * Page size sent as pagesize, and also the count that marks a full page.
	 */
	private int allNum = 10;// 每页有多少数据
	private Handler myHandler = new Handler();
	/**
	 * Page number, starting at 1.
	 */
	private int index = 1;// 请求第几页数据

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_hospital);
		backKey(R.id.iv_back,this);
		initView();
		getUrl();
	}

	// 获取医院列表
	private void getUrl() {
		Type type = new TypeToken<BaseBean<List<SelectHospitalBean>>>() {
		}.getType();
		JsonObject json = new JsonObject();
		json.addProperty("pageno", index);
		json.addProperty("pagesize", allNum);
		HttpRequestUtils.request(this, "SelectHospitalActivity",json, URLs.SELECT_HOSPITAL, handler, 100, type);
	}
	/**
	 * Rows shown by the adapter. Load-more replies are added to this same list, so the adapter
	 * sees them after notifyDataSetChanged.
	 */
	List<SelectHospitalBean> myInfo;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				if (msg.arg1 == 100) {

					List<SelectHospitalBean> myInfo2 = (List<SelectHospitalBean>) msg.obj;
					int num = myInfo2.size();
					// A full page means more may follow. For example, 7 rows means this was the
					// last page, so pull-to-load is turned off.
					if (num == allNum) {
						xListView.setPullLoadEnable(true);
					} else {
						xListView.setPullLoadEnable(false);
					}
					if (urlFlag == LOADMORE) {
						for (SelectHospitalBean data : myInfo2) {
							myInfo.add(data);
						}

						// 刷新界面
						adpter.notifyDataSetChanged();
					} else {
						// A first load or a refresh replaces the list and builds a new adapter
						// around it.
						myInfo = myInfo2;
						// 初始化界面
						adpter = new SelectHostpitalAdpter(myInfo,
								SelectHospitalActivity.this);
						xListView.setAdapter(adpter);
						adpter.notifyDataSetChanged();
					}
				}

				break;
			}
		}
	};

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(this);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				intent.putExtra("hospitalName", "请选择医院");

				intent.putExtra("hospitalId", 0);
				setResult(1, intent);
				finish();

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = getIntent();
		// List positions are one higher than myInfo indexes, so position 1 maps to the first
		// hospital.
		intent.putExtra("hospitalName", myInfo.get(position - 1).getHospitalname());

		intent.putExtra("hospitalId", myInfo.get(position - 1).getHospitalid());
		setResult(0, intent);
		finish();
	}

	private void onLoad() {
		// Stops both indicators and stamps the current time; it is called right after the request
		// is sent, not when the reply arrives.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		long myTime = System.currentTimeMillis();
		Date date = new Date(myTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		String timeString = sdf.format(date);
		xListView.setRefreshTime(timeString);
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				urlFlag = REFRESH;
				// Refresh always goes back to page 1, so the reply replaces the list.
				index = 1;
				getUrl();
				onLoad();
			}
		}, 1000);
	}

	/**
	 * 加载
	 */
	@Override
	public void onLoadMore() {
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				urlFlag = LOADMORE;
				index++;
				// With an empty list, page 1 is requested again instead of the next page number.
				if (myInfo.size() == 0) {
					index = 1;
				}
				getUrl();
				onLoad();
			}
		}, 1000);
	}
}
