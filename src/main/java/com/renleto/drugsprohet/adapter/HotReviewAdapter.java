/*
 * Shows a ranked list of drugs from HotReviewBean items. The first three positions get medal
 * images and matching count colors; later rows show their rank number on a plain background. Each
 * row also shows the name and a line made from specs and manufacturer.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.HotReviewBean;

import java.util.List;

/**
 * 最热药品
 */

public class HotReviewAdapter extends MyBaseAdapter<HotReviewBean> {
	private Context context;
	private List<HotReviewBean> datas;

	public HotReviewAdapter(List data, Context ctx) {
		super(data, ctx);
		this.context = ctx;
		this.datas = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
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
		// The default image and text color are set before the switch so that a recycled top-three
		// row loses its medal color when it is reused further down.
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
		}

		// The empty-string prefix turns the count into text before display.
		holder.num.setText("" + datas.get(position).number);
		holder.title.setText(datas.get(position).commonname);
		// 规格
		String type = datas.get(position).specs;
		if(TextUtils.isEmpty(type)){
			type = "无";
		}
		// 厂家
		String comp = datas.get(position).factoryname;
		if(TextUtils.isEmpty(comp)){
			comp = "无";
		}
		// Specs and manufacturer are joined by a space, with "无" standing in for either one when
		// it is empty. For example, empty specs and manufacturer A give "无 A".
		holder.tv_type.setText(type+" "+comp);
		// Positions 0 to 2 show their medal drawable, with a single space as text. Later rows show
		// a 1-based rank, so position 3 shows "4", and their background is reset to the normal
		// color.
		if (position < 3){
			holder.tvNum.setBackgroundDrawable(context.getResources().getDrawable(picID));
			holder.tvNum.setText(" ");
		}else {
			holder.tvNum.setText(""+(position+1));
			holder.tvNum.setBackgroundResource(R.color.normal);
		}

		return view;
	}

	private static final class ViewHolder {
		private TextView title;
		private TextView tvNum;
		private TextView num;
		private TextView tv_type;
	}

}
