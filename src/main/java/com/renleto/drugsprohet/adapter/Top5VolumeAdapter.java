/*
 * Renders a ranked list of TopSearchBean items in the same item_hot_review row layout and badge
 * scheme as the praise ranking, reading the bean's fields directly. The first three positions show
 * a medal drawable with a matching count color, and later positions show their 1-based rank. The
 * count is shown as a bare number with no suffix. When type is 2, a second line shows specs and
 * factory name, with fallback text for either one when it is empty.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.TopSearchBean;

import java.util.List;

public class Top5VolumeAdapter extends MyBaseAdapter<TopSearchBean> {

    private List<TopSearchBean> datas;
    private Context context;
    /**
     * Set once by the constructor; getView treats only the value 2 specially, adding the
     * specs/factory line.
     */
    private int type;

    public Top5VolumeAdapter(List datas, Context context,int type) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Recycled rows come with their ViewHolder already in the tag, so lookups happen only on
        // inflation.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_hot_review, null);
            holder.title = (TextView) view.findViewById(R.id.tv_name);
            holder.tvNum = (TextView) view.findViewById(R.id.iv_num);
            holder.num = (TextView) view.findViewById(R.id.tv_num);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(holder);
        }

        // Resets the badge and count color before the switch so recycled rows drop any earlier
        // medal color; picID is used only for positions 0 to 2.
        int picID = R.mipmap.seven;
        holder.num.setTextColor(context.getResources().getColor(R.color.left_text));
        switch (position) {
            case 0:
                picID = R.mipmap.gold;
                holder.num.setTextColor(context.getResources().getColor(R.color.gold));
                break;
            case 1:
                holder.num.setTextColor(context.getResources().getColor(R.color.silver));
                picID = R.mipmap.silver;
                break;
            case 2:
                holder.num.setTextColor(context.getResources().getColor(R.color.copper));
                picID = R.mipmap.bronze;
                break;
            default:
                break;
        }

        // TextUtils.isEmpty treats both null and "" as missing, so either one shows the fallback
        // text.
        if (type == 2){
            String cpecs = datas.get(position).specs;
            if (TextUtils.isEmpty(cpecs)){
                cpecs = "暂无规格";
            }
            String factory = datas.get(position).factoryname;
            if (TextUtils.isEmpty(factory)){
                factory = "暂无厂商信息";
            }
            holder.tv_type.setText(cpecs+" "+factory);
        }
        // The empty-string prefix turns the number field into text, e.g. 12 becomes "12".
        holder.num.setText(""+datas.get(position).number);
        holder.title.setText(datas.get(position).commonname);

        // Positions 0 to 2 get a medal with a blank-space label; position 3 and later show
        // position + 1 on the normal color.
        if (position < 3) {
            holder.tvNum.setBackgroundDrawable(context.getResources().getDrawable(picID));
            holder.tvNum.setText(" ");
        } else {
            holder.tvNum.setText("" + (position + 1));
            holder.tvNum.setBackgroundResource(R.color.normal);
        }
        return view;
    }

    private final static class ViewHolder {
        private TextView title;
        private TextView tvNum;
        private TextView num;
        private TextView tv_type;
    }
}
