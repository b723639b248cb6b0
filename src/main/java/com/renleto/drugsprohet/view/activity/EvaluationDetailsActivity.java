/*
 * Shows one evaluation record fetched by its id. initContentView binds the views in init, then
 * getUrl sends the id through HttpRequestUtils with a loading dialog shown, and the main-thread
 * handler fills every section from the returned EvaluationDetailsBean. The response also builds an
 * image carousel from the bean's picture map, with a row of indicator dots that onPageSelected
 * keeps in step. Paging runs as a SwitchTask reposted on mHandler every 10 seconds; the isSwtich
 * flag guards it so startSwitch and stopSwitch can be called repeatedly, and touching a carousel
 * image pauses it. Up to three thumbnail pictures open full size on click.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyPagerAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.EvaluationDetailsBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.DensityUtil;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.utils.appUtils;
import com.renleto.drugsprohet.view.widget.AnimTextView;
import com.renleto.drugsprohet.view.widget.MagicProgressCircle;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class EvaluationDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener, View.OnClickListener {

    private Context context;
    /**
     * Evaluation id taken from the launching intent's "id" extra in init; it is 0 when the extra
     * is absent and is sent to the server as it stands.
     */
    private int id;
    private TextView tvTitle;
    private TextView tvType;
    private TextView tvPoint;
    private ImageView ivImage;
    private TextView tvName;
    private ImageView ivSex;
    private RatingBar rbStar;
    private TextView tvStar;
    private TextView tvSymptom;
    private ImageView ivPic1;
    private ImageView ivPic2;
    private ImageView ivPic3;
    private TextView tvDay;
    private TextView tvLearned;
    private MagicProgressCircle mpcLeft;
    private MagicProgressCircle mpcMid;
    private MagicProgressCircle mpcRight;
    private AnimTextView mpcTvLeft;
    private AnimTextView mpcTvMid;
    private AnimTextView mpcTvRight;
    private ImageView ivDoctorImage;
    private TextView tvDoctorName;
    private TextView tvDoctorTitle;
    private TextView tvDrugCon;
    private TextView tvSchool;
    private TextView tvDoctorReview;
    /**
     * Null until a successful response arrives; processData checks for null, and the handler only
     * reads it after assigning it.
     */
    private EvaluationDetailsBean baseInfo;
    private ViewPager vp_top;
    private LinearLayout ll_point;
    private ImageView ivAuthenticate;
    private LinearLayout llBot;
    private RelativeLayout rlBot;
    private TextView tvYibao;
    private ImageView iconYibao;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluation_details);
        backKey(R.id.iv_back, this);
        context = this;
        // init must run before getUrl, because it reads the id and creates shapeLoadingDialog,
        // which getUrl shows at once.
        init();
        getUrl();
    }

    private void getUrl() {
        // The dialog is dismissed at the top of handler.handleMessage for every message, success
        // or error.
        shapeLoadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseBean<EvaluationDetailsBean> available at runtime, so parsing can yield the nested
        // bean type rather than a raw structure.
        Type type = new TypeToken<BaseBean<EvaluationDetailsBean>>() {
        }.getType();
        // The int 100 passed here is the value the handler requires in msg.arg1 before it treats a
        // what==1 message as this detail response.
        HttpRequestUtils.request(EvaluationDetailsActivity.this, "EvaluationDetailsActivity", jsonObject,
                URLs.EVALUATE_DETAIL, handler, 100, type);
    }

    private void init() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvPoint = (TextView) findViewById(R.id.tv_point);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivSex = (ImageView) findViewById(R.id.iv_sex);
        rbStar = (RatingBar) findViewById(R.id.rb_star);
        tvStar = (TextView) findViewById(R.id.tv_star);
        tvSymptom = (TextView) findViewById(R.id.tv_symptom);
        ivPic1 = (ImageView) findViewById(R.id.iv_pic1);
        ivPic2 = (ImageView) findViewById(R.id.iv_pic2);
        ivPic3 = (ImageView) findViewById(R.id.iv_pic3);
        ivPic1.setOnClickListener(this);
        ivPic2.setOnClickListener(this);
        ivPic3.setOnClickListener(this);

        tvDay = (TextView) findViewById(R.id.tv_day);
        tvLearned = (TextView) findViewById(R.id.tv_learned);
        mpcLeft = (MagicProgressCircle) findViewById(R.id.mpc_left);
        mpcTvLeft = (AnimTextView) findViewById(R.id.mpc_tv_left);
        mpcMid = (MagicProgressCircle) findViewById(R.id.mpc_mid);
        mpcTvMid = (AnimTextView) findViewById(R.id.mpc_tv_mid);
        mpcRight = (MagicProgressCircle) findViewById(R.id.mpc_right);
        mpcTvRight = (AnimTextView) findViewById(R.id.mpc_tv_right);
        ivDoctorImage = (ImageView) findViewById(R.id.iv_doctor_image);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvDoctorTitle = (TextView) findViewById(R.id.tv_doctor_title);
        tvDrugCon = (TextView) findViewById(R.id.tv_drug_contraindication);
        tvSchool = (TextView) findViewById(R.id.tv_school);
        tvDoctorReview = (TextView) findViewById(R.id.tv_doctor_review);
        llBot = (LinearLayout) findViewById(R.id.ll_bot);
        rlBot = (RelativeLayout) findViewById(R.id.rl_bot);
        tvYibao = (TextView) findViewById(R.id.tv_yibao);
        iconYibao = (ImageView) findViewById(R.id.icon_yibao);
        ivAuthenticate = (ImageView) findViewById(R.id.iv_authenticate);

        id = getIntent().getIntExtra("id", 0);

        vp_top = (ViewPager) findViewById(R.id.vp);
        // For DOWN, MOVE and UP events the pager asks its ancestor view groups not to intercept,
        // so horizontal swipes stay with the pager; returning false leaves the event to the
        // pager's own handling.
        vp_top.setOnTouchListener(new View.OnTouchListener() {

            private PointF downP;
            private PointF curP;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                downP = new PointF();
                curP = new PointF();
                int act = event.getAction();
                if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE
                        || act == MotionEvent.ACTION_UP) {
                    ViewGroup parent = (ViewGroup) v;
                    parent.requestDisallowInterceptTouchEvent(true);
                    if (downP.x == curP.x && downP.y == curP.y) {
                    }
                }
                return false;
            }

        });
        ll_point = (LinearLayout) findViewById(R.id.ll_point);

        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("正在加载");
    }

    /**
     * Maps a score fraction to one of five labels by fifths. Each threshold sits 0.01 above a
     * fifth, so scores 1 to 5 divided by 5.0f land in the band that ends at that fifth even though
     * float cannot store all of them exactly. For example, efficacy 3 gives 0.6f, which fails <=
     * 0.41 and passes <= 0.61, so it gets the third label. Values above 1.01 fall back to the last
     * label, and anything at or below 0.21, negatives included, gets the first.
     */
    private String leftSwitch(float point) {
        return point <= 0.21 ? "不好" : point <= 0.41 ? "较差" : point <= 0.61 ? "一般" : point <= 0.81 ? "较好" : point <= 1.01 ? "好" : "好";
    }

    /**
     * Same banding as leftSwitch with its own five labels for the reaction score; for example,
     * reaction 1 gives 0.2f, which is <= 0.21, so it gets the first label.
     */
    private String midSwitch(float point) {
        return point <= 0.21 ? "无" : point <= 0.41 ? "微" : point <= 0.61 ? "小" : point <= 0.81 ? "中" : point <= 1.01 ? "大" : "大";
    }

    /**
     * Same banding again for the convenience score; for example, convenience 4 gives 0.8f, which
     * passes <= 0.81, so it gets the fourth label.
     */
    private String rightSwitch(float point) {
        return point <= 0.21 ? "困难" : point <= 0.41 ? "较难" : point <= 0.61 ? "一般" : point <= 0.81 ? "较易" : point <= 1.01 ? "方便" : "方便";

    }

    //图片轮播的代码
    public void initPictures() {
        // Called from the handler right after baseInfo is assigned, so the carousel is built from
        // the fresh response.
        processData();
    }

    protected void processData() {
        try {
            List<View> home_pic_views = new ArrayList<>();
            // FIT_CENTER keeps each carousel picture whole inside its page, and one placeholder
            // image is shown both while loading and when a load fails.
            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(false)
                    .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setLoadingDrawableId(R.mipmap.top_none_pic)
                    .setFailureDrawableId(R.mipmap.top_none_pic).build();
            // When the picture map is null or empty, a single placeholder page is used instead, so
            // the adapter and the dot row always get at least one view.
            if (baseInfo != null && baseInfo.getPicsMap() != null && !baseInfo.getPicsMap().isEmpty()) {
                for (EvaluationDetailsBean.Pics data : baseInfo.getPicsMap()) {
                    ImageView iv = new ImageView(context);
                    iv.setBackgroundColor(getResources().getColor(R.color.normal));

                    x.image().bind(iv, data.getImgUrl(), options);
                    home_pic_views.add(iv);
                    iv.setTag(data);
                    // Each loaded image gets the activity's onTouch, which pauses auto-paging
                    // while the image is pressed and resumes it on release; the placeholder page
                    // below gets no such listener.
                    iv.setOnTouchListener(EvaluationDetailsActivity.this);
                }
            } else {
                ImageView iv = new ImageView(context);
                iv.setBackgroundColor(getResources().getColor(R.color.normal));

                iv.setImageResource(R.mipmap.top_none_pic);
                home_pic_views.add(iv);
            }
            vp_top.setAdapter(new MyPagerAdapter(home_pic_views));
            vp_top.setOnPageChangeListener(this);
            // The dot row is built from the same list, so the dot count equals the page count.
            initPoint(home_pic_views);
            // startSwitch posts the first SwitchTask only if none is already pending.
            startSwitch();
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the indicator with one 10dp square view per page, each with a 10dp right margin.
     * All dots are drawn unselected first, and then the first dot is marked selected to match page
     * 0. getChildAt(0) depends on the list holding at least one view, which processData
     * guarantees.
     */
    public void initPoint(List<View> home_pic_views) {
        ll_point.removeAllViews();// 这叫清空所有的子view
        for (int i = 0; i < home_pic_views.size(); i++) {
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
        ll_point.getChildAt(0).setBackgroundResource(R.drawable.point_select);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This runs on every scroll frame. While a SwitchTask is pending, the isSwtich guard makes
        // the call do nothing; after a touch pause, it restarts auto-paging.
        startSwitch();
    }

    @Override
    public void onPageSelected(int position) {
        // Only the dot whose index equals the selected page is highlighted, so the dots follow
        // page changes made by swipe and by SwitchTask alike.
        int childCount = ll_point.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = ll_point.getChildAt(i);
            if (i == position) {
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
     * Full-size picture URLs for the three thumbnails; they stay empty until a response fills
     * them, and a thumbnail without a picture is hidden.
     */
    String url1 = "";
    String url2 = "";
    String url3 = "";

    /**
     * Fill colors for the review-status badge: the first is used for statuses 0 to 2 and the
     * second for statuses 3 to 5.
     */
    int fillColor_wsh = Color.parseColor("#f25863");
    int fillColor_ysh = Color.parseColor("#2181d4");

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic1:
                appUtils.showBigPic(this, url1);
                break;
            case R.id.iv_pic2:
                appUtils.showBigPic(this, url2);
                break;
            case R.id.iv_pic3:
                appUtils.showBigPic(this, url3);
                break;
        }
    }

    public void startSwitch() { // 开始轮播
        // isSwtich keeps at most one SwitchTask chain pending. Without it, every onPageScrolled
        // call would post another chain, and pages would change more often than every 10 seconds.
        if (!isSwtich) {
            mHandler.postDelayed(new SwitchTask(), 10000);
            isSwtich = true;
        }
    }

    public void stopSwitch() { // 停止轮播
        if (isSwtich) {
            // Removing every callback only affects carousel work, because SwitchTask is the only
            // thing posted to mHandler; network results go through the separate handler field.
            mHandler.removeCallbacksAndMessages(null);
            isSwtich = false;
        }
    }

    /**
     * Returns true for every action, so the image consumes the gesture; DOWN and MOVE pause
     * paging, and UP restarts it with a fresh 10-second delay.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) { // 点击轮播图片停止轮播
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopSwitch();
                break;
            case MotionEvent.ACTION_MOVE:
                stopSwitch();
                break;
            case MotionEvent.ACTION_UP:
                startSwitch();
                break;
        }
        return true;
    }

    /**
     * Advances the pager one page and wraps from the last page back to 0; with 3 pages, for
     * example, positions go 0, 1, 2, 0. It reposts itself with the same delay, so the chain ends
     * only when stopSwitch or onDestroy clears mHandler.
     */
    private class SwitchTask implements Runnable {

        @Override
        public void run() {
            int item = vp_top.getCurrentItem(); // 获取当前item
            if (item == vp_top.getAdapter().getCount() - 1) { // 如果到了最后一页
                item = 0; // 返回首页
            } else {
                item++; // 否则，则页右移一页
            }
            vp_top.setCurrentItem(item); // 使页面切换
            mHandler.postDelayed(this, 10000); // 递归
        }

    }

    /**
     * Created during activity construction on the main thread, so SwitchTask changes the pager on
     * that thread.
     */
    private Handler mHandler = new Handler();
    boolean isSwtich = false;

    @Override
    protected void onDestroy() {
        // Clears the self-reposting SwitchTask so it stops driving the pager once the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        isSwtich = false;
        super.onDestroy();
    }

    public ShapeLoadingDialog shapeLoadingDialog;

    /**
     * Receives the results of getUrl: what 1 carries the parsed bean in obj, and what 2 shows the
     * text of obj in a short toast. Any other what value only dismisses the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            shapeLoadingDialog.dismiss();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        baseInfo = (EvaluationDetailsBean) msg.obj;
                        initPictures(); // 图片轮播

                        tvTitle.setText(baseInfo.getCommonname() + "");
                        String specs = baseInfo.getSpecs();
                        // Null or empty spec and factory strings are replaced with fixed
                        // placeholder texts, so the type line always shows two parts separated by
                        // a space.
                        if (TextUtils.isEmpty(specs)) {
                            specs = "无规格";
                        }
                        String comm = baseInfo.getFactoryname();
                        if (TextUtils.isEmpty(comm)) {
                            comm = "暂无厂商信息";
                        }
                        tvType.setText(specs + " " + comm);
                        tvPoint.setText(baseInfo.getOverall() + "分");
                        Tools.showHeadView(context, baseInfo.getMemberpic(), ivImage);
                        tvName.setText(baseInfo.getNickname());
                        // Only the string "1" selects the male icon; any other value, including
                        // null, shows the female icon.
                        if ("1".equals(baseInfo.getMmbergender())) {
                            ivSex.setImageResource(R.mipmap.man);
                        } else {
                            ivSex.setImageResource(R.mipmap.ico_woman);
                        }

                        // A status outside 0 to 5 matches no case and leaves the badge text and
                        // background as laid out.
                        int commentStatus = Integer.valueOf(baseInfo.getCommentstatus());
                        switch (commentStatus) {
                            case 0:
                                tvYibao.setText("未审核");
                                setGradientDrawables(tvYibao, fillColor_wsh);
                                break;
                            case 1:
                                tvYibao.setText("审核未通过");
                                setGradientDrawables(tvYibao, fillColor_wsh);
                                break;
                            case 2:
                                tvYibao.setText("已审核，未提交");
                                setGradientDrawables(tvYibao, fillColor_wsh);
                                break;
                            case 3:
                                tvYibao.setText("已提交，未认证");
                                setGradientDrawables(tvYibao, fillColor_ysh);
                                break;
                            case 4:
                                tvYibao.setText("认证未通过");
                                setGradientDrawables(tvYibao, fillColor_ysh);
                                break;
                            case 5:
                                tvYibao.setText("已认证");
                                setGradientDrawables(tvYibao, fillColor_ysh);
                                // Only status 5 reveals the two bottom sections; for any other
                                // status they keep the visibility given by the layout.
                                llBot.setVisibility(View.VISIBLE);
                                rlBot.setVisibility(View.VISIBLE);
                                break;
                        }

                        tvSymptom.setText(baseInfo.getDiagnostic());


                        ImageOptions options = new ImageOptions.Builder().setIgnoreGif(false)
                                .setImageScaleType(ImageView.ScaleType.CENTER)
                                .setLoadingDrawableId(R.mipmap.list_none)
                                .setFailureDrawableId(R.mipmap.list_none).build();

                        // Each of the first three entries of getPics fills a thumbnail and its
                        // click URL. For example, a two-picture list fills ivPic1 and ivPic2,
                        // hides ivPic3 and leaves url3 empty. Entries after the third are not
                        // shown.
                        if (baseInfo.getPics() != null && baseInfo.getPics().size() > 0) {
                            x.image().bind(ivPic1, baseInfo.getPics().get(0), options);
                            url1 = baseInfo.getPics().get(0);
                        } else {
                            ivPic1.setVisibility(View.GONE);
                        }
                        if (baseInfo.getPics() != null && baseInfo.getPics().size() > 1) {
                            url2 = baseInfo.getPics().get(1);
                            x.image().bind(ivPic2, baseInfo.getPics().get(1), options);
                        } else {
                            ivPic2.setVisibility(View.GONE);
                        }
                        if (baseInfo.getPics() != null && baseInfo.getPics().size() > 2) {
                            url3 = baseInfo.getPics().get(2);
                            x.image().bind(ivPic3, baseInfo.getPics().get(2), options);
                        } else {
                            ivPic3.setVisibility(View.GONE);
                        }
                        // The member score is halved for the rating bar; for example, 8 becomes a
                        // rating of 4.0 while the text next to it shows 8 with its unit.
                        rbStar.setRating(baseInfo.getMemberscore() / 2.0f);
                        tvStar.setText(baseInfo.getMemberscore() + "分");
                        // The authentication icon is shown only for commentstatus 5 (已认证).
                        if (5 == baseInfo.getCommentstatus()) {
                            ivAuthenticate.setVisibility(View.VISIBLE);
                        }
                        tvDay.setText(baseInfo.getContinuedays() + "天");
                        if (!TextUtils.isEmpty(baseInfo.getExperience())) {
                            tvLearned.setText(baseInfo.getExperience());
                        } else {
                            tvLearned.setText("无");
                        }
                        if (!TextUtils.isEmpty(baseInfo.getRelatedrugs())) {
                            tvDrugCon.setText(baseInfo.getRelatedrugs());
                        } else {
                            tvDrugCon.setText("无");
                        }
                        // Each circle uses its score divided by 5 both as its fill fraction and as
                        // input to its label mapper. For example, convenience 2 gives 0.4f, which
                        // fills 40 percent of the right ring and makes rightSwitch return the
                        // second label.
                        mpcTvLeft.setText(leftSwitch(baseInfo.getEfficacy() / 5.0f));
                        mpcTvMid.setText(midSwitch(baseInfo.getReaction() / 5.0f));
                        mpcTvRight.setText(rightSwitch(baseInfo.getConvenience() / 5.0f));
                        mpcLeft.setPercent(baseInfo.getEfficacy() / 5.0f);
                        mpcMid.setPercent(baseInfo.getReaction() / 5.0f);
                        mpcRight.setPercent(baseInfo.getConvenience() / 5.0f);
                        mpcLeft.setStartColor(context.getResources().getColor(R.color.mpc_left_start));
                        mpcLeft.setEndColor(context.getResources().getColor(R.color.mpc_left_end));
                        mpcMid.setStartColor(context.getResources().getColor(R.color.mpc_mid_start));
                        mpcMid.setEndColor(context.getResources().getColor(R.color.mpc_mid_end));
                        mpcRight.setStartColor(context.getResources().getColor(R.color.mpc_right_start));
                        mpcRight.setEndColor(context.getResources().getColor(R.color.mpc_right_end));


                        Tools.showHeadView(context, baseInfo.getExpertpic(), ivDoctorImage);
                        String expertName = baseInfo.getExpertname();
                        // The doctor name and review fall back to a fixed placeholder when null or
                        // empty; the title and hospital are set exactly as returned.
                        if (TextUtils.isEmpty(expertName)) {
                            expertName = "暂无";
                        }
                        tvDoctorName.setText(expertName);
                        tvDoctorTitle.setText(baseInfo.getAcademictitle());
                        tvSchool.setText(baseInfo.getHospitaltitle());
                        if (!TextUtils.isEmpty(baseInfo.getCrtnote())) {
                            tvDoctorReview.setText(baseInfo.getCrtnote());
                        } else {
                            tvDoctorReview.setText("暂无");
                        }
                    }
                    break;
                case 2:
                    Toast.makeText(EvaluationDetailsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Builds a new solid background with 4-pixel rounded corners for each call, so the drawable is
     * never shared between badges or reused across responses.
     */
    private void setGradientDrawables(TextView textView, int color) {
        GradientDrawable gd_0 = new GradientDrawable();
        gd_0.setColor(color);
        gd_0.setCornerRadius(4f);
        textView.setBackground(gd_0);
    }
}
