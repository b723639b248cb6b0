/*
 * Lists the user's favorited products and lets each one be removed from favorites on the server.
 * Each row is inflated once, cached in a view holder and rebound on every getView call. Optional
 * fields get fallback text or are hidden, so recycled rows do not show another product's values.
 * Delete sends favoriteType 1, the product id and the member id to the favorites-delete URL. The
 * request's own Handler stores the row's index in positions before calling handler, which removes
 * that row on arg1 100 or toasts msg.obj when what is 2.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.CollectProductInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.Tools;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述:收藏表现类
 */
public class CollectProduceAdapter extends MyBaseAdapter<CollectProductInfo> {

    private Context context;
    /**
     * The caller's list object; rows are read from it by position and removed from it in place on
     * success.
     */
    private List<CollectProductInfo> datas;
    private SharePreferencesTools sp;
    /**
     * Written only by a successful reply Handler as indexOf of its product, and -1 when the
     * product has already left the list.
     */
    private int positions = 0;
    public CollectProduceAdapter(List _datas, Context _context) {
        super(_datas, _context);
        this.context = _context;
        this.datas = _datas;
        sp = SharePreferencesTools.getInstence(context);
    }
    /**
     * Runs inside the reply Handler's call, because that Handler invokes it directly.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){

                case 1:

                    int re = msg.arg1;

                    // The positions >= 0 check skips the removal when the product is no longer in
                    // datas.
                    if (re == 100 && positions >= 0) {

                        datas.remove(positions);
                        CollectProduceAdapter.this.notifyDataSetChanged();
                    }
                    break;

                // A what of 2 carries a message in obj, which is shown unchanged as a short toast.
                case  2:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final  ViewHolder holder;
        if (convertView != null) {
            holder  = (ViewHolder) convertView.getTag();
        }else{

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_product_collect, null);
            holder.title =(TextView) convertView.findViewById(R.id.tv_title);//标题
            holder.count =(TextView)convertView.findViewById(R.id.tv_count);
            holder.score =(TextView)convertView.findViewById(R.id.tv_score);
            holder.comp =(TextView)convertView.findViewById(R.id.tv_comp);//生产厂商
            holder.type =(TextView)convertView.findViewById(R.id.tv_type);//规格
            holder.packspecs =(TextView)convertView.findViewById(R.id.tv_packspecs);
            holder.prescflg =(TextView)convertView.findViewById(R.id.tv_flag);
            holder.sort = (TextView) convertView.findViewById(R.id.tv_sort);

            holder.importflg = (TextView) convertView.findViewById(R.id.tv_importflg);
            holder.isinsurance =(TextView)convertView.findViewById(R.id.tv_isinsurance);
            holder.price =(TextView)convertView.findViewById(R.id.tv_low_price);

            holder.del =(TextView)convertView.findViewById(R.id.tv_del);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        }
        holder.title.setText(datas.get(position).getCommonname());
        // The bill count gets the unit "万" appended; a count of 3 shows "3万".
        holder.count.setText(datas.get(position).getBillcount() + "万");
        // Concatenating with "" passes a String, so setText never reads the score as a resource
        // id.
        holder.score.setText("" + datas.get(position).getScore());
        // Null or empty factory and specs fall back to "暂无厂商" and "暂无规格".
        if (!TextUtils.isEmpty(datas.get(position).getFactory())) holder.comp.setText(datas.get(position).getFactory());
        else holder.comp.setText("暂无厂商");

        if (!TextUtils.isEmpty(datas.get(position).getSpecs())) holder.type.setText(datas.get(position).getSpecs());
        else holder.type.setText("暂无规格");

        // Prefixed with "*" to read as a pack multiplier, for example "*10". When the value is
        // null the text is cleared.
        if (datas.get(position).getPackspecs() != null)
            holder.packspecs.setText("*" + datas.get(position).getPackspecs());
        else holder.packspecs.setText("");
        // Loads the product picture into the square image view through Tools.
        Tools.showSquareImageView(context, datas.get(position).getPicmsturl(), holder.iv_image);

        // The match is exact and case-sensitive: only "RX" or "Rx-N" gives the RX badge, and
        // everything else, including null, shows OTC.
        if ("RX".equals(datas.get(position).getPrescflg())||"Rx-N".equals(datas.get(position).getPrescflg())) {
            holder.prescflg.setBackgroundResource(R.mipmap.rx);
            holder.prescflg.setText("RX");
        }else{
            holder.prescflg.setText("OTC");
            holder.prescflg.setBackgroundResource(R.mipmap.otc);
        }

        // "W" means 西 and any other non-null value means 中. A null sort hides the badge.
        if (datas.get(position).getSort() != null) {
            holder.sort.setVisibility(View.VISIBLE);
            if ("W".equals(datas.get(position).getSort())){
                holder.sort.setText("西");
                holder.sort.setBackgroundResource(R.mipmap.xi);
            }
            else{
                holder.sort.setText("中");
                holder.sort.setBackgroundResource(R.mipmap.zhong);
            }
        }
        else holder.sort.setVisibility(View.GONE);
        // "1" shows the 进口 badge, and any other non-empty value hides it. An empty or null flag
        // also hides it.
        String importFlg = datas.get(position).getImportflg();
        if(!TextUtils.isEmpty(importFlg)){
            if(datas.get(position).getImportflg().equals("1")) {
                // recycled rows may have hidden the flag earlier
                holder.importflg.setVisibility(View.VISIBLE);
                holder.importflg.setText("进口");
                holder.importflg.setBackgroundResource(R.drawable.shape_textview_solid);
                holder.importflg.setTextColor(ContextCompat.getColor(context,R.color.title_color));
            }
            else holder.importflg.setVisibility(View.GONE);
        }
        else holder.importflg.setVisibility(View.GONE);

        // A price at or below the tiny threshold counts as missing, so 0 is not shown. For min
        // 12.5 and max 30.0 the text is "¥12.5- ¥30.0", for min 0 and max 8.0 it is "¥8.0", and
        // with both at 0 it is "暂无价格".
        if (datas.get(position).getMinprice() > 0.000001 && datas.get(position).getMaxprice() > 0.000001)
            holder.price.setText("¥" + datas.get(position).getMinprice() + "- ¥" + datas.get(position).getMaxprice());
        else if (datas.get(position).getMinprice() > 0.000001)
            holder.price.setText("¥" + datas.get(position).getMinprice());
        else if (datas.get(position).getMaxprice() > 0.0000001)
            holder.price.setText("¥" + datas.get(position).getMaxprice());
        else holder.price.setText("暂无价格");
        // A new listener is set on each bind, so a recycled view deletes the product at its
        // current position.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setTitle("提示:");
                builder.setMessage("是否确认删除?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Type type = new TypeToken<BaseBean> () {}.getType();
                        // Read from the preferences at confirm time, with 0 when no member id is
                        // stored.
                        int useId = sp.getInt(SpConstants.user,"memberId",0);
                        //创建boby体
                        JsonObject json = new JsonObject();

                        //收藏类型 1：表示产品药品   2:表示药品
                        json.addProperty("favoriteType", 1);
                        // For this list the server-side resource id is the product id, paired with
                        // favoriteType 1 above.
                        json.addProperty("resourceid", datas.get(position).getProductid());
                        //用户ID
                        json.addProperty("memberId", useId);
                        // Each request keeps its own row, and positions is looked up from it
                        // when its reply arrives.
                        final CollectProductInfo item = datas.get(position);
                        HttpRequestUtils.request(context, "CollectProduceAdapter_off", json, URLs.COLLECTION_DEL,new Handler(){
                            public void handleMessage(Message msg){
                                // A successful reply looks up the captured product, not the bound
                                // index, so earlier removals that shifted rows do not change which
                                // row is deleted.
                                if (msg.what == 1 && msg.arg1 == 100) positions = datas.indexOf(item);
                                handler.handleMessage(msg);
                            }
                        },100,type);


                    }
                });
                // Cancel sends nothing; AlertDialog closes itself after the click.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            }
        });
        return convertView;
    }

    /**
     * Caches the row views found when the row is first inflated, so rebinding skips findViewById.
     */
    private static final class ViewHolder {
        private TextView title;//标题
        private TextView count;
        private TextView score;
        private TextView comp;//生产厂商
        private TextView type;//规格
        private TextView packspecs;
        private TextView del;
        private TextView prescflg;
        private TextView sort;//中西药
        private TextView importflg;//是否进口
        private TextView price;
        private TextView isinsurance;

        private ImageView iv_image;
    }

}
