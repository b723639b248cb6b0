/*
 * Shows the signed-in user's "mine" page: a profile header, count fields, role-specific panels and
 * a grid of shortcuts. initView binds the views, registers this fragment as their click listener
 * and picks which role panels show from the stored userType. initData builds the grid from one of
 * two label/icon array pairs and calls update() to request the profile. onResume calls getUrl() to
 * request the counts. Both responses reach the one shared handler, which tells them apart by arg1
 * (100 or 200, the codes passed with each request) and caches expert fields that onClick later
 * sends to the pharmacist center.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyBaseAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.TestRecodeDrug;
import com.renleto.drugsprohet.bean.UserInfoBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.CardActivity;
import com.renleto.drugsprohet.view.activity.CollectActivity;
import com.renleto.drugsprohet.view.activity.CompleteDataActivity;
import com.renleto.drugsprohet.view.activity.DrugsBoxActivity;
import com.renleto.drugsprohet.view.activity.FavoriteArticlesActivity;
import com.renleto.drugsprohet.view.activity.MyFamilyListActivity;
import com.renleto.drugsprohet.view.activity.MyMessageActivity;
import com.renleto.drugsprohet.view.activity.MyQuestionActivity;
import com.renleto.drugsprohet.view.activity.MyReviewActivity;
import com.renleto.drugsprohet.view.activity.PharmacistCenterActivity;
import com.renleto.drugsprohet.view.activity.ReplyInfoActivity;
import com.renleto.drugsprohet.view.activity.ReviewCommentsActivity;
import com.renleto.drugsprohet.view.activity.SettingActivity;
import com.renleto.drugsprohet.view.activity.ThreedBindPhoneActivity;
import com.renleto.drugsprohet.view.activity.audit.OrderListActivity;
import com.renleto.drugsprohet.view.customview.HeaderGridView;
import com.renleto.drugsprohet.view.medication.AppointmentsAdvisoryActivity;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * Handles both grid taps (onItemClick, by adapter position) and taps on header views (onClick, by
 * view id).
 */
public class MineFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ImageView ivImage;
    private TextView tvName;
    private TextView tvAge;
    private TextView tvNic;
    private TextView tvPoint;
    private TextView tv_nickName;
    private ImageView ivSex;
    private TextView tv_favorite;
    private TextView tv_zixun;
    private TextView tv_setting;
    private TextView tv_reviews;
    private TextView tv_comment;
    private TextView tv_collection;
    private TextView tv_drugs_box;
    private RelativeLayout rl_expert;
    private RelativeLayout rl_pharmacist;
    private TextView tv_card;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_audit;
    private TextView tv_pharmacist_center;
    private ShapeLoadingDialog shapeLoadingDialog;

    private TextView tvPoints;
    private TextView iv_scan;
    UserInfoBean myInfo;

    /**
     * Used when userType is not "1"; paired index by index with docIcons. initData loops over the
     * icon array's length and reads the name at the same index, so the two arrays must keep the
     * same length and order.
     */
    private String[] docName = {"收藏的药品", "我的消息", "收藏的文章", "我的咨询", "我的评论", "回复咨询", "点评评论", "设置"};
    private static int[] docIcons = {R.mipmap.shoucang, R.mipmap.xiaoxi, R.mipmap.wenzhang, R.mipmap.wodezixun, R.mipmap.wodepinglun, R.mipmap.zixun, R.mipmap.pinglun, R.mipmap.shezhi};
    /**
     * Six-entry label list for userType "1", paired index by index with icons in the same way.
     */
    private String[] mineName = {"收藏的药品", "我的消息", "收藏的文章", "我的咨询", "我的评论", "设置"};
    private static int[] icons = { R.mipmap.shoucang, R.mipmap.xiaoxi, R.mipmap.wenzhang, R.mipmap.wodezixun, R.mipmap.wodepinglun, R.mipmap.shezhi};
    private static final String TAG = "MineFragment";

    /**
     * Backs the grid adapter and is filled once in initData.
     */
    private List<MyDataBean> myList;
    private HeaderGridView gv;
    private MyAdapter adapter;
    private List<TestRecodeDrug.RecordDrugPojosBean> advisoryBeen;
    RelativeLayout rl_topbar;
    private ImageView image_log;
    private LinearLayout familyLayout;

    /**
     * Created in initView but only bound to a target view when the count response arrives.
     */
    private QBadgeView badgeView;
    private TextView tv_ordered;

    private View showview;

    /**
     * Returns a new instance with no arguments; all state is loaded later from preferences and
     * network responses.
     */
    public static MineFragment getInstance() {
        MineFragment mineFragment = new MineFragment();
        return mineFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated with a null root and returned to the base class as the fragment's view.
        View view = inflater.inflate(R.layout.fragment_mine_s, null);
        // This first ImmersionBar pass only sets the status bar colour; a second pass at the end
        // of initView sets up the title bar and navigation bar.
        ImmersionBar.with(getActivity())
                .fitsSystemWindows(true)
                .statusBarColor(R.color.title_color)
                .init();

        rl_topbar = view.findViewById(R.id.rl_topbar);
        image_log = view.findViewById(R.id.image_log);
        ivImage = view.findViewById(R.id.iv_image);
        tv_setting = view.findViewById(R.id.tv_setting);
        tv_zixun = view.findViewById(R.id.tv_zixun);
        tv_reviews = view.findViewById(R.id.tv_reviews);
        tv_favorite = view.findViewById(R.id.tv_favorite);
        tv_nickName = view.findViewById(R.id.tv_nickName);
        ivSex = view.findViewById(R.id.iv_sexs);
        tv_comment = view.findViewById(R.id.tv_comment);
        tv_collection = view.findViewById(R.id.tv_collection);
        tvPoints = view.findViewById(R.id.tvPoints);
        iv_scan = view.findViewById(R.id.iv_scan);
        tv_drugs_box = view.findViewById(R.id.tv_drugs_box);
        rl_audit = view.findViewById(R.id.rl_audit);
        rl_pharmacist = view.findViewById(R.id.rl_pharmacist);
        tv_card = view.findViewById(R.id.tv_card);
        tv_pharmacist_center = view.findViewById(R.id.tv_pharmacist_center);
        familyLayout = view.findViewById(R.id.family_layout);
        // Built with the fragment's context; it is attached to tv_pharmacist_center only in the
        // handler's count branch.
        badgeView = new QBadgeView(context);
        tv_ordered = view.findViewById(R.id.tv_ordered);

        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("正在加载");
        tv_setting.setOnClickListener(this);
        tv_zixun.setOnClickListener(this);
        tv_reviews.setOnClickListener(this);
        tv_favorite.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        tv_drugs_box.setOnClickListener(this);
        tv_card.setOnClickListener(this);
        tv_pharmacist_center.setOnClickListener(this);
        tv_ordered.setOnClickListener(this);
        ivImage.setOnClickListener(this);
        rl_audit.setOnClickListener(this);
        familyLayout.setOnClickListener(this);
        ((FrameLayout) getActivity().findViewById(R.id.all_bg)).setBackgroundResource(R.color.normal);
        // The default is "1" when nothing is stored. "2" shows the pharmacist panel and hides
        // audit, "3" does the reverse, and any other value hides both.
        useType = sp.getString(SpConstants.user, "userType", "1");
        if (useType.equals("2")) {
            rl_pharmacist.setVisibility(View.VISIBLE);
            rl_audit.setVisibility(View.GONE);
        } else if(useType.equals("3")) {
            rl_pharmacist.setVisibility(View.GONE);
            rl_audit.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the pharmacist panel's space in the layout, whereas GONE removes the
            // audit panel's space entirely.
            rl_pharmacist.setVisibility(View.INVISIBLE);
            rl_audit.setVisibility(View.GONE);
        }

        ImmersionBar.with(getActivity())
                .titleBar(rl_topbar, false) //解决状态栏和布局重叠问题
                .transparentBar()
                .fullScreen(false)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        return view;
    }

    //判断是医生还是普通用户
    private String useType;
    /**
     * These profile fields are filled by the handler's user-info branch and read only when
     * building the pharmacist center intent.
     */
    private String picpath;
    private String hospitaltitle;
    private String academictitle;
    private String specialize;
    private int hospitalId;
    String msgSize;

    @Override
    public void initData(Bundle savedInstanceState) {
        setFinash(true);
        myList = new ArrayList<MineFragment.MyDataBean>();
        // Read again here because this value decides which grid list is built and what position 8
        // opens in onItemClick.
        useType = sp.getString(SpConstants.user, "userType", "1");
        gv = (HeaderGridView) view.findViewById(R.id.gv);
        View header = View.inflate(context, R.layout.fragment_mine_header, null);
        tvNic = (TextView) header.findViewById(R.id.tv_nic);
        tvName = (TextView) header.findViewById(R.id.tv_name);
        tvAge = (TextView) header.findViewById(R.id.tv_age);
        tvPoint = (TextView) header.findViewById(R.id.tv_point);
        // onItemClick treats the grid's first entry as position 3, so the header occupies the
        // positions before it.
        gv.addHeaderView(header);
        // For userType "1" the grid has six entries at positions 3 to 8; for any other value it
        // has eight, at positions 3 to 10.
        if ("1".equals(useType)) {
            for (int i = 0; i < icons.length; i++) {
                MineFragment.MyDataBean md = new MineFragment.MyDataBean();
                md.name = mineName[i];
                md.url = icons[i];
                myList.add(md);
            }
        } else {
            for (int i = 0; i < docIcons.length; i++) {
                MineFragment.MyDataBean md = new MineFragment.MyDataBean();
                md.name = docName[i];
                md.url = docIcons[i];
                myList.add(md);
            }
        }
        adapter = new MineFragment.MyAdapter(myList, context);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
        // The first profile load; it shows the loading dialog until the handler receives a
        // response.
        update();
    }

    /**
     * Created without an explicit looper, so it binds to the looper of the thread that constructs
     * the fragment, and the view updates below run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the switch, so the dialog closes for every message, success or
            // error.
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    // 100 is the code update() passes with its request, so this branch handles the
                    // profile response.
                    if (100 == msg.arg1) {
                        UserInfoBean userInfo = gson.fromJson(msg.obj.toString(), UserInfoBean.class);
                        myInfo = userInfo;
                        sp.getInt(SpConstants.user, "flag", userInfo.flag);
                        String phone = sp.getString(SpConstants.user, "userPhone", userInfo.mobile);
                        // Saved both to preferences and to the DrugApplication static that onClick
                        // checks first.
                        sp.putString(SpConstants.user, "userPhone", userInfo.mobile);
                        DrugApplication.getUserPhone = userInfo.mobile;
                        // onClick treats a flag of 0 as an incomplete profile and sends the user
                        // to CompleteDataActivity.
                        sp.putInt(SpConstants.user, "flag", userInfo.flag); //更新用户是否有完整资料
                        DrugApplication.getUserFlag = userInfo.flag;
                        // expertid can be null, so it is stored only when the server sends one.
                        if (userInfo.expertid != null) {
                            sp.putInt(SpConstants.user, "expertid", userInfo.expertid);
                        }

                        // A null or zero hospitalid is skipped, so hospitalId keeps its earlier
                        // value, which starts at 0.
                        if (!(userInfo.hospitalid == null) && !(userInfo.hospitalid == 0)) {
                            sp.putInt(SpConstants.user, "hospitalid", userInfo.hospitalid);
                            hospitalId = userInfo.hospitalid;
                        }
                        if (!TextUtils.isEmpty(phone)) {
                            String s = "(" + phone + ")";
                        }
                        if (!TextUtils.isEmpty(userInfo.nickName)) {
                            tv_nickName.setText(userInfo.nickName);
                        }
                        // Only the zero check can filter here, because concatenating the age with
                        // "" never gives an empty string; an age of 0 leaves the earlier text in
                        // place.
                        if (!TextUtils.isEmpty(userInfo.age + "") && !(userInfo.age == 0)) {
                            tvAge.setText(userInfo.age + "岁");
                        }
                        tvPoints.setText(userInfo.points + "");
                        // A sex of 0 leaves the icon unchanged, 1 shows the male icon and any
                        // other value shows the female icon.
                        if (userInfo.sex != 0) {
                            if (userInfo.sex == 1) {
                                ivSex.setImageResource(R.mipmap.man);
                            } else {
                                ivSex.setImageResource(R.mipmap.mine_nv);
                            }
                        }

                        // Cached so that onClick can pass these values as extras to
                        // PharmacistCenterActivity.
                        if (userInfo.expertid != null) {
                            expertid = userInfo.expertid;
                        }
                        if (!TextUtils.isEmpty(userInfo.picpath)) {
                            picpath = userInfo.picpath;
                        }
                        if (!TextUtils.isEmpty(userInfo.hospitaltitle)) {
                            hospitaltitle = userInfo.hospitaltitle;
                        }
                        if (!TextUtils.isEmpty(userInfo.academictitle)) {
                            academictitle = userInfo.academictitle;
                        }
                        if (!TextUtils.isEmpty(userInfo.expertname)) {
                            expertName = userInfo.expertname;
                        }
                        if (!TextUtils.isEmpty(userInfo.specialize)) {
                            specialize = userInfo.specialize;
                        }
                        // Loads the head image into the avatar through Tools.
                        Tools.showHeadView(context, userInfo.headImg, ivImage);
                    } else if (msg.arg1 == 200) {

                        // Gson reads JSON numbers into a LinkedTreeMap as Double, so a count of 5
                        // arrives as 5.0 and becomes "5" after ".0" is removed.
                        LinkedTreeMap map = (LinkedTreeMap) msg.obj;
                        tv_collection.setText(String.valueOf(map.get("shoucang")).replace(".0", ""));
                        tv_comment.setText(String.valueOf(map.get("pinglun")).replace(".0", ""));
                        // Kept as a string for the badge and for the msgSize extra in onClick.
                        msgSize = String.valueOf(map.get("msgSize")).replace(".0", "");

                        // Binds the badge to the pharmacist center label with the message count,
                        // in white text at the top end corner. The true arguments give the text
                        // size and offsets in dp.
                        badgeView.bindTarget(tv_pharmacist_center)
                                .setBadgeNumber(Integer.valueOf(msgSize))
                                .setBadgeTextColor(Color.WHITE)
                                .setBadgeTextSize(8.0f, true)
                                .setBadgeGravity(Gravity.END | Gravity.TOP)
                                .setGravityOffset(16.0f, 2.0f, true);

                    }
                    break;

                // Error path: shows the message object's text as a toast.
                case 2:
                    shapeLoadingDialog.dismiss();
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };
    /**
     * Set from the profile response; expertid stays 0 until a non-null value arrives.
     */
    private String expertName;
    private int expertid;

    /**
     * Sends the stored memberId, or 0 if none is stored, and asks for the reply to be delivered to
     * handler with code 100.
     */
    private void update() {
        shapeLoadingDialog.show();
        int userId = sp.getInt(SpConstants.user, "memberId", 0);
        JsonObject json = new JsonObject();
        json.addProperty("memberId", userId);
        HttpRequestUtils.request(context, "MineFragment_update", json, URLs.SELECT_USER_INFO, handler,
                100, false);
    }

    /**
     * Requests the collection, comment and message counts. The reply comes back under code 200
     * with a BaseBean type and is read in the handler's arg1 == 200 branch.
     */
    private void getUrl() {

        shapeLoadingDialog.show();
        JsonObject json = new JsonObject();
        json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
        Type listType = new TypeToken<BaseBean>(){}.getType();
        HttpRequestUtils.request(context, "MineFragment_MYSIZE", json, URLs.MEMBERID_MYSIZE, handler,
                200, listType);
    }

    /**
     * The banner height is recomputed every time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        getImageHeight();
    }

    /**
     * Despite its name, url holds a drawable resource id, which the adapter passes to
     * setImageResource.
     */
    private class MyDataBean {
        public String name;
        public int url;
    }

    /**
     * Keeps its own reference to the same list it gives the base adapter and reads names and icons
     * from it by position.
     */
    private class MyAdapter extends MyBaseAdapter<MineFragment.MyDataBean> {
        private List<MineFragment.MyDataBean> list;

        public MyAdapter(List<MineFragment.MyDataBean> datas, Context context) {
            super(datas, context);
            list = datas;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call instead of reusing convertView.
            View view = View.inflate(MineFragment.this.context, R.layout.item_mine_fragment, null);
            ImageView icon = (ImageView) view.findViewById(R.id.iv);
            TextView name = (TextView) view.findViewById(R.id.tv);
            icon.setImageResource(list.get(position).url);
            name.setText(list.get(position).name);
            return view;
        }
    }

    /**
     * Positions count the header, so grid entry i arrives as position i + 3.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyLoger.d(TAG, "id is " + position);
        switch (position) {
            case 3://收藏的药品
                startActivity(new Intent(context, CollectActivity.class));
                break;
            case 4://我的消息
                startActivity(new Intent(context, MyMessageActivity.class));
                break;
            case 5://收藏的文章
                startActivity(new Intent(context, FavoriteArticlesActivity.class));
                break;
            case 6://我的咨询
                startActivity(new Intent(context, MyQuestionActivity.class));
                break;
            case 7://我的评论
                startActivity(new Intent(context, MyReviewActivity.class));
                break;
            // Position 8 is the sixth entry, which is the settings item for userType "1" and the
            // reply-consultation item for other roles.
            case 8://设置或回复咨询
                if ("1".equals(useType)) {
                    startActivity(new Intent(context, SettingActivity.class));
                } else {
                    startActivity(new Intent(context, ReplyInfoActivity.class));
                }
                break;
            // Positions 9 and 10 exist only in the eight-entry list used for non-"1" user types.
            case 9://点评评论
                startActivity(new Intent(context, ReviewCommentsActivity.class));
                break;
            case 10://设置
                startActivity(new Intent(context, SettingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The DrugApplication statics are used first. Tools is consulted when the phone is null or
        // the flag is 0, for example when the profile response has not yet set them.
        String userPhone = DrugApplication.getUserPhone;
        int userFlag = DrugApplication.getUserFlag;
        if (DrugApplication.getUserPhone==null){
            userPhone = Tools.getUserPhone(context);
        }
        if (DrugApplication.getUserFlag==0){
            userFlag = Tools.getUserInfoFlag(context);
        }
        switch (v.getId()) {
            // The avatar skips the profile-flag check and opens the profile editor with request
            // code 10, which onActivityResult uses to reload.
            case R.id.iv_image://修改个人信息
                if (userPhone == null) {
                    startActivity(new Intent(context, ThreedBindPhoneActivity.class));
                }else {
                    Intent intent = new Intent(context, CompleteDataActivity.class);
                    startActivityForResult(intent,10);
                }
                break;
            case R.id.tv_card:
                // Same gate as in most cases below: no bound phone opens phone binding, a flag of
                // 0 opens profile completion, and only otherwise is the target opened.
                if (userPhone == null) {
                    startActivity(new Intent(context, ThreedBindPhoneActivity.class));
                } else if (userFlag == 0) {
                    startActivity(new Intent(context, CompleteDataActivity.class));
                } else {
                    startActivity(new Intent(context, CardActivity.class));
                }
                break;
            case R.id.tv_ordered://我的预约咨询
                if (userPhone == null) {
                    startActivity(new Intent(context, ThreedBindPhoneActivity.class));
                } else if (userFlag == 0) {
                    startActivity(new Intent(context, CompleteDataActivity.class));
                } else {
                    // Sends intentType 2 as an extra to AppointmentsAdvisoryActivity.
                    int intentType = 2;
                    Intent intent = new Intent(context, AppointmentsAdvisoryActivity.class);
                    intent.putExtra("intentType", intentType);
                    startActivity(intent);
                }
                break;
            case R.id.tv_drugs_box://我的药箱
                if (userPhone == null) {
                    startActivity(new Intent(context, ThreedBindPhoneActivity.class));
                } else if (userFlag == 0) {
                    startActivity(new Intent(context, CompleteDataActivity.class));
                } else {
                    Intent dintent = new Intent(context, DrugsBoxActivity.class);
                    startActivity(dintent);
                }
                break;
            case R.id.tv_reviews://我的点评
                if (userPhone == null) {
                    startActivity(new Intent(context, ThreedBindPhoneActivity.class));
                } else if (userFlag == 0) {
                    startActivity(new Intent(context, CompleteDataActivity.class));
                } else {
                    startActivity(new Intent(context, MyReviewActivity.class));
                }
                break;
            case R.id.tv_favorite://我的收藏
                if (userPhone == null) {
                    startActivity(new Intent(context, ThreedBindPhoneActivity.class));
                } else if (userFlag == 0) {
                    startActivity(new Intent(context, CompleteDataActivity.class));
                } else {
                    startActivity(new Intent(context, CollectActivity.class));
                }
                break;

            case R.id.tv_zixun://我的咨询
                if (userPhone == null) {
                    startActivity(new Intent(context, ThreedBindPhoneActivity.class));
                } else if (userFlag == 0) {
                    startActivity(new Intent(context, CompleteDataActivity.class));
                } else {
                    startActivity(new Intent(context, MyQuestionActivity.class));
                }
                break;
            case R.id.rl_audit:
                if (userPhone == null) {
                    startActivity(new Intent(context, ThreedBindPhoneActivity.class));
                } else if (userFlag == 0) {
                    startActivity(new Intent(context, CompleteDataActivity.class));
                } else {
                    // Opens the order list through OrderListActivity's own start helper, with the
                    // fragment's context.
                    OrderListActivity.startActivity(getContext());
                }
                break;
            // Settings opens without the phone or profile checks.
            case R.id.tv_setting:
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_pharmacist_center:
                if (userPhone == null) {
                    startActivity(new Intent(context, ThreedBindPhoneActivity.class));
                } else if (userFlag == 0) {
                    startActivity(new Intent(context, CompleteDataActivity.class));
                } else {
                    Intent pintent = new Intent(context, PharmacistCenterActivity.class);
                    // Each value comes from the last profile response; fields that response never
                    // set are sent as null, or 0 for expertid.
                    pintent.putExtra("expertid", expertid);
                    pintent.putExtra("picpath", picpath);
                    pintent.putExtra("expertidName", expertName);
                    pintent.putExtra("hospitaltitle", hospitaltitle);
                    pintent.putExtra("academictitle", academictitle);
                    pintent.putExtra("specialize", specialize);
                    // Sent only once msgSize has been set by the count response. Until then it is
                    // null and the extra is left out.
                    if (msgSize != null) {
                        pintent.putExtra("msgSize", Integer.valueOf(msgSize));
                    }
                    // Sent as a string, "0" when no hospital id has been received.
                    pintent.putExtra("hospitalId", hospitalId + "");
                    startActivity(pintent);
                }
                break;
            // The family entry also skips the phone and profile checks.
            case R.id.family_layout://家庭
                MyFamilyListActivity.startActivity(getActivity());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both the request code and the result code are 10, that is, when the
        // profile editor reports a change.
        if (requestCode == 10 && resultCode == 10){
            update();
        }
    }

    /**
     * Keeps the banner's width and sets its height from icon_mine's aspect ratio. Example: a
     * 750×300 bitmap gives a ratio of 2.5, so a view 1080 wide gets a height of 432.
     */
    private void getImageHeight() {
        // Posted so that it runs after layout, when getWidth() returns the measured width instead
        // of 0.
        image_log.post(new Runnable() {
            @Override
            public void run() {
                Log.v("image", image_log.getWidth() + "");
                // 得到图片对象
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_mine);
                // 得到图片宽度
                float width2 = bitmap.getWidth();
                // 得到图片高度
                float height = bitmap.getHeight();

                float image = image_log.getWidth() / (width2 / height);
                // 宽度固定，更改高
                ViewGroup.LayoutParams layoutParams = image_log.getLayoutParams();
                // The fractional height is truncated to whole pixels.
                layoutParams.height = (int) image;
                Log.v("image", image + "");
                image_log.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getUrl();
    }
}
