/*
 * Shows the family members bound to the signed-in member and lets the user add or unbind them.
 * queryBindList posts the list request and unBind posts a removal request. Both replies come back
 * through the one handler, which tells them apart by the request code in arg1: 0X0C8 for the list
 * and 0X12C for unbind. A confirmed delete records the tapped row in item before the request is
 * sent, so the success reply knows which row to drop. Returning from the add screen with RESULT_OK
 * reloads the whole list.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.FamilyListAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.FamilyListBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.widget.ConfirmDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的家庭成员列表页面
 */
public class MyFamilyListActivity extends BaseActivity {
    private TextView addFamilyTv;
    private RecyclerView familyRv;
    private FamilyListAdapter familyListAdapter;
    private View headView;
    /**
     * Request code passed to the add screen; onActivityResult matches it to know the list must be
     * reloaded.
     */
    public static final int REQUEST_CODE_ADD = 0X01;
    /**
     * Member id read from preferences, 0 when none is stored; it is sent as is in the list query.
     */
    private int memberId;
    /**
     * Last list delivered by the list reply; the unbind reply removes rows from this list, so it
     * is only set after a successful load.
     */
    private List<FamilyListBean> familyListBeans;
    /**
     * Row whose deletion was confirmed last. The unbind success branch removes this same object,
     * so it must stay set until that reply arrives.
     */
    private FamilyListBean item;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyFamilyListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_list);
        backKey(R.id.iv_back, this);
        initView();
        initListener();
    }

    private void initView() {
        memberId = sp.getInt(SpConstants.user, "memberId", 0);
        addFamilyTv = (TextView) findViewById(R.id.add_family_tv);
        familyRv = (RecyclerView) findViewById(R.id.rv_family);
        // The adapter starts with no data plus a header view; rows arrive later through setNewData
        // in the handler.
        familyListAdapter = new FamilyListAdapter(null);
        familyRv.setAdapter(familyListAdapter);
        familyRv.setLayoutManager(new LinearLayoutManager(this));
        familyRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.content_bg))
                .sizeResId(R.dimen.dp_1)
                .build());
        headView = View.inflate(this, R.layout.head_family_list, null);
        familyListAdapter.addHeaderView(headView);
        // The first load is sent only after the adapter exists, because the reply hands its data
        // straight to it.
        queryBindList();
    }

    private void initListener() {
        RxView.clicks(addFamilyTv).subscribe(o -> {
            AddFamilyActivity.startActivityForResult(this, REQUEST_CODE_ADD);
        });
        familyListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The row is captured at tap time, so the dialog acts on this row even if the list
            // changes while the dialog is open.
            FamilyListBean tapped = (FamilyListBean) adapter.getItem(position);
            int id = view.getId();
            switch (id) {
                case R.id.right:
                    // Deletion runs only from the positive button; the negative button does
                    // nothing, and back or an outside touch can't dismiss the dialog, so one of
                    // the two buttons must be chosen.
                    new ConfirmDialog.Builder(this).setTitle("")
                            .setContent("是否确认删除?")
                            .setNegativeButton(R.string.confirm_dialog_negative_text, () -> {
                            })
                            .setPositiveButton(R.string.confirm_dialog_positive_text, () -> {
                                item = tapped;
                                unBind(tapped.id);
                            })
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .build()
                            .show();
                default:
                    break;
            }
        });
    }

    /**
     * 查询关联
     */
    public void queryBindList() {
        JsonObject json = new JsonObject();
        json.addProperty("memberId", memberId);
        Type listType = new TypeToken<BaseBean<List<FamilyListBean>>>() {
        }.getType();
        // Reply code 0X0C8 makes the handler treat the result as the member list, parsed as
        // BaseBean<List<FamilyListBean>>.
        HttpRequestUtils.request(this, "AddFamilyActivity_queryCardList", json, URLs.FAMILY_BINDLIST, handler, 0X0C8, listType);
    }

    /**
     * 解绑
     */
    public void unBind(Integer id) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        // Only success matters here, so the reply is parsed as a bare BaseBean; code 0X12C routes
        // it to the removal branch.
        HttpRequestUtils.request(this, "AddFamilyActivity_unBind", json, URLs.FAMILY_UN_BIND, handler, 0X12C, listType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add screen changes nothing, so only RESULT_OK triggers a reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD:
                    queryBindList();
                    break;
                default:
                    break;
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0X01 is a success reply and 0X02 a failure whose obj holds the message text,
            // shown as a toast.
            switch (msg.what) {
                case 0X01:
                    if (msg.arg1 == 0X0C8) {
                        familyListBeans = (List<FamilyListBean>) msg.obj;
                        familyListAdapter.setNewData(familyListBeans);
                    } else if (msg.arg1 == 0X12C) {
                        // List.remove matches by equals and drops the first element equal to item;
                        // the adapter is then told to redraw all rows rather than one position.
                        familyListBeans.remove(item);
                        familyListAdapter.notifyDataSetChanged();
                    }
                    break;
                case 0X02:
                    Tools.showToast(msg.obj.toString());
                    break;
                default:
                    break;
            }

        }
    };
}
