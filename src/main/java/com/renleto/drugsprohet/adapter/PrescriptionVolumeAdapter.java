/*
 * A list adapter showing prescription drugs, each with name, aliases, outline, a Western or
 * Chinese medicine tag, an RX or OTC tag, a score and a prescription count in 万. Views are reused
 * through a ViewHolder kept in each row's tag. The "all products" link reads icdid, name and
 * keyword from the hosting RecipeListActivity and starts ProductListActivity with them plus the
 * row's title and drug number. The adapter therefore works only inside that activity.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.PrescriptionVolumeInfo;
import com.renleto.drugsprohet.view.activity.ProductListActivity;
import com.renleto.drugsprohet.view.activity.RecipeListActivity;

import java.util.List;

public class PrescriptionVolumeAdapter extends MyBaseAdapter<PrescriptionVolumeInfo.PrescriptData> {
	private Context context;
	private List<PrescriptionVolumeInfo.PrescriptData> datas;
	private Intent intent;

	/**
	 * The raw List is stored unchecked; its elements must be PrescriptData or reading them fails
	 * later with ClassCastException.
	 */
	public PrescriptionVolumeAdapter(List datas, Context context) {
		super(datas, context);
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A reused row already carries its holder in the tag, so findViewById runs only when a row
		// is first inflated.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_prescription_volume_s, null);
			// 初始化控件
			holder.content = view.findViewById(R.id.tv_content);
			holder.title = view.findViewById(R.id.tv_title);
			holder.rx = view.findViewById(R.id.image_flag);
			holder.xi = view.findViewById(R.id.tv_type);
			holder.score = view.findViewById(R.id.tv_score);
			holder.pNum = view.findViewById(R.id.tv_rescriptions);
			holder.tv_all_product = view.findViewById(R.id.tv_all_product);
			holder.tv_yibao = view.findViewById(R.id.tv_yibao);
			holder.tv_name_a = view.findViewById(R.id.tv_name_a);

			view.setTag(holder);
		}

		if(datas.get(position).getAliases() != null && datas.get(position).getAliases().length() > 0) {
			holder.tv_name_a.setText("(" + datas.get(position).getAliases() + ")");
			holder.tv_name_a.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the alias slot's width, so the layout does not shift between rows
			// with and without aliases.
			holder.tv_name_a.setVisibility(View.INVISIBLE);
		}


		// These are copied into final locals so the click listener sends this row's values, not
		// those of whichever item the view is bound to later.
		final String getTitle = datas.get(position).commonname;
		final String drygno_id = datas.get(position).drugno;
		holder.tv_all_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast throws ClassCastException on click if the adapter was created with any
				// context other than RecipeListActivity. The host's icdid is passed on under the
				// "icdid" key.
				String drugNo = ((RecipeListActivity) context).getIcdid();
				String name = ((RecipeListActivity) context).getName();
				String keyword = ((RecipeListActivity) context).getKeyword();

				intent = new Intent(context, ProductListActivity.class);
				intent.putExtra("title", getTitle);
				intent.putExtra("icdid", drugNo);
				intent.putExtra("drugno_id", drygno_id);
				intent.putExtra("name", name);
				// The keyword extra is left out entirely when it is empty, so the target activity
				// can tell "no keyword" apart from one that is present.
				if (!TextUtils.isEmpty(keyword)){
					intent.putExtra("keyword", keyword);
				}
				context.startActivity(intent);
			}
		});

		String content = datas.get(position).outline;
		String drugno = datas.get(position).drugno;

		if (TextUtils.isEmpty(content)) {
			content = "暂无说明";
		}
		holder.content.setText("" + content);
		// "" + value turns a null common name into the text "null" rather than throwing.
		holder.title.setText("" + datas.get(position).commonname);
		String sort = datas.get(position).sort;
		// The tag is made visible first because a recycled row may have hidden it. Each branch
		// then decides again.
		holder.xi.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(sort)) {
			holder.xi.setVisibility(View.GONE);
		} else if (sort.equals("W")) {
			holder.xi.setBackgroundResource(R.mipmap.icon_xi_new);
		} else if (sort.equals("C")) {
			holder.xi.setBackgroundResource(R.mipmap.icon_z_new);
		} else {
			holder.xi.setVisibility(View.GONE);
		}

		String flg = datas.get(position).prescflg;
		holder.rx.setVisibility(View.VISIBLE);
		// The constant goes first in equals so a null flag falls through to GONE instead of
		// throwing.
		if ("RX".equals(flg)||"RX-N".equals(flg)) {
			holder.rx.setBackgroundResource(R.mipmap.icon_xxh_rx);
		} else if ("OTC".equals(flg)) {
			holder.rx.setBackgroundResource(R.mipmap.icon__xxh_otc);
		}else{
			holder.rx.setVisibility(View.GONE);
		}

		holder.score.setText("" + datas.get(position).score);
		// billcount is shown as stored, with "万" appended and no scaling.
		holder.pNum.setText(datas.get(position).billcount + "万");


		return view;
	}

	private static final class ViewHolder {
		private TextView content, title, rx, xi, score, pNum,tv_all_product,tv_yibao,tv_name_a;
	}

}
