/*
 * Binds a ranked list of TopInfo.ScaretopBean entries to item_hot_review rows, reusing recycled
 * rows through a ViewHolder kept in each view's tag. The row position picks the rank badge: the
 * first three rows get a medal drawable and a matching score color, and later rows show their
 * 1-based rank on a plain background. The score is shown with a suffix character. When the
 * constructor's type is 2, a second line shows specs and factory, and fallback text replaces
 * either one when it is empty.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.TopInfo;

import java.util.List;

public class Top5PraiseAdapter extends MyBaseAdapter<TopInfo.ScaretopBean> {

    private List<TopInfo.ScaretopBean> datas;
    private Context context;
    /**
     * Display mode fixed at construction; getView treats only the value 2 specially, adding the
     * specs/factory line.
     */
    private int type;

    /**
     * The raw List is passed to the superclass and also kept in datas, which getView indexes by
     * position, so its elements must be TopInfo.ScaretopBean for the getters to work.
     */
    public Top5PraiseAdapter(List datas, Context context,int type) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A recycled row already carries the ViewHolder attached below, so findViewById runs only
        // once per inflated row.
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

        // The default badge and color are set before the switch because a recycled row may still
        // have a medal color from an earlier position. For example, position 0 ends with the gold
        // drawable and gold color, and position 5 keeps left_text; its picID is never drawn
        // because only positions below 3 use it.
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

        // String concatenation turns the score into text with the suffix appended, e.g. a score of
        // 9 becomes "9" plus the suffix.
        holder.num.setText(datas.get(position).getScore() + "分");
        holder.title.setText(datas.get(position).getCommonname());

        if (type == 2){
            String cpecs = datas.get(position).getSpecs();
            if (TextUtils.isEmpty(cpecs)){
                cpecs = "暂无规格";
            }
            String factory = datas.get(position).getFactory();
            if (TextUtils.isEmpty(factory)){
                factory = "暂无厂商信息";
            }
            holder.tv_type.setText(cpecs+" "+factory);
        }

        // Medal rows get a single space as text so no rank number covers the drawable. Other rows
        // show position + 1, so position 3 shows "4".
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
