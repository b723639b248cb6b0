/*
 * Shows the signed-in member's message list. On creation it reads the stored member id, hides the
 * list and sends a single request for page 1 with up to 50 entries. The reply comes back through
 * the handler, which hides the loading view and then shows the list, shows a "no messages" text,
 * or toasts the error text.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MessageAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.MessageInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private static final String TAG = "MyMessageActivity";
	private ListView lv;
	private TextView tvInfo;
	private LoadingView iv_loading;
	private int userId;
	private List<MessageInfo> myInfo;
	private MessageAdapter adapter;
	private Context context;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_message);
		backKey(R.id.iv_back, this);
		// The member id defaults to 0 when none is stored, and that 0 is sent in the request as it
		// is.
		userId = sp.getInt(SpConstants.user,"memberId",0);
		findView();
		init();
	}

	private void findView() {
		lv = (ListView) findViewById(R.id.lv);
		iv_loading = (LoadingView) findViewById(R.id.iv_loading);
		tvInfo = (TextView) findViewById(R.id.tv_info);
	}

	private void init() {
		context = this;
		lv.setVisibility(View.GONE);
		getUrl();
		
	}

	/**
	 * The request body is memberId plus a fixed first page of 50; listType makes the helper parse
	 * the reply as a BaseBean holding a list of MessageInfo, and the code 100 passed with the
	 * handler is what the handler checks in msg.arg1 before accepting a result.
	 */
	private void getUrl() {
		JsonObject json = new JsonObject();
		json.addProperty("memberId",userId);
		json.addProperty("pageno",1);
		json.addProperty("pagesize",50);
		Type listType = new TypeToken<BaseBean<List<MessageInfo>>>() {}.getType();
		HttpRequestUtils.request(this,"LoginActivity",json,
				URLs.MESSAGE_LIST,handler,100,listType);
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
		
	}

	/**
	 * Created on the main thread with no looper given, so replies are handled on the UI thread;
	 * the loading view is hidden for every message, success or failure alike.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			iv_loading.setVisibility(View.GONE);
			switch (msg.what) {
			// what 1 carries the parsed list in obj; it is only used when arg1 is 100, the code
			// this screen's request was sent with.
			case 1:
				if(msg.arg1 == 100){
					List<MessageInfo> list = (List<MessageInfo>) msg.obj;
					int num = list.size();
					lv.setVisibility(View.VISIBLE);
					// An empty list still makes the list view visible but sets no adapter, so only
					// the text shows and myInfo keeps its earlier value.
					if(num == 0){
						tvInfo.setVisibility(View.VISIBLE);
						tvInfo.setText("没有消息");
					}else{
						myInfo = list;
						adapter = new MessageAdapter(myInfo,context);
						lv.setAdapter(adapter);
					}
					MyLoger.i(TAG, "lins"+myInfo);
				}
				break;
			case 2:
				// what 2 carries a text in obj that is shown as a short toast.
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

				
			default:
				break;
			}
		}
	};

}
