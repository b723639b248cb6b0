/*
 * Shows one drug's detail screen. On creation it reads the product id and list-page extras from
 * the launching Intent and the member id from preferences, then posts a detail request; when the
 * reply reaches the Handler it fills the header, prices, flags, image carousel, top reviews and
 * favorite star. The detail request and both favorite requests report back through that one
 * Handler, which tells them apart by msg.what and the request code in msg.arg1. A lower two-tab
 * ViewPager holds a medication-data fragment and a user-evaluation fragment, and a RadioGroup and
 * a sliding tab line are kept in step with it. The image carousel advances itself every ten
 * seconds through a second Handler, and onClick sends taps to other screens, to sharing, or to add
 * and remove favorite requests, with several of them gated on the user's phone and profile flag.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.FragmentAdapter;
import com.renleto.drugsprohet.adapter.MyPagerAdapter;
import com.renleto.drugsprohet.adapter.Top5ReviewAdapter;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.MyReviewInfo;
import com.renleto.drugsprohet.bean.ProductDetailsInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.DensityUtil;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.Fragment.MedicationDateFragment;
import com.renleto.drugsprohet.view.Fragment.UserEvaluationFragment;
import com.renleto.drugsprohet.view.customview.ListViewForScrollView;
import com.renleto.drugsprohet.view.customview.ScrolViewForWebView;
import com.renleto.drugsprohet.view.webview.DrugContraindicationsWebActivity;
import com.renleto.drugsprohet.view.webview.ProductInstructionWebActivity;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 药品详情
 */
public class ProductDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * TAG is also the key under which this activity registers with ActivityTaskManager in
     * initContentView.
     */
    private static final String TAG = "ProductDetailsActivity";

    private Top5ReviewAdapter adapter;
    private ListViewForScrollView lv;
    private ViewPager vp_top;
    private ScrolViewForWebView sv;
    private LinearLayout ll_point;

    private TextView tvTitle;
    private TextView allCommentNum;
    private TextView tvTopTitle;
    private TextView tvDrugType;
    private TextView tv_packspecs;
    private TextView tvCost;
    private TextView tvDialy;
    private TextView tvCompany;
    private TextView tvFlag;
    private TextView tvType;
    private TextView tv_isinsurance;
    private TextView tv_local;

    /**
     * rellistName and rellistKey are parallel lists: the related drug at index i has its name in
     * one and its id in the other. Both are filled from the detail reply and passed together to
     * ReviewContentActivity.
     */
    private List<String> rellistName;
    private List<Integer> rellistKey;
    /**
     * preInfo stays null until the detail reply with code 100 arrives, so every later read depends
     * on that reply having succeeded.
     */
    private ProductDetailsInfo preInfo;
    /**
     * Holds the picture urls taken from the detail reply; it is handed to AllReviewActivity as a
     * Serializable extra.
     */
    private List<String> img;
    /**
     * lp is shared by initTabLineWidth and the tab page listener, which reuse the tab line's
     * LayoutParams to set first its width and then its left margin.
     */
    LinearLayout.LayoutParams lp;

    private Context context;
    private String infoUrl;
    private String foodUrl;
    private String shareUrl;
    private int productId;
    /**
     * Member id read from preferences, 0 when none is stored. It is sent with the detail request,
     * the favorite requests and the fragment loads.
     */
    private int useId;
    public String Billcount;
    /**
     * The selected lower tab, 0 or 1. The tab line math in MyThisOnPageChangeListener uses it to
     * tell which way a drag is going.
     */
    private int currentIndex;

    private RadioGroup rg_medication;
    private RadioButton rb_medication_date;
    private RadioButton rb_user_evaluation;

    private ImageView iv_close;
    private ImageView mTabLineIv;
    private ViewPager mPageVp;
    private FragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;
    private MedicationDateFragment medicationDateFragment;
    private UserEvaluationFragment userEvaluationFragment;
    /**
     * Screen width in pixels, set once by initTabLineWidth and used for the tab line's width and
     * margin.
     */
    private int screenWidth;
    private String isinsurance;
    private ShapeLoadingDialog shapeLoadingDialog;
    private int flag;
    private List<ProductDetailsInfo.PicsBean> pic;
    private String picurl;
    private List<MyReviewInfo> list;
    /**
     * mHandler drives only the carousel auto-switch. Network replies go to the separate handler
     * field, so clearing mHandler in stopSwitch never drops a reply.
     */
    private Handler mHandler = new Handler();
    private TextView ivCollection;

    private TextView tv_body_find;
    private MyReviewInfo temp;
    private List<ProductDetailsInfo.Top5ListBean> tpList;
    private TextView tv_zhinan;
    private List<ProductDetailsInfo.GuidanceList> gdList;

    private LinearLayout ll_taboo;
    /**
     * True while a SwitchTask chain is pending on mHandler. startSwitch and stopSwitch check it,
     * so at most one chain runs at a time.
     */
    boolean isSwtich = false;

    /**
     * Runs in a fixed order: preferences and Intent extras first, then setContentView so that
     * findViewById can resolve views, then initData, which starts the detail request, then the tab
     * views, the tab fragments and the tab line width.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        img = new ArrayList<>();
        rellistName = new ArrayList<>();
        rellistKey = new ArrayList<>();
        // Registering under TAG lets closeAllActivityExceptOne, called from the home button, close
        // this screen along with the others.
        ActivityTaskManager.getInstance().putActivity(TAG, this);
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
        useId = sp.getInt(SpConstants.user, "memberId", 0);
        flag = sp.getInt(SpConstants.user, "flag", 0);
        Intent intent = getIntent();
        productId = intent.getIntExtra("productId", 0);
        isinsurance = intent.getStringExtra("isinsurance");
        picurl = intent.getStringExtra("picurl");
        setContentView(R.layout.activity_product_details_s);
        backKey(R.id.iv_back, this);

        context = this;
        TextView tvContraindication = (TextView) findViewById(R.id.tv_drug_contraindication);
        tv_body_find = (TextView) findViewById(R.id.tv_body_find);
        TextView tvInfo = (TextView) findViewById(R.id.tv_info);
        ImageView ivHome = (ImageView) findViewById(R.id.iv_home);
        TextView iv_share = (TextView) findViewById(R.id.iv_share);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        allCommentNum = (TextView) findViewById(R.id.tv_all_comment_num);
        tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        tvDrugType = (TextView) findViewById(R.id.tv_drug_type);
        tv_packspecs = (TextView) findViewById(R.id.tv_packspecs);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvFlag = (TextView) findViewById(R.id.tv_flag);
        tvCost = (TextView) findViewById(R.id.tv_cost);
        tvType = (TextView) findViewById(R.id.tv_type);
        sv = (ScrolViewForWebView) findViewById(R.id.sv);
        tv_local = (TextView) findViewById(R.id.tv_local);
        tvDialy = (TextView) findViewById(R.id.tv_mindaily);
        tv_zhinan = (TextView) findViewById(R.id.tv_zhinan);
        ll_taboo = (LinearLayout) findViewById(R.id.ll_taboo);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        tv_isinsurance = (TextView) findViewById(R.id.tv_isinsurance);
        // "1" shows the insurance label, and "0" or a missing extra hides it. Any other value
        // leaves the visibility set in the layout.
        if (TextUtils.isEmpty(isinsurance)) {
            tv_isinsurance.setVisibility(View.GONE);
        } else if (isinsurance.equals("1")) {
            tv_isinsurance.setVisibility(View.VISIBLE);
        } else if (isinsurance.equals("0")) {
            tv_isinsurance.setVisibility(View.GONE);
        }
        sv.smoothScrollTo(0, 0);
        TextView tvAllComment = (TextView) findViewById(R.id.tv_all_comment);
        TextView ivLoc = (TextView) findViewById(R.id.iv_loc);
        ivCollection = (TextView) findViewById(R.id.iv_collection);
        tvContraindication.setOnClickListener(this);
        tvInfo.setOnClickListener(this);
        tvAllComment.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        ivLoc.setOnClickListener(this);
        ivCollection.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        tv_zhinan.setOnClickListener(this);
        tv_body_find.setOnClickListener(this);

        // The detail reply writes to views found in findById, such as rb_user_evaluation, so that
        // reply must be handled after this method has returned.
        initData(savedInstanceState);
        findById();
        init();
        initTabLineWidth();
    }

    private void findById() {
        rg_medication = (RadioGroup) findViewById(R.id.rg_medication);
        rb_medication_date = (RadioButton) findViewById(R.id.rb_medication_date);
        rb_user_evaluation = (RadioButton) findViewById(R.id.rb_user_evaluation);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.media_vp);
    }

    /**
     * Builds the two lower tabs in ViewPager order: index 0 is the medication data fragment for
     * productId and index 1 is the user evaluation fragment. These indexes match the ones used in
     * onCheckedChanged and in the page listener.
     */
    private void init() {

        mFragmentList = new ArrayList<>();
        medicationDateFragment = MedicationDateFragment.newInstance(productId);
        userEvaluationFragment = new UserEvaluationFragment();
        mFragmentList.add(medicationDateFragment);
        mFragmentList.add(userEvaluationFragment);
        rg_medication.setOnCheckedChangeListener(this);
        // Checking the first button goes through onCheckedChanged, which selects page 0 and asks
        // medicationDateFragment to load with productId and useId.
        rb_medication_date.setChecked(true);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList );//给ViewPager设置适配器
        mPageVp.addOnPageChangeListener(new MyThisOnPageChangeListener());
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
    }

    /**
     * Posts the detail request with the app's current city, productId and useId. The reply is
     * parsed as a BaseBean wrapping ProductDetailsInfo and comes back to handler under code 100,
     * and that branch is where the loading dialog shown here is dismissed.
     */
    private void getUrl() {
        shapeLoadingDialog.show();
        Type listType = new TypeToken<BaseBean<ProductDetailsInfo>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("city", DrugApplication.getCity);
        json.addProperty("productid", productId);
        json.addProperty("memberId", useId);
        HttpRequestUtils.request(this, "ProductDetailsActivity_getUrl", json, URLs.PRODUCT_DETAIL, handler, 100, listType);
    }

    public void initData(Bundle savedInstanceState) {
        lv = (ListViewForScrollView) findViewById(R.id.lv);
        vp_top = (ViewPager) findViewById(R.id.vp);
        TextView tvHelp = (TextView) findViewById(R.id.tv_need_help);
        TextView tvReview = (TextView) findViewById(R.id.tv_review);

        // Asks the pager's ancestors not to intercept down, move and up events, so horizontal
        // swipes on the carousel are not taken over by an enclosing scroller. Returning false
        // still leaves the event to the pager itself.
        vp_top.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PointF downP = new PointF();
                PointF curP = new PointF();
                int act = event.getAction();
                if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_UP) {
                    // 请求父布局不拦截触摸事件
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    if (downP.x == curP.x && downP.y == curP.y) {
                    }
                }
                return false;
            }
        });
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        tvHelp.setOnClickListener(this);
        tvReview.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        // The request is sent last, after lv, vp_top and ll_point are found, because the reply
        // fills all three.
        getUrl();
    }

    /**
     * 所有用药评价
     */
    public void getAllReview() {
        // Builds the same AllReviewActivity intent as the tv_all_comment branch of onClick but
        // without its null check, so it needs the detail reply to have set preInfo first.
        Intent intent = new Intent(context, AllReviewActivity.class);
        intent.putExtra("productName", preInfo.getCommonname());
        intent.putExtra("productId", productId);
        intent.putExtra("drugType", preInfo.getSpecs());
        intent.putExtra("company", preInfo.getFactory());
        intent.putExtra("score", preInfo.getOverall());
        intent.putExtra("countNum", preInfo.getUgcTotCount());
        intent.putExtra("img", (Serializable) img);
        startActivity(intent);
    }

    /**
     * One full turn about the view's center, taking 1000 ms per turn and repeated
     * Integer.MAX_VALUE times, so it keeps spinning until cleared.
     */
    public RotateAnimation getAnimation() {
        final RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        return rotateAnimation;
    }

    /**
     * 初始化图片
     */
    protected void initPictures() {
        // Builds one ImageView per picture in the reply, or a single placeholder bound to the
        // picurl extra when there are none. The list handed to the adapter and to initPoint
        // therefore always has at least one view. Any exception here is caught and dropped, which
        // leaves the carousel without an adapter.
        try {
            List<View> home_pic_views = new ArrayList<>();
            ImageOptions options = new ImageOptions.Builder()
                    .setIgnoreGif(false)
                    .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setLoadingDrawableId(R.mipmap.top_none_pic)
                    .setFailureDrawableId(R.mipmap.top_none_pic).build();
            if (pic != null && !pic.isEmpty()) {
                for (ProductDetailsInfo.PicsBean data : pic) {
                    final ImageView iv = new ImageView(context);
                    iv.setBackgroundColor(getResources().getColor(R.color.normal));
                    x.image().bind(iv, data.getImgUrl(), options);
                    home_pic_views.add(iv);
                    // The tag keeps the picture bean with its view.
                    iv.setTag(data);
                    showMaxImage(iv, data.getImgUrl());
                }
            } else {
                final ImageView iv = new ImageView(context);
                iv.setBackgroundColor(ContextCompat.getColor(context, R.color.normal));
                iv.setImageResource(R.mipmap.top_none_pic);
                // The placeholder drawable stays in place if picurl is null or fails to load,
                // because the options use that same drawable for both loading and failure.
                x.image().bind(iv, picurl, options);
                home_pic_views.add(iv);
                showMaxImage(iv, picurl);
            }

            vp_top.setAdapter(new MyPagerAdapter(home_pic_views));
            // This listener is the activity itself: its onPageSelected moves the selected dot and
            // its onPageScrolled keeps the auto-switch running.
            vp_top.setOnPageChangeListener(this);

            initPoint(home_pic_views);
            // Has no effect if a switch chain is already pending, for example when a second detail
            // reply rebuilds the carousel.
            startSwitch();
        } catch (Exception e) {
        }
    }

    /**
     * 设置查看图片
     *
     * @param imageView 图片view
     * @param url       url地址
     */
    private void showMaxImage(ImageView imageView, final String url) {
        // The click opens ShowImageActivity with only this one url under "imgUrls". A null or
        // empty url shows a toast instead.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (url != null && !url.equals("")) {
                    Intent intent = new Intent(context, ShowImageActivity.class);
                    intent.putExtra("imgUrls", url);
                    startActivity(intent);
                } else {
                    Tools.showTextToast("暂无数据");
                }
            }
        });
    }

    /**
     * Replaces the dots with one per carousel page. Each dot is 10 dp square with a 10 dp right
     * margin, converted to pixels, and all start unselected except the first, which matches page
     * 0. Child 0 always exists because initPictures passes at least one view.
     */
    public void initPoint(List<View> list) {
        ll_point.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = new View(context);
            int dip_param = 10;
            int dip_margin = 10;
            int px_param = DensityUtil.dip2px(context, dip_param);
            int px_margin = DensityUtil.dip2px(context, dip_margin);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(px_param, px_param);
            // 设置点的右边距
            params.rightMargin = px_margin;
            ll_point.addView(view, params);
            view.setBackgroundResource(R.drawable.point_nor);
        }
        ll_point.getChildAt(0).setBackgroundResource(R.drawable.point_select);// 初始化第0个为选中状态
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Fires on every scroll step of the carousel, but startSwitch posts a new task only when
        // none is pending, so repeated calls do not stack timers.
        startSwitch();
    }

    @Override
    public void onPageSelected(int position) {
        // Marks the dot at the selected index and clears all the others; with 3 pages and position
        // 2, only the third dot shows as selected.
        int childCount = ll_point.getChildCount();// 先拿到所有的点
        for (int i = 0; i < childCount; i++) {
            View view = ll_point.getChildAt(i);
            if (i == position) {// 当前页对应的点为选中状态，其余为未选中状态
                view.setBackgroundResource(R.drawable.point_select);
            } else {
                view.setBackgroundResource(R.drawable.point_nor);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The branches that read preInfo (share, review, all comments, guide) do nothing until the
     * detail reply has arrived, since preInfo is set only there. Intents built in the switch start
     * at the end, while the login redirects start at once.
     */
    @Override
    public void onClick(View v) {
        // Holds the destination for branches that pass data, started once at the end. It stays
        // null for branches that act in place or start their own intent.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_info:
                intent = new Intent(context, ProductInstructionWebActivity.class);
                intent.putExtra("url", infoUrl);
                break;
            case R.id.iv_share:
                // A null phone sends the user to phone binding, and a profile flag of 0 sends them
                // to profile completion. Only past both checks does the share run; the favorite,
                // review and help branches use the same gate.
                if (DrugApplication.getUserPhone == null) {
                    startActivity(new Intent(ProductDetailsActivity.this, ThreedBindPhoneActivity.class));
                } else if (DrugApplication.getUserFlag == 0) {
                    startActivity(new Intent(ProductDetailsActivity.this, CompleteDataActivity.class));//完善个人信息
                } else {
                    if (preInfo == null) {
                        break;
                    }
                    UMImage image;
                    // With no picurl extra the share card uses a bundled image, otherwise the
                    // network picture. The link is shareUrl, taken from the reply or from the
                    // fixed fallback set there.
                    if (TextUtils.isEmpty(picurl)) {
                        image = new UMImage(ProductDetailsActivity.this, R.mipmap.list_none);//资源文件
                    } else {
                        image = new UMImage(ProductDetailsActivity.this, picurl);//网络图片
                    }
                    new ShareAction(ProductDetailsActivity.this).withText(preInfo.getCommonname() + "的使用说明").withTargetUrl(shareUrl).withMedia(image).withTitle(preInfo.getCommonname() + "的使用说明").setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ).setCallback(umShareListener).open();
                }
                break;
            case R.id.iv_collection:
                if (DrugApplication.getUserPhone == null) {
                    startActivity(new Intent(ProductDetailsActivity.this, ThreedBindPhoneActivity.class));
                } else if (DrugApplication.getUserFlag == 0) {
                    startActivity(new Intent(ProductDetailsActivity.this, CompleteDataActivity.class));//完善个人信息
                } else {
                    shapeLoadingDialog.show();
                    // collection is true when the next tap should add a favorite. Adding sends
                    // resourceids to COLLECTION_INFO under code 200; removing sends resourceid to
                    // COLLECTION_DEL under code 300; both send favoriteType 1 and useId. The reply
                    // branches flip the flag afterwards.
                    if (collection) {
                        Type listType = new TypeToken<BaseBean>() {
                        }.getType();
                        JsonObject json = new JsonObject();
                        json.addProperty("favoriteType", 1);
                        json.addProperty("resourceids", productId);
                        json.addProperty("memberId", useId);
                        HttpRequestUtils.request(this, "ProductDetailsActivity_Collection_on", json, URLs.COLLECTION_INFO, handler, 200, listType);
                    } else {
                        Type listType = new TypeToken<BaseBean>() {
                        }.getType();
                        JsonObject json = new JsonObject();
                        json.addProperty("favoriteType", 1);
                        json.addProperty("resourceid", productId);
                        json.addProperty("memberId", useId);
                        HttpRequestUtils.request(this, "ProductDetailsActivity_Collection_off", json, URLs.COLLECTION_DEL, handler, 300, listType);
                    }
                }
                break;
            case R.id.iv_home:
                // Closes every activity registered with ActivityTaskManager except the one stored
                // under "MainActivity".
                ActivityTaskManager.getInstance().closeAllActivityExceptOne("MainActivity");
                break;
            case R.id.tv_review:
                if (DrugApplication.getUserPhone == null) {
                    startActivity(new Intent(ProductDetailsActivity.this, ThreedBindPhoneActivity.class));
                } else if (DrugApplication.getUserFlag == 0) {
                    startActivity(new Intent(ProductDetailsActivity.this, CompleteDataActivity.class));//完善个人信息
                } else if (preInfo != null) {
                    intent = new Intent(context, ReviewContentActivity.class);
                    intent.putExtra("productId", productId);
                    intent.putExtra("productName", preInfo.getCommonname());
                    intent.putExtra("productSpecs", preInfo.getSpecs());
                    intent.putExtra("company", preInfo.getFactory());
                    intent.putExtra("rellistName", (Serializable) rellistName);
                    intent.putExtra("rellistKey", (Serializable) rellistKey);
                    // Only the first picture's url is passed, and only when the reply had
                    // pictures.
                    if (pic != null && !pic.isEmpty()) {
                        intent.putExtra("pic", pic.get(0).getImgUrl());
                    }
                }
                break;

            case R.id.tv_need_help:
                if (DrugApplication.getUserPhone == null) {
                    startActivity(new Intent(ProductDetailsActivity.this, ThreedBindPhoneActivity.class));
                } else if (DrugApplication.getUserFlag == 0) {
                    startActivity(new Intent(ProductDetailsActivity.this, CompleteDataActivity.class));//完善个人信息
                } else {
                    // Opens the expert screen with productId as the id and a type of 2.
                    intent = new Intent(context, ExpertTeamActivity.class);
                    intent.putExtra("id", productId);
                    intent.putExtra("type", 2);
                }
                break;
            case R.id.tv_drug_contraindication:
                intent = new Intent(context, DrugContraindicationsWebActivity.class);
                intent.putExtra("url", foodUrl);
                break;
            case R.id.tv_all_comment:
                if (preInfo == null) {
                    break;
                }
                intent = new Intent(context, AllReviewActivity.class);
                intent.putExtra("productName", preInfo.getCommonname());
                intent.putExtra("productId", productId);
                intent.putExtra("drugType", preInfo.getSpecs());
                intent.putExtra("company", preInfo.getFactory());
                intent.putExtra("score", preInfo.getOverall());
                intent.putExtra("countNum", preInfo.getUgcTotCount());
                intent.putExtra("img", (Serializable) img);
                break;
            case R.id.iv_loc:
                intent = new Intent(context, BaiduMapViewActivity.class);
                break;
            case R.id.iv_close:
                // Hides the taboo banner, which the detail reply shows only on the first load.
                ll_taboo.setVisibility(View.GONE);
                break;
            case R.id.tv_body_find:
                intent = new Intent(context, RelationDrugsActivity.class);
                intent.putExtra("productId", productId);
                break;
            case R.id.tv_zhinan:
                if (preInfo == null) {
                    break;
                }
                intent = new Intent(context, MedicationGuideActivity.class);
                // All guide fields come from the first guidance entry. With a null or empty list,
                // the guide screen still opens but gets no extras.
                if (preInfo.getGuidiancelist() != null && preInfo.getGuidiancelist().size() > 0) {
                    intent.putExtra("windowguide", (Serializable) preInfo.getGuidiancelist().get(0).getWindowguide());
                    intent.putExtra("mainuses", (Serializable) preInfo.getGuidiancelist().get(0).getMainuses());
                    intent.putExtra("commondose", preInfo.getGuidiancelist().get(0).getCommondose());
                    intent.putExtra("drugusage", preInfo.getGuidiancelist().get(0).getDrugusage());
                    intent.putExtra("drugtime", preInfo.getGuidiancelist().get(0).getDrugtime());
                    intent.putExtra("parameter", preInfo.getGuidiancelist().get(0).getParameter());
                    intent.putExtra("specialguidance", preInfo.getGuidiancelist().get(0).getSpecialguidance());

                    intent.putExtra("symptom", preInfo.getGuidiancelist().get(0).getSymptom());

                    intent.putExtra("druginteraction", preInfo.getGuidiancelist().get(0).getDruginteraction());
                    intent.putExtra("storage", preInfo.getGuidiancelist().get(0).getStorage());
                    intent.putExtra("seriouswarning", preInfo.getGuidiancelist().get(0).getSeriouswarning());
                }
                break;
        }
        // Every intent built in the switch starts here, so a branch that breaks early with intent
        // still null starts nothing.
        if (null != intent) {
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes tpList, the top reviews from the last detail reply, which also back
        // lv's adapter. A tap therefore opens the matching review by its ugc id.
        Intent intent = new Intent(ProductDetailsActivity.this, EvaluationDetailsActivity.class);
        intent.putExtra("id", tpList.get(position).getUgcId());
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Tab switches by tap and by swipe both end here, because the page listener checks the
        // matching button. Each switch moves the pager, records currentIndex, swaps the two text
        // colors and makes the shown fragment reload with productId and useId.
        switch (checkedId) {
            case R.id.rb_medication_date:
                mPageVp.setCurrentItem(0);
                currentIndex = 0;
                rb_medication_date.setTextColor(context.getResources().getColor(R.color.title_color));
                rb_user_evaluation.setTextColor(context.getResources().getColor(R.color.home_bottom_text_false));
                medicationDateFragment.getUrl(productId, useId);
                break;
            case R.id.rb_user_evaluation:
                mPageVp.setCurrentItem(1);
                currentIndex = 1;
                userEvaluationFragment.getUrl(productId, useId);
                rb_medication_date.setTextColor(context.getResources().getColor(R.color.home_bottom_text_false));
                rb_user_evaluation.setTextColor(context.getResources().getColor(R.color.title_color));
                break;
        }
    }

    //    初始化滚动条的宽度
    private void initTabLineWidth() {
        // The tab line is a quarter of the screen width, which is half the width of one tab. For
        // example, 1080 px gives a 270 px line, which the page listener centers with an extra
        // margin of screenWidth / 8.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / 4;
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * Slides the tab line under the lower tabs while mPageVp is dragged, and syncs the radio
     * buttons when a page settles.
     */
    private class MyThisOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
            if (currentIndex == 0 && position == 0)//0->1页卡
            {
                // Dragging away from tab 0, the margin is offset times half the width plus an
                // eighth of the width. With 1080 px, offset 0 gives 135, offset 0.5 gives 405 and
                // offset 1 gives 675, which centers the line under tab 1.
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2)) + (int) (screenWidth * 1.0 / 8);
            } else if (currentIndex == 1 && position == 0)//1->0页卡
            {
                // Dragging back from tab 1, position stays 0 while offset runs from 1 down to 0.
                // Offset 0.25 gives -405 + 540 + 135 = 270, and offset 0 gives 135, back under tab
                // 0.
                lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2)) + (int) (screenWidth * 1.0 / 8);
            }
            mTabLineIv.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    // Checking the button runs onCheckedChanged, which calls setCurrentItem for
                    // the page already shown and makes that page's fragment reload.
                    rb_medication_date.setChecked(true);
                    break;
                case 1:
                    rb_user_evaluation.setChecked(true);
                    break;
            }
            if (null != lp) {
                mTabLineIv.setLayoutParams(lp);
            }
            // currentIndex changes last, so the margin math in onPageScrolled uses the old tab
            // until the new page is selected.
            currentIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Becomes true after the first successful detail reply, so the taboo banner is shown only
     * once.
     */
    private boolean isFristLoad;

    /**
     * All request replies arrive here on the main thread. what 1 is success, with the request code
     * in arg1 (100 detail, 200 favorite added, 300 favorite removed) and the parsed data in obj.
     * what 2 is failure, and its obj text is shown as a toast. Each branch dismisses the loading
     * dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        shapeLoadingDialog.dismiss();
                        // From here on, the share, review, guide and all-comments taps in onClick
                        // have the data they need.
                        preInfo = (ProductDetailsInfo) msg.obj;
                        infoUrl = preInfo.getDirection();
                        foodUrl = preInfo.getIntrandfood();
                        tvTitle.setText(preInfo.getCommonname());
                        String packgspecs = preInfo.getPackspecs();
                        tvTopTitle.setText(preInfo.getCommonname());
                        tvDrugType.setText(preInfo.getSpecs());
                        String comp = preInfo.getFactory();
                        // An empty factory name is replaced by placeholder text, so the company
                        // line is never blank.
                        if (TextUtils.isEmpty(comp)) {
                            comp = "暂无生产厂家信息";
                        }
                        tvCompany.setText(comp);
                        if (!TextUtils.isEmpty(packgspecs)) {
                            tv_packspecs.setText("*" + packgspecs);
                        }
                        // The review count appears both in the section header and in the second
                        // tab's label.
                        allCommentNum.setText("用药评价(" + preInfo.getUgcTotCount() + ")");
                        rb_user_evaluation.setText("用药评价(" + preInfo.getUgcTotCount() + ")");
                        // If both prices are above zero, both are shown joined by a dash, such as
                        // a min of 12.5 and a max of 30. If only one is above zero, only that one
                        // is shown; if neither is, the no-price text is shown. The tiny thresholds
                        // treat values at or near zero as missing.
                        if (preInfo.getMinretailprice() > 0.00001 && preInfo.getMaxretailprice() > 0.000001) {
                            tvCost.setText("¥" + preInfo.getMinretailprice() + "- ¥" + preInfo.getMaxretailprice());
                        } else if (preInfo.getMinretailprice() > 0.000001) {
                            tvCost.setText("¥" + preInfo.getMinretailprice());
                        } else if (preInfo.getMaxretailprice() > 0.000001) {
                            tvCost.setText("¥" + preInfo.getMaxretailprice());
                        } else {
                            tvCost.setText("暂无价格");
                        }
                        // The share link comes from the reply, with a fixed fallback when the
                        // reply has none, so the share action always gets a target url.
                        shareUrl = preInfo.getShareUrl_2_2_1();
                        if (TextUtils.isEmpty(shareUrl)) {
                            shareUrl = "http://203.0.113.10:8083/drugs/static/apiHtm/shareDrug.html?drugno=5&drugid=5&memberId=1";
                        }
                        // An empty prescription flag hides the label. "RX" or "RX-N" shows the Rx
                        // icon and "OTC" shows the OTC icon, and any other non-empty value also
                        // hides the label.
                        if (TextUtils.isEmpty(preInfo.getPrescflg())) {
                            tvFlag.setVisibility(View.GONE);
                        } else {
                            tvFlag.setVisibility(View.VISIBLE);
                        }
                        String flg = preInfo.getPrescflg();
                        if ("RX".equals(flg) || "RX-N".equals(flg)) {
                            tvFlag.setBackgroundResource(R.mipmap.icon_xxh_rx);
                        } else if ("OTC".equals(flg)) {
                            tvFlag.setBackgroundResource(R.mipmap.icon__xxh_otc);
                        } else {
                            tvFlag.setVisibility(View.GONE);
                        }

                        String importFlg = preInfo.getImportflg();
                        // Only "1" shows the import label with its gray background; any other
                        // value, or null, hides it.
                        if ("1".equals(importFlg)) {
                            tv_local.setText("进口");
                            tv_local.setBackgroundResource(R.drawable.shape_home_gray_solid);
                            tv_local.setTextColor(context.getResources().getColor(R.color.title_color));
                        } else {
                            tv_local.setVisibility(View.GONE);
                        }

                        // An empty sort hides the type label, and "W" and "C" each set their own
                        // icon. Any other value keeps the layout's default.
                        String sort = preInfo.getSort();
                        if (TextUtils.isEmpty(sort)) {
                            tvType.setVisibility(View.GONE);
                        } else if (sort.equals("W")) {
                            tvType.setBackgroundResource(R.mipmap.icon_xi_new);
                        }else if (sort.equals("C")) {
                            tvType.setBackgroundResource(R.mipmap.icon_z_new);
                        }

                        // Daily cost follows the same rule as the retail price: a range when both
                        // are above zero, a single value when only one is, and the no-price text
                        // otherwise.
                        if (preInfo.getMindailyburden() > 0.00001 && preInfo.getMaxdailyburden() > 0.000001) {
                            tvDialy.setText("¥" + preInfo.getMindailyburden() + "- ¥" + preInfo.getMaxdailyburden());
                        } else if (preInfo.getMindailyburden() > 0.000001) {
                            tvDialy.setText("¥" + preInfo.getMindailyburden());
                        } else if (preInfo.getMaxdailyburden() > 0.000001) {
                            tvDialy.setText("¥" + preInfo.getMaxdailyburden());
                        } else {
                            tvDialy.setText("暂无价格");
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("count", preInfo.getBillcount());
                        List<ProductDetailsInfo.StageBean> stageList = preInfo.getStage();
                        List<ProductDetailsInfo.StareaBean> stareaList = preInfo.getStarea();
                        List<ProductDetailsInfo.SticdBean> sticdList = preInfo.getSticd();
                        List<ProductDetailsInfo.StymBean> stymList = preInfo.getStym();
                        ArrayList list = new ArrayList<>();
                        list.add(stageList);
                        list.add(stareaList);
                        list.add(sticdList);
                        list.add(stymList);
                        // Picture urls and related drugs are appended to the lists created in
                        // initContentView, so those lists gather the entries of every detail reply
                        // received.
                        if (preInfo.getPics() != null) {
                            for (ProductDetailsInfo.PicsBean pic : preInfo.getPics()) {
                                img.add(pic.getImgUrl());
                            }
                        }
                        if (preInfo.getRellist() != null) {
                            for (ProductDetailsInfo.Rellist rell : preInfo.getRellist()) {
                                rellistName.add(rell.getReldrugname());
                                rellistKey.add(rell.getReldrugid());
                            }
                        }
                        bundle.putParcelableArrayList("bar", list);
                        // tpList backs both the top review list adapter and onItemClick, so the
                        // two always refer to the same reviews.
                        tpList = preInfo.ugctop;
                        adapter = new Top5ReviewAdapter(tpList, context);
                        lv.setAdapter(adapter);
                        sv.smoothScrollTo(0, 0);
                        // pic must be set before initPictures, which reads it to build the
                        // carousel.
                        pic = preInfo.getPics();
                        initPictures();
                        // A non-zero favArticleId marks the product as already favorited.
                        if (preInfo.getFavArticleId() != 0) {
                            collection = true;
                        }
                        // Turns the flag into "next tap adds". A favorited product leaves
                        // collection false with a filled star, so the next tap removes it;
                        // otherwise collection ends true with an empty star, so the next tap adds
                        // it. For example, favArticleId 7 sets it true here, and it is then
                        // flipped to false.
                        if (collection) {
                            collection = false;
                            Drawable start_true = getResources().getDrawable(R.mipmap.icon_start_true);
                            start_true.setBounds(0, 0, start_true.getMinimumWidth(), start_true.getMinimumHeight());
                            ivCollection.setCompoundDrawables(null, start_true, null, null);
                        } else {
                            collection = true;
                            Drawable tart_false = getResources().getDrawable(R.mipmap.icon_start_false);
                            tart_false.setBounds(0, 0, tart_false.getMinimumWidth(), tart_false.getMinimumHeight());
                            ivCollection.setCompoundDrawables(null, tart_false, null, null);
                        }

                        if (!isFristLoad) {
                            ll_taboo.setVisibility(View.VISIBLE);
                            isFristLoad = true;
                        }


                    } else if (msg.arg1 == 200) {
                        shapeLoadingDialog.dismiss();
                        // After a successful add, collection is false and the star is filled, so
                        // the next tap sends the remove request.
                        collection = false;
                        Drawable start_true = getResources().getDrawable(R.mipmap.icon_start_true);
                        start_true.setBounds(0, 0, start_true.getMinimumWidth(), start_true.getMinimumHeight());
                        ivCollection.setCompoundDrawables(null, start_true, null, null);
                        Toast.makeText(ProductDetailsActivity.this, "收藏成功", Toast.LENGTH_LONG).show();

                    } else if (msg.arg1 == 300) {
                        shapeLoadingDialog.dismiss();
                        // After a successful remove, collection is true again and the star is
                        // emptied, so the next tap sends the add request.
                        collection = true;
                        Toast.makeText(ProductDetailsActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                        Drawable tart_false = getResources().getDrawable(R.mipmap.icon_start_false);
                        tart_false.setBounds(0, 0, tart_false.getMinimumWidth(), tart_false.getMinimumHeight());
                        ivCollection.setCompoundDrawables(null, tart_false, null, null);
                    }
                    break;
                case 2:
                    // On failure, collection and the star are left unchanged, so a retry sends the
                    // same request again.
                    shapeLoadingDialog.dismiss();
                    Toast.makeText(ProductDetailsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Read by the favorite tap and flipped by the detail, add and remove replies; see the reply
     * branches for its meaning.
     */
    private boolean collection = false;
    private Handler myHandler = new Handler();

    /**
     * Advances the carousel by one page and wraps from the last page to the first; with 3 pages,
     * item 2 goes to 0. It then reposts itself on mHandler for another 10000 ms, so a single post
     * keeps the carousel cycling until stopSwitch runs.
     */
    private class SwitchTask implements Runnable {
        @Override
        public void run() {
            int currentItem = vp_top.getCurrentItem();
            if (currentItem == vp_top.getAdapter().getCount() - 1) {
                currentItem = 0;
            } else {
                currentItem++;
            }
            vp_top.setCurrentItem(currentItem);
            mHandler.postDelayed(this, 10000);
        }
    }

    public void startSwitch() {
        if (!isSwtich) {
            // The first move comes 10 seconds after the call, not at once.
            mHandler.postDelayed(new SwitchTask(), 10000);
            isSwtich = true;
        }
    }

    public void stopSwitch() {
        if (isSwtich) {
            // A null token removes every callback and message on mHandler, which holds only
            // SwitchTask posts.
            mHandler.removeCallbacksAndMessages(null);
            isSwtich = false;
        }
    }

    /**
     * Pauses the auto-switch while a finger is down or moving and resumes it on lift. Returning
     * true consumes the event for whichever view this listener is attached to.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopSwitch();// 按住Image的时候停止自动切换
                break;

            case MotionEvent.ACTION_UP:
                startSwitch();// 抬起Image的时候开始自动切换
                break;

            case MotionEvent.ACTION_MOVE:
                stopSwitch();// 按住Image移动时依然停止自动切换
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so that the share flow opened from onClick receives
        // the results of the activities it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyLoger.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                MyLoger.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Dismisses the loading dialog on back before the default back handling runs.
            shapeLoadingDialog.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so analytics records the time
        // spent on this screen.
        MobclickAgent.onPageStart("产品详情");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("产品详情");

    }

    @Override
    protected void onDestroy() {
        // Stops the carousel before super.onDestroy so no pending SwitchTask runs against the
        // pager after the activity is gone.
        stopSwitch();
        super.onDestroy();
    }
}
