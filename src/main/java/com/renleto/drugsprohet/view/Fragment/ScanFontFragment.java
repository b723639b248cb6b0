/*
 * Runs a pick-photo, recognize, pick-a-line, search flow. The button opens SelectPicActivity; the
 * returned image path is read, Base64-encoded and posted to the URLs.BAIDU_OCR endpoint, and each
 * non-blank recognized line becomes a row in lvWords. Tapping a row sends that text to the drug
 * search, and the response picks RecipeListActivity or ProductListActivity. readPhoto and search
 * are protected, so a subclass can replace the recognition step and keep the rest; the loading
 * dialog is shown before each request and dismissed when its result or error arrives.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.SearchBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.ProductListActivity;
import com.renleto.drugsprohet.view.activity.RecipeListActivity;
import com.renleto.drugsprohet.view.activity.SelectPicActivity;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 识别文字：拍照(或选图)后经百度OCR识别出各行文字，点选一行即按首页的方式搜索
 */
public class ScanFontFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "ScanFontFragment";
    private static final String BAIDU_APIKEY = "YOUR_BAIDU_APIKEY";
    /**
     * Request code for the picture picker, checked in onActivityResult.
     */
    private static final int SELECT_PIC = 10;
    protected TextView tvTips;
    protected Button btnPhoto;
    private ListView lvWords;
    /**
     * Backs both the adapter and onItemClick, so it is cleared and refilled in place, and a row
     * position indexes it directly.
     */
    private final List<String> words = new ArrayList<>();
    protected ShapeLoadingDialog shapeLoadingDialog;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_scan, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The dialog is created here, so readPhoto and search must not be called before initData.
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("正在识别...");
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        btnPhoto = (Button) view.findViewById(R.id.btn_photo);
        lvWords = (ListView) view.findViewById(R.id.lv_words);
        btnPhoto.setOnClickListener(this);
        lvWords.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click starts the picker; btnPhoto is the only view with this listener.
        startActivityForResult(new Intent(context, SelectPicActivity.class), SELECT_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选图页以结果码200返回图片路径
        if (requestCode == SELECT_PIC && resultCode == 200 && data != null) {
            readPhoto(data.getStringExtra("photo_path"));
        }
    }

    /**
     * 百度OCR识别图片中的文字，结果逐行列出
     */
    protected void readPhoto(String path) {
        String image;
        try {
            File file = new File(path);
            // The buffer is sized from file.length(); the loop repeats because read may return
            // fewer bytes than requested.
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                // -1 means end of file; if the file shrank meanwhile, the unread tail of the
                // buffer stays zero.
                if (r < 0) {
                    break;
                }
                n += r;
            }
            in.close();
            // NO_WRAP keeps the Base64 text on one line, so it is sent as a single form field.
            image = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any read failure, including a null or missing path, stops here before the dialog is
            // shown.
            Tools.showToast("无法读取该图片");
            return;
        }
        shapeLoadingDialog.show();
        RequestParams params = new RequestParams(URLs.BAIDU_OCR);
        // The key goes in a request header; the image and the recognition options go in the form
        // body.
        params.addHeader("apikey", BAIDU_APIKEY);
        params.addBodyParameter("fromdevice", "android");
        params.addBodyParameter("clientip", "10.10.10.0");
        params.addBodyParameter("detecttype", "LocateRecognize");
        params.addBodyParameter("languagetype", "CHN_ENG");
        params.addBodyParameter("imagetype", "1");
        params.addBodyParameter("image", image);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                shapeLoadingDialog.dismiss();
                // The list is cleared first, so a parse failure caught below still reaches the
                // nothing-recognized toast.
                words.clear();
                try {
                    JSONObject json = new JSONObject(result);
                    // errNum must be the string "0"; any other value shows errMsg and returns.
                    if (!"0".equals(json.optString("errNum"))) {
                        Tools.showToast(json.optString("errMsg"));
                        return;
                    }
                    JSONArray retData = json.optJSONArray("retData");
                    for (int i = 0; retData != null && i < retData.length(); i++) {
                        // Each retData entry adds its word field after trimming; blank entries are
                        // skipped.
                        String word = retData.getJSONObject(i).optString("word").trim();
                        if (word.length() > 0) {
                            words.add(word);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (words.isEmpty()) {
                    Tools.showToast("未识别到文字");
                }
                // A new adapter is bound even when words is empty, which clears the earlier rows
                // from view.
                lvWords.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, words));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                shapeLoadingDialog.dismiss();
                Tools.showToast("网速太慢,请稍后再试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes words, the same list the adapter was built from.
        search(words.get(position));
    }

    /**
     * 与首页搜索相同：按返回的type进入药品列表或商品列表
     */
    protected void search(String keyword) {
        shapeLoadingDialog.show();
        JsonObject json = new JsonObject();
        json.addProperty("keyword", keyword);
        // city comes from DrugApplication.getCity; sort and prescflg are sent empty.
        json.addProperty("city", DrugApplication.getCity);
        json.addProperty("sort", "");
        json.addProperty("prescflg", "");
        Type listType = new TypeToken<BaseBean<SearchBean>>() {}.getType();
        // Request id 200 is the arg1 value the handler checks.
        HttpRequestUtils.request(context, TAG, json, URLs.DRUG_SEARCH, handler, 200, listType);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed for every message, success or error, because search showed the dialog.
            shapeLoadingDialog.dismiss();
            // what 1 with arg1 200 is the parsed search result; its type chooses the screen: 1
            // opens RecipeListActivity with keyword and stype, 2 opens ProductListActivity with
            // keyword only, and anything else means nothing was found.
            if (msg.what == 1 && msg.arg1 == 200) {
                SearchBean sb = (SearchBean) msg.obj;
                if (sb.type == 1) {
                    Intent intent = new Intent(context, RecipeListActivity.class);
                    intent.putExtra("keyword", sb.titleKeyWord);
                    intent.putExtra("stype", sb.stype);
                    startActivity(intent);
                } else if (sb.type == 2) {
                    Intent intent = new Intent(context, ProductListActivity.class);
                    intent.putExtra("keyword", sb.titleKeyWord);
                    startActivity(intent);
                } else {
                    Tools.showToast("未查询到数据");
                }
            } else if (msg.obj != null) {
                // Any other message that has a payload is shown as a toast.
                Tools.showToast(msg.obj.toString());
            }
        }
    };
}
