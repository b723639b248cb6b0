/*
 * Renders each product of a sign-in list as a numbered row with four dose slots, using
 * BaseQuickAdapter with item_sign_layout. convert sets the row number and drug name and registers
 * the four slot layouts for child-click handling. It then styles slots 1 to 4 through setState.
 * setState reads the matching entry of the product's signList and the activity's current
 * timeSpace, so each signList needs at least four entries and the adapter must be created with a
 * SignInActivity.
 */
package com.renleto.drugsprohet.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.SignBean;
import com.renleto.drugsprohet.view.activity.renji.SignInActivity;

import java.util.List;

public class SingListAdapter extends BaseQuickAdapter<SignBean.SigninListBean.ProductListBean, BaseViewHolder> {

    /**
     * The cast throws ClassCastException if any other Activity is passed; timeSpace is read from
     * this activity on every bind.
     */
    private  final SignInActivity activity;

    public SingListAdapter(@Nullable List<SignBean.SigninListBean.ProductListBean> data, Activity activity) {
        super(R.layout.item_sign_layout, data);
        this.activity = (SignInActivity) activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SignBean.SigninListBean.ProductListBean item) {
        // The adapter position is zero-based, so the first row shows "1".
        helper.setText(R.id.num_tv, (helper.getAdapterPosition()  + 1) + "")
                .setText(R.id.drug_name, item.commonName)
                .addOnClickListener(R.id.layout_bg_1)
                .addOnClickListener(R.id.layout_bg_2)
                .addOnClickListener(R.id.layout_bg_3)
                .addOnClickListener(R.id.layout_bg_4);
        LinearLayout layout1 = helper.getView(R.id.layout_bg_1);
        LinearLayout layout2 = helper.getView(R.id.layout_bg_2);
        LinearLayout layout3 = helper.getView(R.id.layout_bg_3);
        LinearLayout layout4 = helper.getView(R.id.layout_bg_4);
        ImageView image1 = helper.getView(R.id.image1_iv);
        ImageView image2 = helper.getView(R.id.image2_iv);
        ImageView image3 = helper.getView(R.id.image3_iv);
        ImageView image4 = helper.getView(R.id.image4_iv);
        TextView time1 = helper.getView(R.id.time1_tv);
        TextView time2 = helper.getView(R.id.time2_tv);
        TextView time3 = helper.getView(R.id.time3_tv);
        TextView time4 = helper.getView(R.id.time4_tv);
        // Slot numbers 1 to 4 are passed in; setState subtracts 1 to index signList, so slot 1
        // reads entry 0.
        setState(item, layout1, image1,time1,1);
        setState(item, layout2, image2,time2,2);
        setState(item, layout3, image3,time3,3);
        setState(item, layout4, image4,time4,4);

    }

    /**
     * Styles one slot from signList entry time_space - 1. No scheduleDosage makes the slot gray
     * and disabled. Otherwise isSign 0 leaves it tappable, 1 marks it green and 2 marks it red.
     * For example, slot 3 with isSign 2 reads entry 2 and shows the red background.
     */
    private void setState(SignBean.SigninListBean.ProductListBean item, LinearLayout layout, ImageView image, TextView time, int time_space){
        if (item.signList.get(time_space - 1).scheduleDosage != null){
            switch (item.signList.get(time_space - 1).isSign) {
                case 0: //可选
                    // Among tappable slots, only the one matching the activity's current timeSpace
                    // gets the highlighted background; the others stay enabled with the normal
                    // background.
                    if(activity.timeSpace == time_space){//判断当前服用药
                        layout.setEnabled(true);
                        layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sign_drug_enable));
                        image.setImageResource(R.drawable.icon_sign_drug);
                        // Clearing the image background removes any green or red left from a
                        // recycled row.
                        image.setBackground(null);
                    }else {//非当前可服用药物
                        layout.setEnabled(true);
                        layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sign_drug_normal));
                        image.setImageResource(R.drawable.icon_sign_drug);
                        image.setBackground(null);
                    }
                    break;
                case 1: //签到完成
                    // A signed or missed slot is disabled, so its child click can no longer be
                    // triggered by a tap.
                    layout.setEnabled(false);
                    layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sign_drug_normal));
                    image.setBackgroundResource(R.drawable.sign_green_bg);
                    image.setImageResource(R.drawable.icon_sign_drug_transparent);
                    break;
                case 2: //错过时间
                    layout.setEnabled(false);
                    layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sign_drug_normal));
                    image.setBackgroundResource(R.drawable.sign_red_bg);
                    image.setImageResource(R.drawable.icon_sign_drug_transparent);
                    break;
                // Any other isSign value changes neither the layout nor the image.
                default:
            }
            // The time label is made visible for every slot that has a dosage, whatever its isSign
            // value.
            time.setVisibility(View.VISIBLE);
        }else{ //该时间点没有可签到药物

            // A slot without a dosage is disabled and gray, with the plain icon and no coloured
            // background.
            layout.setEnabled(false);
            layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sign_drug_gray));
            image.setImageResource(R.drawable.icon_sign_drug);
            image.setBackground(null);
        }
    }
}
