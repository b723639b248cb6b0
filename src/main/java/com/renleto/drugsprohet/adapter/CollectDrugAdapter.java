/*
 * Lists the user's favorited drugs and lets each one be removed from favorites on the server.
 * getView fills a cached row with the outline, the name, the 西/中 and RX/OTC badges, the notice,
 * the score and the bill count, and it attaches a delete listener. Confirming the delete sends
 * favoriteType 2, the row's resource id and the member id to the favorites-delete URL, together
 * with a Handler made for that request. That Handler records the row's current index in positions
 * and then calls handler, which removes the row on success or toasts msg.obj when what is 2.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.CollectDrugInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述:收藏药品表
 */
public class CollectDrugAdapter extends MyBaseAdapter<CollectDrugInfo> {

    /**
     * The caller's list object; a successful delete removes from it in place.
     */
    private List<CollectDrugInfo> datas;
    private Context context;
    private SharePreferencesTools sp;
    /**
     * Set only by a successful reply, to indexOf of that request's row, just before handler runs.
     * The value -1 means the row is already gone.
     */
    private int positions = 0;
    public CollectDrugAdapter(List _datas, Context _context) {
        super(_datas, _context);
        this.context = _context;
        this.datas = _datas;
        sp = SharePreferencesTools.getInstence(context);
    }
    /**
     * Called directly by each reply Handler, so it runs in the same call. Unlike the card list, no
     * loading dialog is involved here.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){

                case 1:

                    int re = msg.arg1;

                    if (re == 100 && positions >= 0) {

                        // Removes the row that the replying request was made for.
                        datas.remove(positions);
                        CollectDrugAdapter.this.notifyDataSetChanged();
                    }
                    break;

                case  2:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();

        } else {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_drug_collect, null);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.rx = (TextView) convertView.findViewById(R.id.tv_flag);
            holder.xi = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tips = (TextView) convertView.findViewById(R.id.tv_more);
            holder.score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.pNum = (TextView) convertView.findViewById(R.id.tv_rescriptions);
            holder.del = (TextView) convertView.findViewById(R.id.tv_del);
            convertView.setTag(holder);

        }
        // TextUtils.isEmpty treats both null and "" as missing, so either one shows "暂无说明".
        if (!TextUtils.isEmpty(datas.get(position).getOutline()))
            holder.content.setText(datas.get(position).getOutline());
        else holder.content.setText("暂无说明");
        holder.title.setText(datas.get(position).getCommonname());

        // Visibility and text are set separately: an empty sort hides the badge, but the text and
        // background below are still assigned.
        if(TextUtils.isEmpty(datas.get(position).getSort()))
            holder.xi.setVisibility(View.GONE);
        else
            holder.xi.setVisibility(View.VISIBLE);

        if(TextUtils.isEmpty(datas.get(position).getPrescflg()))
            holder.rx.setVisibility(View.GONE);
        else
            holder.rx.setVisibility(View.VISIBLE);

        // Only an exact "W" gives the 西 badge. Any other value, including null, sets 中, which
        // shows only when sort is non-empty.
        if("W".equals(datas.get(position).getSort()))
        {
            holder.xi.setBackgroundResource(R.mipmap.xi);
            holder.xi.setText("西");
        }else
        {
            holder.xi.setBackgroundResource(R.mipmap.zhong);
            holder.xi.setText("中");
        }

        // The match is exact and case-sensitive: "RX" and "Rx-N" give the RX badge, while for
        // example "rx" or "OTC" fall to OTC.
        if("RX".equals(datas.get(position).getPrescflg())||"Rx-N".equals(datas.get(position).getPrescflg()))
        {
            holder.rx.setBackgroundResource(R.mipmap.rx);
            holder.rx.setText("RX");
        }
        else
        {
            holder.rx.setBackgroundResource(R.mipmap.otc);
            holder.rx.setText("OTC");
        }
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
                        // Read from the preferences at confirm time, so the current member id is
                        // used each time, or 0 when it is absent.
                        int useId = sp.getInt(SpConstants.user,"memberId",0);
                        //创建boby体
                        JsonObject json = new JsonObject();

                        //收藏类型 1：表示产品药品   2:表示药品
                        json.addProperty("favoriteType", 2);
                        // The drug favorite is identified by the row's resource id, read through
                        // the bound position when the dialog is confirmed.
                        json.addProperty("resourceid", datas.get(position).getResourceId());
                        //用户ID
                        json.addProperty("memberId", useId);
                        // Each request keeps its own row, and positions is looked up from it
                        // when its reply arrives.
                        final CollectDrugInfo item = datas.get(position);
                        HttpRequestUtils.request(context, "CollectDrugAdapter_off", json, URLs.COLLECTION_DEL,new Handler(){
                            public void handleMessage(Message msg){
                                // Any other reply goes straight to handler without touching
                                // positions.
                                if (msg.what == 1 && msg.arg1 == 100) positions = datas.indexOf(item);
                                handler.handleMessage(msg);
                            }
                        },100,type);


                    }
                });
                // Cancel only closes the dialog; nothing is sent.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            }
        });

        // A missing notice shows "无", so a recycled row never keeps the previous drug's notice.
        if(!TextUtils.isEmpty(datas.get(position).getNotice())) holder.tips.setText(datas.get(position).getNotice());
        else holder.tips.setText("无");
        // Concatenating with "" makes a String, so setText never takes the value as a string
        // resource id.
        holder.score.setText(""+datas.get(position).getScore());
        holder.pNum.setText(""+datas.get(position).getBillcount());
        return convertView;
    }

    /**
     * Caches the eight row views found when the row is first inflated.
     */
    private static final class ViewHolder {
        private TextView title;
        private TextView content;
        private TextView rx;
        private TextView del;
        private TextView xi;
        private TextView tips;
        private TextView score;
        private TextView pNum;
    }

}
