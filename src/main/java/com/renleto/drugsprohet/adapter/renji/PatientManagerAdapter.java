/*
 * Binds each PatientManageBean to one row of the item_patient_manage layout in a BaseQuickAdapter
 * list. Name, sex, age and rcptInfo go into text views, and the image URL is loaded as a round
 * avatar with default_head as the fallback image.
 */
package com.renleto.drugsprohet.adapter.renji;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.PatientManageBean;
import com.renleto.drugsprohet.utils.Tools;

import java.util.List;

public class PatientManagerAdapter extends BaseQuickAdapter<PatientManageBean,BaseViewHolder> {

    public PatientManagerAdapter(List<PatientManageBean> data) {
        super(R.layout.item_patient_manage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientManageBean item) {
        helper.setText(R.id.tv_name,item.patientName)
              .setText(R.id.tv_gender,item.sex)
              .setText(R.id.tv_age,item.patientAge+"")
              .setText(R.id.tv_illness,item.rcptInfo);

        ImageView headImage= (ImageView) helper.getView(R.id.iv_head_image);
        Tools.loadCircle(item.imageUrl,headImage, R.mipmap.default_head, R.mipmap.default_head);

    }
}
