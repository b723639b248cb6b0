/*
 * Loads the signed-in member's questions that still await a reply, page by page, into a
 * pull-to-refresh list, and lets the user answer one or open the product it concerns. initData
 * reads the member id, shows the loading view and calls getUrl, which posts a JSON page request
 * whose result comes back to the handler field as a Message. urlFlag and index are shared between
 * the request side and the handler. They tell the handler whether to replace the rows (first load
 * or refresh) or append them (load more), and whether to roll the page back on failure. The
 * adapter's constructor points the public datas field at the same list as myInfo. So
 * onActivityResult can remove the answered row at positions, which the reply click stored earlier.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyBaseAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.DocReviewInfoBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.appUtils;
import com.renleto.drugsprohet.view.activity.DialogDocReviewInfoActivity;
import com.renleto.drugsprohet.view.activity.PrescriptionDetailsActivity;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.LoadingView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Implements IXListViewListener so XListView calls onRefresh and onLoadMore when the user pulls
 * the list down or up.
 */
public class ReplypendingFragment extends BaseFragment implements XListView.IXListViewListener {
    private static final String TAG = "ReplypendingFragment";
    private DocUnReviewInfoAdapter adapter;
    private LoadingView iv_loading;
    public static ReplypendingFragment instance;
    private View view;
    private XListView lv;
    /**
     * Used only to delay the refresh and load-more runnables; onDestroyView clears it.
     */
    private Handler myHandler = new Handler();
    /**
     * Kind of the request in flight (NORNAL, REFRESH or LOADMORE); set before getUrl so the
     * handler knows how to merge the response.
     */
    private int urlFlag = NORNAL;
    private TextView tvInfo;
    private Button btSearch;
    private Context context;
    private int userId;
    private Button btn_refresh;
    private LinearLayout ll_noSignal;
    /**
     * 1-based page number sent as pageno; reset to 1 by refresh and advanced by load more.
     */
    private int index = 1;
    /**
     * Size of a full page; it must stay equal to the pagesize of 10 sent in getUrl, or the
     * handler's full-page test never matches and load-more stays off.
     */
    private int allNum = 10;
    private Boolean clickFlag = true;
    private boolean flag = true;
    /**
     * Rows currently shown and the list the adapter was built on; null until the first successful
     * response.
     */
    private List<DocReviewInfoBean> myInfo;
    public List<DocReviewInfoBean> datas;

    /**
     * The handler compares msg.what against these two codes; NORNAL, REFRESH and LOADMORE below
     * are values for urlFlag.
     */
    private static final int GET_SUCCESS = 1;
    private static final int GET_ERROR = 2;
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private static final int LOADMORE = 3;

    /**
     * Creates the fragment on the first call and returns that same stored instance on every later
     * call.
     */
    public static ReplypendingFragment getInstance() {
        if (instance == null) {
            instance = new ReplypendingFragment();
        }
        return instance;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_tab_reply_pending, null);
        return view;

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        context = getActivity();
        // Member id from shared preferences, 0 when none is stored; sent as memberId on every page
        // request.
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        urlFlag = NORNAL;

        tvInfo = (TextView) view.findViewById(R.id.tv_info);


        lv = (XListView) view.findViewById(R.id.lv);
        lv.setXListViewListener(this);
        // The list stays hidden and the loading view visible until the first response; the handler
        // hides the loader on any message and shows the list on success.
        lv.setVisibility(View.GONE);

        iv_loading = (LoadingView) view.findViewById(R.id.iv_loading);
        iv_loading.setVisibility(View.VISIBLE);


        getUrl();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the startActivityForResult in the reply click. On RESULT_OK the
        // row at positions is removed from datas, which is the adapter's own list, so notifying
        // the adapter is enough to redraw.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(context, "1", Toast.LENGTH_SHORT).show();
            datas.remove(positions);
            adapter.notifyDataSetChanged();

        }
    }

    public int positions = 0;

    @Override
    public void onDestroyView() {
        // Drops pending delayed runnables so getUrl and onLoad do not run against this fragment's
        // views after they are destroyed.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // After a 1000 ms delay it asks for page 1 again as a REFRESH, so the handler replaces all
        // rows. onLoad stops the pull animation as soon as the request is sent, not when the
        // response arrives.
        myHandler.postDelayed(new Runnable() {

            @Override
            public void run() {


                urlFlag = REFRESH;
                index = 1;
                MyLoger.i(TAG, "下拉刷新");
                getUrl();
                onLoad();
            }

        }, 1000);
    }


    /**
     * Builds the page request from userId and index and sends it with the handler and reply code
     * 100, which the handler checks in msg.arg1; the no-data text is hidden until the response
     * decides again.
     */
    private void getUrl() {
        Type listType = new TypeToken<BaseBean<List<DocReviewInfoBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("memberId", userId);
        json.addProperty("pageno", index);
        json.addProperty("pagesize", 10);
        // Sent as the string "2", not as a number like the other fields.
        json.addProperty("replyflag","2");


        HttpRequestUtils.request(getActivity(), TAG, json, URLs.DOC_REVIEW_INFO, handler, 100, listType);
        tvInfo.setVisibility(View.GONE);

    }


    /**
     * Ends both pull animations and stamps the list header with the current local time, for
     * example 2024-05-01 09:30:00 in the yyyy-MM-dd HH:mm:ss pattern.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String d1 = format.format(date);

        lv.setRefreshTime(d1);

    }

    @Override
    public void onLoadMore() {
        myHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                urlFlag = LOADMORE;
                tvInfo.setVisibility(View.GONE);
                // Moves to the next page. If nothing is shown yet, the page goes back to 1: after
                // an empty first load, index goes 1 to 2, then back to 1, so page 1 is requested
                // again.
                index++;

                if (myInfo.size() == 0) {
                    index = 1;
                }

                getUrl();
                onLoad();
            }
        }, 1000);

    }


    /**
     * Turns request results into list changes. Every message hides the loading view before the
     * success or error branch runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iv_loading.setVisibility(View.GONE);
            switch (msg.what) {
                case GET_ERROR:
                    // Undoes the index++ of a failed load-more so the next pull asks for the same
                    // page again; for example a failure at index 3 leaves index 2. Page 1 is never
                    // rolled back.
                    if (urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    // The error branch shows msg.obj's text as a toast.
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                // The page list is handled in this GET_SUCCESS branch, and only when arg1 equals
                // 100, the code getUrl passes to HttpRequestUtils.request.
                case GET_SUCCESS:
                    if (msg.arg1 == 100) {
                        List<DocReviewInfoBean> list = (List<DocReviewInfoBean>) msg.obj;
                        int num = list.size();

                        lv.setVisibility(View.VISIBLE);
                        // Only a full page enables pulling for more. With 10 rows load-more stays
                        // on; with 7 rows it turns off. A total of exactly 20 rows therefore costs
                        // one extra request that returns 0.
                        if (num == allNum) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }

                        if (num == 0) {
                            // An empty page while loading more keeps the rows already shown. An
                            // empty first load or refresh clears the rows and shows the no-pending
                            // text instead.
                            if (urlFlag != LOADMORE) {
                                myInfo = list;
                                adapter = new DocUnReviewInfoAdapter(myInfo, context);
                                lv.setAdapter(adapter);
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("没有待回复信息");
                            }

                        } else {
                            // The new rows are appended to myInfo, which is the adapter's list, so
                            // notifyDataSetChanged shows them without a new adapter.
                            if (urlFlag == LOADMORE) {
                                for (DocReviewInfoBean m : list) {
                                    myInfo.add(m);
                                }
                                adapter.notifyDataSetChanged();

                            } else {
                                // A first load or refresh builds a fresh adapter on the new list.
                                // That also repoints datas, so any row positions taken from the
                                // old list no longer apply.
                                myInfo = list;
                                adapter = new DocUnReviewInfoAdapter(myInfo, context);
                                lv.setAdapter(adapter);
                                MyLoger.i(TAG, "lins" + String.valueOf(myInfo));

                            }
                        }

                    }


            }

        }
    };

    /**
     * Binds each DocReviewInfoBean to an item_reply_pending row. All reads go through the outer
     * datas field, which the constructor sets to the list passed in.
     */
    public class DocUnReviewInfoAdapter extends MyBaseAdapter<DocReviewInfoBean> {
        private Context context;
        private SharePreferencesTools sp;


        public DocUnReviewInfoAdapter(List data, Context context) {
            super(data, context);
            this.context = context;
            datas = data;
            sp = SharePreferencesTools.getInstence(context);
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Reuses a recycled row and its cached ViewHolder from the tag; otherwise it inflates
            // a new row and stores a holder on it.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(context, R.layout.item_reply_pending, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            holder.tvTitle.setText(datas.get(position).getCommonname());

            // The type badge is hidden when sort is empty. When shown, "W" gets the xi background
            // and text "西", and any other value gets zhong and "中".
            if (TextUtils.isEmpty(datas.get(position).getSort())) {
                holder.tvType.setVisibility(View.GONE);
            } else {
                holder.tvType.setVisibility(View.VISIBLE);
            }

            // The prescription badge is hidden when prescflg is empty; its text is the raw
            // prescflg value set further down.
            if (TextUtils.isEmpty(datas.get(position).getPrescflg())) {
                holder.tvFlag.setVisibility(View.GONE);
            } else {
                holder.tvFlag.setVisibility(View.VISIBLE);
            }

            if ("W".equals(datas.get(position).getSort())) {
                holder.tvType.setBackgroundResource(R.mipmap.xi);
                holder.tvType.setText("西");
            } else {
                holder.tvType.setBackgroundResource(R.mipmap.zhong);
                holder.tvType.setText("中");
            }

            // "RX" and "RX-N" get the rx background; any other non-empty value gets otc.
            if ("RX".equals(datas.get(position).getPrescflg()) || "RX-N".equals(datas.get(position).getPrescflg())) {
                holder.tvFlag.setBackgroundResource(R.mipmap.rx);
            } else {
                holder.tvFlag.setBackgroundResource(R.mipmap.otc);
            }

            // For askType "2" the row shows pack specs and manufacturer, each with a placeholder
            // text when empty. Any other askType shows the outline in tvDrugType and hides the
            // company line.
            if ("2".equals(datas.get(position).getAskType())) {


                String drugType = datas.get(position).getPackspecs();
                if (TextUtils.isEmpty(drugType)) {
                    drugType = "暂无规格说明";
                }
                holder.tvDrugType.setText(drugType);

                String company = datas.get(position).getFirmname();
                if (TextUtils.isEmpty(company)) {
                    company = "暂无生产厂商";
                }
                holder.tvCompany.setText(company);
                holder.tvCompany.setVisibility(View.VISIBLE);
            } else {
                String drugType = datas.get(position).getOutline();
                if (TextUtils.isEmpty(drugType)) {
                    drugType = "暂无说明";
                }
                holder.tvDrugType.setText(drugType);
                holder.tvCompany.setVisibility(View.GONE);
            }
            holder.tvFlag.setText(datas.get(position).getPrescflg());


            holder.tvName.setText(datas.get(position).getNickname());
            holder.tvData.setText(datas.get(position).getAskTime());
            holder.tvContent.setText(datas.get(position).getContent());

            // Listeners are set again on every bind, so a recycled row always acts on its current
            // position rather than the one it was first built for.
            holder.tvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remember which item is answered so it can be removed on success
                    positions = position;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DialogDocReviewInfoActivity.class);
                    // The reply screen gets the question text as its title and the askid that
                    // identifies the question.
                    intent.putExtra("title", datas.get(position).getContent());
                    intent.putExtra("askid", datas.get(position).getAskid());
                    startActivityForResult(intent, 100);
                }
            });
            // Tapping the top block opens PrescriptionDetailsActivity with drugid and name when
            // askType is "1". Every other askType opens ProductDetailsActivity with productId,
            // both using goodsId.
            holder.llTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(datas.get(position).getAskType())) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PrescriptionDetailsActivity.class);
                        intent.putExtra("drugid", datas.get(position).getGoodsId());
                        intent.putExtra("name", datas.get(position).getCommonname());
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ProductDetailsActivity.class);
                        intent.putExtra("productId", datas.get(position).getGoodsId());
                        startActivity(intent);
                    }

                }
            });


            // Shows top_none_pic while an image loads and when it fails, centred without scaling;
            // GIFs are not ignored.
            ImageOptions options = new ImageOptions.Builder()
                    .setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER)
                    .setLoadingDrawableId(R.mipmap.top_none_pic).setFailureDrawableId(R.mipmap.top_none_pic).build();

            // Shows up to three thumbnails: picture N is visible only when imgs has at least N
            // entries. With two URLs, pic1 and pic2 load and pic3 is GONE; a null or empty imgs
            // hides all three.
            if (datas != null && datas.get(position).getImgs() != null && datas.get(position).getImgs().size() > 0) {
                holder.ivPic1.setVisibility(View.VISIBLE);
                x.image().bind(holder.ivPic1, datas.get(position).getImgs().get(0), options);
            } else {
                holder.ivPic1.setVisibility(View.GONE);
            }
            if (datas != null && datas.get(position).getImgs() != null && datas.get(position).getImgs().size() > 1) {
                holder.ivPic2.setVisibility(View.VISIBLE);
                x.image().bind(holder.ivPic2, datas.get(position).getImgs().get(1), options);
            } else {
                holder.ivPic2.setVisibility(View.GONE);
            }
            if (datas != null && datas.get(position).getImgs() != null && datas.get(position).getImgs().size() > 2) {
                holder.ivPic3.setVisibility(View.VISIBLE);
                x.image().bind(holder.ivPic3, datas.get(position).getImgs().get(2), options);
            } else {
                holder.ivPic3.setVisibility(View.GONE);
            }

            // Each tap opens the enlarged image at the same index that the visibility checks above
            // guarded; a GONE view receives no taps, so a hidden picture's listener cannot fire.
            holder.ivPic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appUtils.showBigPic(context, datas.get(position).getImgs().get(0));
                }
            });
            holder.ivPic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appUtils.showBigPic(context, datas.get(position).getImgs().get(1));
                }
            });
            holder.ivPic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appUtils.showBigPic(context, datas.get(position).getImgs().get(2));
                }
            });


            return view;

        }

        /**
         * Holds the row's child views, looked up once when the row is inflated, so binding does no
         * findViewById calls.
         */
        public class ViewHolder {
            public View rootView;
            public TextView tvTitle;
            public TextView tvFlag;
            public TextView tvType;
            public TextView tvDrugType;
            public TextView tvCompany;
            public TextView tvName;
            public TextView tvData;
            public TextView tvContent;
            public TextView tvReply;
            public LinearLayout llTop;//跳转块
            public ImageView ivPic1;
            public ImageView ivPic2;
            public ImageView ivPic3;


            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
                this.tvFlag = (TextView) rootView.findViewById(R.id.tv_flag);
                this.tvType = (TextView) rootView.findViewById(R.id.tv_type);
                this.tvDrugType = (TextView) rootView.findViewById(R.id.tv_drug_type);
                this.tvCompany = (TextView) rootView.findViewById(R.id.tv_company);
                this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
                this.tvData = (TextView) rootView.findViewById(R.id.tv_data);
                this.tvContent = (TextView) rootView.findViewById(R.id.tv_content);
                this.tvReply = (TextView) rootView.findViewById(R.id.tv_reply);
                this.llTop = (LinearLayout) rootView.findViewById(R.id.ll_top);
                this.ivPic1 = (ImageView) rootView.findViewById(R.id.iv_pic1);
                this.ivPic2 = (ImageView) rootView.findViewById(R.id.iv_pic2);
                this.ivPic3 = (ImageView) rootView.findViewById(R.id.iv_pic3);
            }
        }
    }


}
