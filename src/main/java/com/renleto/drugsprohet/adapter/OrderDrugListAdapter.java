/*
 * Binds order drug items into a RecyclerView through BaseQuickAdapter, showing name, maker, spec,
 * price and picture next to add and subtract controls. When the order state is "9", the controls
 * are shown beside a bare amount. Otherwise they are hidden and the amount is shown as a labelled
 * quantity.
 */
package com.renleto.drugsprohet.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.OrderDataBean;
import com.renleto.drugsprohet.utils.Tools;

import java.util.List;

public class OrderDrugListAdapter extends BaseQuickAdapter<OrderDataBean,BaseViewHolder>{

    private String state;

    public OrderDrugListAdapter(@Nullable List<OrderDataBean> data) {
        super(R.layout.item_drug_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDataBean item) {
        try {

            // addOnClickListener routes taps on the add and subtract icons to the adapter's item
            // child click listener instead of handling them here.
            helper.setText(R.id.drug_name, item.getCommonname())
                    .setText(R.id.factory_name, item.getFactory())
                    .setText(R.id.drug_specification, item.getSpecs())
                    .setText(R.id.price_tv, "¥" + item.getPrice())
                    .addOnClickListener(R.id.add_iv)
                    .addOnClickListener(R.id.subtract_iv);
            Tools.showSquareImageView(mContext, item.getPics(), (ImageView) helper.getView(R.id.drug_pic));

            ImageView addIv = helper.getView(R.id.add_iv);
            ImageView subtractIv = helper.getView(R.id.subtract_iv);
            TextView amountTv = helper.getView(R.id.amount_tv);
            if (item.getOrderState().equals("9")){
                addIv.setVisibility(View.VISIBLE);
                subtractIv.setVisibility(View.VISIBLE);
                amountTv.setText(item.getAmount() + "");
            }else {
                // INVISIBLE rather than GONE keeps the icons' space, so the row layout does not
                // shift.
                addIv.setVisibility(View.INVISIBLE);
                subtractIv.setVisibility(View.INVISIBLE);
                amountTv.setText("数量" + "  " +item.getAmount());
            }

            // Add stays enabled only below the original amount, and subtract only above zero. For
            // example, with an original amount of 3 and an amount of 3, add turns gray while
            // subtract stays active.
            if (item.getAmount() < item.getOriginalAmount()){
                addIv.setEnabled(true);
                addIv.setImageResource(R.drawable.ic_add_normal);
            }else {
                addIv.setEnabled(false);
                addIv.setImageResource(R.drawable.ic_add_gray);
            }

            if (item.getAmount() > 0){
                subtractIv.setEnabled(true);
                subtractIv.setImageResource(R.drawable.ic_subtract_normal);
            }else {
                subtractIv.setEnabled(false);
                subtractIv.setImageResource(R.drawable.ic_subtract_gray);
            }

        } catch (Exception e) {
            // An exception while binding is only printed, so this row may stay partly filled.
            e.printStackTrace();
        }
    }
}
