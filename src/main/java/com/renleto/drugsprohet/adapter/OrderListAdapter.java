/*
 * Binds each order record to one item_order_list row: serial number, order time, diagnosis line,
 * order source and a state label with a coloured icon picked from the order state code. All
 * binding runs inside one try block, so the first exception (a null source or state, or an order
 * date that is not a number) is printed and every later step for that row is skipped. That row
 * then keeps whatever the recycled view last showed for those fields. Each state branch sets the
 * diagnosis line's visibility again because row views are reused for other orders.
 */
package com.renleto.drugsprohet.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.OrderListBean;
import com.renleto.drugsprohet.utils.TimeUtil;

import java.util.List;

/**
 * des 订单列表
 */

public class OrderListAdapter extends BaseQuickAdapter<OrderListBean,BaseViewHolder> {

    /**
     * The layout id passed to the base class fixes the row view that convert fills for every item.
     */
    public OrderListAdapter(@Nullable List<OrderListBean> data) {
        super(R.layout.item_order_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean item) {
        try{
            helper.setText(R.id.serial_num_tv, DrugApplication.getContext().getString(R.string.audit_order_serial,item.getOrderNo()));
            // The order date comes as a string of digits. Long.parseLong throws
            // NumberFormatException on null or on non-digit text, and the catch below absorbs it,
            // so the diagnosis, source and state for that row are not bound.
            helper.setText(R.id.order_time_tv, DrugApplication.getContext().getString(R.string.audit_order_time, TimeUtil.getFormatTimeFromTimestamp(Long.parseLong(item.getOrderDate()), "yyyy-MM-dd HH:mm")));
            /**
             * 诊断信息
             **/
            if (item.getRcptInfo() != null) {
                // With no diagnosis text the row still shows the bare "诊断：" label, so the line
                // never disappears just because the data is missing.
                helper.setText(R.id.order_response_tv, DrugApplication.getContext().getString(R.string.audit_response_content,item.getRcptInfo()));
            } else {
                helper.setText(R.id.order_response_tv,"诊断：");
            }

            TextView orderSourceTv = helper.getView(R.id.order_time_way);
            // equals is called on the source, so a null source throws and is caught. Only "1"
            // means the Pad channel; any other value, empty included, shows the self-service
            // machine.
            if(item.getOrderSource().equals("1")) {
                orderSourceTv.setText(DrugApplication.getContext().getString(R.string.audit_order_way, "互联网Pad"));
            } else {
                orderSourceTv.setText(DrugApplication.getContext().getString(R.string.audit_order_way, "24H自助购药机"));
            }

            ImageView stateIv = helper.getView(R.id.state_iv);

            TextView stateTv = helper.getView(R.id.state_current_tv);

            // States 0, 1 and 2 share one blue "dispensing" look. States 3, 5 and 6 use red and
            // keep the diagnosis line visible. States 7, 8 and 9 hide the diagnosis line. State
            // "4" and unknown states show no state text or icon and keep the diagnosis line visible.
            switch (item.getOrderState()) {
                // States 0, 1 and 2 deliberately get identical output. They stay as separate
                // labels so one can be changed without touching the others.
                case "0":
                    stateTv.setText("正在发药");
                    stateTv.setTextColor(ContextCompat.getColor(DrugApplication.getContext(), R.color.wathet));
                    stateIv.setImageResource(R.mipmap.icon_order_bule);
                    helper.getView(R.id.order_response_tv).setVisibility(View.VISIBLE);
                    break;
                case "1":
                    stateTv.setText("正在发药");
                    stateTv.setTextColor(ContextCompat.getColor(DrugApplication.getContext(), R.color.wathet));
                    stateIv.setImageResource(R.mipmap.icon_order_bule);
                    helper.getView(R.id.order_response_tv).setVisibility(View.VISIBLE);
                    break;
                case "2":
                    stateTv.setText("正在发药");
                    stateTv.setTextColor(ContextCompat.getColor(DrugApplication.getContext(), R.color.wathet));
                    stateIv.setImageResource(R.mipmap.icon_order_bule);
                    helper.getView(R.id.order_response_tv).setVisibility(View.VISIBLE);
                    break;

                case "3":
                    stateTv.setText("已完成");
                    stateTv.setTextColor(ContextCompat.getColor(DrugApplication.getContext(), R.color.waterRed));
                    stateIv.setImageResource(R.mipmap.icon_order_red);
                    helper.getView(R.id.order_response_tv).setVisibility(View.VISIBLE);
                    break;

                // Case labels match by value, not by position, so placing default here does not
                // stop "5" to "9" reaching their own cases. The text colour is left from the
                // previous binding, but it cannot be seen because the text is empty.
                case "4":
                default:
                    stateTv.setText("");
                    stateIv.setImageDrawable(null);
                    helper.getView(R.id.order_response_tv).setVisibility(View.VISIBLE);
                    break;

                case "5":
                    stateTv.setText("待付款");
                    stateTv.setTextColor(ContextCompat.getColor(DrugApplication.getContext(), R.color.waterRed));
                    stateIv.setImageResource(R.mipmap.icon_order_red);
                    helper.getView(R.id.order_response_tv).setVisibility(View.VISIBLE);
                    break;

                case "6":
                    stateTv.setText("审方未通过");
                    stateTv.setTextColor(ContextCompat.getColor(DrugApplication.getContext(), R.color.waterRed));
                    stateIv.setImageResource(R.mipmap.icon_order_red);
                    helper.getView(R.id.order_response_tv).setVisibility(View.VISIBLE);
                    break;

                case "7":
                    stateTv.setText("已提交");
                    stateTv.setTextColor(ContextCompat.getColor(DrugApplication.getContext(), R.color.wathet));
                    stateIv.setImageResource(R.mipmap.icon_order_bule);
                    // GONE rather than INVISIBLE, so the row shrinks and leaves no blank space
                    // where the diagnosis was.
                    helper.getView(R.id.order_response_tv).setVisibility(View.GONE);
                    break;

                case "8":
                    stateTv.setText("药师驳回");
                    stateTv.setTextColor(ContextCompat.getColor(DrugApplication.getContext(), R.color.waterRed));
                    stateIv.setImageResource(R.mipmap.icon_order_red);
                    helper.getView(R.id.order_response_tv).setVisibility(View.GONE);
                    break;

                case "9":
                    stateTv.setText("待处理");
                    stateTv.setTextColor(ContextCompat.getColor(DrugApplication.getContext(), R.color.waterRed));
                    stateIv.setImageResource(R.mipmap.icon_order_red);
                    helper.getView(R.id.order_response_tv).setVisibility(View.GONE);
                    break;
            }
        }catch (Exception e){
            // Errors are only logged, and the row stays partly bound rather than crashing the
            // list.
            e.printStackTrace();
        }
    }
}
