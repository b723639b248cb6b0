/*
 * Search screen that runs a drug search from typed text, a hot-word tag, a history tag or iFlytek
 * voice dictation, then opens a result list chosen by the server's reply. Each search goes through
 * getKeyword to HttpRequestUtils, and the shared handler receives the reply, using arg1 100 for
 * hot words and 300 for search results. Typed searches are saved to the XUtilsDb history, which
 * loadData shows as tags. The searchtype field records whether the current text came from the
 * keyboard (1) or voice (2); it travels with the intent and is reset to 1 after each reply.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.HotSearchBean;
import com.renleto.drugsprohet.bean.SearchBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.db.SearchHistory;
import com.renleto.drugsprohet.db.XUtilsDb;
import com.renleto.drugsprohet.utils.FastDoubleClick;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.JsonParser;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.renleto.drugsprohet.view.widget.Tag;
import com.renleto.drugsprohet.view.widget.TagListView;
import com.renleto.drugsprohet.view.widget.TagView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements
		View.OnClickListener {
	private static String TAG = SearchActivity.class.getSimpleName();
	private InputMethodManager imm;
	private EditText etSearch;
	private XUtilsDb xdb;
	private SharePreferencesTools sp;
	private TagListView tagHot, tagHistory;
	private boolean isSave = false;
	private String keyword;
	private ShapeLoadingDialog shapeLoadingDialog;

	// 语音听写对象
	private SpeechRecognizer mIat;
	// 语音听写UI
	private RecognizerDialog mIatDialog;
	private Toast mToast;
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	// 引擎类型
	private String mEngineType = "cloud";
	private final List<Tag> tagHotList = new ArrayList<Tag>();
	private final List<Tag> tagHistoryList = new ArrayList<Tag>();
	/**
	 * Id given to the extra "更多" hot tag; it equals the number of hot words, so it never clashes
	 * with a real tag id (0 to size-1).
	 */
	private int more;//更多标示位
	/**
	 * Id of the "清空" history tag; it equals the history size, which is above every history tag id
	 * because those ids are list indexes.
	 */
	private int clear;//清空标示位
	//语音开启关闭标示   1 为手动输入 2为语音
	private int searchtype;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is dismissed first for every message, so an error (what 2) also
			// clears it.
			shapeLoadingDialog.dismiss();
			switch (msg.what) {
				case 1:
					// 100 is the request number passed for the hot-word call in setUpData. With 5
					// hot words, the tags get ids 0 to 4 and the "更多" tag gets id 5.
					if (msg.arg1 == 100) {
						Type type = new TypeToken<LinkedList<HotSearchBean>>() {
						}.getType();
						LinkedList<HotSearchBean> myInfo = gson.fromJson(msg.obj.toString(), type);
						for (int i = 0; i < myInfo.size(); i++) {
							Tag tag = new Tag();
							tag.setId(i);
							tag.setTitle(myInfo.get(i).keyword);
							tagHotList.add(tag);
						}
						tagHot.setTags(tagHotList);
						tagHot.setTagViewTextColorRes(R.color.title_color);
						tagHot.setTagViewBackgroundRes(R.mipmap.more_tips);
						more=myInfo.size();
						tagHot.addTag(more, "更多");
					}else if(msg.arg1==300) {
							SearchBean sb = (SearchBean) msg.obj;
							int type = sb.type;
							int stype=sb.stype;
							if (type==1){
								SearchHistory history= new SearchHistory(etSearch.getText().toString().trim());
								// Only searches started from the search button set isSave, and
								// findOne keeps the same keyword from being stored twice.
								if(isSave) {
									if (!xdb.findOne(etSearch.getText().toString().trim())) {
										xdb.saveData(history);
									}
								}
								Intent intent = new Intent(SearchActivity.this, RecipeListActivity.class);
							intent.putExtra("keyword", sb.titleKeyWord);
							intent.putExtra("stype",stype);
							intent.putExtra("searchtype",searchtype);
								startActivity(intent);
								// The history list is emptied before loadData, because loadData
								// appends to it and would otherwise show every entry twice.
								tagHistoryList.clear();
								tagHistory.setTagViewTextColorRes(R.color.normal);
								searchtype = 1;
								loadData();
							}else if(type==2){
								new SearchHistory(etSearch.getText().toString().trim());
								Intent intent = new Intent(SearchActivity.this, ProductListActivity.class);
								// This branch passes the keyword kept by getKeyword, not the
								// server's titleKeyWord.
								intent.putExtra("keyword",keyword);
								intent.putExtra("searchtype",searchtype);
								searchtype = 1;
								startActivity(intent);
							}else {
								Toast.makeText(SearchActivity.this,"本区域暂无数据，请切换城市查询",Toast.LENGTH_SHORT).show();
							searchtype = 1;
							}
					}
					break;
                case 2:
				Toast.makeText(SearchActivity.this, "" + msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
			}
		}
	};

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
		searchtype=1;
		findView();
		setUpData();
		init();
	}

	private void init() {
		shapeLoadingDialog = new ShapeLoadingDialog(this);
		shapeLoadingDialog.setLoadingText("玩命加载中...");
		ActivityTaskManager.getInstance().putActivity("SearchActivity", this);
		mEngineType = "cloud";
		sp = SharePreferencesTools.getInstence(this);
	}

	private void setUpData() {
		// 初始化识别对象
		SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		xdb = XUtilsDb.getIntance();

		// 初始化听写Dialog
		mIatDialog = new RecognizerDialog(this, mInitListener);
		JsonObject json = new JsonObject();
		// The reply comes back to handler with arg1 100, where the hot tags are built.
		HttpRequestUtils.request(this, "SearchActivity", json, URLs.HOT_SEARCH_WORD, handler, 100, true);
		loadData();
	}

	private void loadData() {
		List<SearchHistory> listData = xdb.loadData();
		if (listData != null && !listData.isEmpty()) {
			// Walks backwards from the newest entry and shows at most nine. With 12 entries, i
			// runs from 11 to 3; with 5 entries, i runs from 4 to 0.
			for (int i = listData.size() - 1; i >= (listData.size()<9?0:listData.size()-9); i--) {
				final Tag tag = new Tag();
				tag.setId(i);
				tag.setTitle(listData.get(i).getKeyword());
				tagHistoryList.add(tag);
			}
			tagHistory.setTagViewBackgroundRes(R.drawable.tag_history);
			tagHistory.setTags(tagHistoryList);
			tagHistory.setTagViewTextColorRes(R.color.gold);
			tagHistory.setTagViewBackgroundRes(R.mipmap.bth_trash);
			clear=listData.size();
			tagHistory.addTag(clear, "   清空");

		}
	}

	private void findView() {
		tagHot = (TagListView) findViewById(R.id.tag_hot);
		findViewById(R.id.ll_speak).setOnClickListener(this);
		etSearch = (EditText) findViewById(R.id.et_search);
		TextView tv_search = (TextView) findViewById(R.id.tv_search);
		tagHistory = (TagListView) findViewById(R.id.tag_history);
		backKey(R.id.iv_back, this);
		tv_search.setOnClickListener(this);
		etSearch.setOnClickListener(this);
		tagHot.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView view, Tag tag) {
				// The "更多" tag opens the full hot list instead of searching.
				if(tag.getId()==more){
					Intent intent = new Intent(SearchActivity.this, HotSearchActivity.class);
					startActivity(intent);
				}else {
					// Searches started from a tag are not saved, so choosing a history entry does
					// not store it again.
					isSave = false;
					shapeLoadingDialog.show();
					getKeyword(tag.getTitle());
				}
			}
		});
		tagHistory.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView view, Tag tag) {
				// Deletes every stored history row, then refreshes the tags from the now-empty
				// list.
				if(tag.getId()==clear){
					xdb.deleteAll();
					tagHistoryList.clear();
					tagHistory.setTags(tagHistoryList);
				}else {
					isSave = false;
					shapeLoadingDialog.show();
					getKeyword(tag.getTitle());
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			isSave = true;
			String key = etSearch.getText().toString().trim();
			if (TextUtils.isEmpty(key)) {
				Toast.makeText(this, "请填写要查找的内容", Toast.LENGTH_SHORT).show();
			} else {
				// Clicks within 2000 ms of the last one send no request and show no dialog, but
				// the analytics event is still recorded.
				if (!FastDoubleClick.isFastDoubleClick(2000)) {
					shapeLoadingDialog.show();
					getKeyword(key);
				}
				MobclickAgent.onEvent(this, "tv_search");
			}
			break;
		case R.id.ll_speak:
			// 移动数据分析，收集开始听写事件
			FlowerCollector.onEvent(SearchActivity.this, "iat_recognize");
			// Clears earlier dictation segments so that printResult builds the text only from this
			// session.
			mIatResults.clear();
			// 设置参数
			setParam();
			// The dictation dialog is shown unless the preference is switched off; the default is
			// to show it.
			boolean isShowDialog = sp.getBoolean("keda",
					getString(R.string.pref_key_iat_show), true);
			if (isShowDialog) {
				//弹窗监听器
				mIatDialog.setListener(mRecognizerDialogListener);
				mIatDialog.show();
				showTip(getString(R.string.text_begin));
			} else {
				//不显示听写对话框
				ret = mIat.startListening(mRecognizerListener);
				// A non-zero return from startListening is a recognizer error code and is shown to
				// the user.
				if (ret != 0) {
					showTip("听写失败,错误码：" + ret);
				} else {
					showTip(getString(R.string.text_begin));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the keyword for the type-2 branch and posts it to the search URL; the reply reaches
	 * handler with arg1 300.
	 */
	private void getKeyword(String key) {
		keyword=key;
		JsonObject json=new JsonObject();
		json.addProperty("keyword",key);
		Type type = new TypeToken<BaseBean<SearchBean>>() {
		}.getType();

		HttpRequestUtils.request(this, "SearchActivity_getKeyword", json, URLs.DRUG_SEARCH, handler, 300, type);
	}

	/*
	 * 初始化监听器
	 */
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			// A non-zero code means the recognizer failed to start, and the code is shown to the
			// user.
			if (code != 0) {
				showTip("初始化失败，错误码：" + code);
			}
		}
	};
	/**
	 * Holds the result of the last startListening call.
	 */
	int ret = 0;// 函数调用返回值

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			printResult(results);
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
		}

	};

	/*
	 * 听写监听器
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {
		@Override
		public void onBeginOfSpeech() {
			//此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
			showTip("开始说话");
		}

		@Override
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
		}

		@Override
		public void onEndOfSpeech() {
			showTip("结束说话");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			Log.d(TAG, results.getResultString());
			printResult(results);
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			showTip("当前正在说话，音量大小：" + volume);
			Log.d(TAG, "返回音频数据："+data.length);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * Reuses one Toast, so frequent updates such as volume changes replace the text instead of
	 * queueing new toasts.
	 */
	private void showTip(final String str) {
		mToast.setText(str);
		mToast.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时释放连接
		mIat.cancel();
		mIat.destroy();
	}

	/**
	 * 参数设置
	 */
	private void setParam() {


		// 清空参数
		mIat.setParameter("params", null);
		/**
		 * 引擎类型  本地还是云
		 */
		mIat.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");
		// 设置语言
		String lag = sp.getString(SpConstants.keda, "iat_language_preference",
				"mandarin");
		// Only "en_us" switches to English; any other stored value, including the default
		// "mandarin", is sent as the Chinese accent.
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent", lag);
		}
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", sp.getString(SpConstants.keda,
				"iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter("vad_eos", sp.getString(
				SpConstants.keda, "iat_vadeos_preference", "1000"));

		// 设置标点符号
		mIat.setParameter("asr_ptt", sp.getString(SpConstants.keda,
				"iat_punc_preference", "0"));

		// 设置音频格式
		mIat.setParameter("audio_format","wav");
		// 设置听写音频保存路径
		mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()+"/msc/iat.wav");
	}

	/**
	 * The recognizer sends partial results, each tagged with an "sn" field. Storing them in a
	 * LinkedHashMap under sn keeps them in arrival order, and a repeated sn replaces its earlier
	 * text. If the JSON cannot be parsed, sn stays null and the text is stored under the null key.
	 * The joined text replaces the search box content, the cursor moves to the end, and searchtype
	 * becomes 2 so the next search is marked as a voice search.
	 */
	public void printResult(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());
		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mIatResults.put(sn, text);
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		searchtype = 2;
		etSearch.setText(resultBuffer.toString());
		etSearch.setSelection(etSearch.length());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
