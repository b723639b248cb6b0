/*
 * Fetches the hospitals linked to the stored member and shows each as a page of a ViewPager, with
 * one indicator dot per page, and also flips between two panels with a two-stage 3D rotation.
 * initData builds the card-type spinner and finds the views, then calls getUrlList, whose HTTP
 * reply comes back through handler: what 1 with arg1 100 builds the pages, and what 2 shows
 * msg.obj as a toast. Each hospital page has a record link that opens medication history with that
 * hospital's id and qualification; a null or empty list instead gives one placeholder page that
 * opens card adding. Tapping the select-page image calls applyRotation, whose listener posts
 * SwapViews at the end, and that calls showView to swap the panels and turn the container back.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyPagerAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.HospitalListBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.DensityUtil;
import com.renleto.drugsprohet.utils.DialogFactory;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Rotate3d;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.AddCardActivity;
import com.renleto.drugsprohet.view.activity.MyMedicationHistoryActivity;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FindDrugFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{
    private View view;
    private ShapeLoadingDialog shapeLoadingDialog;
    private TextView title_name;
    private FrameLayout containerView;// 动画容器
    private RelativeLayout homeView;// 查看历史
    private RelativeLayout prescriptionView;// 处方详情
    private ImageView imageSelectPage;
    private DialogFactory dialogFactory;
    /**
     * Decides the direction of the next flip: 1 means the next tap turns forward to the
     * prescription panel, 0 means it turns back to the history panel; onClick toggles it after
     * each tap.
     */
    private int index = 1;
    private ViewPager viewPager;
    /**
     * Pages handed to MyPagerAdapter, one per hospital or a single placeholder; initPoint creates
     * one dot per entry, in the same order.
     */
    private ArrayList<View> viewList;


    private LinearLayout ll_point;
    private TextView tv_recode;

    //图片地址
    private int[] pics = { R.mipmap.guide_a,
            R.mipmap.guide_b};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_find_drug, null);
        // Colours the status bar with the title colour and fits content to system windows, so the
        // layout starts below the status bar.
        ImmersionBar.with(getActivity())
                .fitsSystemWindows(true)
                .statusBarColor(R.color.title_color)
                .init();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setFinash(true);

      // The spinner has two fixed card types; spinner_layout draws the closed spinner and the
      // platform dropdown item layout draws the open list.
      List<String> list = new ArrayList<String>();
      list.add("医保卡");
      list.add("临时卡");
        Spinner spinner1 = (Spinner) view.findViewById(R.id.spinner_card_type);
        ArrayAdapter<String> adapter=new ArrayAdapter<>(getActivity(), R.layout.spinner_layout,list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(adapter);



        dialogFactory = new DialogFactory(context);
        title_name = (TextView) view.findViewById(R.id.title_name);
        title_name.setOnClickListener(this);
        homeView = (RelativeLayout) view.findViewById(R.id.lin1);
        prescriptionView = (RelativeLayout) view.findViewById(R.id.lin2);
        imageSelectPage = (ImageView) view.findViewById(R.id.image_select_page);
        imageSelectPage.setOnClickListener(this);
        containerView = (FrameLayout) view.findViewById(R.id.container_view);
        shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
        viewPager = view.findViewById(R.id.vp);
        // Keeps up to three pages on each side of the current one alive, so inflated hospital
        // pages are not torn down and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);//设置viewPage缓存页个数
        viewPager.setPageMargin(30);//设置page间间距
        ll_point = view.findViewById(R.id.ll_point);
        viewList = new ArrayList<>();
        // The request starts here, but its pages are only built later, when handler receives the
        // reply.
        getUrlList();

        viewPager.setOnPageChangeListener(this);

    }

    /**
     * 查询中间页展示列表
     */
    private void getUrlList() {
        shapeLoadingDialog.setLoadingText("正在加载");
        shapeLoadingDialog.show();
        // The member id falls back to 0 when none is stored, and that value is sent unchanged as
        // memberId.
        int userId = sp.getInt(SpConstants.user, "memberId", 0);
        // The TypeToken keeps the full generic type BaseBean<List<HospitalListBean>> despite
        // erasure; the handler casts msg.obj straight to List<HospitalListBean>, so the reply
        // object must already be that list.
        Type listType = new TypeToken<BaseBean<List<HospitalListBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("memberId", userId);
        // The request code 100 is what returns as msg.arg1, which is how the handler tells this
        // reply apart.
        HttpRequestUtils.request(getActivity(), "FindDrugFragment", json, URLs.GET_HOSPTIAL_LIST, handler, 100, listType);
    }

    /**
     * Created without a Looper, so it is bound to the looper of the thread that constructs the
     * fragment. The loading dialog is dismissed first for every message, before the message type
     * is checked.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        List<HospitalListBean> list = (List<HospitalListBean>) msg.obj;

                        if (list != null && list.size() > 0){
                            for (int i = 0; i < list.size(); i++) {
                                // The fragment may have been detached by the time the reply
                                // arrives; inflating needs an Activity, so the handler returns,
                                // and pages added earlier in the loop never reach an adapter.
                                if(getActivity() == null){
                                    return;
                                }

                                View myPageViewLayout = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_layout, null);
                                TextView nameHospital = (TextView) myPageViewLayout.findViewById(R.id.nameHospital);
                                ImageView imageHospital = (ImageView) myPageViewLayout.findViewById(R.id.imageHospital);
                                TextView tv_isBandCard = (TextView) myPageViewLayout.findViewById(R.id.tv_isBandCard);
                                // The binding-status label is hidden on every hospital page.
                                tv_isBandCard.setVisibility(View.GONE);
                                Tools.showSquareImageView(FindDrugFragment.this.context,list.get(i).getHospitalurl(),imageHospital);
                                nameHospital.setText(list.get(i).getHospitalname());
                                // Copied into finals so each page's click listener captures its
                                // own hospital id and qualification.
                                final int hospitalId = list.get(i).getHospitalid();
                                final String qualification = list.get(i).getQualification();

                                TextView tv_recode = (TextView) myPageViewLayout.findViewById(R.id.tv_recode);
                                tv_recode.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), MyMedicationHistoryActivity.class);
                                        intent.putExtra("hospitalId", hospitalId);
                                        intent.putExtra("qualification", qualification);
                                        startActivity(intent);
                                    }
                                });

                                viewList.add(myPageViewLayout);
                            }
                            //设置适配器
                            viewPager.setAdapter(new MyPagerAdapter(viewList));
                            //添加指示点
                            initPoint(viewList);
                        }
                        else{
                            // Reached for both a null list and an empty one.
                            if(getActivity() == null){
                                return;
                            }
                            View myPageViewLayout = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_layout, null);
                            TextView addRecode = (TextView) myPageViewLayout.findViewById(R.id.tv_recode);
                            ImageView defaulImage = (ImageView) myPageViewLayout.findViewById(R.id.imageHospital);
                            // The placeholder reuses the record label as an add-visit-card link,
                            // with a default picture set as the image background.
                            addRecode.setText("添加就诊卡");
                            defaulImage.setBackgroundResource(R.mipmap.icon_history_deaful);
                            addRecode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(context, AddCardActivity.class));
                                }
                            });

                            viewList.add(myPageViewLayout);
                            viewPager.setAdapter(new MyPagerAdapter(viewList));
                            initPoint(viewList);
                        }
                    }
                    break;
                case 2:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    shapeLoadingDialog.dismiss();
                    break;
            }
        }
    };


    /**
     * Creates the fragment with no arguments bundle; everything it needs is read in initData.
     */
    public static FindDrugFragment getInstance() {
        FindDrugFragment fragment = new FindDrugFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();


    }



    /**
     * 页面切换动画效果
     *
     * @param tag
     * @param startDegress
     * @param endDegress
     */
    private void applyRotation(int tag, float startDegress, float endDegress) {
        // 计算中心点
        final float centerX = containerView.getWidth() / 2.0f;
        // The pivot is the container's current centre, so the container should already be laid out
        // when a flip starts.
        final float centerY = containerView.getHeight() / 2.0f;
        Rotate3d rotation = new Rotate3d(startDegress, endDegress, centerX,
                centerY, 310.0f, true);
        rotation.setDuration(300);
        rotation.setInterpolator(new AccelerateInterpolator());
        // The panels are not swapped by the animation itself; the listener does it at the end,
        // using tag to pick the panel.
        rotation.setAnimationListener(new DisplayNextView(tag));
        rotation.setBackgroundColor(Color.parseColor("#F5F5DC"));// beige(米黄色)
        containerView.startAnimation(rotation);
    }

    /**
     * Only onAnimationEnd acts. Posting SwapViews onto the container's queue runs the swap after
     * the current animation callback has returned, not inside it.
     */
    private final class DisplayNextView implements Animation.AnimationListener {

        private final int tag;

        private DisplayNextView(int position) {
            this.tag = position;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
//            头部切换后执行下一个view
            containerView.post(new SwapViews(tag));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Tag 0 shows the history panel, titled 药历, turning from 90 to 0 degrees; tag 1 shows the
     * prescription panel, turning from -90 to 0. Any other tag does nothing. For example, the
     * first tap calls applyRotation(1, 0, 90), which turns the container from 0 to 90;
     * SwapViews(1) then shows prescriptionView turning from -90 to 0, so the panel seems to finish
     * the same turn.
     */
    private final class SwapViews implements Runnable {

        private final int tag;

        public SwapViews(int position) {
            tag = position;
        }

        public void run() {
            if (tag == 0) {
                title_name.setText("药历");
                showView(tag, homeView, prescriptionView, 90, 0);
            } else if (tag == 1) {
                title_name.setText("处方记录");
                showView(tag, prescriptionView, homeView, -90, 0);
            }
        }
    }


    /**
     * A panel that has not been laid out, for example one that was GONE, reports a size of 0.
     * measure(0, 0) passes UNSPECIFIED specs, which gives its natural size to use as the pivot.
     * The other panel is hidden before this one is shown, then the container plays the
     * decelerating second half of the turn.
     */
    private void showView(int tag, RelativeLayout showView, RelativeLayout hiddenView, int start_jd, int end_jd) {
        float width = showView.getWidth() / 2.0f;
        float height = showView.getHeight() / 2.0f;
        if (width == 0 || height == 0) {
            showView.measure(0, 0);
            width = showView.getMeasuredWidth() / 2.0f;
            height = showView.getMeasuredHeight() / 2.0f;
        }
        hiddenView.setVisibility(View.GONE);
        showView.setVisibility(View.VISIBLE);
        Rotate3d rotation;
        rotation = new Rotate3d(start_jd, end_jd, width, height, 310.0f, false);
        rotation.setDuration(300);
        rotation.setInterpolator(new DecelerateInterpolator());
        containerView.startAnimation(rotation);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int index) {
        // Each dot at position i stands for page i, because initPoint adds them in page order;
        // only the dot that matches the selected page gets the selected drawable.
        int childCount = ll_point.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = ll_point.getChildAt(i);
            if(i == index){
                view.setBackgroundResource(R.drawable.hospital_point_select);
            }
            else{
                view.setBackgroundResource(R.drawable.hospital_point_nor);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_name:
                startActivity(new Intent(getActivity(), MyMedicationHistoryActivity.class));
                break;
            case R.id.image_select_page:
                // With index 1 the tap turns forward and sets index to 0; the next tap turns back
                // and sets it to 1 again.
                if (index == 1) {
                    applyRotation(1, 0, 90);// 正转
                    index = 0;
                } else {
                    applyRotation(0, 0, -90);// 逆转
                    index = 1;
                }
                break;
        }
    }


    /**
     * 设置viewPage指示点
     */
    public void initPoint(List<View> list){
        // Old dots are removed first, so calling this again rebuilds the row instead of adding to
        // it.
        ll_point.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = new View(context);
            int dip_param = 10;//选中点尺寸大小
            int dip_margin = 10;//每个点间距大小
            //dp转px
            int px_param = DensityUtil.dip2px(context,dip_param);
            // The dot size and the gap are both 10dp, turned into pixels for the current screen
            // density.
            int px_margin = DensityUtil.dip2px(context,dip_margin);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px_param, px_param);
            // Only a right margin is set, so the last dot also has a trailing gap.
            params.rightMargin = px_margin;
            ll_point.addView(view,params);
            view.setBackgroundResource(R.drawable.hospital_point_nor);
        }
        // Needs at least one page; the handler only calls this after adding one, so the first dot
        // starts selected to match the pager's first page.
        ll_point.getChildAt(0).setBackgroundResource(R.drawable.hospital_point_select);
    }
}
