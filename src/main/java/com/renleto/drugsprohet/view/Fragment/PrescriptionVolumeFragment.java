/*
 * Shows a paged list of drugs for the keyword, icdid, stype and searchtype passed in the fragment
 * arguments, and lets the user open a popup of one drug's products or add a product to the drug
 * box. Every network call goes through HttpRequestUtils with the shared handler. The request code
 * it passes (100 for a drug-list page, 200 for a drug's product list, 300 for a drug-box add)
 * comes back in msg.arg1, so handleMessage can tell the responses apart. The fields urlFlag and
 * index carry state from the list callbacks to the handler: urlFlag decides whether a list
 * response replaces the rows or is appended, and index is the page number sent. Refresh and
 * load-more are delayed one second on myHandler, which is cleared in onDestroyView.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.PrescriptionVolumeAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.PrescriptionVolumeInfo;
import com.renleto.drugsprohet.bean.ProductPrescriptionVolumeInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.CompleteDataActivity;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;
import com.renleto.drugsprohet.view.activity.ThreedBindPhoneActivity;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.widget.LoadingView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PrescriptionVolumeFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private static final String TAG = "PrescriptionVolumeFragment";
    /**
     * Drug number of the row tapped last, passed to popTopUrl to fetch that drug's products.
     */
    private String Drugno;

    private XListView lv;
    private LoadingView iv_loading;
    private View view;
    private Context context;
    /**
     * Runs only the delayed refresh and load-more runnables; network results arrive on the
     * separate handler field instead.
     */
    private Handler myHandler = new Handler();
    //获取主页的搜索内容
    private String keyword = "";
    private String icdid = "";
    /**
     * NORNAL and REFRESH make the next list response replace the rows; LOADMORE makes it append to
     * myInfo.
     */
    private int urlFlag = NORNAL;
    private LinearLayout ll_noSignal;
    private Button btSearch;
    private TextView tvInfo;
    private PrescriptionVolumeAdapter adapter;
    private static final int GET_SUCCESS = 1;
    private static final int GET_ERROR = 2;
    private static final int LOADMORE = 3;
    private static final int NORNAL = 1;
    private static final int REFRESH = 2;
    private boolean flag;
    /**
     * Rows currently shown; on a non-load-more response it is set to the same list object passed
     * to the new adapter, and load-more rows are added to it.
     */
    private List<PrescriptionVolumeInfo.PrescriptData> myInfo;
    /**
     * One-based page number sent as pageno; page 1 is requested on first load, refresh and filter
     * change.
     */
    private int index = 1;
    /**
     * Matches the pagesize of 10 sent in getUrl; a page of exactly this many rows is taken to mean
     * more may follow.
     */
    private int allNum = 10;
    private Boolean clickFlag = true;
    //展示item的界面
    private PopupWindow popupWindow;
    private int stype = 1;
    private int searchtype = 1;
    public ShapeLoadingDialog popLoading;
    private String getSortType;
    private String getPrescFlag;
    /**
     * Both filters start empty, so requests made before any updateVolumentFragment call send empty
     * sort and prescflg values.
     */
    private String filterSort = "";
    private String filterPrescflg = "";
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_tab_prescription_volume,null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        init();
    }


    /**
     * Reads the arguments, wires the list callbacks, shows the loading view in place of the hidden
     * list, then starts the first page request; keyword and icdid keep "" when their argument is
     * absent.
     */
    private void init() {
        flag = true;
        context = getActivity();
        Bundle bundle = getArguments();
        if(bundle != null && bundle.getString("keyword") != null){
            keyword = bundle.getString("keyword");
        }
        if(bundle != null && bundle.getString("icdid") != null){
            icdid = bundle.getString("icdid");
        }
        assert bundle != null;
        // Bundle.getInt yields 0 when the key is missing, so absent stype or searchtype are sent
        // as 0.
        stype = bundle.getInt("stype");
        searchtype = bundle.getInt("searchtype");
        getSortType = bundle.getString("sortType");
        getPrescFlag = bundle.getString("prescflgType");

        urlFlag = NORNAL;
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        lv = (XListView) view.findViewById(R.id.lv);
        // The fragment itself receives pull-to-refresh, load-more and row-click callbacks.
        lv.setXListViewListener(this);
        lv.setOnItemClickListener(this);
        iv_loading = (LoadingView) view.findViewById(R.id.iv_loading);
        iv_loading.setVisibility(View.VISIBLE);
        lv.setVisibility(View.GONE);
        popLoading = new ShapeLoadingDialog(getActivity());
        popLoading.setLoadingText("正在加载");
        //http
        getUrl();

    }


    @Override
    public void onDestroyView() {
        // Drops pending delayed runnables so they cannot touch lv or tvInfo after the view is
        // destroyed.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // After one second, requests page 1 in REFRESH mode; onLoad runs right after the request
        // is issued, so the header stops spinning before the response arrives.
        myHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        //下拉刷新
                        urlFlag = REFRESH;
                        index = 1;
                        MyLoger.i(TAG, "下拉刷新");
                        getUrl();
                        onLoad();
                    }
                }, 1000);

    }

    /**
     * Sort and prescflg are the ones last applied through updateVolumentFragment, so the next
     * refresh or load-more keeps the filter.
     */
    private void getUrl(int order) {
        // TypeToken's anonymous subclass captures the generic type
        // BaseBean<PrescriptionVolumeInfo> so the response can be parsed into it; orderby is fixed
        // at 1 and pagesize at 10.
        Type listType = new TypeToken<BaseBean<PrescriptionVolumeInfo>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("city", DrugApplication.getCity);
        json.addProperty("sort", filterSort);
        json.addProperty("prescflg", filterPrescflg);
        json.addProperty("icdid", icdid);
        json.addProperty("keyword", keyword);
        json.addProperty("order", order);
        json.addProperty("orderby", 1);
        json.addProperty("stype", stype);
        json.addProperty("pageno", index);
        json.addProperty("isinsurance", "");
        json.addProperty("pagesize", 10);
        json.addProperty("searchtype", searchtype);
        // Code 100 marks the reply as a drug-list page for handleMessage.
        HttpRequestUtils.request(getActivity(), "PrescriptionVolumeFragment_getUrl", json, URLs.DRUG_LIST, handler, 100, listType);
        tvInfo.setVisibility(View.GONE);
    }

    /**
     * Uses order 1.
     */
    private void getUrl() {
        getUrl(1);
    }

    /**
     * Ends both the refresh header and the load-more footer and stamps the header with the current
     * local time as year-month-day hour:minute:second.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        //获取当前时间
        long timeMillis = System.currentTimeMillis();
        Date date = new Date(timeMillis);
        //格式化当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = sdf.format(date);

        lv.setRefreshTime(time);
    }


    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        myHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // The page number is advanced before the request; e.g. with pages 1 and 2
                        // shown, index goes from 2 to 3.
                        urlFlag = LOADMORE;
                        tvInfo.setVisibility(View.GONE);
                        index++;
                        // With no rows shown, the request falls back to page 1.
                        if (myInfo.size() == 0) {
                            index = 1;
                        }
                        getUrl();
                        onLoad();
                    }
                }, 1000);
    }


    /**
     * Built without a Looper argument, so it uses the Looper of the thread constructing the
     * fragment; every message dismisses popLoading, including list replies where it was not shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            popLoading.dismiss();
            switch (msg.what) {
                //请求成功
                case 1:
                    if (msg.arg1 == 100) {
                        iv_loading.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        iv_loading.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        PrescriptionVolumeInfo artInfo = (PrescriptionVolumeInfo) msg.obj;
                        List<PrescriptionVolumeInfo.PrescriptData> info = artInfo.druglist;

                        // Example: 10 rows enables pull-to-load-more; 7 rows disables it as the
                        // last page.
                        int num = info.size();
                        if (num == allNum) {
                            lv.setPullLoadEnable(true);
                        } else {
                            lv.setPullLoadEnable(false);
                        }
                        // An empty first page or refresh hides the list and shows the no-data
                        // text, while an empty load-more leaves the rows already shown in place.
                        if (num == 0) {
                            if (urlFlag != LOADMORE) {
                                lv.setVisibility(View.GONE);
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("没有相关信息");
                            }
                        } else {
                            if (urlFlag == LOADMORE) {
                                for (PrescriptionVolumeInfo.PrescriptData info1 : info) {
                                    myInfo.add(info1);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // A fresh adapter is built rather than updating the old one, so a
                                // refresh or filter change discards every appended page.
                                myInfo = info;
                                adapter = new PrescriptionVolumeAdapter(info, context);
                                lv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                MyLoger.i(TAG, "lins" + info);
                            }
                        }
                    } else if (msg.arg1 == 200) {
                        // Code 200 is the product list of a tapped drug and is shown at once as
                        // the popup.
                        ProductPrescriptionVolumeInfo proInfo = (ProductPrescriptionVolumeInfo) msg.obj;
                        List<ProductPrescriptionVolumeInfo.ProductlistBean> list = proInfo.getProductlist();
                        showPopupWindow(view,list);

                    } else if (msg.arg1 == 300) {
                        // Code 300 is the drug-box add and only shows a toast.
                        Tools.showToast("已加入药箱");
                    }
                    break;
                //请求失败
                case 2:
                    // A failed load-more rolls the page back, e.g. a failed page 3 returns index
                    // to 2, so the next pull asks for page 3 again.
                    if (msg.arg1 == 100 && urlFlag == LOADMORE && index > 1) {
                        index--;
                    }
                    // Any failure, list or not, shows the no-data text over the list.
                    iv_loading.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    tvInfo.setVisibility(View.VISIBLE);
                    tvInfo.setText("没有相关信息");
                    break;
            }
        }
    };

    public static PrescriptionVolumeFragment getInstance(){
        // The new fragment has no arguments attached; init reads its inputs from getArguments.
        PrescriptionVolumeFragment instance = new PrescriptionVolumeFragment();
        return instance;
    }

    public PrescriptionVolumeFragment instance;

    /**
     * Listview item  点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of myInfo indices, so position 1 reads myInfo element 0.
        Drugno = myInfo.get(position-1).drugno;
        // 获取产品列表,加载后显示PopupWindow
        popTopUrl(Drugno);


    }

    /**
     *
     * @param view 要显示的界面
     * @param list 显示得数据
     */
    public void showPopupWindow(View view, List<ProductPrescriptionVolumeInfo.ProductlistBean> list){
        // Builds a popup holding at most three product rows; e.g. 5 products give 3 rows, 2 give
        // 2, and an empty list shows no popup at all.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pop_item, null);
        LinearLayout volume_pop_item = (LinearLayout) contentView.findViewById(R.id.volume_pop_item);

        int size = list.size();
        if(size != 0){
            //最多显示三条
            if(list.size() >= 3){
                size = 3;
            }else{
                size = list.size();
            }
            // 初始化子布局
            for (int i = 0; i < size; i ++)
            {
                View itemView =LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_volume_layout, null);
                TextView tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
                TextView tv_count = (TextView) itemView.findViewById(R.id.tv_count);
                TextView tv_score = (TextView) itemView.findViewById(R.id.tv_pf);
                TextView tv_comp = (TextView) itemView.findViewById(R.id.tv_comp);
                TextView tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                TextView tv_packspecs = (TextView) itemView.findViewById(R.id.tv_packspecs);
                ImageView imgPrescflg = (ImageView) itemView.findViewById(R.id.img_prescflg);
                TextView tvSort = (TextView) itemView.findViewById(R.id.tv_sort);
                TextView tv_importflg = (TextView) itemView.findViewById(R.id.tv_importflg);
                //医保信息
                TextView tv_isinsurance = (TextView) itemView.findViewById(R.id.tv_isinsurance);
                //价格
                TextView tv_low_price = (TextView) itemView.findViewById(R.id.tv_low_price);
                //产品图像
                ImageView iv_window_log = (ImageView) itemView.findViewById(R.id.iv_image);
                //加入药箱
                ImageView tv_image_yx = (ImageView) itemView.findViewById(R.id.tv_image_yx);
                //整个item
                RelativeLayout rl_top_detail = (RelativeLayout) itemView.findViewById(R.id.rl_top_detail);
                ImageView icon_good = (ImageView) itemView.findViewById(R.id.icon_good);
                //推荐产品显示图标判断
                if (list.get(i).getCommendFlag() == 1){
                    icon_good.setVisibility(View.VISIBLE);
                }else{
                    icon_good.setVisibility(View.GONE);
                }
                //商品名称
                if (TextUtils.isEmpty(list.get(i).getCommonname())){
                    tv_product_name.setText("暂无厂商");
                }else {
                    tv_product_name.setText(list.get(i).getCommonname());
                }
                // Bill count is shown with a unit character appended.
                tv_count.setText(list.get(i).getBillcount() + "万");
                tv_score.setText(String.valueOf(list.get(i).getScore()));
                tv_comp.setText(list.get(i).getFactory());

                //产品规格
                String specs = list.get(i).getSpecs();
                if (TextUtils.isEmpty(specs)){
                    tv_type.setText("暂无包装规格");
                }else{
                    tv_type.setText(specs);
                }
                //包装数量
                String packspecs = list.get(i).getPackspecs();
                // Pack count is shown only when present, prefixed with '*', e.g. specs "10mg" and
                // packspecs "20" show "10mg" and "*20".
                if (!TextUtils.isEmpty(packspecs)){
                    tv_packspecs.setText("*"+packspecs);
                }
                //进口信息
                if (list.get(i).getImportflg().equals("1")){
                    tv_importflg.setText("进口");
                    tv_importflg.setBackgroundResource(R.drawable.shape_textview_solid);
                    tv_importflg.setTextColor(context.getResources().getColor(R.color.title_color));
                }else {
                    tv_importflg.setVisibility(View.GONE);
                }

                // 医保信息
                if (list.get(i).getIsinsurance().equals("0")){
                    tv_isinsurance.setVisibility(View.GONE);
                }else {
                    tv_isinsurance.setVisibility(View.VISIBLE);
                }

                //设置价格
                if(list.get(i).getMinprice() > 0.000001 && list.get(i).getMaxprice() > 0.000001){
                    tv_low_price.setText("¥"+ list.get(i).getMinprice() +"- ¥" + list.get(i).getMaxprice());
                } else if(list.get(i).getMinprice() > 0.000001){
                    tv_low_price.setText("¥"+list.get(i).getMinprice());
                } else if(list.get(i).getMaxprice() > 0.0000001){
                    tv_low_price.setText("¥" + list.get(i).getMaxprice());
                }else{
                    tv_low_price.setText("暂无价格");
                }

                //产品id
             final   int     finalProductid = list.get(i).getProductid();
                //通用名
               final  String name = list.get(i).getCommonname();
                final String picurl = list.get(i).getPicmsturl();
                final  String  isinsurance = list.get(i).getIsinsurance();
                //设置显示的图片
                Tools.showSquareImageView(getActivity(), list.get(i).getPicmsturl(), iv_window_log);

                // Adding to the drug box first requires a bound phone, then completed profile data
                // (userFlag not 0); only then is the code 300 request sent.
                tv_image_yx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DrugApplication.getUserPhone == null) {
                            startActivity(new Intent(context, ThreedBindPhoneActivity.class));
                        } else {
                            if (DrugApplication.getUserFlag == 0) {
                                startActivity(new Intent(context, CompleteDataActivity.class));
                            } else {
                                getDrugsBox(finalProductid);
                            }

                        }
                    }
                });



                // Tapping a row opens the product details with id, name, picture URL and insurance
                // flag, then closes the popup.
                rl_top_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        intent.putExtra("productId",finalProductid);
                        intent.putExtra("name",name);
                        intent.putExtra("picurl",picurl);
                        intent.putExtra("isinsurance",isinsurance);
                        startActivity(intent);
                        popupWindow.dismiss();
                    }
                });
                volume_pop_item.addView(itemView);
            }
            // The fourth argument makes the popup focusable, so it takes key input such as back.
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.window_bg_style));
            // Centered in the window holding tvInfo, shifted 50 pixels up.
            popupWindow.showAtLocation(tvInfo, Gravity.CENTER, 0, -50);
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // Dims the activity to half opacity while the popup is open; the dismiss listener
            // below restores full opacity.
            lp.alpha = 0.5f;
            getActivity().getWindow().setAttributes(lp);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(lp);
                }});
        }




    }


    //按筛选条件重新获取药品列表
    public void updateVolumentFragment(String sortType, String prescFlag){
        // Resets to page 1 in NORNAL mode so the reply replaces the rows, and stores the filters
        // that later refresh and load-more requests reuse.
        urlFlag = NORNAL;
        index = 1;
        filterSort = sortType;
        filterPrescflg = prescFlag;
        // Dismissed by the handler when the reply arrives.
        popLoading.show();
        getUrl(1);
    }


    // 放入药箱
    public void getDrugsBox(int productid){
        popLoading.show();
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        JsonObject json = new JsonObject();
        // Member id comes from the shared preferences under SpConstants.user.
        json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
        json.addProperty("productid", productid);

        // Parsed as a plain BaseBean and routed with code 300.
        HttpRequestUtils.request(getActivity(), "PrescriptionVolumeFragment_getDrugsBox", json, URLs.DRUGS_BOX_ADD, handler, 300, listType);
    }



    /**
     * The icdid parameter receives the drug number from onItemClick and shadows the icdid field
     * inside this method.
     */
    public void popTopUrl(String icdid) {
        popLoading.show();
        Type listType = new TypeToken<BaseBean<ProductPrescriptionVolumeInfo>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("city", DrugApplication.getCity);
        json.addProperty("sort","");
        json.addProperty("prescflg", "");
        json.addProperty("importflg", "");
        //没有drugno时只设置关键字
        if(icdid == null ){
            json.addProperty("keyword", keyword);
            popLoading.dismiss();
        }else{
            //用户传过来drugno,获取药品的产品列表
            json.addProperty("drugno", icdid);
            json.addProperty("keyword","");
            json.addProperty("order", 1);
            json.addProperty("orderby", 1);
            json.addProperty("pageno", 1);
            json.addProperty("pagesize", 10);
            json.addProperty("searchtype", searchtype);

            // Fetches the first 10 products of the drug, routed with code 200 to build the popup.
            HttpRequestUtils.request(getActivity(), "PrescriptionVolumeFragment_popTopUrl", json, URLs.PRODUCT_LIST, handler, 200, listType);
            tvInfo.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Begins page analytics under the same page name that onPause ends.
        MobclickAgent.onPageStart("处方量列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("处方量列表");
    }
}
