/*
 * Shows two web pages for a product: the newstage and newsticd URLs taken from the product's
 * detail record. newInstance stores the product id in the arguments, and onCreate reads it back.
 * initData finds and sets up the web views. onActivityCreated then requests the details with that
 * id and the saved memberId. The handler loads each URL that is present and hides each web view
 * whose URL is null.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ProductDetailsInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.utils.WebViewUtils;

import java.lang.reflect.Type;

/**
 * 用药日期
 */
public class MedicationDateFragment extends BaseFragment {
	private TextView tv_billcount;
	private View view;
	private String count;
	/** 药品ID */
	private int productId;
	/**
	 * newInstance stores the product id under this key, and onCreate reads it back.
	 */
	private static final String pram = "ARG_PRAM";
	private WebView stage_webView, stage_webView2;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.frgament_medication_layout, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// memberId comes from the user store in sp, and is 0 if none was saved.
		getUrl(productId, sp.getInt(SpConstants.user, "memberId", 0));
	}

	public static MedicationDateFragment newInstance(int id) {
		MedicationDateFragment medicationDateFragment = new MedicationDateFragment();
		Bundle mBundle = new Bundle();
		mBundle.putInt(pram, id);
		medicationDateFragment.setArguments(mBundle);
		return medicationDateFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without arguments, productId stays 0 and that 0 is what the request sends.
		if (getArguments() != null) {
			productId = getArguments().getInt(pram);
		}
		super.onCreate(savedInstanceState);
	}

	private Fragment chartFragment;

	private void initView() {
		chartFragment = new ChartCenterFragment();

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		tv_billcount = (TextView) view.findViewById(R.id.tv_billcount);
		stage_webView = (WebView) view.findViewById(R.id.stage_webView);
		stage_webView2 = (WebView) view.findViewById(R.id.stage_webView2);
		// Both web views are set up here, before the handler loads any URL into them.
		WebViewUtils.setWebview(stage_webView);
		WebViewUtils.setWebview(stage_webView2);
	}

	/**
	 * A null text shows as empty; tv_billcount is only found in initData, so this needs that to
	 * have run.
	 */
	public void updateText(String text) {
		if (text == null) {
			tv_billcount.setText("");
		} else {
			tv_billcount.setText(text);
		}
	}

	private ProductDetailsInfo preInfo;

	/**
	 * 商品详情
	 */
	public void getUrl(int productId, int userId) {
		Type listType = new TypeToken<BaseBean<ProductDetailsInfo>>() {
		}.getType();
		JsonObject json = new JsonObject();
		json.addProperty("city", DrugApplication.getCity);
		json.addProperty("productid", productId);
		json.addProperty("memberId", userId);
		// Tag 100 returns as msg.arg1, and this type makes msg.obj a ProductDetailsInfo.
		HttpRequestUtils.request(context, "MedicationDateFragment", json, URLs.PRODUCT_DETAIL, handler, 100, listType);

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only success (what 1) is handled; any other message is ignored here.
			switch (msg.what) {
			case 1:
				if (msg.arg1 == 100) {
					preInfo = (ProductDetailsInfo) msg.obj;
					if (preInfo.getNewstage() != null) {
						stage_webView.loadUrl(preInfo.getNewstage());
						// Once the page reports progress 100, the view scrolls 800 pixels to the
						// right.
						stage_webView.setWebChromeClient(new WebChromeClient() {
							public void onProgressChanged(WebView view, int newProgress) {
								super.onProgressChanged(view, newProgress);
								if (newProgress == 100) {
									stage_webView.scrollTo(800, 0);
								}
							}
						});
					} else {
						// Only the first view is hidden, and the toast is shown; the second view
						// is decided on its own just below.
						stage_webView.setVisibility(View.GONE);
						Tools.showTextToast("暂无数据");
					}
					if (preInfo.getNewsticd() != null) {
						stage_webView2.loadUrl(preInfo.getNewsticd());
					} else {
						// A missing newsticd URL hides the second view silently, with no toast.
						stage_webView2.setVisibility(View.GONE);
					}
				}
				break;
			}
		};
	};
}
