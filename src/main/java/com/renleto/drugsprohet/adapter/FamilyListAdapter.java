/*
 * Binds FamilyListBean items to item_family_list rows through BaseQuickAdapter, which creates and
 * recycles the views and calls convert once per item.
 */
package com.renleto.drugsprohet.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.FamilyListBean;

import java.util.List;

/**
 * 家人列表
 */

public class FamilyListAdapter extends BaseQuickAdapter<FamilyListBean,BaseViewHolder> {


    public FamilyListAdapter(@Nullable List<FamilyListBean> data) {
        super(R.layout.item_family_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyListBean item) {
            // Shows the relationship and mobile number. The content and right views are registered
            // as child click targets, and their clicks reach the adapter's item-child click
            // listener.
            helper.setText(R.id.name_tv,item.relationship)
                    .setText(R.id.num_tv,item.mobile)
                    .addOnClickListener(R.id.content)
                    .addOnClickListener(R.id.right);
    }
}
