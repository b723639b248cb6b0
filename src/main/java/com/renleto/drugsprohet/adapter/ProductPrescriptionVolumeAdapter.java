/*
 * A list adapter for the products of one drug, showing image, name, a recommendation badge,
 * prescription count, score, maker, specs, tags (RX/OTC, Western or Chinese, import, insurance)
 * and a price range. Rows are reused through a ViewHolder kept in the tag. Tapping a row's add
 * icon first sends a user with no phone number to phone binding, or with incomplete data to
 * profile completion. Otherwise getProductDrugsBox shows the loading dialog and sends a request
 * tied to this adapter's handler. The handler closes the dialog on any message and shows a toast
 * on success.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ProductPrescriptionVolumeInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.CompleteDataActivity;
import com.renleto.drugsprohet.view.activity.ThreedBindPhoneActivity;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.util.List;

public class ProductPrescriptionVolumeAdapter extends MyBaseAdapter<ProductPrescriptionVolumeInfo.ProductlistBean> {
	private Context context;
	private List<ProductPrescriptionVolumeInfo.ProductlistBean> datas;
	private SharePreferencesTools sp;
	private ShapeLoadingDialog shapeLoadingDialog;

	public ProductPrescriptionVolumeAdapter(List datas, Context context) {
		super(datas, context);
		this.context = context;
		this.datas = datas;
		// Only used to read memberId when building the add request.
		sp = SharePreferencesTools.getInstence(context);
		// One dialog is shared by every row: getProductDrugsBox shows it and the handler dismisses
		// it.
		shapeLoadingDialog = new ShapeLoadingDialog(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_product_prescription_s, null);
			holder.tv_product_name = view.findViewById(R.id.tv_product_name);
			holder.tv_count = view.findViewById(R.id.tv_count);
			holder.tv_score = view.findViewById(R.id.tv_pf);
			holder.tv_comp = view.findViewById(R.id.tv_comp);
			holder.tv_type = view.findViewById(R.id.tv_type);
			holder.tv_packspecs = view.findViewById(R.id.tv_packspecs);
			holder.tv_prescflg = view.findViewById(R.id.tv_flag);
			holder.tv_sort = view.findViewById(R.id.tv_sort);
			holder.tv_importflg = view.findViewById(R.id.tv_importflg);
			holder.tv_isinsurance = view.findViewById(R.id.tv_isinsurance);
			holder.tv_low_price = view.findViewById(R.id.tv_low_price);
			holder.iv_window_log = view.findViewById(R.id.iv_image);
			holder.icon_good = view.findViewById(R.id.icon_good);
			holder.tv_image_yx = view.findViewById(R.id.tv_image_yx);

			view.setTag(holder);
		}

		// 加载图片
		Tools.showSquareImageView(context, datas.get(position).getPicmsturl(), holder.iv_window_log);
		// Each field below is set on every bind because the view may be a recycled row showing
		// another product.
		holder.tv_product_name.setText(datas.get(position).getCommonname());
		//推荐标签
		if (datas.get(position).getCommendFlag() == 0) {
			// INVISIBLE rather than GONE keeps the badge's space, so rows line up whether
			// recommended or not.
			holder.icon_good.setVisibility(View.INVISIBLE);
		} else {
			holder.icon_good.setVisibility(View.VISIBLE);
		}
		//处方量
		holder.tv_count.setText(datas.get(position).getBillcount() + "万");
		//评分
		holder.tv_score.setText(datas.get(position).getScore() + "");
		//厂商
		String comp = datas.get(position).getFactory();
		if (TextUtils.isEmpty(comp)) {
			comp = "暂无厂商";
		}
		holder.tv_comp.setText(comp);
		//规格
		String type = datas.get(position).getSpecs();
		String packspecs = datas.get(position).getPackspecs();
		if (!TextUtils.isEmpty(packspecs)){
			// The pack spec is prefixed with "*" to follow the spec text. An empty value clears it
			// so a recycled row shows no stale spec.
			holder.tv_packspecs.setText("*" + packspecs);
		} else {
			holder.tv_packspecs.setText("");
		}
		if (TextUtils.isEmpty(type)) {
			type = "暂无规格信息";
		}
		holder.tv_type.setText(type);

		// OTC and RX/RX-N pick the icon; a product without the flag hides it.
		holder.tv_prescflg.setVisibility(View.VISIBLE);
		if ("OTC".equals(datas.get(position).getPrescflg())) {
			holder.tv_prescflg.setBackgroundResource(R.mipmap.icon__xxh_otc);
		} else if ("RX".equals(datas.get(position).getPrescflg()) || "RX-N".equals(datas.get(position).getPrescflg())) {
			holder.tv_prescflg.setBackgroundResource(R.mipmap.icon_xxh_rx);
		} else if (TextUtils.isEmpty(datas.get(position).getPrescflg())) {
			holder.tv_prescflg.setVisibility(View.GONE);
		}
		//中/西药标签
		String sort = datas.get(position).getSort();
		holder.tv_sort.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(sort)) {
			holder.tv_sort.setVisibility(View.GONE);
		} else if (sort.equals("W")) {
			holder.tv_sort.setBackgroundResource(R.mipmap.icon_xi_new);
		} else if (sort.equals("C")) {
			holder.tv_sort.setBackgroundResource(R.mipmap.icon_z_new);
		}
		//进口标签
		if (datas.get(position).getImportflg().equals("1")) {
			// Only "1" shows the import tag. equals is called on the flag, so it must not be null.
			holder.tv_importflg.setVisibility(View.VISIBLE);
			holder.tv_importflg.setText("进口");
			holder.tv_importflg.setBackgroundResource(R.drawable.shape_textview_solid);
			holder.tv_importflg.setTextColor(context.getResources().getColor(R.color.jinkou_color));
		} else {
			holder.tv_importflg.setVisibility(View.GONE);
		}
		//医保标签
		String isInsurance = datas.get(position).getIsinsurance();
		if (TextUtils.isEmpty(isInsurance)) {
			// An empty value or "0" hides the insurance tag; "1" shows it.
			holder.tv_isinsurance.setVisibility(View.GONE);
		} else if (isInsurance.equals("0")) {
			holder.tv_isinsurance.setVisibility(View.GONE);
		} else if (isInsurance.equals("1")) {
			holder.tv_isinsurance.setVisibility(View.VISIBLE);
		}
		//价格
		if (datas.get(position).getMinprice() > 1e-6 && datas.get(position).getMaxprice() > 1e-6) {
			// Prices above the small threshold count as set. For example, min 12.5 and max 30.8
			// give "¥12.5- ¥30.8", min 12.5 alone gives "¥12.5", max 20 alone gives "¥20", and
			// neither gives "暂无价格".
			holder.tv_low_price.setText("¥" + datas.get(position).getMinprice() + "- ¥" + datas.get(position).getMaxprice());
		} else if (datas.get(position).getMinprice() > 1e-6) {
			holder.tv_low_price.setText("¥" + datas.get(position).getMinprice());
		} else if (datas.get(position).getMaxprice() > 1e-7) {
			holder.tv_low_price.setText("¥" + datas.get(position).getMaxprice());
		}else {
			holder.tv_low_price.setText("暂无价格");
		}

		// A new listener is attached on every bind, replacing the one a recycled view carried, so
		// position refers to this binding's row.
		holder.tv_image_yx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 未绑定手机号或资料未完善时先跳转补全
				if (DrugApplication.getUserPhone == null) {
					// A null phone number is checked before the user flag, so a user missing both
					// is sent to phone binding first.
					context.startActivity(new Intent(context, ThreedBindPhoneActivity.class));
				} else if (DrugApplication.getUserFlag == 0) {
					context.startActivity(new Intent(context, CompleteDataActivity.class));
				} else {
					// The product id is read from the list at click time, so it reflects the list
					// as it is when the icon is tapped.
					int productId = datas.get(position).getProductid();
					getProductDrugsBox(productId);
				}
			}
		});
		return view;
	}

	/**
	 * Shows the shared dialog, then builds a body with the stored memberId (0 if none was saved)
	 * and the product id. It posts this to the drug-box add URL with request code 200, expecting
	 * the reply as a BaseBean on handler. Because the dialog is closed only in handler, a reply
	 * must reach handler for the dialog to go away.
	 */
	public void getProductDrugsBox(int productid){
		shapeLoadingDialog.show();
		Type listType = new TypeToken<BaseBean>() {
		}.getType();
		JsonObject json = new JsonObject();
		json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
		json.addProperty("productid", productid);
		HttpRequestUtils.request(context, "ProductPrescriptionVolumeAdapter", json, URLs.DRUGS_BOX_ADD, handler, 200, listType);
	}
	/**
	 * The field is created during construction, so this Handler uses the Looper of the thread that
	 * built the adapter, normally the main thread, and can touch the dialog and show toasts.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch, so any message closes the dialog, whether or not it is
			// a success.
			shapeLoadingDialog.dismiss();
			switch (msg.what) {
				case 1:
					// Only what 1 with arg1 200 shows the success toast.
					if (msg.arg1 == 200){
						Tools.showTextToast("添加成功");
					}
					break;
			}
		}
	};
	private static final class ViewHolder {
		TextView tv_product_name;
		TextView tv_count;
		TextView tv_score;
		TextView tv_comp;
		TextView tv_type;
		TextView tv_packspecs;
		TextView tv_prescflg;
		TextView tv_sort;
		TextView tv_importflg;
		TextView tv_isinsurance;
		TextView tv_low_price;
		ImageView iv_window_log;
		ImageView icon_good;
		ImageView tv_image_yx;
	}
}
