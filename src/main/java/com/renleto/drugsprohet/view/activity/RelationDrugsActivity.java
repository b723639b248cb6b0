/*
 * Lists the drugs related to one product and opens a product search for the one tapped.
 * initContentView takes productId from the intent and binds the list, then getUrl sends that id to
 * the related-drugs URL with request code 100. The handler fills the list from the reply's
 * drugRelList, or shows a no-data note when it is empty. onItemClick reads the tapped entry from
 * myInfo, which the handler sets, and the pause and resume hooks mark the page for analytics.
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

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.RelationAdpter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.RelationInfo;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.view.customview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 关联药物
 */
public class RelationDrugsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private XListView lv;
    private RelationAdpter adpter;
    private Context context;
    private int productId;
    private TextView tv_info;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_relation_drugs_layout);
        context=this;
        backKey(R.id.iv_back, this);
        // Defaults to 0 when the extra is missing; getUrl sends it as a string under "productid".
        productId=getIntent().getIntExtra("productId",0);
        init();
        getUrl();
    }

    private void init() {
        tv_info= (TextView) findViewById(R.id.tv_info);
        lv= (XListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
    }
    private void getUrl() {
        Type listType=new TypeToken<BaseBean<RelationInfo>>(){}.getType();
        JsonObject json = new JsonObject();
        json.addProperty("productid",String.valueOf(productId));
        HttpRequestUtils.request(this,"DrugsBoxActivity",json, URLs.RELATION_DRUGS,handler,100,listType);
    }


    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if(msg.arg1==100){
                        RelationInfo artInfo = (RelationInfo) msg.obj;
                        List<RelationInfo.RelationData> info =artInfo.drugRelList;
                        int num=info.size();
                        // An empty list hides the list view and leaves myInfo and the adapter
                        // unset, so no row is there to tap.
                        if(num==0){
                            lv.setVisibility(View.GONE);
                            tv_info.setVisibility(View.VISIBLE);
                            tv_info.setText("没有相关信息");
                            return;
                        }
                        // Kept because onItemClick indexes into it; the adapter is built over the
                        // same list.
                        myInfo=info;
                        adpter=new RelationAdpter(myInfo,context);
                        lv.setAdapter(adpter);
                        adpter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    List<RelationInfo.RelationData> myInfo;
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(context, ProductListActivity.class);
        // Row position i reads myInfo at i-1, so position 1 opens the first related drug; its
        // drugid, commonname and drugno become the search's icdid, title and drugno_id.
        intent.putExtra("icdid",myInfo.get(i-1).drugid);
        intent.putExtra("keyword","");
        intent.putExtra("name","");
        intent.putExtra("title",myInfo.get(i-1).commonname);
        intent.putExtra("drugno_id",myInfo.get(i-1).drugno);
        intent.putExtra("searchtype",1);
        startActivity(intent);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Page end here and page start in onResume use the same page name so the analytics can
        // pair them.
        MobclickAgent.onPageEnd("关联药物");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("关联药物");
    }
}
