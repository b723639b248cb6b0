/*
 * Lists drugs for the keyword, disease id, search type and filters passed in, ten per page, sorted
 * by price or by rating, and requests the products for a tapped row's drug number. getUrl and
 * updatedegreeFragment post drug-list requests tagged 100, and popTopUrl posts a product request
 * tagged 200. One handler receives both kinds of reply: 100 results fill or extend the list, and
 * 200 results go to the host RecipeListActivity. flag picks the order sent, urlFlag tells the
 * handler whether to append or replace, and index is the page number. init must run first because
 * it builds popLoading, which the handler dismisses on every message.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.PrescriptionVolumeAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.PrescriptionVolumeInfo;
import com.renleto.drugsprohet.bean.PrescriptionVolumeInfo.PrescriptData;
import com.renleto.drugsprohet.bean.ProductPrescriptionVolumeInfo;
import com.renleto.drugsprohet.bean.ProductPrescriptionVolumeInfo.ProductlistBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.RecipeListActivity;
import com.renleto.drugsprohet.view.customview.FloatingButton;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.LoadingView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PraiseDegreeFragment extends BaseFragment implements
		com.renleto.drugsprohet.view.customview.XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private TextView tvInfo;
	private XListView lv;
	private LoadingView iv_loading;
	/**
	 * GET_SUCCESS and GET_ERROR share the values 1 and 2 with NORNAL and REFRESH; the first pair
	 * are message codes, the second pair urlFlag states.
	 */
	private static final int GET_SUCCESS = 1;
	private static final int GET_ERROR = 2;
	private static final int NORNAL = 1;
	private static final int REFRESH = 2;
	private static final int LOADMORE = 3;
	private static final String TAG = "PraiseDegreeFragment";
	private LinearLayout ll_noSignal;
	private Button btn_refresh;
	private Button btSearch;
	private FloatingButton fab;
	private PrescriptionVolumeAdapter adapter;
	private Handler myHandler = new Handler();
	private List<PrescriptData> myInfo;
	private Context context;
	private View view;
	/**
	 * index is the 1-based page sent as pageno; allNum matches the page size of 10, so only a full
	 * page of 10 enables load-more.
	 */
	private int urlFlag = NORNAL, index = 1, allNum = 10;
	private Boolean clickFlag = true;
	public PopupWindow popupWindow;
	private boolean flag = true;
	private String keyword = "";
	private String icdid = "";
	private String filterSort = "";
	private String filterPrescflg = "";
	private int stype = 1;
	private int searchtype=1;
	public String drugno_id;
	public PraiseDegreeFragment instance;

	public static PraiseDegreeFragment getInstance() {
		PraiseDegreeFragment instance = new PraiseDegreeFragment();
		return instance;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_tab_praise_degree, null);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		init();
	}

	private void init() {
		context = getActivity();
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.getString("keyword") != null) {
				keyword = bundle.getString("keyword");
			}
			if (bundle.getString("icdid") != null) {
				icdid = bundle.getString("icdid");
			}
			// Bundle.getInt gives 0 for a missing key, so arguments without these keys set stype
			// and searchtype to 0, not their defaults of 1.
			stype = bundle.getInt("stype");
			searchtype = bundle.getInt("searchtype");//是否是仿单搜索
		}
		urlFlag = NORNAL;

		tvInfo = (TextView) view.findViewById(R.id.tv_info);
		lv = (XListView) view.findViewById(R.id.lv);
		lv.setXListViewListener(this);
		lv.setVisibility(View.GONE);
		lv.setOnItemClickListener(this);
		iv_loading = (LoadingView) view.findViewById(R.id.iv_loading);
		iv_loading.setVisibility(View.VISIBLE);
		iv_loading.setVisibility(View.VISIBLE);
		lv.setVisibility(View.GONE);
		fab = (FloatingButton) view.findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// flag true means price order is showing; a click switches to rating order with
				// the haoping_b icon, and the next click switches back. Refresh and load-more
				// request the order that is showing.
				urlFlag = NORNAL;
				index = 1;
				if (flag) {
					flag = false;
					lv.setVisibility(View.GONE);
					iv_loading.setVisibility(View.VISIBLE);
					getUrl(2);
					fab.setImageDrawable(getResources().getDrawable(
							R.mipmap.haoping_b));

				} else {
					flag = true;
					lv.setVisibility(View.GONE);
					iv_loading.setVisibility(View.VISIBLE);
					fab.setImageDrawable(getResources().getDrawable(
							R.mipmap.haoping));
					getUrl();
				}
			}
		});
		fab.attachToListView(lv);
		// Created before the first request because the handler dismisses it on every reply.
		popLoading = new ShapeLoadingDialog(getActivity());
		popLoading.setLoadingText("正在加载");
		getUrl();

	}

	@Override
	public void onDestroyView() {
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onRefresh() {
		// After a one-second delay, page 1 is fetched again in the order that is showing; onLoad
		// stops the pull indicators without waiting for the reply.
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				urlFlag = REFRESH;
				index = 1;
				MyLoger.i(TAG, "下拉刷新");
				getUrl(flag ? 1 : 2);
				onLoad();
			}
		}, 1000);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			popLoading.dismiss();

			super.handleMessage(msg);
			switch (msg.what) {
			case GET_SUCCESS:
				if (msg.arg1 == 100) {
					lv.setVisibility(View.VISIBLE);
					iv_loading.setVisibility(View.GONE);
					PrescriptionVolumeInfo artInfo = (PrescriptionVolumeInfo) msg.obj;
					List<PrescriptData> info = artInfo.druglist;
					int num = info.size();
					if (num == allNum) {
						lv.setPullLoadEnable(true);// 已有10个数据,显示加载更多
					} else {
						lv.setPullLoadEnable(false); // 不到10个数据,不显示加载更多
					}
					// An empty reply hides the list behind the info text unless it is a load-more
					// page, which leaves the current rows untouched.
					if (num == 0) {
						if (urlFlag != LOADMORE) {
							lv.setVisibility(View.GONE);
							tvInfo.setVisibility(View.VISIBLE);
							tvInfo.setText("没有相关信息");
						}
					} else {
						if (urlFlag == LOADMORE) {
							for (PrescriptData appointInfo : info) {
								myInfo.add(appointInfo);
							}
							adapter.notifyDataSetChanged();
						} else {
							// On a replace, myInfo becomes the reply list itself and a new adapter
							// wraps it, so later load-more appends to myInfo reach that adapter
							// through the shared list.
							myInfo = info;
							adapter = new PrescriptionVolumeAdapter(info,
									context);
							lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							MyLoger.i(TAG, "lins" + info);
						}
					}

				}else if (msg.arg1 == 200) {
					// arg1 200 is the product reply from popTopUrl; it is handed to the host,
					// which must be a RecipeListActivity for this cast.
					ProductPrescriptionVolumeInfo productInfo = (ProductPrescriptionVolumeInfo) msg.obj;
					List<ProductlistBean> productlist = productInfo.getProductlist();
					RecipeListActivity recipeAct=(RecipeListActivity)getActivity();
					recipeAct.reuSed(view,productlist);
				}
				break;

			case GET_ERROR:
				// Only a failed drug-list load-more rolls back its page, so a failed page 4 leaves
				// index at 3; the list is shown again on every error.
				if (msg.arg1 == 100 && urlFlag == LOADMORE && index > 1) {
					index--;
				}
				iv_loading.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				break;

			}
		}
	};

	/**
	 * filterSort and filterPrescflg stay empty until updatedegreeFragment sets them, and are then
	 * resent on each refresh and load-more.
	 */
	private void getUrl(int order) {
		Type listType = new TypeToken<BaseBean<PrescriptionVolumeInfo>>() {
		}.getType();
		JsonObject json = new JsonObject();
		json.addProperty("city", DrugApplication.getCity);
		json.addProperty("sort", filterSort);
		json.addProperty("prescflg", filterPrescflg);
		json.addProperty("icdid", icdid);
		json.addProperty("keyword", keyword);// 搜索关键字
		json.addProperty("order", order);// 1是价格 2是好评
		json.addProperty("orderby", 2);// 1是升序 2是降序
		json.addProperty("stype", stype);// 1是药品2是科室3是症状和精确查找
		json.addProperty("pageno", index);
		json.addProperty("pagesize", 10);
		json.addProperty("searchtype", searchtype);
		HttpRequestUtils.request(getActivity(), TAG, json, URLs.DRUG_LIST,
				handler, 100, listType);
		// Clears any earlier no-information text while the new request is pending.
		tvInfo.setVisibility(View.GONE);

	}

	private void getUrl() {
		getUrl(1);
	}

	/**
	 * Reloads with the given sort and prescription filter, which later refreshes and load-mores
	 * keep, in the order that is showing and from page 1. The result goes through the same 100
	 * path and replaces the list.
	 */
	public void updatedegreeFragment(String scorType, String prescFlg) {
		popLoading.show();
		urlFlag = NORNAL;
		index = 1;
		filterSort = scorType;
		filterPrescflg = prescFlg;
		Type listType = new TypeToken<BaseBean<PrescriptionVolumeInfo>>() {
		}.getType();
		JsonObject json = new JsonObject();
		json.addProperty("city", DrugApplication.getCity);
		json.addProperty("sort", scorType);
		json.addProperty("prescflg", prescFlg);
		json.addProperty("icdid", icdid);
		json.addProperty("keyword", keyword);// 搜索关键字
		json.addProperty("order", flag ? 1 : 2);// 1是价格 2是好评
		json.addProperty("orderby", 2);// 1是升序 2是降序
		json.addProperty("stype", stype);// 1是药品2是科室3是症状和精确查找
		json.addProperty("pageno", index);
		json.addProperty("isinsurance", "");
		json.addProperty("pagesize", 10);
		json.addProperty("searchtype", searchtype);
		HttpRequestUtils.request(getActivity(), TAG, json, URLs.DRUG_LIST,
				handler, 100, listType);
		tvInfo.setVisibility(View.GONE);
	}

	/**
	 * Stops both pull indicators and stamps the list with the current local time.
	 */
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		long t = System.currentTimeMillis();
		Date date = new Date(t);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		String ftime = format.format(date);
		lv.setRefreshTime(ftime);

	}

	public void onLoadMore() {
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				urlFlag = LOADMORE;
				tvInfo.setVisibility(View.GONE);
				index += 1;
				// Load-more only becomes possible after a full page, which also assigns myInfo; an
				// empty list still restarts at page 1.
				if (myInfo.size() == 0) {
					index = 1;
				}
				getUrl(flag ? 1 : 2);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions run one ahead of myInfo, so a tap at position 1 reads myInfo index 0.
		position--;
		String degreeDrugno = myInfo.get(position).drugno;
		popTopUrl(degreeDrugno);
	}

	/**
	 * Builds a centred popup with one inflated row per product, capped at three: 5 products give 3
	 * rows, 2 give 2, and an empty list shows a toast and then a popup with no rows.
	 */
	private void showPopupWindow(View view,List<ProductlistBean> productlist) {
	    View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_degreepop_item, null);
	    LinearLayout degreeLayolut =(LinearLayout) contentView.findViewById(R.id.volume_degree_pop_item);
	    int num = productlist.size();
	    if (num==0) {
	    	Tools.showToast("暂无相关信息");
	    } else if (productlist.size() >=3) {
	     	num = 3;
		}else {
			num=productlist.size();
		}
	    for (int i=0;i<num;i++) {
	    	LayoutInflater from = LayoutInflater.from(getActivity());
	    	View inflate = from.inflate(R.layout.popuwindow_volume_layout,null);
	    	degreeLayolut.addView(inflate);
	    }
	    popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
	    popupWindow.setTouchable(true);
	    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.window_bg_style));
	    popupWindow.showAtLocation(tvInfo, Gravity.CENTER, 0, -50);
	    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
	  //修改背景为半谈黑色
	    lp.alpha=0.5f;
	    getActivity().getWindow().setAttributes(lp);
	    // Restores full window opacity when the popup closes, undoing the half-opacity dim set
	    // just above.
	    popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		        lp.alpha = 1f;
		        getActivity().getWindow().setAttributes(lp);
			}
		});
	}

	public ShapeLoadingDialog popLoading;

	/**
	 * The icdid parameter carries a drug number here, not the disease id field. A null value only
	 * dismisses the loading dialog and sends nothing; otherwise page 1 of up to 10 products is
	 * requested under arg1 200.
	 */
	public void popTopUrl(String icdid) {
		popLoading.show();
		Type listType = new TypeToken<BaseBean<ProductPrescriptionVolumeInfo>>() {
		}.getType();
		JsonObject json = new JsonObject();
		json.addProperty("city", "");
		json.addProperty("sort", "");
		json.addProperty("prescflg", "");//0是处方1非处方
		json.addProperty("importflg", "");//0是国产1是进口
		if (icdid==null) {
			json.addProperty("keyword", keyword);// 搜索关键字
			popLoading.dismiss();
		}else {
			json.addProperty("drugno", icdid);
			json.addProperty("keyword", "");// 搜索关键字
			json.addProperty("order", 1);// 1是价格 2是好评
			json.addProperty("orderby", 2);// 1是升序 2是降序
			json.addProperty("pageno", 1);
			json.addProperty("pagesize", 10);
			json.addProperty("searchtype", searchtype);
			HttpRequestUtils.request(getActivity(), TAG, json, URLs.PRODUCT_LIST, handler, 200,
					listType);
			tvInfo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page span covers only the time this
		// fragment is resumed.
		MobclickAgent.onPageStart("药品首页处方量");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("药品首页处方量");
	}

}
