/*
 * Lists the signed-in member's medicine box in pages of ten inside an XListView with
 * pull-to-refresh and load-more, and lets the user open, select, favourite or delete entries.
 * getUrl sends the member id, page number and city. handler either replaces myInfo with a first
 * page or appends later pages, guided by urlFlag, which onRefresh and onLoadMore set before each
 * request. Edit mode, select-all, favouriting and deleting are delegated to DrugsBoxAdpter, while
 * isEdit and isChcked track what the next tap does. getCollectionUrl shares the same handler and
 * is told apart by its code 200.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.DrugsBoxAdpter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.DrugsBoxInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 药箱
 */
public class DrugsBoxActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Request modes read by handler: NORNAL is the first load, REFRESH a pull-down and LOADMORE an
     * appended page.
     */
    private static final int NORNAL = 1, REFRESH = 2, LOADMORE = 3;
    private int urlFlag = NORNAL;
    private Context context;
    private static final String TAG = "DrugsBoxActivity";
    private XListView lv;
    private DrugsBoxAdpter adapter;
    private ShapeLoadingDialog shapeLoadingDialog;
    private int useId;
    /**
     * index is the 1-based page number sent to the server. allNum equals the page size of 10 used
     * in getUrl, and a reply of exactly that many rows means more pages may follow.
     */
    private int index = 1, allNum = 10;
    private Handler myHandler = new Handler();
    private TextView tvInfo, tvSubmit;
    private LinearLayout ll_check, ll_chekbox_all;
    private TextView tv_select_all, tv_collection, tv_delect;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_drugs_box);
        context = this;
        backKey(R.id.iv_back, this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.title_color)
                .init();

        // init must run first because it creates shapeLoadingDialog, which is shown right after.
        init();
        shapeLoadingDialog.show();
        getUrl();

    }

    private void init() {
        // Taken from the user preferences, with 0 when absent, and used by the favourite request.
        useId = sp.getInt(SpConstants.user, "memberId", 0);
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("正在加载");
        lv = (XListView) findViewById(R.id.lv);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        ll_check = (LinearLayout) findViewById(R.id.ll_check);
        ll_chekbox_all = (LinearLayout) findViewById(R.id.ll_chekbox_all);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_collection = (TextView) findViewById(R.id.tv_collection);
        tv_delect = (TextView) findViewById(R.id.tv_delect);

        lv.setOnItemClickListener(this);
        lv.setXListViewListener(this);

        ll_chekbox_all.setOnClickListener(this);
        tv_collection.setOnClickListener(this);
        tv_delect.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    /**
     * 获取我的药箱数据
     */
    public void getUrl() {
        Type listType = new TypeToken<BaseBean<List<DrugsBoxInfo>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
        json.addProperty("pageno", index);
        json.addProperty("pagesize", 10);
        json.addProperty("city", DrugApplication.getCity);//城市
        HttpRequestUtils.request(this, "DrugsBoxActivity", json,
                URLs.DRUGS_BOX_LIST, handler, 100, listType);

    }

    /**
     * 收藏药品
     */
    public void getCollectionUrl(int productId) {
        shapeLoadingDialog.show();
        // The reply has no payload type, and handler only checks its code 200 to show a success
        // toast.
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("favoriteType", 1);
        json.addProperty("resourceids", productId);
        json.addProperty("memberId", useId);
        HttpRequestUtils.request(this, "DrugsBoxActivity_getCollectionUrl", json,
                URLs.COLLECTION_INFO, handler, 200, listType);

    }

    @Override
    public void onRefresh() {
        // After a one-second delay the first page is requested again. onLoad then stops the
        // spinner at once rather than waiting, and handler applies the reply when it arrives.
        myHandler.postDelayed(new Runnable() {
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
            public void run() {
                urlFlag = LOADMORE;
                tvInfo.setVisibility(View.GONE);
                // Moves to the next page, so after pages 1 and 2 the next pull asks for page 3. If
                // nothing has been loaded yet, the request falls back to page 1.
                index += 1;
                if (myInfo.size() == 0) {
                    index = 1;
                }
                getUrl();
                onLoad();
            }
        }, 1000);
    }

    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        // The header's refresh time is the local clock in the default locale.
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateStr = format.format(date);
        lv.setRefreshTime(dateStr);
    }


    /**
     * Every reply hides the loading dialog. A what of 1 is a parsed result, split by arg1 into the
     * list request (100) and the favourite request (200), and a what of 2 carries error text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        List<DrugsBoxInfo> list = (List<DrugsBoxInfo>) msg.obj;
                        int num = list.size();
                        lv.setVisibility(View.VISIBLE);
                        // Load-more stays on only while a page comes back full. With 23 rows in
                        // total, pages of 10, 10 and 3 arrive, and the third turns load-more off.
                        if (num == allNum) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }
                        // An empty page on a first load or refresh shows the empty notice and
                        // hides the edit button, whereas on load-more it leaves the current list
                        // untouched.
                        if (num == 0) {
                            if (urlFlag != LOADMORE) {
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("当前尚未添加药品");
                                tvSubmit.setVisibility(View.GONE);
                            }
                        } else {
                            if (urlFlag == LOADMORE) {
                                for (DrugsBoxInfo in : list) {
                                    myInfo.add(in);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // The list is replaced and gets a new adapter, so later appends go
                                // into this same list object, which the adapter displays.
                                myInfo = list;
                                adapter = new DrugsBoxAdpter(myInfo, context);
                                lv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else if (msg.arg1 == 200) {
                        Tools.showToast("收藏成功");
                    }
                    break;
                case 2:
                    // A failed load-more steps the page back so the retry asks for the same page.
                    // A failure on page 3 sets index to 2, and the next pull sends 3 again.
                    if (msg.arg1 == 100 && urlFlag == LOADMORE && index > 1) {
                        index = index - 1;
                    }
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    List<DrugsBoxInfo> myInfo;
    private boolean collection = false;
    private boolean isEdit = true;
    private boolean isChcked = true;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        // List positions run one ahead of myInfo, hence position - 1.
        intent.putExtra("productId", myInfo.get(position - 1).getProductid());
        intent.putExtra("name", myInfo.get(position - 1).getCommonname());
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Taps are ignored until a first page has built the adapter.
                if (adapter == null) {
                    break;
                }
                // When isEdit is true the next tap enters edit mode, showing checkboxes and the
                // bottom bar. The tap after that calls btnComit and hides the bar again.
                if (isEdit) {
                    tvSubmit.setText("完成");
                    adapter.showCheckBoxAll();
                    ll_check.setVisibility(View.VISIBLE);
                    isEdit = false;
                } else {
                    tvSubmit.setText("编辑");
                    adapter.btnComit();
                    ll_check.setVisibility(View.GONE);
                    isEdit = true;
                }
                break;
            case R.id.ll_chekbox_all://全选 取消
                // When isChcked is true the next tap selects every row and the following tap
                // clears them, and the flag is not reset when edit mode ends.
                if (isChcked) {
                    tv_select_all.setText("取消");
                    adapter.checkSelectAll();
                    isChcked = false;
                } else {
                    tv_select_all.setText("全选");
                    adapter.checkDelectAll();
                    isChcked = true;
                }
                break;
            case R.id.tv_collection://收藏
                adapter.getCollectionAll();
                break;
            case R.id.tv_delect://删除
                adapter.delectCollectionAll();
                break;
        }
    }

    /**
     * Leaves edit mode with the same steps as the second tap on tv_submit, leaving isChcked
     * unchanged.
     */
    public void hindLayout() {
        tvSubmit.setText("编辑");
        adapter.btnComit();
        ll_check.setVisibility(View.GONE);
        isEdit = true;
    }


}
