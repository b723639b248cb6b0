/*
 * Shows the most-searched keywords with their counts. It uses the same ranking as the review list:
 * positions 0 to 2 get medal images and colored counts, and later rows show their 1-based rank.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.HotSearchBean;

import java.util.List;

/**
 * 最热搜索
 */

public class HotSearchAdapter extends MyBaseAdapter<HotSearchBean> {
	private Context context;
	private List<HotSearchBean> datas;

	public HotSearchAdapter(List data, Context ctx) {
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
			view = View.inflate(context, R.layout.item_hot_search, null);
			holder.title = (TextView) view.findViewById(R.id.tv_name);
			holder.tvNum = (TextView) view.findViewById(R.id.iv_num);
			holder.num = (TextView) view.findViewById(R.id.tv_num);
			view.setTag(holder);
		}
		// The defaults are reset on every bind so that a recycled medal row returns to the normal
		// color and image below the top three.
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

		// The search count is made into text by the empty-string prefix, and the keyword is the
		// row title.
		holder.num.setText("" + datas.get(position).count);
		holder.title.setText(datas.get(position).keyword);
		// Position 3 onward shows position+1 as its rank, with a plain background; for example,
		// position 5 shows "6".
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
	}
}
