/*
 * Shows review comments, fetched for the member id stored in preferences, as a paged
 * pull-to-refresh list, and opens a detail screen when a row is tapped. getUrl sends a JSON page
 * request whose reply arrives as a Message on handler; handler either replaces the rows (first
 * load or refresh) or appends them (load more). urlFlag and index are shared state: onRefresh and
 * onLoadMore set them before calling getUrl, and handler reads them to choose between replace and
 * append and to step index back after a failed load-more. The inner adapter turns each
 * ReviewCommentsBean into a row with badges, a star rating and three progress circles.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.renleto.drugsprohet.utils.SharePreferencesTools;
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

public class AlreadyCommentedFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Matched by the literal case 1 in handler; GET_ERROR is matched through the constant.
     */
    private static final int GET_SUCCESS = 1;
    private static final int GET_ERROR = 2;
    private static final String TAG = "AlreadyCommentedFragment";
    /**
     * Shared by getInstance and cleared in onDestroy, so at most one instance is handed out at a
     * time through it.
     */
    public static AlreadyCommentedFragment instance;
    private View view;
    private XListView lv;
    private TextView tvInfo;
    private Context context;
    public List<ReviewCommentsBean> datas;
    /**
     * Used only to delay refresh and load-more work; it is separate from handler, which receives
     * the network results.
     */
    private Handler myHandler = new Handler();
    /**
     * 请求类型：正常加载、下拉刷新或上拉加载更多
     */
    private int urlFlag = NORNAL;
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;
    /**
     * Holds the rows currently shown. Handler replaces it on a first load or refresh and appends
     * to it on load-more; onLoadMore reads its size.
     */
    private List<ReviewCommentsBean> myInfo;
    private Button btSearch;
    /**
     * Page number sent as pageno. It starts at 1, is reset to 1 by a refresh, and rises by one on
     * each load-more.
     */
    private int index = 1;
    /**
     * Must equal the pagesize sent in getUrl. A reply with exactly this many rows is taken to mean
     * more pages may exist.
     */
    private int allNum = 10;
    private AlreadyCommentAdapter adapter;
    private Button btn_refresh;
    private LinearLayout ll_noSignal;
    private LoadingView iv_loading;
    private Boolean clickFlag = true;
    private boolean flag = true;
    private int userId;

    /**
     * Lazily creates a single shared instance, which later calls return until it is destroyed.
     */
    public static AlreadyCommentedFragment getInstance() {
        if (instance == null) {
            instance = new AlreadyCommentedFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance, created after this one, from being cleared
        // when this older one is destroyed.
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
        // Falls back to 0 when no member id has been saved; that 0 is then sent as memberId.
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        urlFlag = NORNAL;
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        lv = (XListView) view.findViewById(R.id.lv);
        lv.setXListViewListener(this);
        // The list stays hidden and the loading view stays visible until handler receives a
        // successful reply.
        lv.setVisibility(View.GONE);
        lv.setOnItemClickListener(this);  // 绑定条目点击监听
        iv_loading = (LoadingView) view.findViewById(R.id.iv_loading);
        iv_loading.setVisibility(View.VISIBLE);
        getUrl();
    }


    @Override
    public void onDestroyView() {
        // Drops pending delayed refresh and load-more runnables, so they cannot call getUrl or
        // touch the list after the view is gone.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // The 1 second delay runs before the request is sent. onLoad then stops the pull header
        // right after the request goes out, not when the reply arrives.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = REFRESH;
                // A refresh always restarts from page 1, so the reply replaces the rows instead of
                // being appended.
                index = 1;
                MyLoger.i(TAG, "下拉刷新");
                getUrl();
                onLoad();
            }
        }, 1000);
    }

    /**
     * Builds the page request from userId and index and hands it to HttpRequestUtils with handler
     * and request code 100. The reply is expected as a list of ReviewCommentsBean wrapped in
     * BaseBean.
     */
    private void getUrl() {
        //json解析的类型
        Type stringListType = new TypeToken<BaseBean<List<ReviewCommentsBean>>>() {
        }.getType();
        //创建请求参数，添加登录者的id和分页信息
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", userId);
        jsonObject.addProperty("pageno", index);
        // Keep this value equal to allNum, or handler will misjudge whether another page exists.
        jsonObject.addProperty("pagesize", 10);
        jsonObject.addProperty("commentstatus", "1");

        HttpRequestUtils
                .request(getActivity(),
                        TAG,
                        jsonObject,
                        URLs.EXP_LIST,
                        handler,
                        100,
                        stringListType);
        // Hides any earlier "no information" text. Handler shows it again only if a non-load-more
        // reply is empty.
        tvInfo.setVisibility(View.GONE);
    }

    /**
     * 停止刷新，停止加载更多数据
     */
    private void onLoad() {
        // Stops both the header and the footer, whichever one started the load, then stamps the
        // header with the current local time.
        lv.stopRefresh();
        lv.stopLoadMore();
        long currentTime = System.currentTimeMillis(); // 系统当前时间
        Date date = new Date(currentTime); // 当前时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        String time = format.format(date);
        lv.setRefreshTime(time); // 设置刷新时间，现在是系统的当前时间

    }


    @Override
    public void onLoadMore() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = LOADMORE;
                tvInfo.setVisibility(View.GONE);
                // Moves to the next page before the request is sent. For example, after two pages
                // index goes from 2 to 3, and a failed reply moves it back to 2.
                index++;
                // With no rows yet, the load-more request fetches page 1 instead of skipping
                // ahead.
                if (myInfo.size() == 0) {
                    index = 1;
                }
                getUrl();

                onLoad();
            }
        }, 1000);
    }


    /**
     * 点击跳转详情页面
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, EvaluationDetailsActivity.class);
        // List positions are one ahead of the datas index, so position 1 opens datas.get(0).
        intent.putExtra("id", datas.get(position - 1).getUgcId());
        startActivity(intent);
    }


    public class AlreadyCommentAdapter extends MyBaseAdapter<ReviewCommentsBean> {
        private SharePreferencesTools sp;
        private Context context;

        public AlreadyCommentAdapter(List datas, Context context) {
            super(datas, context);
            this.context = context;
            // Points the fragment's datas at the adapter's list, so onItemClick reads the same
            // rows the list displays.
            AlreadyCommentedFragment.this.datas = datas;
            sp = SharePreferencesTools.getInstence(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            //复用convertView，避免重复inflate和findViewById
            if (convertView != null) {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(context, R.layout.item_review_comment, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            //给控件赋值
            viewHolder.tvTitle.setText(datas.get(position).getCommonname());
            // Each badge is hidden when its field is empty. When the field has a value, the checks
            // below choose the badge's text and background.
            if (TextUtils.isEmpty(datas.get(position).getSort())) {
                viewHolder.tvType.setVisibility(View.GONE);
            } else {
                viewHolder.tvType.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(datas.get(position).getPrescflg())) {
                viewHolder.tvFlag.setVisibility(View.GONE);
            } else {
                viewHolder.tvFlag.setVisibility(View.VISIBLE);
            }
            //判断中西药
            if ("W".equals(datas.get(position).getSort())) {
                viewHolder.tvType.setBackgroundResource(R.mipmap.xi);
                viewHolder.tvType.setText("西");
            } else {
                viewHolder.tvType.setBackgroundResource(R.mipmap.zhong);
                viewHolder.tvType.setText("中");
            }
            //判断OTC或RX
            if ("RX".equals(datas.get(position).getPrescflg())
                    || "Rx-N".equals(datas.get(position).getPrescflg())) {
                viewHolder.tvFlag.setBackgroundResource(R.mipmap.rx);
                viewHolder.tvFlag.setText("RX");
            } else {
                viewHolder.tvFlag.setText("OTC");
                viewHolder.tvFlag.setBackgroundResource(R.mipmap.otc);
            }

            //设置内容
            String specs = datas.get(position).getSpecs();
            if (TextUtils.isEmpty(specs)) {
                specs = "暂无规格说明";
            }
            String corporationName = datas.get(position).getFirmname();
            if (TextUtils.isEmpty(corporationName)) {
                corporationName = "暂无生产厂商";
            }
            viewHolder.tvDrugType.setText(specs);
            viewHolder.tvCompany.setText(corporationName);

            //设置其他信息
            x.image().bind(viewHolder.ivImage, datas.get(position).getHeadImg());
            viewHolder.tvName.setText(datas.get(position).getMemberName());
            // Only the string "1" selects the male icon; any other value, including null, shows
            // the female icon.
            if ("1".equals(datas.get(position).getSexType())) {
                viewHolder.ivSex.setImageResource(R.mipmap.man);
            } else {
                viewHolder.ivSex.setImageResource(R.mipmap.ico_woman);
            }
            // The verified icon appears only when commentstatus is 5.
            if (5 == datas.get(position).getCommentstatus()) {
                viewHolder.ivAuthenticate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivAuthenticate.setVisibility(View.GONE);
            }
            viewHolder.tvTime.setText(datas.get(position).getCommentdate());
            viewHolder.tvStar.setText(datas.get(position).getOverall() + "分");
            // The bar shows half of overall; for example, an overall of 8 gives a rating of 4.0.
            viewHolder.rbStar.setRating(datas.get(position).getOverall() / 2f);

            viewHolder.tvContent.setText("诊断：" + datas.get(position).getDiagnostic());
            // Each score is divided by 5 to get a fraction; for example, an efficacy of 2 gives
            // 0.4, which leftSwitch maps to 较差 and the circle shows as 40%.
            viewHolder.mpcTvLeft.setText(leftSwitch(datas.get(position).getEfficacy() / 5f));
            viewHolder.mpcTvMid.setText(midSwitch(datas.get(position).getReaction() / 5f));
            viewHolder.mpcTvRight.setText(rightSwitch(datas.get(position).getConvenience() / 5f));

            viewHolder.mpcLeft.setPercent(datas.get(position).getEfficacy() / 5f);
            viewHolder.mpcMid.setPercent(datas.get(position).getReaction() / 5f);
            viewHolder.mpcRight.setPercent(datas.get(position).getConvenience() / 5f);

            viewHolder.mpcLeft.setStartColor(context.getResources().getColor(R.color.mpc_left_start));
            viewHolder.mpcLeft.setEndColor(context.getResources().getColor(R.color.mpc_left_end));

            viewHolder.mpcMid.setStartColor(context.getResources().getColor(R.color.mpc_mid_start));
            viewHolder.mpcMid.setEndColor(context.getResources().getColor(R.color.mpc_mid_end));

            viewHolder.mpcRight.setStartColor(context.getResources().getColor(R.color.mpc_right_start));
            viewHolder.mpcRight.setEndColor(context.getResources().getColor(R.color.mpc_right_end));

            return view;
        }

        /**
         * Maps a fraction to one of five bands using upper bounds 0.2, 0.4, 0.6, 0.8 and 1. Zero
         * or negative values fall in the first band, and values above 1 get the top label.
         * midSwitch and rightSwitch use the same bounds with their own labels.
         */
        private String leftSwitch(float point) {
            if (point <= 0.2f) {
                return "不好";
            } else if (point <= 0.4f) {
                return "较差";
            } else if (point <= 0.6f) {
                return "一般";
            } else if (point <= 0.8f) {
                return "较好";
            } else if (point <= 1) {
                return "好";
            }
            return "好";
        }

        private String midSwitch(float point) {
            if (point <= 0.2f) {
                return "无";
            } else if (point <= 0.4f) {
                return "微";
            } else if (point <= 0.6f) {
                return "小";
            } else if (point <= 0.8f) {
                return "中";
            } else if (point <= 1) {
                return "大";
            }
            return "大";
        }

        private String rightSwitch(float point) {
            if (point <= 0.2f) {
                return "困难";
            } else if (point <= 0.4f) {
                return "较难";
            } else if (point <= 0.6f) {
                return "一般";
            } else if (point <= 0.8f) {
                return "较易";
            } else if (point <= 1) {
                return "方便";
            }
            return "方便";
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

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading view is hidden for every message, whether it reports success or error.
            iv_loading.setVisibility(View.GONE);
            switch (msg.what) {
                case GET_ERROR:
                    // Undoes the index++ from onLoadMore, so the next pull asks for the page that
                    // failed. Page 1 is never stepped below.
                    if (urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    // The toast text is whatever object the error message carries.
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Acts only on replies tagged with the request code 100 that getUrl passes to
                    // the request.
                    if (msg.arg1 == 100) {
                        List<ReviewCommentsBean> bean = (List<ReviewCommentsBean>) msg.obj;
                        int num = bean.size();
                        lv.setVisibility(View.VISIBLE);

                        // With pagesize 10, a reply of 10 rows turns pull-to-load on, while 0 to 9
                        // rows turns it off, since that page was the last.
                        if (num == allNum) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }
                        if (num == 0) {
                            // An empty page from a pull-up keeps the current rows and shows no
                            // hint. An empty first page or refresh clears the rows and shows the
                            // "nothing here" text.
                            if (urlFlag != LOADMORE) {
                                myInfo = bean;
                                adapter = new AlreadyCommentAdapter(myInfo, context);
                                lv.setAdapter(adapter);
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("没有待回复信息");
                            }
                        } else {
                            // A load-more adds the new rows to myInfo and notifies the existing
                            // adapter, so the list is not reset.
                            if (urlFlag == LOADMORE) {
                                for (ReviewCommentsBean json : bean
                                        ) {
                                    myInfo.add(json);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // A first load or refresh builds a new adapter on the new list,
                                // which also resets the fragment's datas used for clicks.
                                myInfo = bean;
                                adapter = new AlreadyCommentAdapter(myInfo, context);
                                lv.setAdapter(adapter);
                                MyLoger.i(TAG, "lins" + myInfo);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public int positions = 0;

}
