/*
 * Shows the reviews of one product, passed in by Intent extras, in a pull-to-refresh list topped
 * by an image carousel, and lets the user filter the reviews through ProductSelectActivity.
 * initData builds the list headers and carousel, then calls getUrl, which sends one JSON page
 * request whose reply arrives in handler. handler reads urlFlag to decide whether the page
 * replaces myInfo (first load, refresh, filter) or is appended to it (load more), and index tracks
 * the page to ask for. The carousel advances itself every 10 seconds through SwitchTask posted on
 * mHandler, with isSwtich keeping at most one task pending.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyPagerAdapter;
import com.renleto.drugsprohet.adapter.ReviewAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.MyReviewInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.DensityUtil;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.customview.XListViewScroll;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AllReviewActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener, XListViewScroll.IXListViewListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private static final String TAG = "ProductDetailsActivity";
    private ReviewAdapter adapter;
    private Context context;
    private XListView lv;
    /**
     * Used only by the carousel: stopSwitch clears every callback and message on it, so posting
     * anything else here would be cancelled along with SwitchTask.
     */
    private Handler mHandler = new Handler();

    /**
     * True while a SwitchTask is pending on mHandler; startSwitch and stopSwitch both test it so
     * repeated calls do nothing.
     */
    boolean isSwtich = false;
    private ShapeLoadingDialog shapeLoadingDialog;
    private static final int GET_ERROR = 2;
    private static final int GET_SUCCESS = 1;
    /**
     * Read by handler: LOADMORE appends the returned rows to myInfo, any other value replaces them
     * and builds a new adapter.
     */
    private int urlFlag = NORNAL;
    /**
     * REFRESH, NORNAL and LOADMORE are values of urlFlag. They are unrelated to GET_SUCCESS and
     * GET_ERROR, which are message codes, even though REFRESH and GET_ERROR share the value 2.
     */
    private static final int REFRESH = 2;
    private static final int NORNAL = 1;
    private static final int LOADMORE = 3;
    /**
     * Starts at 1; reset to 1 by refresh and by a new filter, raised by load more and lowered
     * again if that load fails.
     */
    private int index = 1;     // 下一页的页码
    /**
     * Sent as pagesize; a reply holding exactly this many rows is taken to mean another page may
     * exist.
     */
    private int allNum = 100;// 每页的展示个数

    private Boolean clickFlag = true;
    private TextView tvInfo;
    private LinearLayout ll_noSignal;
    private ViewPager vp_top;
    private LinearLayout ll_point;
    private String productName;
    private int productId;
    private TextView tvAllReviews;
    /**
     * Rows backing the adapter; onItemClick maps list positions into it.
     */
    private List<MyReviewInfo.ReviewData> myInfo;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_review);//内容区域布局
        backKey(R.id.iv_back, this);
        context = this;
        initData(savedInstanceState);

    }

    private MyReviewInfo temp;
    private TextView tvAllReview;
    // Filter values from the last result of ProductSelectActivity, empty when none was applied.
    private String fltEfficacy = "", fltReaction = "", fltConvenience = "", fltOverall = "", fltDays = "", fltDiagnostic = "", fltAge = "";

    /**
     * Builds the request from the current page, page size, product, member and filter fields, so
     * callers set index, urlFlag and the filters before calling it.
     */
    private void getUrl() {

        // Filter fields carry the values last applied in onActivityResult, so refresh and load
        // more request pages with the same filter.
        Type listType = new TypeToken<BaseBean<MyReviewInfo>>() {

        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("continuedays",fltDays);
        json.addProperty("convenience",fltConvenience);
        json.addProperty("diagnostic",fltDiagnostic);
        json.addProperty("efficacy",fltEfficacy);
        json.addProperty("overall",fltOverall);
        json.addProperty("pageno",index);
        json.addProperty("pagesize",allNum);
        json.addProperty("productid",productId);
        json.addProperty("reaction",fltReaction);
        json.addProperty("userage",fltAge);
        json.addProperty("memberId", memberId);

        // The result is delivered to handler; the 100 passed here is the same number handler
        // requires in msg.arg1 before it reads a success reply.
        HttpRequestUtils.request(context, "AllReviewActivity", json, URLs.PRODUCTEVALUATELISE, handler,
                100, listType);
        lv.setAdapter(adapter);
        MyLoger.i(TAG, "lins" + list);
    }

    private int memberId;
    private List<String> img;
    LinearLayout ll_floating;
    /**
     * Reads the product's extras, builds the two list headers and the carousel, then makes the
     * first request with urlFlag NORNAL and page 1.
     */
    public void initData(Bundle savedInstanceState) {

        urlFlag = NORNAL;

        // memberId is 0 when nothing is stored under that key, and is sent as is.
        memberId = sp.getInt(SpConstants.user,"memberId",0);
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
        img = new ArrayList<>();
        Intent intent = getIntent();
        productName = intent.getStringExtra("productName");
        String drugType = intent.getStringExtra("drugType");
        String company = intent.getStringExtra("company");
        String countNum = intent.getStringExtra("countNum");

        tvInfo = (TextView) findViewById(R.id.tv_info);
        productId = intent.getIntExtra("productId",0);
        String score = intent.getStringExtra("score");
        // img may come back null when the extra is absent; processData shows a single placeholder
        // page in that case.
        img = (List<String>) intent.getSerializableExtra("img");
        ll_floating = (LinearLayout) findViewById(R.id.ll_floating);

        lv = (XListView) findViewById(R.id.lv);
        LayoutInflater listview_inflater = LayoutInflater.from(this);
        LayoutInflater listview_inflater2 = LayoutInflater.from(this);
        View itemTop = listview_inflater.inflate(R.layout.listview_header, null);   //取得listview头部
        View itemFloating = listview_inflater2.inflate(R.layout.listview_floating, null);

        tvAllReview = (TextView) itemFloating.findViewById(R.id.tv_all_review);
        // This lookup runs before the headers are added to lv, so it finds the tv_all_review in
        // the activity layout, not the one inside itemFloating.
        tvAllReviews = (TextView) findViewById(R.id.tv_all_review);
        TextView tvTitle = (TextView) itemTop.findViewById(R.id.tv_title);
        TextView tvDrugType = (TextView) itemTop.findViewById(R.id.tv_drug_type);
        TextView tvCompany = (TextView) itemTop.findViewById(R.id.tv_company);
        TextView tvPoint = (TextView) itemTop.findViewById(R.id.tv_point);

        // Headers are added in this order, top info and carousel first, then the floating bar;
        // onItemClick relies on review rows starting at position 3.
        lv.addHeaderView(itemTop);
        lv.addHeaderView(itemFloating);
        lv.setOnItemClickListener(this);
        lv.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override

            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Once the list scrolls past the headers, the ll_floating bar in the activity
                // layout is shown over the list in place of the header copy, which has scrolled
                // away.
                if (firstVisibleItem >= 2){
                   ll_floating.setVisibility(View.VISIBLE);
                }else{
                    ll_floating.setVisibility(View.GONE);
                }
            }
    });

        // Both the header copy and the floating copy get the same text so they look identical when
        // one replaces the other.
        tvAllReview.setText("用药评价(" + countNum + ")");
        tvAllReviews.setText("用药评价(" + countNum + ")");
        tvTitle.setText(productName);
        tvDrugType.setText(drugType);
        tvCompany.setText(company);
        tvPoint.setText(score + "分");

        vp_top = (ViewPager) itemTop.findViewById(R.id.vp);
        TextView tv_select = (TextView) findViewById(R.id.tv_select);

        // Keep the list from intercepting touches meant for the image pager
        vp_top.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                PointF downP = new PointF();
                PointF curP = new PointF();

                int act = event.getAction();
                // Asks the pager's parents not to intercept during down, move and up; returning
                // false in every case leaves the ViewPager's own swipe handling in place.
                if(act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_UP) {
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);

                    if(downP.x == curP.x && downP.y == curP.y) {
                        return false;
                    }
                }

                return false;
            }
        });
        ll_point = (LinearLayout) itemTop.findViewById(R.id.ll_point);
        initPictures();
        lv.setXListViewListener(this);
        tv_select.setOnClickListener(this);
        getUrl();
    }

    /**
     * One full turn about the view's centre each 1000 ms, repeating.
     */
    public RotateAnimation getAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        return rotateAnimation;
    }

    public void initPictures() {
        processData("");
    }

    /**
     * Makes one ImageView per image URL, or one placeholder when there are none, then fills the
     * pager, draws the dots and starts auto-switching.
     */
    protected void processData(String result) {
        try {
            final List<View> home_pic_views = new ArrayList<View>();

            ImageOptions options = new ImageOptions.Builder()
                    .setIgnoreGif(false)
                    .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setLoadingDrawableId(R.mipmap.top_none_pic)//加载中默认显示图片
                    .setFailureDrawableId(R.mipmap.top_none_pic)//加载失败后默认显示图片
                    .build();

            //暂无图片
            if(img == null || img.isEmpty()) {
                ImageView iv = new ImageView(context);
                iv.setBackgroundColor(getResources().getColor(R.color.normal));
                iv.setImageResource(R.mipmap.top_none_pic);
                home_pic_views.add(iv);
            } else {
                for(String data : img) {
                    ImageView iv = new ImageView(context);
                    iv.setBackgroundColor(getResources().getColor(R.color.normal));
                    // xUtils loads the URL into the view asynchronously, showing top_none_pic
                    // while loading and again if the load fails.
                    x.image().bind(iv, data, options);
                    home_pic_views.add(iv);
                    iv.setTag(data);
                    // Only real images get this listener, so touching one pauses the carousel; the
                    // placeholder page has none.
                    iv.setOnTouchListener(this);
                }
            }
            vp_top.setAdapter(new MyPagerAdapter(home_pic_views));
            vp_top.addOnPageChangeListener(this);

            initPoint(home_pic_views);
            //开始循环滑动
            startSwitch();
        } catch (Exception e) {

        }
    }

    /**
     * Draws one 10dp dot with a 10dp right margin per page and highlights the first. processData
     * always passes at least one view, so child 0 exists.
     */
    public void initPoint(List<View> list) {
        //移除所有的视图
        ll_point.removeAllViews();

        //布局参数对象
        for(int i = 0; i < list.size(); i++) {
            View view = new View(context);
            int dip_param = 10;
            int dip_margin = 10;
            int px_param = DensityUtil.dip2px(context, dip_param);
            int px_margin = DensityUtil.dip2px(context, dip_margin);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px_param, px_param);
            params.rightMargin = px_margin;
            ll_point.addView(view, params);
            view.setBackgroundResource(R.drawable.point_nor);
        }

        //给第一个设置图片
        ll_point.getChildAt(0).setBackgroundResource(R.drawable.point_select);
    }

    /**
     * Called on every scroll frame, but startSwitch posts only when no task is pending, so this
     * just resumes switching after a touch stopped it.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //开始循环滑动
        startSwitch();
    }

    /**
     * Highlights the dot matching the page; with three pages and position 2, the third dot is
     * selected and the other two are reset.
     */
    @Override
    public void onPageSelected(int position) {
        //获取多少个小圆点
        int childCount = ll_point.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View view = ll_point.getChildAt(i);
            if(i == position) {
                view.setBackgroundResource(R.drawable.point_select);
            } else {
                view.setBackgroundResource(R.drawable.point_nor);
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                Intent intent = new Intent(context, ProductSelectActivity.class);
                intent.putExtra("name", productName);
                // Request code 100; onActivityResult acts only when the filter screen also returns
                // result code 100.
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A new filter restarts paging at page 1 and shows the loading dialog, which handler
        // dismisses on any reply.
        if (requestCode == 100 && resultCode == 100 && data != null) {
        index = 1;
            shapeLoadingDialog.show();
            String day = data.getStringExtra("day");
            // Absent or empty extras are stored as "" so the JSON always carries a string for each
            // filter field.
            if (TextUtils.isEmpty(day)){
                day = "";
            }
            String conn = data.getStringExtra("conn");
            if (TextUtils.isEmpty(conn)){
                conn = "";
            }
            String point = data.getStringExtra("point");
            if (TextUtils.isEmpty(point)){
                point = "";
            }
            String age = data.getStringExtra("age");
            if (TextUtils.isEmpty(age)){
                age = "";
            }
            // Each sum packs the selected options as decimal digits; 0 means nothing selected and
            // becomes "".
            int sumA = data.getIntExtra("sumA", 0);
            int sumB = data.getIntExtra("sumB", 0);
            int sumC = data.getIntExtra("sumC", 0);

            // The handler replaces the list instead of appending to it.
            urlFlag = REFRESH;

            fltEfficacy = joinDigits(sumA);
            fltReaction = joinDigits(sumB);
            fltConvenience = joinDigits(sumC);
            fltOverall = point;
            fltDays = day;
            fltDiagnostic = conn;
            fltAge = age;
            getUrl();
        }
    }

    // Joins the non-zero decimal digits of sum, lowest first, with "&"
    private String joinDigits(int sum) {
        int temp;
        String returnStr = "";
        boolean flag = true;

        while (sum != 0) {
            temp = sum % 10;
            if (temp != 0) {
                if (flag) {
                    returnStr = temp + "";
                    flag = false;
                } else {
                    returnStr = returnStr + "&" + temp;
                }
            }
            sum = sum / 10;
        }

        return returnStr;
    }

    /**
     * Delays refresh and load more by 1000 ms; being separate from mHandler, these posts survive
     * stopSwitch.
     */
    private Handler myHandler = new Handler();
    int item = 0;
    @Override
    public void onRefresh() {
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

    @Override
    public void onLoadMore() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlFlag = LOADMORE;
                item = lv.getSelectedItemPosition();

                index = index +1;
                if (myInfo.size()==0){
                    index = 1;
                }
                getUrl();
                onLoad();
            }
        }, 1000);
    }

    /**
     * Closes both the refresh and load-more indicators and shows the current local time, such as
     * 2-digit month and day with 24-hour clock, as the last refresh time.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateStr = format.format(date);
        lv.setRefreshTime(dateStr);
    }

    private List<MyReviewInfo> list;
    /**
     * Runs on the main thread for every reply and dismisses the loading dialog first, whatever the
     * outcome.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (shapeLoadingDialog != null) {
                shapeLoadingDialog.dismiss();
            }
            switch (msg.what) {
                case GET_ERROR:
                    // For GET_ERROR, msg.obj is shown to the user as toast text. A failed load
                    // more steps the page back, so the next one asks for the same page again.
                    if (urlFlag == LOADMORE && index > 1) {
                        index = index - 1;
                    }
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case GET_SUCCESS:
                    // Success replies whose arg1 is not 100 are ignored.
                    if (msg.arg1 == 100) {
                        MyReviewInfo base = (MyReviewInfo) msg.obj;
                        List<MyReviewInfo.ReviewData> list = base.getUgclist();

                        int num = list.size();
                        // Example: 100 rows enables pulling for more, 37 rows disables it; an
                        // empty reply also disables it.
                        if (num == allNum) {
                            //有更多
                            lv.setPullLoadEnable(true);
                        } else {
                            //没有更多
                            lv.setPullLoadEnable(false);
                        }
                        // An empty first page, refresh or filter hides the list and shows the
                        // no-reviews text; an empty load-more page leaves the current list
                        // visible.
                        if (num == 0) {
                            if(urlFlag != LOADMORE) {
                                lv.setVisibility(View.GONE);
                                tvInfo.setVisibility(View.VISIBLE);
                                tvInfo.setText("没有评价信息");
                            }
                        } else {
                            lv.setVisibility(View.VISIBLE);
                            tvInfo.setVisibility(View.GONE);
                            // Load more appends to the existing myInfo and only notifies the
                            // adapter, keeping the rows already shown.
                            if (urlFlag == LOADMORE){
                                for (MyReviewInfo.ReviewData data : list) {
                                    myInfo.add(data);
                                }
                                fly = true;
                                adapter.notifyDataSetChanged();
                            }else {
                                // Any other mode takes the new page as the whole list and binds a
                                // fresh adapter to it.
                                myInfo = list;
                                adapter = new ReviewAdapter(myInfo, context);
                                lv.setAdapter(adapter);
                                MyLoger.i(TAG, "lins" + list);
                            }
                        }
                    }
                // GET_SUCCESS has no break, so it falls through to default, which only breaks.
                default:
                    break;
            }
        }
    };
    private boolean flag = true;

    private boolean fly =false;
    private int lastItem;

    /**
     * Position 3 maps to myInfo row 0; taps on the header positions or outside the loaded rows do
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,EvaluationDetailsActivity.class);
        int row = position - 3;
        if (myInfo == null || row < 0 || row >= myInfo.size()) {
            return;
        }
        intent.putExtra("id",myInfo.get(row).getUgcId());
        startActivity(intent);
    }

    /**
     * Attached to carousel images: pressing or dragging pauses switching, lifting resumes it.
     * Returning true consumes the event so the image keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //点击的时候停止自动切换
                stopSwitch();
                break;
            case MotionEvent.ACTION_MOVE:
                stopSwitch();
                break;
            case MotionEvent.ACTION_UP:
                //抬起的时候开启切换
                startSwitch();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Moves the pager one page forward, wrapping from the last page to 0, then reposts itself for
     * another 10 seconds. With three pages the order is 0, 1, 2, 0; with one page it stays on 0.
     */
    private class SwitchTask implements Runnable {

        @Override
        public void run() {
            int currentItem = vp_top.getCurrentItem();

            if(currentItem == vp_top.getAdapter().getCount() -1) {
                currentItem = 0;
            } else {
                currentItem++;
            }
            vp_top.setCurrentItem(currentItem);

            //发送一个延时操作
            mHandler.postDelayed(this, 10000);
        }
    }

    //开始切换
    public void startSwitch() {
        if(!isSwtich) {
            // The first switch happens 10 seconds after starting, not immediately.
            mHandler.postDelayed(new SwitchTask(), 10000);
            isSwtich = true;
        }
    }

    //停止切换
    public void stopSwitch() {
        if(isSwtich) {
            // Removes every pending post on mHandler, including the self-reposted SwitchTask,
            // which ends the loop.
            mHandler.removeCallbacksAndMessages(null);
            isSwtich = false;
        }
    }

    @Override
    protected void onDestroy() {
        stopSwitch();
        super.onDestroy();
    }
}
