/*
 * Lists the remaining quota for one hospital and offers a button that dials a consultation number.
 * initContentView binds the views, wires the button and then requests the quota list for the
 * hospital id taken from the launching intent. The reply reaches handler, which fills MyListView
 * through a QuotaAdapter or hides the list. Dialing needs the CALL_PHONE permission, which is
 * requested at run time on Android 6.0 and later.
 */
package com.renleto.drugsprohet.view.medication;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.QuotaBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.medicationAdpter.QuotaAdapter;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.widget.MyListView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 剩余量一览页面
 */
public class QueryHospitailQuotaActivity extends BaseActivity{
    private Context context;
    private MyListView mylistView;
    private QuotaAdapter adpter;//适配器
    private String url="http://203.0.113.80:8881/drugs/liteApi/consult/getRemainQuota";
    private List<QuotaBean> myInfo;
    private TextView tv_consultation;
    private int  hospitalId;

    /**
     * what 1 fills the list. what 2 hides the list and shows the error text as a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://获取数据成功
                    // Acts only when arg1 equals 200, the same value passed to
                    // HttpRequestUtils.request; any other arg1 leaves the list as it was.
                    if (msg.arg1 == 200) {
                        // Unchecked cast whose element type comes from the TypeToken in
                        // getRemainQuota, so the two must be changed together.
                        myInfo = (List<QuotaBean>) msg.obj;
                        if (myInfo != null && myInfo.size() > 0) {//说明集合里面有数据
                            // A new adapter is built for every successful reply rather than
                            // updating an existing one.
                            adpter = new QuotaAdapter(myInfo, context);
                            mylistView.setAdapter(adpter);
                        } else {
                            Tools.showTextToast("暂无数据");
                            mylistView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2:
                    Tools.showTextToast(msg.obj.toString());
                    mylistView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_quota_list);
        backKey(R.id.iv_back,this);
        context = this;
        initView();
        getRemainQuota();
    }
    private void initView() {
        // Defaults to 0 when the extra is missing, and 0 is then sent as the hospital id.
        hospitalId = getIntent().getIntExtra("hospitalId",0);
        mylistView = (MyListView) findViewById(R.id.myListView);
        tv_consultation= (TextView) findViewById(R.id.tv_consultation);
        tv_consultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number="022-55501234";
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {//判断当前版本是否大于6.0,如果大于就检查拨打电话的权限是否打开
                    if (PermissionChecker.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PermissionChecker.PERMISSION_GRANTED) {//如果没有打开权限,则询问用户允许打开权限--调用活动方法
                        // 1229 identifies this request in the permission result callback; this
                        // click itself does not call callPhone.
                        ActivityCompat.requestPermissions(QueryHospitailQuotaActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1229);
                    } else {            //如果权限已经打开,就直接调用拨打电话方法
                        callPhone(number);
                    }
                }else {              //如果6.0版本以下,就直接调用拨打电话方法
                    // Before 6.0 CALL_PHONE is granted at install time, so no run-time check is
                    // needed.
                    callPhone(number);
                }

            }
        });
    }
    private void getRemainQuota() {
        // Keeps the generic List<QuotaBean> type inside BaseBean so Gson can build the list that
        // handler casts.
        Type type = new TypeToken<BaseBean<List<QuotaBean>>>(){}.getType();
        JsonObject js=new JsonObject();
        js.addProperty("hospitalId",hospitalId);
        HttpRequestUtils.request(this, "QueryHospitailQuotaActivity_getRemainQuota", js,URLs.GET_REMAINQUOTA, handler, 200, type);
    }
    /**
     * 拨打电话
     */
    private void callPhone(String phnoe) {
        Uri number = Uri.parse("tel:" + phnoe);        //对传入的电话号码进行处理
        Intent phoneIntent = new Intent(Intent.ACTION_CALL, number);
        // Checked again here because ACTION_CALL throws a SecurityException without CALL_PHONE;
        // without the permission the method returns and nothing is dialed.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(phoneIntent);
    }
}
