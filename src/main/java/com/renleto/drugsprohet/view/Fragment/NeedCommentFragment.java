package com.renleto.drugsprohet.view.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyBaseAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ReviewCommentsBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.activity.DialogDocRefuseActivity;
import com.renleto.drugsprohet.view.activity.EvaluationDetailsActivity;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.AnimTextView;
import com.renleto.drugsprohet.view.widget.LoadingView;
import com.renleto.drugsprohet.view.widget.MagicProgressCircle;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.x;

/**
 * Shows the signed-in member's comments that are still awaiting a reply, ten per page, with
 * pull-to-refresh and load-more. A row can be removed by refusing it or by a result from the reply
 * screen.
 */
public class NeedCommentFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private static final String TAG = "NeedCommentFragment";
    private XListView lv;
    private int userId;
    private Handler myHandler = new Handler();
    private LinearLayout ll_noSignal;
    private Button btn_refresh, btSearch;
    /**
     * Holds one shared fragment, which getInstance creates on first use and returns after that,
     * until it is destroyed.
     */
    public static NeedCommentFragment instance;
    private View view;
    private Context context;
    private int urlFlag = NORNAL;
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    /**
     * In handler, what 1 carries the reply data and arg1 gives the request tag, while what 2
     * carries text to show as a toast.
     */
    private static final int GET_SUCCESS = 1;
    private static final int GET_ERROR = 2;
    private int index = 1;
    /**
     * Must equal the pagesize sent in getUrl. A page of exactly this many rows is the only case
     * that keeps load-more enabled.
     */
    private int allNum = 10;
    private TextView tvInfo;
    private LoadingView iv_loading;
    private Boolean clickFlag = true;
    private List<ReviewCommentsBean> myInfo;
    private NeedCommentAdapter adapter;
    private boolean flag = true;

    public List<ReviewCommentsBean> datas;

    public static NeedCommentFragment getInstance() {
        if (instance == null) {
            instance = new NeedCommentFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_tab_doc_comment, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        context = getActivity();
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        urlFlag = NORNAL;
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        lv = (XListView) view.findViewById(R.id.lv);
        lv.setXListViewListener(this);
        // The list stays hidden and the loading view stays visible until the first reply arrives.
        lv.setVisibility(view.GONE);
        lv.setOnItemClickListener(this);
        iv_loading = (LoadingView) view.findViewById(R.id.iv_loading);
        iv_loading.setVisibility(view.VISIBLE);
        getUrl();
    }

    /**
     * Request code 1 with result code 200 means the reply screen finished for the row in
     * positions, so that row is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other code pair leaves the list unchanged.
        if (requestCode == 1 && resultCode == 200) {
            datas.remove(positions);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // The reload waits 1000 ms. onLoad runs right after the request is sent, so the pull
        // indicator stops before the reply arrives.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = REFRESH;
                // A refresh always restarts from page 1.
                index = 1;
                MyLoger.i(TAG, "下拉刷新");
                getUrl();
                onLoad();
            }
        }, 1000);
    }

    private void getUrl() {
        Type listType = new TypeToken<BaseBean<List<ReviewCommentsBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("memberId", userId);
        // pageno is the 1-based page from index, and pagesize must stay in step with allNum.
        json.addProperty("pageno", index);
        json.addProperty("pagesize", 10);
        json.addProperty("commentstatus", "0");
        // Tag 100 routes the reply to the list branch of handler.
        HttpRequestUtils.request(getActivity(), TAG, json, URLs.EXP_LIST, handler, 100, listType);
        tvInfo.setVisibility(View.GONE);
    }

    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        // The last-refresh time uses the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateStr = format.format(date);
        lv.setRefreshTime(dateStr);
    }

    @Override
    public void onLoadMore() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = LOADMORE;
                tvInfo.setVisibility(View.GONE);
                // Advances to the next page. When myInfo is empty, page 1 is requested again
                // instead.
                index = index + 1;
                if (myInfo.size() == 0) {
                    index = 1;
                }
                getUrl();
                onLoad();
            }
        }, 1000);
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Every reply hides the loading view, whatever its type or tag.
            iv_loading.setVisibility(View.GONE);
            switch (msg.what) {
                case GET_SUCCESS:
                    if (msg.arg1 == 100) {
                        List<ReviewCommentsBean> list = (List<ReviewCommentsBean>) msg.obj;
                        int num = list.size();
                        lv.setVisibility(View.VISIBLE);
                        // Ten rows, equal to allNum, enable load-more. Any smaller count,
                        // including 0, disables it.
                        if (num == allNum) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }
                        // An empty page during load-more keeps the rows already shown and adds no
                        // message. For a first load or a refresh, the rows are cleared and the empty
                        // text is shown instead.
                        if (num == 0) {// 数据结束
                            if (urlFlag != LOADMORE) {
                                myInfo = list;
                                adapter = new NeedCommentAdapter(myInfo, context);
                                lv.setAdapter(adapter);
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("没有待回复信息");
                            }
                        } else {
                            // Load-more appends to the existing list. Any other mode replaces the
                            // list and builds a new adapter, which also re-points datas.
                            if (urlFlag == LOADMORE) {
                                for (ReviewCommentsBean mInfo1 : list) {
                                    myInfo.add(mInfo1);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                myInfo = list;
                                adapter = new NeedCommentAdapter(myInfo, context);
                                lv.setAdapter(adapter);
                                MyLoger.i(TAG, "lins" + myInfo);
                            }
                        }
                    }else if (msg.arg1 == 200) {
                        Toast.makeText(context, "已成功拒绝!", Toast.LENGTH_SHORT).show();
                        datas.remove(positions);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case GET_ERROR:
                    if (msg.arg1 == 100 && urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, EvaluationDetailsActivity.class);
        // Click positions run one ahead of datas indices, so a click at position 1 opens datas
        // index 0.
        intent.putExtra("id", datas.get(position - 1).getUgcId());
        startActivity(intent);

    }


    public class NeedCommentAdapter extends MyBaseAdapter<ReviewCommentsBean> {
        private Context context;

        public NeedCommentAdapter( List data, Context context) {
            super( data, context);
            this.context = context;
            // datas is the fragment field, not a copy. It points at the list passed in, which is
            // myInfo, so rows appended by load-more and removals through datas act on the same
            // list.
            datas = data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            final ViewHolder holder;
                // Rows are recycled, so every view in the holder is set again below. Visibility is
                // set in both branches for the same reason.
                if (convertView != null) {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                } else {
                    view = View.inflate(context, R.layout.item_doc_review_comment, null);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                }
            holder.tvTitle.setText(datas.get(position).getCommonname());
            // The type badge is hidden when sort is empty. "W" shows 西, and any other non-empty
            // sort shows 中.
            if (TextUtils.isEmpty(datas.get(position).getSort())){
                holder.tvType.setVisibility(View.GONE);
            }else{
                holder.tvType.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(datas.get(position).getPrescflg())){
                holder.tvFlag.setVisibility(View.GONE);
            }else{
                holder.tvFlag.setVisibility(View.VISIBLE);
            }
            if ("W".equals(datas.get(position).getSort())) {//西
                holder.tvType.setBackgroundResource(R.mipmap.xi);
                holder.tvType.setText("西");
            } else {
                holder.tvType.setBackgroundResource(R.mipmap.zhong);
                holder.tvType.setText("中");
            }
            // "RX" and "Rx-N" both use the rx background, and every other flag uses otc. The badge
            // text is the raw flag value.
            if ("RX".equals(datas.get(position).getPrescflg()))  {//处方
                holder.tvFlag.setBackgroundResource(R.mipmap.rx);
            } else if("Rx-N".equals(datas.get(position).getPrescflg())){
                holder.tvFlag.setBackgroundResource(R.mipmap.rx);
            }
            else {
                holder.tvFlag.setBackgroundResource(R.mipmap.otc);
            }
            String specs = datas.get(position).getSpecs();
            if (TextUtils.isEmpty(specs)){
                specs="暂无规格说明";
            }
            String firm = datas.get(position).getFirmname();
            if (TextUtils.isEmpty(firm)) {
                firm = "暂无生产厂商";
            }
            holder.tvDrugType.setText(specs);
            holder.tvCompany.setText(firm);
            x.image().bind(holder.ivImage, datas.get(position).getHeadImg());
            holder.tvFlag.setText(datas.get(position).getPrescflg());
            holder.tvName.setText(datas.get(position).getMemberName());
                // Only sexType "1" gets the man icon. Anything else, including null, gets the
                // woman icon.
                if ("1".equals(datas.get(position).getSexType())) {
                    holder.ivSex.setImageResource(R.mipmap.man);
                } else {
                    holder.ivSex.setImageResource(R.mipmap.ico_woman);
                }
            holder.tvTime.setText(datas.get(position).getCommentdate());
            // overall is shown as it is and halved for the rating bar, so 8 shows "8分" and four
            // stars.
            holder.tvStar.setText(datas.get(position).getOverall() + "分");
            holder.rbStar.setRating(datas.get(position).getOverall() / 2.0f);
            holder.tvContent.setText("诊断:" + datas.get(position).getDiagnostic());
            // Each score is divided by 5 to give a fraction for the label and the progress circle,
            // so 5 gives 1.0.
            holder.mpcTvLeft.setText(leftSwitch(datas.get(position).getEfficacy() / 5.0f));
            holder.mpcTvMid.setText(midSwitch(datas.get(position).getReaction() / 5.0f));
            holder.mpcTvRight.setText(rightSwitch(datas.get(position).getConvenience() / 5.0f));
            holder.mpcLeft.setPercent(datas.get(position).getEfficacy() / 5.0f);
            holder.mpcMid.setPercent(datas.get(position).getReaction() / 5.0f);
            holder.mpcRight.setPercent(datas.get(position).getConvenience() / 5.0f);
            holder.mpcLeft.setStartColor(context.getResources().getColor(R.color.mpc_left_start));
            holder.mpcLeft.setEndColor(context.getResources().getColor(R.color.mpc_left_end));
            holder.mpcMid.setStartColor(context.getResources().getColor(R.color.mpc_mid_start));
            holder.mpcMid.setEndColor(context.getResources().getColor(R.color.mpc_mid_end));
            holder.mpcRight.setStartColor(context.getResources().getColor(R.color.mpc_right_start));
            holder.mpcRight.setEndColor(context.getResources().getColor(R.color.mpc_right_end));
            // Opens the reply screen with request code 1. Its result is handled in
            // onActivityResult.
            holder.tvAttestation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DialogDocRefuseActivity.class);
                    intent.putExtra("ugcId", datas.get(position).getUgcId());
                    positions=position;
                    startActivityForResult(intent, 1);
                }
            });
            holder.tvRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog cannot be dismissed by tapping outside it, so only 确定 or 取消
                    // closes it.
                    AlertDialog.Builder builder=new AlertDialog.Builder(NeedCommentAdapter.this.context);
                    builder.setCancelable(false);
                    builder.setTitle("提示:");
                    builder.setMessage("是否确认拒绝?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Type listType = new TypeToken<BaseBean>() {
                            }.getType();
                            // memberId is read again from preferences at confirm time rather than
                            // taken from userId.
                            int useId = sp.getInt(SpConstants.user, "memberId", 0);
                            JsonObject json = new JsonObject();
                            json.addProperty("ugcId", datas.get(position).getUgcId());
                            json.addProperty("memberId", useId);
                            positions=position;
                            // Tag 200 sends the reply to the refusal branch of handler.
                            HttpRequestUtils.request(NeedCommentAdapter.this.context, "CollectDrugAdapter_off", json, URLs.DOC_REFUSE, handler, 200, listType);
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
            return view;
        }
        /**
         * Maps a 0–1 fraction to one of five labels in steps of 0.2. For example, 0 gives 不好 and
         * 1.0 gives 好, and values above 1.0 also give 好.
         */
        private String leftSwitch(float point) {
            return point <= 0.2f ? "不好" : (point <= 0.4f ? "较差" : (point <= 0.6f ? "一般" : (point <= 0.8f ? "较好" : (point <= 1.0 ? "好" : "好"))));
        }

        /**
         * Uses the same five bands as leftSwitch, with labels running from 无 to 大.
         */
        private String midSwitch(float point) {
            return point <= 0.2f ? "无" : (point <= 0.4f ? "微" : (point <= 0.6f ? "小" : (point <= 0.8f ? "中" : (point <= 1.0 ? "大" : "大"))));
        }

        /**
         * Uses the same five bands as leftSwitch, with labels running from 困难 to 方便.
         */
        private String rightSwitch(float point) {
            return point <= 0.2f ? "困难" : (point <= 0.4f ? "较难" : (point <= 0.6f ? "一般" : (point <= 0.8f ? "较易" : (point <= 1.0 ? "方便" : "方便"))));
        }
        public class ViewHolder {
            public View rootView;
            public TextView tvTitle;
            public TextView tvFlag;
            public TextView tvType;
            public TextView tvDrugType;
            public TextView tvCompany;
            public ImageView ivImage;
            public TextView tvName;
            public ImageView ivSex;
            public TextView tvTime;
            public TextView tvRefuse;
            public TextView tvAttestation;
            public TextView tvDetailed;
            public RatingBar rbStar;
            public TextView tvStar;
            public ImageView ivAuthenticate;
            public TextView tvContent;
            public MagicProgressCircle mpcLeft;
            public AnimTextView mpcTvLeft;
            public RelativeLayout rlLeft;
            public MagicProgressCircle mpcMid;
            public AnimTextView mpcTvMid;
            public RelativeLayout rlMid;
            public MagicProgressCircle mpcRight;
            public AnimTextView mpcTvRight;
            public RelativeLayout rlRight;
            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
                this.tvFlag = (TextView) rootView.findViewById(R.id.tv_flag);
                this.tvType = (TextView) rootView.findViewById(R.id.tv_type);
                this.tvDrugType = (TextView) rootView.findViewById(R.id.tv_drug_type);
                this.tvCompany = (TextView) rootView.findViewById(R.id.tv_company);
                this.ivImage = (ImageView) rootView.findViewById(R.id.iv_image);
                this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
                this.ivSex = (ImageView) rootView.findViewById(R.id.iv_sex);
                this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
                this.tvRefuse = (TextView) rootView.findViewById(R.id.tv_refuse);
                this.tvAttestation = (TextView) rootView.findViewById(R.id.tv_attestation);
                this.tvDetailed = (TextView) rootView.findViewById(R.id.tv_detailed);
                this.rbStar = (RatingBar) rootView.findViewById(R.id.rb_star);
                this.tvStar = (TextView) rootView.findViewById(R.id.tv_star);
                this.ivAuthenticate = (ImageView) rootView.findViewById(R.id.iv_authenticate);
                this.tvContent = (TextView) rootView.findViewById(R.id.tv_content);
                this.mpcLeft = (MagicProgressCircle) rootView.findViewById(R.id.mpc_left);
                this.mpcTvLeft = (AnimTextView) rootView.findViewById(R.id.mpc_tv_left);
                this.rlLeft = (RelativeLayout) rootView.findViewById(R.id.rl_left);
                this.mpcMid = (MagicProgressCircle) rootView.findViewById(R.id.mpc_mid);
                this.mpcTvMid = (AnimTextView) rootView.findViewById(R.id.mpc_tv_mid);
                this.rlMid = (RelativeLayout) rootView.findViewById(R.id.rl_mid);
                this.mpcRight = (MagicProgressCircle) rootView.findViewById(R.id.mpc_right);
                this.mpcTvRight = (AnimTextView) rootView.findViewById(R.id.mpc_tv_right);
                this.rlRight = (RelativeLayout) rootView.findViewById(R.id.rl_right);
            }
        }
    }

    /**
     * Row index of the last refuse or reply action. It is set before the request or activity
     * starts, and both completion paths remove datas at this index.
     */
    public int positions=0;
}
