/*
 * Binds HospitalListBean rows into item_organization_list, showing only each hospital's name.
 */
package com.renleto.drugsprohet.view.activity.card.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.HospitalListBean;

import java.util.List;

/*
 *选择机构
 */
public class ChooseOrganizationAdapter extends BaseQuickAdapter<HospitalListBean,BaseViewHolder>{

    public ChooseOrganizationAdapter(@Nullable List<HospitalListBean> data) {
        super(R.layout.item_organization_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalListBean item) {
        // Writes the name into organization_tv; no other field of the bean is shown.
        helper.setText(R.id.organization_tv,item.getHospitalname());
    }
}
