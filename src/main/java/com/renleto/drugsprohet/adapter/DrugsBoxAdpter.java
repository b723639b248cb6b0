/*
 * Shows the drug box list: each row binds a drug's name, maker, specs, badges, price range and
 * three rating rings, and offers collect and delete actions. Whether a row is ticked lives in a
 * static map from row position to flag. That is separate from each item's isCheck flag, which only
 * decides whether the checkbox is shown. Single deletes, bulk collect and bulk delete post JSON
 * through HttpRequestUtils, and one Handler updates the list or shows a toast depending on the
 * request code it matches. The list and the map must stay index-aligned, so a removal shifts map
 * entries down.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.DrugsBoxInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.DrugsBoxActivity;
import com.renleto.drugsprohet.view.widget.AnimTextView;
import com.renleto.drugsprohet.view.widget.MagicProgressCircle;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class DrugsBoxAdpter extends MyBaseAdapter<DrugsBoxInfo> {
    private Context context;
    private List<DrugsBoxInfo> datas;
    private SharePreferencesTools sp;
    /**
     * Member id read once from preferences at construction, or 0 when none is stored. It is sent
     * as memberId in the delete and collect requests built here.
     */
    int useId;
    /**
     * Index of the row a single delete removes. It is set from the deleted item just before the
     * shared handler runs, and is -1 if that item is no longer in the list.
     */
    private int positions = 0;
    /**
     * Static, so every adapter instance reads the same map, and each constructor replaces it with
     * a new one. Keys are row positions and values say whether that row is ticked. Every position
     * bound in getView needs an entry, because the Boolean is unboxed there.
     */
    private static HashMap<Integer, Boolean> isSelected;
    /**
     * Set to the list size by checkSelectAll and decreased once per ticked row by checkDelectAll.
     */
    private int checkNum;  //记录选中的条目数量
    private ShapeLoadingDialog shapeLoadingDialog;


    /**
     * The context must be a DrugsBoxActivity, because the collect click and the handler cast it to
     * call back into the activity.
     */
    public DrugsBoxAdpter(List datas, Context context) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
        sp = SharePreferencesTools.getInstence(context);
        useId = sp.getInt(SpConstants.user, "memberId", 0);
        isSelected = new HashMap<>();
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("正在加载");
        initDate();
    }

    /**
     * Seeds an unticked entry for every row present at construction. Rows added to the list later
     * get an entry only when checkSelectAll writes one.
     */
    private void initDate() {
        for (int i = 0; i < datas.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;

        // A recycled row reuses the holder stored in its tag. Only a fresh inflate of
        // item_drugs_box pays for the findViewById lookups.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {

            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_drugs_box, null);

            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);

            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.count = (TextView) view.findViewById(R.id.tv_count);
            holder.score = (TextView) view.findViewById(R.id.tv_score);
            holder.company = (TextView) view.findViewById(R.id.tv_comp);
            holder.drugType = (TextView) view.findViewById(R.id.tv_type);
            holder.packspecs = (TextView) view.findViewById(R.id.tv_packspecs);
            holder.prescflg = (TextView) view.findViewById(R.id.tv_flag);
            holder.sort = (TextView) view.findViewById(R.id.tv_sort);
            holder.importflg = (TextView) view.findViewById(R.id.tv_importflg);           //进口 或 国产
            holder.isInsurance = (TextView) view.findViewById(R.id.tv_isinsurance);  //是否在医保
            holder.log = (ImageView) view.findViewById(R.id.image_log);
            holder.price = (TextView) view.findViewById(R.id.tv_low_price);
            holder.collection = (TextView) view.findViewById(R.id.tv_collection);
            holder.delect = (TextView) view.findViewById(R.id.tv_del);
            //疗效反应方便控件
            holder.mpcLeft = (MagicProgressCircle) view.findViewById(R.id.mpc_left);
            holder.mpcMid = (MagicProgressCircle) view.findViewById(R.id.mpc_mid);
            holder.mpcRight = (MagicProgressCircle) view.findViewById(R.id.mpc_right);
            holder.mpcTvLeft = (AnimTextView) view.findViewById(R.id.mpc_tv_left);
            holder.mpcTvMid = (AnimTextView) view.findViewById(R.id.mpc_tv_mid);
            holder.mpcTvRight = (AnimTextView) view.findViewById(R.id.mpc_tv_right);

            view.setTag(holder);
        }
        // The item's isCheck flag only controls whether the checkbox is visible in edit mode.
        // Whether the box is ticked comes from the map.
        boolean isChecked = datas.get(position).isCheck();
        if (isChecked) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        //复用的条目上旧的监听不能收到新的选中状态
        holder.checkBox.setOnCheckedChangeListener(null);
        // The old listener was cleared first, so this setChecked cannot write into the map entry
        // of the position this recycled view showed before. The listener for the current position
        // is attached at the end of getView.
        holder.checkBox.setChecked(getIsSelected().get(position));
        //添加赋值
        holder.title.setText(datas.get(position).getCommonname());                      //药品名称
        // The bill count gets the 万 unit appended, so 12 prints as 12万.
        holder.count.setText(datas.get(position).getBillcount() + "万");
        holder.score.setText(datas.get(position).getScore() + "");                  //评分
        //药品生产商
        if (TextUtils.isEmpty(datas.get(position).getFactory())) {
            holder.company.setText("暂无厂商");
        } else {
            holder.company.setText(datas.get(position).getFactory());
        }
        //药品图片
        final String picmsturl = datas.get(position).getPicmsturl();
        Tools.showSquareImageView(context, picmsturl, holder.log);
        //药品单位，规格
        String specs = datas.get(position).getSpecs();         //规格
        String packspecs = datas.get(position).getPackspecs();  //包装规格
        if (TextUtils.isEmpty(specs)) {
            holder.drugType.setText("暂无规格信息");
        } else {
            holder.drugType.setText(specs);
        }
        // An empty pack spec becomes a single space instead of being dropped. A present one is
        // prefixed with *, so specs 10mg and pack 24片 show as 10mg and *24片.
        if (TextUtils.isEmpty(packspecs)) {
            packspecs = " ";
            holder.packspecs.setText(packspecs);
        } else {
            holder.packspecs.setText("*" + packspecs);
        }
        //OTC RX
        String flg = datas.get(position).getPrescflg();
        String sort = datas.get(position).getSort();   //中西
        // Only RX, RX-N and OTC set a prescription badge, and only W and C set a sort badge below.
        // Any other or empty value leaves the background from the row view's previous bind.
        if (!TextUtils.isEmpty(flg)) {
            if (flg.equals("RX") || flg.equals("RX-N")) {
                holder.prescflg.setBackgroundResource(R.mipmap.icon_xxh_rx);
            } else if (flg.equals("OTC")) {
                holder.prescflg.setBackgroundResource(R.mipmap.icon__xxh_otc);
            }
        }
        //西 中
        if (!TextUtils.isEmpty(sort) && sort.equals("W")) {
            holder.sort.setBackgroundResource(R.mipmap.icon_xi_new);
        } else if (!TextUtils.isEmpty(sort) && sort.equals("C")) {
            holder.sort.setBackgroundResource(R.mipmap.icon_z_new);
        }
        //进口
        if (datas.get(position).getImportflg().equals("1")) {
            // Reached only when the import flag is exactly "1"; every other value shows 国产. The
            // flag is read without a null check, so each item needs one. Both branches use the
            // same background and text color.
            holder.importflg.setText("进口");
            holder.importflg.setBackgroundResource(R.drawable.shape_textview_solid);
            holder.importflg.setTextColor(context.getResources().getColor(R.color.title_color));

        } else {
            holder.importflg.setText("国产");
            holder.importflg.setBackgroundResource(R.drawable.shape_textview_solid);
            holder.importflg.setTextColor(context.getResources().getColor(R.color.title_color));

        }
        //是否在医保
        String isinsurance = datas.get(position).getIsinsurance();
        // Only "0" and "1" change the insurance tag's visibility. An empty or other value keeps
        // the state from the row view's previous bind.
        if (!TextUtils.isEmpty(isinsurance)) {
            if (isinsurance.equals("0")) {
                holder.isInsurance.setVisibility(View.GONE);
            } else if (isinsurance.equals("1")) {
                holder.isInsurance.setVisibility(View.VISIBLE);
            }
        }
        // Prices at or below the tiny threshold count as missing. With both set, the range shows
        // min then max; with one set, only that price shows; with neither, 暂无价格 appears.
        if (datas.get(position).getMinprice() > 0.000001 && datas.get(position).getMaxprice() > 0.000001) {
            holder.price.setText("¥" + datas.get(position).getMinprice() + "- ¥" + datas.get(position).getMaxprice());
        } else if (datas.get(position).getMinprice() > 0.000001) {
            holder.price.setText("¥" + datas.get(position).getMinprice());
        } else if (datas.get(position).getMaxprice() > 0.0000001) {
            holder.price.setText("¥" + datas.get(position).getMaxprice());
        } else {
            holder.price.setText("暂无价格");
        }
        //添加疗效反应等
        holder.mpcLeft.setStartColor(context.getResources().getColor(R.color.mpc_left_start));
        holder.mpcLeft.setEndColor(context.getResources().getColor(R.color.mpc_left_end));
        holder.mpcMid.setStartColor(context.getResources().getColor(R.color.mpc_mid_start));
        holder.mpcMid.setEndColor(context.getResources().getColor(R.color.mpc_mid_end));
        holder.mpcRight.setStartColor(context.getResources().getColor(R.color.mpc_right_start));
        holder.mpcRight.setEndColor(context.getResources().getColor(R.color.mpc_right_end));

        // Each rating is on a 0 to 5 scale and divided by 5 to fill its ring. A reaction of 2
        // fills 0.4 of the middle ring, and midSwitch labels it 微.
        holder.mpcLeft.setPercent((float) datas.get(position).getEfficacy() / 5f);
        holder.mpcMid.setPercent((float) datas.get(position).getReaction() / 5f);
        holder.mpcRight.setPercent((float) datas.get(position).getConvenience() / 5f);

        holder.mpcTvLeft.setText(leftSwitch((float) datas.get(position).getEfficacy() / 5f));
        holder.mpcTvMid.setText(midSwitch((float) datas.get(position).getReaction() / 5f));
        holder.mpcTvRight.setText(rightSwitch((float) datas.get(position).getConvenience() / 5f));


        //添加环形百分比
        holder.mpcLeft.setPercent((float) datas.get(position).getEfficacy() / 5);
        holder.mpcMid.setPercent((float) datas.get(position).getReaction() / 5);
        holder.mpcRight.setPercent((float) datas.get(position).getConvenience() / 5);

        holder.mpcLeft.setStartColor(context.getResources().getColor(R.color.mpc_left_start));
        holder.mpcLeft.setEndColor(context.getResources().getColor(R.color.mpc_left_end));
        holder.mpcMid.setStartColor(context.getResources().getColor(R.color.mpc_mid_start));
        holder.mpcMid.setEndColor(context.getResources().getColor(R.color.mpc_mid_end));
        holder.mpcRight.setStartColor(context.getResources().getColor(R.color.mpc_right_start));
        holder.mpcRight.setEndColor(context.getResources().getColor(R.color.mpc_right_end));

        //添加点击事件
        //收藏
        holder.collection.setOnClickListener(new View.OnClickListener() {
            // Collecting is handed to the activity, keyed by this row's product id.
            @Override
            public void onClick(View v) {
                ((DrugsBoxActivity) context).getCollectionUrl(datas.get(position).getProductid());
            }
        });
        //删除
        holder.delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be dismissed by tapping outside, so only the two buttons close
                // it, and only 确定 sends the delete.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setTitle("提示:");
                builder.setMessage("是否确认删除?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //删除的网络请求
                        Type listType = new TypeToken<BaseBean>() {
                        }.getType();
                        // The payload carries one product id under productids, the same field
                        // delectCollectionAll fills with a comma-joined list.
                        JsonObject json = new JsonObject();
                        json.addProperty("productids", datas.get(position).getProductid());
                        json.addProperty("memberId", useId);
                        // Each request keeps its own row, and positions is looked up from it
                        // when its reply arrives.
                        final DrugsBoxInfo item = datas.get(position);
                        // Request code 100 marks a single delete. The inner Handler forwards every
                        // reply, success or failure, to the shared handler, which dismisses the
                        // loading dialog and acts on arg1.
                        HttpRequestUtils.request(context, "DrugsBoxAdpter", json, URLs.DRUGS_BOX_DELECT, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 1 && msg.arg1 == 100) {
                                    positions = datas.indexOf(item);
                                }
                                handler.handleMessage(msg);
                            }
                        }, 100, listType);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();

            }
        });

        //根据复选框的状态来正确的显示
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The map is updated on each user tap, so the ticked state survives this row view
            // being recycled for another position.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //将CheckBox的选中状况记录下来
                getIsSelected().put(position, isChecked);
            }
        });
        return view;
    }

    /**
     * 左侧条目参数转换
     */
    private String leftSwitch(float point) {
        // The thresholds are float literals, so a score of 4 (0.8f) gives 较好, and a score of 1
        // gives 不好. The same holds in midSwitch and rightSwitch.
        String result;
        // Maps a ring fraction to a label in five steps. A fraction above 1, such as an efficacy
        // of 6 giving 1.2, falls through to the last branch and still reads 好.
        if (point <= 0.2f) result = "不好";
        else if (point <= 0.4f) result = "较差";
        else if (point <= 0.6f) result = "一般";
        else if (point <= 0.8f) result = "较好";
        else if (point <= 1.0) result = "好";
        else result = "好";
        return result;
    }

    /**
     * Uses the same five steps as leftSwitch with labels from 无 to 大: a reaction of 0 reads 无 and
     * 5 reads 大.
     */
    private String midSwitch(float point) {
        String result;
        if (point <= 0.2f) result = "无";
        else if (point <= 0.4f) result = "微";
        else if (point <= 0.6f) result = "小";
        else if (point <= 0.8f) result = "中";
        else if (point <= 1.0) result = "大";
        else result = "大";
        return result;
    }

    /**
     * Uses the same steps again: a convenience of 3 gives 0.6f and reads 一般, and 5 reads 方便.
     */
    private String rightSwitch(float point) {
        String result;
        if (point <= 0.2f) result = "困难";
        else if (point <= 0.4f) result = "较难";
        else if (point <= 0.6f) result = "一般";
        else if (point <= 0.8f) result = "较易";
        else if (point <= 1.0) result = "方便";
        else result = "方便";
        return result;
    }

    /**
     * Child views of one row, looked up once on inflate and reused on each bind.
     */
    private static final class ViewHolder {

        private LinearLayout llTop;
        private RelativeLayout detailed;
        private CheckBox checkBox;

        private TextView title;
        private TextView count;
        private TextView score;
        private TextView company;
        private TextView drugType;
        private TextView packspecs;
        private TextView prescflg;
        private TextView sort;
        private TextView importflg;       //进口           国产
        private TextView isInsurance;     //是             否

        private ImageView log;

        private TextView price;
        private TextView time;
        private TextView collection;
        private TextView delect;

        private MagicProgressCircle mpcLeft;
        private MagicProgressCircle mpcMid;
        private MagicProgressCircle mpcRight;

        private AnimTextView mpcTvLeft;
        private AnimTextView mpcTvMid;
        private AnimTextView mpcTvRight;
    }

    /**
     * Receives the replies for all three requests. When what is 1, arg1 is matched against the
     * codes this adapter sends: 100 single delete, 200 collect all, 300 delete all. When what is
     * 2, msg.obj is shown as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    // A positions value of -1 skips the removal, but the list is still refreshed.
                    if (msg.arg1 == 100) {
                        // positions was looked up from the deleted row when its reply arrived.
                        if (positions >= 0) {
                            datas.remove(positions);
                            // Shifts the map down to follow the list. With four rows and positions
                            // 1, entries 2 and 3 move to keys 1 and 2. Key 3 is then removed, so
                            // the keys again run from 0 to size-1.
                            for (int i = positions; i < datas.size(); i++) {
                                getIsSelected().put(i, getIsSelected().get(i + 1));
                            }
                            getIsSelected().remove(datas.size());
                        }
                        notifyDataSetChanged();
                    } else if (msg.arg1 == 200) {
                        Toast.makeText(context, "全部收藏成功!", Toast.LENGTH_SHORT).show();
                        ((DrugsBoxActivity)context).hindLayout();
                    } else if (msg.arg1 == 300) {
                        // Empties the local rows, then lets the activity reload through getUrl.
                        datas.clear();
                        Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
                        ((DrugsBoxActivity)context).hindLayout();
                        ((DrugsBoxActivity)context).getUrl();
                    }
                    break;
                case 2:
                    // toString is called on msg.obj, so a failure reply must carry a non-null
                    // object.
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //显示所有的 CheckBox
    public void showCheckBoxAll() {
        // Enters edit mode by flagging every item to show its checkbox. Ticked state in the map is
        // left as it was.
        for (DrugsBoxInfo datass : datas) {
            datass.setCheck(true);
        }
        notifyDataSetChanged();
    }

    //结束编辑
    public void btnComit() {
        // Leaves edit mode by hiding every checkbox. Ticked entries stay in the map and still
        // count in getSelectAllCheckBoxId.
        for (DrugsBoxInfo datass : datas) {
            datass.setCheck(false);
        }
        notifyDataSetChanged();
    }

    //选中全选
    public void checkSelectAll() {
        // Writes true for each index from 0 to size-1, which also adds entries for rows that had
        // none.
        for (int i = 0; i < datas.size(); i++) {
            getIsSelected().put(i, true);
        }
        checkNum = datas.size();
        notifyDataSetChanged();
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }
    //选中全不选

    public void checkDelectAll() {
        //通过循环把所有选中的 位置 设置为 false
        for (int i = 0; i < datas.size(); i++) {
            // Each entry is unboxed, so every index below size needs one. checkNum drops by one
            // per row that was ticked.
            if (getIsSelected().get(i)) {
                getIsSelected().put(i, false);
                checkNum--;
            }
        }
        notifyDataSetChanged();
    }

    //获取全选CheckBox 全选的id
    public String getSelectAllCheckBoxId() {
        // Builds a comma-separated id list in list order. Rows 0 and 2 ticked, with ids 11 and 35,
        // give "11,35"; with no ticked row the builder stays empty.
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (int i = 0; i < datas.size(); i++) {
            if (isSelected.get(i)) {
                DrugsBoxInfo info = datas.get(i);
                if (isFirst) {
                    sb.append(info.getProductid());
                    isFirst = false;
                } else {
                    sb.append(",").append(info.getProductid());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Sends every ticked product id as resourceids, with favoriteType 1, under request code 200.
     * The dialog shown here is dismissed by the handler when the reply arrives.
     */
    public void getCollectionAll() {
        shapeLoadingDialog.show();
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("favoriteType", 1);
        json.addProperty("resourceids", getSelectAllCheckBoxId());
        json.addProperty("memberId", useId);
        HttpRequestUtils.request(context, "DrugsBoxAdpter_getCollectionAll", json, URLs.COLLECTION_INFO, handler, 200, listType);
    }

    /**
     * Deletes every ticked product id in one request with code 300, using the same endpoint and
     * field as the single delete.
     */
    public void delectCollectionAll() {
        shapeLoadingDialog.show();
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("productids", getSelectAllCheckBoxId());
        json.addProperty("memberId", useId);
        HttpRequestUtils.request(context, "DrugsBoxAdpter", json, URLs.DRUGS_BOX_DELECT, handler, 300, listType);
    }


}
