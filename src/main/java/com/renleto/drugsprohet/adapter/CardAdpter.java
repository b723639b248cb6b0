/*
 * Shows the user's cards as list rows and lets each card be deleted on the server. getView fills a
 * row through a cached view holder and attaches a delete listener. Confirming the delete dialog
 * shows the loading dialog and sends the card's seqno and the member id to the drop-card URL,
 * together with a Handler made for that request. That Handler stores the card's current index in
 * positions and passes the message on to the shared handler. The shared handler dismisses the
 * loading dialog, then removes the row on success or shows the reply text on failure.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.CardBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.customview.DrawRoundRectView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.util.List;

public class CardAdpter extends MyBaseAdapter<CardBean>{

    /**
     * Same list object the caller passed in. Rows are read from it by index, and a successful
     * delete removes from it in place, so the caller's list shrinks too.
     */
    private List<CardBean> data;
    private Context context;
    private SharePreferencesTools sp;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Member id read once, when the adapter is built, from the user preferences, with 0 when
     * absent. A value stored there later is not seen by this adapter instance.
     */
    int useId;
    /**
     * Written by a request's reply Handler just before it calls handler, and read only in
     * handler's success branch. When the card is no longer in data, indexOf makes it -1.
     */
    private int positions = 0;
    GradientDrawable gd = new GradientDrawable();
    /**
     * Reads the member id and builds one loading dialog here; every delete request reuses that
     * dialog.
     */
    public CardAdpter(List _data, Context _context) {
        super(_data, _context);
        this.data = _data;
        this.context = _context;
        sp = SharePreferencesTools.getInstence(context);
        useId = sp.getInt(SpConstants.user,"memberId",0);
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("正在加载");
    }
    /**
     * Each request's reply Handler calls handleMessage directly rather than posting to a queue, so
     * this code runs on that Handler's thread in the same call.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            shapeLoadingDialog.dismiss();
            // what 1 is a finished request, and arg1 100 is taken as success; any other arg1
            // leaves the list unchanged. what 2 shows msg.obj as a toast.
            switch (msg.what){


                case 1:

                    int re = msg.arg1;

                    // The positions >= 0 check skips removal when indexOf returned -1 because the
                    // card had already left the list.
                    if (re == 100 && positions >= 0) {

                        // The row is removed by the index looked up for the replying request.
                        data.remove(positions);
                        CardAdpter.this.notifyDataSetChanged();
                    }
                    break;

                case  2:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    shapeLoadingDialog.dismiss();
                    break;
            }

        }
    };
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder)convertView.getTag();

        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.card_item_layout, null);

            holder.urlHospital = (ImageView) convertView
                    .findViewById(R.id.urlHospital);
            holder.nameHospital = (TextView)convertView.findViewById(R.id.nameHospital);
            holder.cardType = (TextView)convertView.findViewById(R.id.cardType);
            holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            holder.userName = (TextView)convertView.findViewById(R.id.userName);
            holder.cardCood= (TextView)convertView.findViewById(R.id.cardCood);
            holder.view = (DrawRoundRectView) convertView.findViewById(R.id.view);
            convertView.setTag(holder);


        }
        Tools.showSquareImageView(context, data.get(position).getHospitalpicsmlpath(), holder.urlHospital);
        holder.nameHospital.setText(data.get(position).getTeamname());
        holder.cardType.setText(data.get(position).getCardtype());
        holder.userName.setText(data.get(position).getRealname());
        holder.cardCood.setText(data.get(position).getCard());
        // Color is parsed only when it is non-empty, and Color.parseColor throws
        // IllegalArgumentException on a string it cannot read. When the value is skipped, a
        // recycled row keeps the color it last had.
        if (data.get(position).getColor()!=null&&data.get(position).getColor().length()>0){
            holder.view.setColor(Color.parseColor(data.get(position).getColor()));
        }
        // A new listener is set on each bind, so a recycled view deletes the card at its current
        // position.
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false);
                builder.setTitle("提示:");
                builder.setMessage("是否确认删除?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shown before the request starts; handler dismisses it on any reply
                        // message.
                        shapeLoadingDialog.show();
                        Type type = new TypeToken<BaseBean> () {}.getType();
                        //创建boby体
                        JsonObject json = new JsonObject();
                        json.addProperty("seqno", data.get(position).getSeqno());
                        //会员ID
                        json.addProperty("memberId", useId);
                        // Each request keeps its own card, and positions is looked up from it
                        // when its reply arrives.
                        final CardBean item = data.get(position);
                        // The tag, the drop-card URL, the reply Handler, the number 100 and the
                        // Gson type for BaseBean are all passed to the request utility.
                        HttpRequestUtils.request(context, "CardAdpter", json, URLs.GET_DROP_CARD,new Handler(){
                            public void handleMessage(Message msg){
                                // Only a successful reply updates positions, and it looks up the
                                // captured card rather than the bound index. Deleting two cards in
                                // a row therefore still removes the right ones, even after the
                                // first removal shifts the indexes.
                                if (msg.what == 1 && msg.arg1 == 100) positions = data.indexOf(item);
                                handler.handleMessage(msg);
                            }
                        },100,type);


                    }
                });
                // The cancel button does nothing itself; AlertDialog closes the dialog after any
                // button click.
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
     * Holds the views found once for each inflated row, so rebinding a recycled row does no
     * findViewById lookups.
     */
    private static final class ViewHolder {
        private ImageView urlHospital;
        private TextView nameHospital;
        private TextView tv_del;
        private TextView cardType;
        private TextView userName;
        private TextView cardCood;
        private DrawRoundRectView view;
    }

}
