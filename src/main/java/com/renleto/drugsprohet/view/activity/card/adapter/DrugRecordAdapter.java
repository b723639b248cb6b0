/*
 * Renders PrescriptionBean rows into a swipeable card that shows a gender icon, a status label and
 * colour, a numbered list of drug names and the header fields. Taps on the delete button and on
 * the card content are registered as child clicks, so the screen using the adapter handles them
 * through the adapter's item child click listener.
 */
package com.renleto.drugsprohet.view.activity.card.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.PrescriptionBean;

import java.util.List;

public class DrugRecordAdapter extends BaseQuickAdapter<PrescriptionBean, BaseViewHolder> {

    /**
     * Reassigned on every convert call, so it only ever refers to the container of the row bound
     * last.
     */
    private LinearLayout container;

    public DrugRecordAdapter(List<PrescriptionBean> data) {
        super(R.layout.item_prescription_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrescriptionBean item) {

        EasySwipeMenuLayout swipeLayout = helper.getView(R.id.easy_swipe_layout);
        LinearLayout contentLayout = (LinearLayout) helper.getView(R.id.content);
        TextView gender = (TextView) helper.getView(R.id.patients_gender_tv);
        Drawable male = ContextCompat.getDrawable(mContext, R.drawable.nim_male);
        Drawable female = ContextCompat.getDrawable(mContext, R.drawable.nim_female);
        // Compares against the literal "男"; every other value gets the female icon, and sex must
        // not be null or equals throws.
        if (item.sex.equals("男")) {
            gender.setCompoundDrawablesWithIntrinsicBounds(male, null, null, null);
            gender.setCompoundDrawablePadding(4);
        } else {
            gender.setCompoundDrawablesWithIntrinsicBounds(female, null, null, null);
            gender.setCompoundDrawablePadding(4);
        }
        gender.setText(item.sex);
        TextView stateTv = (TextView) helper.getView(R.id.state_tv);
        // Statuses 2 and 3 both read "stopped" in the accent colour, and 1 and 4 both read "in
        // use" in grey. An unlisted value changes nothing, so a recycled row keeps the previous
        // item's label.
        switch (item.prescStatus) {
            case 0:
                stateTv.setText("用药前");
                stateTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray));
                break;
            case 1:
                stateTv.setText("用药中");
                stateTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray));
                break;
            case 2:
                stateTv.setText("已停药");
                stateTv.setTextColor(ContextCompat.getColor(mContext, R.color.accent));
                break;
            case 3:
                stateTv.setText("已停药");
                stateTv.setTextColor(ContextCompat.getColor(mContext, R.color.accent));
                break;
            case 4:
                stateTv.setText("用药中");
                stateTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray));
                break;
            default:
                break;
        }

        container = (LinearLayout) helper.getView(R.id.container_layout);
        // Rebuilt on each bind because rows are recycled.
        setCommonName(container, item.recordDrug);
        // The expression evaluates left to right, so position 0 becomes 1 and then "1", giving a
        // 1-based serial number.
        helper.setText(R.id.serial_tv, helper.getAdapterPosition() + 1 + "")
                .setText(R.id.order_num_tv, "药历编号：" + item.billno)
                .setText(R.id.result_tv, item.rcptInfo)
                .setText(R.id.patients_name_tv, item.patientName)
                .setText(R.id.patients_age_tv, item.patientAge + "")
                .setText(R.id.time_tv, item.prescDate)
                .setText(R.id.source_tv, "处方数据来源：" + item.hospitalname)
                .addOnClickListener(R.id.right_delete)
                .addOnClickListener(R.id.content);
    }

    /**
     * Clears the container first, since a recycled row would otherwise keep the last item's names.
     * Each drug becomes its own numbered TextView, so two drugs X and Y show as "1.X" and "2.Y". A
     * null or empty list leaves the container empty.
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
