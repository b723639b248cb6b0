/*
 * Renders PrescriptionBean rows into the same card layout that DrugRecordAdapter uses, but shows
 * status as images. The status picks a state icon, a card background and a colour for the left
 * stripe. Gender icon, numbered drug names, header texts and the delete and content child clicks
 * follow the same pattern. The bill number is shown without a label prefix.
 */
package com.renleto.drugsprohet.view.activity.card.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.PrescriptionBean;

import java.util.List;

public class PrescriptionAdapter extends BaseQuickAdapter<PrescriptionBean, BaseViewHolder> {
    /**
     * Reassigned on every convert call; it only refers to the container of the row bound last.
     */
    private LinearLayout container;

    public PrescriptionAdapter(List<PrescriptionBean> data) {
        super(R.layout.item_prescription_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrescriptionBean item) {
        EasySwipeMenuLayout swipeLayout = helper.getView(R.id.easy_swipe_layout);
        LinearLayout contentLayout = (LinearLayout) helper.getView(R.id.content);
        TextView gender = (TextView) helper.getView(R.id.patients_gender_tv);
        Drawable male = ContextCompat.getDrawable(mContext, R.drawable.nim_male);
        Drawable female = ContextCompat.getDrawable(mContext, R.drawable.nim_female);
        // Any value other than "男" gets the female icon; sex must not be null.
        if (item.sex.equals("男")) {
            gender.setCompoundDrawablesWithIntrinsicBounds(male, null, null, null);
            gender.setCompoundDrawablePadding(4);
        } else {
            gender.setCompoundDrawablesWithIntrinsicBounds(female, null, null, null);
            gender.setCompoundDrawablePadding(4);
        }
        gender.setText(item.sex);
        // Here the state_tv view is used as an ImageView that receives an icon.
        ImageView state = (ImageView) helper.getView(R.id.state_tv);


        ImageView bgPrescriptIv = (ImageView) helper.getView(R.id.bg_prescript_iv);
        View leftColor = helper.getView(R.id.left_color);
        // Statuses 0, 1, 4 and 5 share the in-use look, and 2 and 3 share the stopped look with a
        // red stripe. Any other value leaves a recycled row showing the previous item's images.
        switch (item.prescStatus) {
            case 0:
                //用药前
                state.setImageResource(R.drawable.ic_medicine);
                bgPrescriptIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_medicine_bg));
                // getDrawable on a colour resource returns a plain colour drawable, which fills
                // the stripe view.
                leftColor.setBackground(ContextCompat.getDrawable(mContext, R.color.text_prescript));
                break;
            case 1:
                //用药中
                state.setImageResource(R.drawable.ic_medicine);
                bgPrescriptIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_medicine_bg));
                leftColor.setBackground(ContextCompat.getDrawable(mContext, R.color.text_prescript));
                break;
            case 2:
                //已停药
                state.setImageResource(R.drawable.ic_drug_stop);
                bgPrescriptIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_medicine_stop_bg));
                leftColor.setBackground(ContextCompat.getDrawable(mContext, R.color.text_red));
                break;
            case 3:
                //已停药
                state.setImageResource(R.drawable.ic_drug_stop);
                bgPrescriptIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_medicine_stop_bg));
                leftColor.setBackground(ContextCompat.getDrawable(mContext, R.color.text_red));
                break;
            case 4:
                //用药中
                state.setImageResource(R.drawable.ic_medicine);
                bgPrescriptIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_medicine_bg));
                leftColor.setBackground(ContextCompat.getDrawable(mContext, R.color.text_prescript));
                break;
            // Shown the same way as the in-use statuses 0, 1 and 4.
            case 5:
                state.setImageResource(R.drawable.ic_medicine);
                bgPrescriptIv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_medicine_bg));
                leftColor.setBackground(ContextCompat.getDrawable(mContext, R.color.text_prescript));
                break;
            default:
                break;
        }


        container = (LinearLayout) helper.getView(R.id.container_layout);
        // Rebuilt on every bind because rows are recycled.
        setCommonName(container, item.recordDrug);
        // Gives a 1-based serial number: position 2 is shown as "3".
        helper.setText(R.id.serial_tv, helper.getAdapterPosition() + 1 + "")
                .setText(R.id.order_num_tv,item.billno)
                .setText(R.id.result_tv, item.rcptInfo)
                .setText(R.id.patients_name_tv, item.patientName)
                .setText(R.id.patients_age_tv, item.patientAge + "")
                .setText(R.id.time_tv, item.prescDate)
                .setText(R.id.source_tv, "处方数据来源：" + item.hospitalname)
                .addOnClickListener(R.id.right_delete)
                .addOnClickListener(R.id.content);

    }

    /**
     * Empties the container, then adds one TextView per drug in the form "n.name", counting from
     * 1. A null or empty list leaves the container empty.
     */
    private void setCommonName(LinearLayout container, List<PrescriptionBean.RecordDrugBean> drugBeen) {
        container.removeAllViews();
        if (drugBeen != null) {
            if (drugBeen.size() > 0) {
                int num = 0;
                for (PrescriptionBean.RecordDrugBean bean : drugBeen) {
                    TextView tv_name = new TextView(mContext);
                    tv_name.setTextSize(14);
                    tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.my_history_medicaition));
                    tv_name.setText(++num + "." + bean.commonname);
                    container.addView(tv_name);
                }
            }
        }
    }
}
