/*
 * Shows a ranked list of hot search keywords and, when one is tapped, searches for that keyword
 * and opens a matching result screen. initData hides the list and requests the ranking. The
 * handler's reply for code 100 fills the adapter and shows the list. A tap saves the keyword in a
 * field, shows the loading dialog and sends a search tagged 200. When that reply arrives, the
 * handler dismisses the dialog and uses the saved keyword to pick the next screen.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.HotSearchAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.HotSearchBean;
import com.renleto.drugsprohet.bean.SearchBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.activity.ProductListActivity;
import com.renleto.drugsprohet.view.activity.RecipeListActivity;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * 热搜
 */
public class HotSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * One object is shared through getInstance; onDestroy clears this field.
	 */
	public static HotSearchFragment instance;
	private View view;
	private HotSearchAdapter adapter;
	private ListView lv;
	private Gson gson;
	private LinkedList<HotSearchBean> hotInfo;
	private Context context;
	private ShapeLoadingDialog shapeLoadingDialog;
	private final static String TAG = "HotSearchFragment";
	private boolean flag =true;
	/**
	 * Set in onItemClick and read later by the handler when the code-200 reply arrives, since the
	 * reply itself only carries type and stype.
	 */
	private String keyword;

	/**
	 * Creates the fragment on first call and returns that same object on every later call until it is destroyed.
	 */
	public static HotSearchFragment getInstance() {
		if (null == instance) {
			instance = new HotSearchFragment();
		}
		return instance;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		// Every later step uses this context: the dialog, both requests, the adapter and the
		// intents.
		context =getContext();
		shapeLoadingDialog = new ShapeLoadingDialog(context);
		shapeLoadingDialog.setLoadingText("玩命加载中...");
		gson = new Gson();
		view = inflater.inflate(R.layout.fragment_hot_search, null);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		findView();
		lv.setOnItemClickListener(this);
		// The list stays hidden until the ranking reply arrives; the code-100 branch makes it
		// visible again.
		lv.setVisibility(View.GONE);
		getUrl();
	}

	private void findView() {
		lv = (ListView) view.findViewById(R.id.iv);
	}

	/**
	 * 请求热搜榜
	 */
	private void getUrl() {
		JsonObject json = new JsonObject();
		// The code 100 comes back to the handler as msg.arg1, which is how its reply is told apart
		// from a search reply (200).
		HttpRequestUtils.request(context, TAG, json, URLs.HOT_QUERY_RANKING, handler, 100, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		shapeLoadingDialog.show();
		JsonObject json = new JsonObject();
		// hotInfo holds the list the adapter was built from, so the tapped position indexes it
		// directly.
		keyword = hotInfo.get(position).keyword;
		json.addProperty("keyword", keyword);
		// With this type the code-200 reply reaches the handler as a SearchBean in msg.obj.
		Type listType = new TypeToken<BaseBean<SearchBean>>() {
		}.getType();
		HttpRequestUtils.request(context, TAG, json, URLs.DRUG_SEARCH, handler, 200, listType);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 means success, with arg1 naming the request; 2 means failure.
			switch (msg.what) {
			case 1:
				if (msg.arg1 == 100) {
					Type listType = new TypeToken<LinkedList<HotSearchBean>>() {
					}.getType();
					// Here msg.obj is treated as JSON text for a list of HotSearchBean and parsed
					// with the shared Gson.
					hotInfo = gson.fromJson(msg.obj.toString(), listType);
					lv.setVisibility(View.VISIBLE);
					adapter = new HotSearchAdapter(hotInfo, context);
					lv.setAdapter(adapter);
					MyLoger.i(TAG, "lins" + hotInfo);
				} else if (msg.arg1 == 200) {
					shapeLoadingDialog.dismiss();
					SearchBean sb = (SearchBean) msg.obj;
					int type = sb.type;
					int stype = sb.stype;
					// For example, type 1 with stype 3 opens the recipe list with the keyword and
					// stype 3; type 2 opens the product list with only the keyword; any other type
					// just shows a toast.
					if (type == 1) {
						Intent intent = new Intent(context, RecipeListActivity.class);
						intent.putExtra("keyword", keyword);
						intent.putExtra("stype", stype);
						startActivity(intent);
					} else if (type == 2) {
						Intent intent = new Intent(context, ProductListActivity.class);
						intent.putExtra("keyword", keyword);
						startActivity(intent);
					} else {
						Toast.makeText(context, "未查询到数据", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:// 请求失败
				// Failures from either request land here, so the dialog is closed and msg.obj is
				// shown as text.
				if(shapeLoadingDialog!=null) {
					shapeLoadingDialog.dismiss();
				}
				Toast.makeText(context, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;

			}
		};
	};
	@Override
	public void onResume() {
		super.onResume();
		// This page name matches the one in onPause, so start and end events pair up.
		MobclickAgent.onPageStart("热搜榜");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("热搜榜");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The field is cleared only when it still points to this object, so a newer object that
		// getInstance has already made is kept.
		if (instance == this) {
			instance = null;
		}
	}
}
