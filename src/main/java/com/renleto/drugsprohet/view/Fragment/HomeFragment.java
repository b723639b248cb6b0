/*
 * Runs the home screen: it binds views, asks for location and microphone permissions, then sends
 * requests for hot search words, the search-box hint, chat-account info and the first page of
 * articles. All replies come back through one Handler, which picks a branch by msg.arg1. A search
 * starts either from a tapped hot word (keyType 1) or from finished voice recognition (keyType 2).
 * Both paths end in getType, whose reply opens a prescription list or a product list. A location
 * fix, or a city the user chose, sets the label and DrugApplication.getCity, which typed searches
 * send. Preferences and ListDataSave cache hot words and articles so the msg.what 2 branch can
 * show them again.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.ReadInfoAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.ArticleListInfo;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.HotSearchBean;
import com.renleto.drugsprohet.bean.NimUserInfo;
import com.renleto.drugsprohet.bean.SearchBean;
import com.renleto.drugsprohet.bean.UserInfoBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.contract.RxPermissionConsumer;
import com.renleto.drugsprohet.utils.FastDoubleClick;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.JsonParser;
import com.renleto.drugsprohet.utils.ListDataSave;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.utils.NimHelpUtils;
import com.renleto.drugsprohet.utils.PermissionTool;
import com.renleto.drugsprohet.utils.RxPermissionManager;
import com.renleto.drugsprohet.utils.SettingUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.BodyPartsActivity;
import com.renleto.drugsprohet.view.activity.CityListActivity;
import com.renleto.drugsprohet.view.activity.CompleteDataActivity;
import com.renleto.drugsprohet.view.activity.ExpertTeamActivity;
import com.renleto.drugsprohet.view.activity.FindDrugActivity;
import com.renleto.drugsprohet.view.activity.HotSearchActivity;
import com.renleto.drugsprohet.view.activity.InformationListActivity;
import com.renleto.drugsprohet.view.activity.MainActivity;
import com.renleto.drugsprohet.view.activity.MipcaCaptureActivity;
import com.renleto.drugsprohet.view.activity.ProductListActivity;
import com.renleto.drugsprohet.view.activity.RecipeListActivity;
import com.renleto.drugsprohet.view.activity.SearchActivity;
import com.renleto.drugsprohet.view.activity.ThreedBindPhoneActivity;
import com.renleto.drugsprohet.view.customview.ListViewForScrollView;
import com.renleto.drugsprohet.view.webview.ArtInfoWebActivity;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "HomeFragment";
    private TextView tvLoc, tv2, tv3, tv4, tvMore, llSearch;
    private TextView tv_info, tv_get_version;
    private FrameLayout home_frame;
    private RelativeLayout rl_Counselling_list;
    /**
     * keyType picks the request body in getType: 1 sends the tapped keyword with city, sort and
     * prescflg, and 2 sends only the recognized speech in mySpeaking.
     */
    private int keyType, FavArticleId, webPostion;
    private String keyword;
    private ImageView ivLoading, imageSay, image_mylog;
    private ShapeLoadingDialog shapeLoadingDialog;
    private RelativeLayout relative_toolbar;
    private TextView tv_body_find, tv_groups_find, tv_zixun_teacher;
    private View header;
    private final int RESULT_CODE = 329;

    private ListViewForScrollView home_lv;
    private LinearLayout ll;
    private ListDataSave dataSave;
    /**
     * index is the page number and allNum the page size that getListUrl sends, so the home list
     * asks for page 1 with 5 articles.
     */
    private int index = 1, allNum = 5;
    private List<ArticleListInfo> myInfo;
    private ReadInfoAdapter adpter;
    private TextView hot_search;
    private LinkedList<HotSearchBean> hotInfo;
    String content;
    /**
     * Request codes matched in onActivityResult; only a CITY_LIST reply with result code 10
     * changes anything, and a scan reply on 100 is ignored.
     */
    private static int SCANNIN_GREQUEST_CODE = 100, CITY_LIST = 1;
    private String gpsCity;
    private LinearLayout loactionLayout;
    /**
     * Set in initData by casting the host activity; its rxPermissions object is needed by both
     * permission requests, so initData must set it before calling them.
     */
    private MainActivity activity;
    private NimUserInfo nimUserInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // The inflated layout is the fragment's root; initData later finds every child view
        // through it.
        header = View.inflate(context, R.layout.fragment_home_s, null);
        // Changes the host activity's all_bg frame, so the banner background sits behind this
        // fragment's transparent bar.
        FrameLayout frame = (FrameLayout) getActivity().findViewById(R.id.all_bg);
        frame.setBackgroundResource(R.mipmap.banner);
        // Makes the toolbar act as the title bar under a transparent status bar, with white
        // navigation bar and dark navigation icons.
        ImmersionBar.with(getActivity()).titleBar(header.findViewById(R.id.relative_toolbar), false).transparentBar().fullScreen(false).navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
        return header;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        // One loading dialog is shared by every request; the handler dismisses it on any reply.
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
        // Set before the view lookups; its effect lives in BaseFragment.
        setFinash(true);
        mEngineType = "cloud";
        llSearch = (TextView) view.findViewById(R.id.ll_search);
        // The speech utility is created before the recognizer and the dialog, and both report
        // their init status to mInitListener.
        SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APPID");
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        mIatDialog = new RecognizerDialog(context, mInitListener);
        ImageView ivScan = (ImageView)view.findViewById(R.id.iv_scan);
        tvMore = (TextView)view.findViewById(R.id.tv_more);
        tvLoc = (TextView)view.findViewById(R.id.tv_loc);
        loactionLayout = (LinearLayout) view.findViewById(R.id.location_layout);
        ivLoading = (ImageView)view.findViewById(R.id.iv_loading);
        // The spinner keeps turning until the first location callback clears it, so it stays up
        // while permission is denied.
        ivLoading.startAnimation(getAnimation());
        imageSay = (ImageView)view.findViewById(R.id.image_say);
        image_mylog = (ImageView)view.findViewById(R.id.image_mylog);
        home_frame = (FrameLayout) view.findViewById(R.id.home_frame);
        hot_search = (TextView) view.findViewById(R.id.hot_search);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        tv_info = (TextView) view.findViewById(R.id.tv_info);
        rl_Counselling_list = (RelativeLayout) view.findViewById(R.id.rl_Counselling_list);
        home_lv = (ListViewForScrollView) view.findViewById(R.id.home_lv);
        tv_body_find = (TextView) view.findViewById(R.id.tv_body_find);
        tv_groups_find = (TextView) view.findViewById(R.id.tv_groups_find);
        tv_zixun_teacher = (TextView) view.findViewById(R.id.tv_zixun_teacher);
        tv_get_version = (TextView) view.findViewById(R.id.tv_get_version);
        relative_toolbar = (RelativeLayout) view.findViewById(R.id.relative_toolbar);

        tvMore.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        imageSay.setOnClickListener(this);
        hot_search.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        loactionLayout.setOnClickListener(this);
        tv_body_find.setOnClickListener(this);
        tv_groups_find.setOnClickListener(this);
        tv_zixun_teacher.setOnClickListener(this);
        rl_Counselling_list.setOnClickListener(this);
        home_lv.setOnItemClickListener(this);


        // Shows the app version name with a leading v, for example v2.1.0.
        tv_get_version.setText("v"+Tools.getVersionName(context));
        // The store named baiyu keeps the last article list so the msg.what 2 branch can rebuild
        // the list without a network reply.
        dataSave = new ListDataSave(context, "baiyu");

        // 开启定位
        requestLocation();
        //开启录音权限
        requestRecordPermissions();
        // Each reply is matched in handler by its own code (100, 700, 300, 400), so the branches
        // don't depend on which reply arrives first.
        getUrl();
        getNimUserInfo();
        getSerachContent();
        getListUrl();
    }

    /**
     * 开启定位
     */
    private void requestLocation() {
        // location() starts only when the location permission is granted; on refusal a dialog
        // points the user to settings and the spinner is not stopped.
        RxPermissionManager.requestLocationPermissions(activity.rxPermissions, new RxPermissionConsumer() {
            @Override
            protected void success() {
                //开始定位
                location();
            }

            @Override
            protected void failure() {
                // The rationale text is a string resource.
                SettingUtil.showSettingDialog(activity, getString(R.string.permission_request_location));
            }
        });
    }

    /**
     * 开启录音权限
     */
    private void requestRecordPermissions() {
        // A granted record permission needs no further step here, since the recognizer is started
        // later from onClick.
        RxPermissionManager.requestRecordPermissions(activity.rxPermissions, new RxPermissionConsumer() {
            @Override
            protected void success() {

            }

            @Override
            protected void failure() {
                SettingUtil.showSettingDialog(activity, getString(R.string.permission_request_record));
            }
        });
    }




    //热门文章列表
    private void getListUrl(){
        JsonObject json = new JsonObject();
        // memberId falls back to 0 when no user is stored, and the request is still sent with that
        // value.
        int memberId = sp.getInt(SpConstants.user, "memberId", 0);
        json.addProperty("memberId", memberId);
        json.addProperty("pageno",index);
        json.addProperty("pagesize",allNum);
        Type listType = new TypeToken<BaseBean<List<ArticleListInfo>>>() {}.getType();
        // Reply code 400; the type token makes the handler receive a List of ArticleListInfo in
        // msg.obj.
        HttpRequestUtils.request(getActivity(), "homeFragment_getListUrl", json, URLs.ARTICLE_LIST, handler, 400, listType);
    }

    /*
     * 获取用户手机号
     */
    private void getUserPhone() {
        // Called from onResume while DrugApplication.getUserPhone is still null.
        int userId = sp.getInt(SpConstants.user, "memberId", 0);
        JsonObject json = new JsonObject();
        json.addProperty("memberId", userId);
        // Reply code 500; the handler turns msg.obj into text and parses it into UserInfoBean, so
        // the phone number and flag are stored from that reply.
        HttpRequestUtils.request(context, "homeFragment_getUserPhone", json, URLs.SELECT_USER_INFO, handler, 500, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the height is set again after the fragment comes back.
        getImageHeight();
    }

    /**
     * 按图片宽高比设置 mylog 高度：控件高 = 控件宽 / (图宽/图高)
     */
    private void getImageHeight() {
        // post runs the code after the view is laid out, so getWidth is the measured width and not
        // 0. Example: a 600x300 bitmap gives ratio 2, so a 900 px wide view gets height 450.
        image_mylog.post(new Runnable() {
            @Override
            public void run() {
                Log.v("image",image_mylog.getWidth()+"");
                // The bitmap is decoded only to read its size; width and height are in pixels of
                // the decoded resource.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mylogs);
                float imgWidth = bitmap.getWidth();
                float imgHight = bitmap.getHeight();
                float imgHeight = image_mylog.getWidth()/(imgWidth/imgHight);
                ViewGroup.LayoutParams lp = image_mylog.getLayoutParams();
                // The float height is cut to int, so 450.8 becomes 450.
                lp.height = (int)imgHeight;
                image_mylog.setLayoutParams(lp);
            }
        });
    }

    private void getUrl() {
        JsonObject json = new JsonObject();
        Type listType = new TypeToken<BaseBean<List<HotSearchBean>>>() {}.getType();
        // Reply code 100 fills hot_search and tv2 to tv4 from the first four keywords.
        HttpRequestUtils.request(context, "HomeFragment", json, URLs.HOT_SEARCH_WORD, handler, 100, listType);
    }

    private void getSerachContent() {
        JsonObject json = new JsonObject();
        Type listType = new TypeToken<BaseBean>() {}.getType();
        // The raw BaseBean type makes the reply arrive as a LinkedTreeMap, which the arg1 300
        // branch reads by key appinfo.
        HttpRequestUtils.request(context, "HomeFragment", json, URLs.SEARCH_CONTENT, handler, 300, listType);
    }

    /**
     * 获取网易云用户信息
     */
    private void getNimUserInfo() {
        JsonObject json = new JsonObject();
        int userId = sp.getInt(SpConstants.user, "memberId", 0);
        json.addProperty("memberId", userId);
        Type listType = new TypeToken<BaseBean<NimUserInfo>>() {}.getType();
        // Reply code 700; when the returned NimUserInfo has isNetEase equal to 1, the handler logs
        // the user into the chat service.
        HttpRequestUtils.request(context, "HomeFragment_getNimUserInfo", json, URLs.GET_USER_INFO, handler, 700, listType);
    }

    /**
     * 头条文章阅读加一
     */
    private void getReadingCount(int postion){
        JsonObject json = new JsonObject();
        // myInfo must already hold the list shown by the adapter, since position indexes it
        // directly.
        json.addProperty("articleId",myInfo.get(postion).getArticleId());
        int userId = sp.getInt(SpConstants.user, "memberId", 0);
        json.addProperty("memberId", userId);
        Type listType = new TypeToken<BaseBean>() {}.getType();
        // Sent with code 600 so the server counts one more read of this article.
        HttpRequestUtils.request(context, "HomeFragment_getReadingCount", json, URLs.READING_SIZE, handler, 600, listType);
    }

    /**
     * baidu 定位
     **/
    public LocationClient mLocationClient = null;
    /**
     * An inner-class instance, so the callback can reach this fragment's views and preferences.
     */
    public BDLocationListener myListener = new HomeFragment.MyLocationListener();

    private void location() {
        // 声明LocationClient类
        mLocationClient = new LocationClient(getContext());
        // 注册监听函数
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置返回经纬度坐标类型
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔，单位ms
        option.setScanSpan(0);
        // 需要地址信息
        option.setIsNeedAddress(true);
        // 不使用gps
        option.setOpenGps(false);
        // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        // 不需要位置语义化结果
        option.setIsNeedLocationDescribe(false);
        // 需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIsNeedLocationPoiList(true);
        // 设置是否在stop的时候杀死定位service进程
        option.setIgnoreKillProcess(false);
        // 设置是否收集CRASH信息
        option.SetIgnoreCacheException(false);
        // 设置是否需要过滤GPS仿真结果
        option.setEnableSimulateGps(false);
        // Options must be set before start, or the client runs with its defaults.
        mLocationClient.setLocOption(option);
        // 开始定位
        mLocationClient.start();

    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // The first fix stops the loading spinner. Latitude and longitude are saved only for a
            // successful fix, province on every result, and a null province is saved as 全国.
            ivLoading.clearAnimation();
            ivLoading.setVisibility(View.GONE);
            String province = location.getProvince();
            if (province == null) {
                province = "全国";
            }

            // Only GPS, network and offline fixes carry coordinates worth saving; other types keep
            // the previously stored latitude and longitude.
            int locType = location.getLocType();
            if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                    || locType == BDLocation.TypeOffLineLocation) {
                sp.putString(SpConstants.config, "latitude", location.getLatitude()+"");
                sp.putString(SpConstants.config, "longitude", location.getLongitude()+ "");
            }
            sp.putString(SpConstants.config, "province", province);

            // 读取自选城市
            gpsCity = sp.getString(SpConstants.user,"myCity","");
            Log.v("gpsCity",gpsCity);
            if (TextUtils.isEmpty(gpsCity)){

                tvLoc.setText(province);
                // DrugApplication.getCity is the city that getType sends with typed searches.
                DrugApplication.getCity = tvLoc.getText().toString().trim();
            } else {
                tvLoc.setText(gpsCity);

                DrugApplication.getCity = tvLoc.getText().toString().trim();
                DrugApplication.getCity = gpsCity;
            }
        }
    }

    /**
     * Builds a plain instance with no arguments.
     */
    public static HomeFragment getInstance() {
        HomeFragment fm = new HomeFragment();
        return fm;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1 is CITY_LIST and 100 is the scan code; only 1 with resultCode 10 is used.
        switch (requestCode) {
            case 100:
                break;
            case 1:
                if (resultCode==10) {
                    // data must be present with a city extra whenever resultCode is 10.
                    String myCity = data.getStringExtra("city").trim();
                    tvLoc.setText(myCity);
                    DrugApplication.getCity = tvLoc.getText().toString().trim();
                    // Saved in user preferences, so later location callbacks show this city
                    // instead of the province.
                    sp.putString(SpConstants.user,"myCity",myCity);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan://扫一扫
                // 检查相机权限
                if (PermissionTool.isCameraCanUse()){
                    intentMipcaCapture();
                }else{
                    Tools.showTextToast("请去设置里面打开相机开启权限");
                }
                break;
            case R.id.ll_search://搜索
                startActivity(new Intent(context,SearchActivity.class));
                break;
            case R.id.image_say://点击图片开始讲话
                FlowerCollector.onEvent(context, "iat_recognize");
                MobclickAgent.onEvent(context,"image_say");
                // 用HashMap存储听写结果
                mIatResults.clear();
                // 设置参数
                setParam();
                // The keda preference chooses between the recognizer dialog (the default, true)
                // and headless listening through mRecognizerListener.
                boolean isShowDialog = sp.getBoolean("keda", getString(R.string.pref_key_iat_show), true);
                if (isShowDialog) {
                    // 显示听写对话框
                    mIatDialog.setListener(mRecognizerDialogListener);
                    mIatDialog.show();
                    Tools.showToast(getString(R.string.text_begin));
                } else {
                    // 不显示听写对话框
                    ret = mIat.startListening(mRecognizerListener);
                    if (ret != 0) {
                        Tools.showToast("听写失败,错误码：" + ret);
                    } else {
                        Tools.showToast(getString(R.string.text_begin));
                    }
                }
                break;
            case R.id.tv2:
                // The three hot-word chips and hot_search share this path: the keyword is their
                // current text, and getType runs with keyType 1.
                keyType = 1;
                keyword = tv2.getText().toString().trim();
                Tools.showToast(keyword.toString());
                getType();
                break;
            case R.id.tv3:
                keyType = 1;
                keyword = tv3.getText().toString().trim();
                Tools.showToast(keyword.toString());
                getType();
                break;
            case R.id.tv4:
                keyType = 1;
                keyword = tv4.getText().toString().trim();
                Tools.showToast(keyword.toString());
                getType();
                break;
            case R.id.tv_more:
                startActivity(new Intent(context,HotSearchActivity.class));
                break;
            case R.id.location_layout:
                //点击定位
                Intent intent = new Intent();
                intent.setClass(context, CityListActivity.class);
                // CityListActivity receives 无 when the label is empty, otherwise the shown city,
                // which is also kept in gpsCity.
                if (TextUtils.isEmpty(tvLoc.getText().toString().trim())){
                    intent.putExtra("city","无");
                }else {
                    gpsCity = tvLoc.getText().toString().trim();
                    intent.putExtra("city", gpsCity);
                }
                // The chosen city comes back in onActivityResult under request code 1.
                startActivityForResult(intent, CITY_LIST);
                break;
            case R.id.hot_search:
                keyType = 1;
                keyword = hot_search.getText().toString().trim();
                Tools.showToast(keyword.toString());
                getType();
                MobclickAgent.onEvent(context, "hot_search");
                break;
            case R.id.rl_Counselling_list://咨询列表
                Intent information = new Intent(context, InformationListActivity.class);
                startActivity(information);
                break;
            case R.id.tv_body_find:
                startActivity(new Intent(context, BodyPartsActivity.class));
                break;
            case R.id.tv_groups_find:
                startActivity(new Intent(context, FindDrugActivity.class));
                break;
            case R.id.tv_zixun_teacher:
                // getUserPhone is filled by the arg1 500 reply. Without it the user goes to phone
                // binding; with a flag other than 1 (missing counts as 1) the user goes to the
                // completion form; otherwise the expert team opens with id 0 and type 3.
                if (DrugApplication.getUserPhone==null) {
                    startActivity(new Intent(context, ThreedBindPhoneActivity.class));
                } else {
                    if (sp.getInt(SpConstants.user,"flag",1)!= 1) {
                        startActivity(new Intent(context, CompleteDataActivity.class));
                    } else {
                        Intent putIntent = new Intent(context, ExpertTeamActivity.class);
                        putIntent.putExtra("id", 0);
                        putIntent.putExtra("type", 3);
                        startActivity(putIntent);
                    }
                }
                break;
            default:
                break;

        }
    }
    /**
     * 请求CAMERA权限
     * 
     * @param maLayout Snackbar 依附的控件
     */
    private void requestCameraPermission(final ImageView maLayout) {
        //权限还没有授予，需要在这里写申请权限的代码
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA)) {
            // When the system says a rationale should be shown, an indefinite Snackbar asks again
            // through its action, and a toast repeats the message; otherwise permission is
            // requested straight away. Both use REQUEST_CAMERA.
            Snackbar.make(maLayout, "没有开启相机权限，将无法使用扫描二维码功能", Snackbar.LENGTH_INDEFINITE)
                    .setAction("已经开启", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(getActivity(), new String[] {
                                    Manifest.permission.CAMERA
                            }, REQUEST_CAMERA);
                        }
                    }).show();
            Tools.showTextToast("没有开启相机权限，将无法使用扫描二维码功能");
        } else {
            //申请授权。
            ActivityCompat.requestPermissions(getActivity(), new String[] {
                    Manifest.permission.CAMERA
            }, REQUEST_CAMERA);
        }
    }


    private void intentMipcaCapture() {
        Intent intent = new Intent();
        intent.setClass(context, MipcaCaptureActivity.class);
        // CLEAR_TOP removes activities above an existing scanner instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The scanner's reply comes back with code 100, which onActivityResult accepts and
        // ignores.
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    /**
     * Request code for the camera permission prompts.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * 根据搜索条件走请求返回type 值
     * */
    private void getType() {
        // 加载Dialog
        shapeLoadingDialog.show();
        // The loading dialog shown just before this stays up until handler gets any reply.
        JsonObject json = new JsonObject();
        // Typed searches send empty sort and prescflg with the city; a voice search sends only the
        // keyword taken from mySpeaking.
        if (keyType == 1) {
            json.addProperty("keyword", keyword);
            json.addProperty("city", DrugApplication.getCity);
            json.addProperty("sort", "");
            json.addProperty("prescflg", "");
        } else {
            json.addProperty("keyword", mySpeaking);

        }
        Type listType = new TypeToken<BaseBean<SearchBean>>() {}.getType();
        // Reply code 200; SearchBean.type then picks the screen to open.
        HttpRequestUtils.request(context, "HomeFragment_getType", json, URLs.DRUG_SEARCH, handler, 200, listType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The detail screen gets id, favourite id, page URL, title and picture from the tapped
        // item.
        Intent intent = new Intent(getActivity(), ArtInfoWebActivity.class);
        intent.putExtra("artId", myInfo.get(position).getArticleId());
        intent.putExtra("favId", myInfo.get(position).getFavArticleId());
        intent.putExtra("url", myInfo.get(position).getDetailPath());
        intent.putExtra("title",myInfo.get(position).getTitle());
        intent.putExtra("picurl",myInfo.get(position).getImgUrl());
        getReadingCount(position);
        int scancount = myInfo.get(position).getScancount();
        // The read count is raised locally so the list shows the new number without fetching it
        // again.
        myInfo.get(position).setScancount(scancount + 1);
        startActivity(intent);
        // 单开一个线程
        new Thread(new Runnable() {
            public void run() {
                // The worker thread only posts back to mHandler on the main thread, which then
                // sends message 0 to refresh the adapter.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 更新
                        mHandler.sendEmptyMessage(0);
                    }
                });
            }
        }).start();
    }

    /**
     * Main-thread handler whose only job is redrawing the article list; adpter must have been set
     * by the 400 reply or the msg.what 2 branch before message 0 arrives.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adpter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Single receiver for all replies: msg.what 1 carries a parsed result picked out by arg1, and
     * msg.what 2 restores cached content and toasts msg.obj.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            // Dismissed before any branch, so a reply of any kind ends the loading state.
            shapeLoadingDialog.dismiss();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        List<HotSearchBean> list = (List<HotSearchBean>) msg.obj;
                        // All four chips are hidden first, so a short or empty list leaves the
                        // unused ones hidden.
                        hot_search.setVisibility(View.GONE);
                        tv2.setVisibility(View.GONE);
                        tv3.setVisibility(View.GONE);
                        tv4.setVisibility(View.GONE);
                        // 有热词时才显示
                        if (list != null && !list.isEmpty()) {
                            hot_search.setText(list.get(0).keyword);
                            if (list.size() > 1) {
                                tv2.setText(list.get(1).keyword);
                            }
                            if (list.size() > 2) {
                                tv3.setText(list.get(2).keyword);
                            }
                            if (list.size() > 3) {
                                tv4.setText(list.get(3).keyword);
                            }
                            // Widths come from the last layout pass, because the text and
                            // visibility set above take effect only at the next layout. Each later
                            // chip also needs every chip before it to fit. Example: widths 100,
                            // 80, 90 in a 250 px row show tv2 (100+80+20=200), but tv3 needs 310,
                            // so tv3 and tv4 stay hidden.
                            int t1 = hot_search.getWidth();
                            int t2 = tv2.getWidth();
                            int t3 = tv3.getWidth();
                            int t4 = tv4.getWidth();
                            int width = ll.getWidth();
                            hot_search.setVisibility(View.VISIBLE);
                            if (t1 + t2 + 20 < width) {
                                tv2.setVisibility(View.VISIBLE);
                            }
                            if (t1 + t2+t3 + 40 < width) {
                                tv3.setVisibility(View.VISIBLE);
                            }
                            if (t1 + t2+t3+t4 + 60 < width) {
                                tv4.setVisibility(View.VISIBLE);
                            }
                            // Up to four keywords are cached in config preferences for the
                            // msg.what 2 branch to show when no fresh list arrives.
                            sp.putString(SpConstants.config, "keyword1", list.get(0).keyword);
                            if (list.size() > 1) {
                                sp.putString(SpConstants.config, "keyword2", list.get(1).keyword);
                            }
                            if (list.size() > 2) {
                                sp.putString(SpConstants.config, "keyword3", list.get(2).keyword);
                            }
                            if (list.size() > 3) {
                                sp.putString(SpConstants.config, "keyword4", list.get(3).keyword);
                            }
                            MyLoger.e(TAG, "lins" + String.valueOf(hotInfo));
                        }
                    }
                    if (msg.arg1 == 200) {
                        shapeLoadingDialog.dismiss();
                        SearchBean sb = (SearchBean) msg.obj;
                        // type 1 opens the prescription list with the server's title keyword and
                        // stype, type 2 opens the product list with that keyword, and any other
                        // type shows a no-data toast.
                        int type = sb.type;
                        int stype = sb.stype;
                        if (type == 1) {
                            //处方
                            Intent intent = new Intent(context, RecipeListActivity.class);
                            if (keyType == 1) {
                                // The keyword extra is the server's titleKeyWord whichever way the
                                // search started, not the text the user tapped or spoke.
                                intent.putExtra("keyword", sb.titleKeyWord);
                                intent.putExtra("stype", sb.stype);
                            } else {
                                intent.putExtra("keyword", sb.titleKeyWord);
                                intent.putExtra("stype", sb.stype);
                            }
                            startActivity(intent);
                        } else if (type == 2) {
                            Intent intent = new Intent(context, ProductListActivity.class);
                            //处方商品
                            if (keyType == 1) {
                                intent.putExtra("keyword", sb.titleKeyWord);
                            } else {
                                intent.putExtra("keyword", sb.titleKeyWord);
                            }
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, "未查询到数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (msg.arg1 == 300) {
                        @SuppressWarnings("rawtypes")
                        LinkedTreeMap obj = (LinkedTreeMap) msg.obj;
                        if (obj != null && obj.size() > 0) {
                            if (obj.get("appinfo") != null) {
                                String bigDate = String.valueOf(obj.get("appinfo"));
                                llSearch.setText(bigDate);
                            } else {
                                llSearch.setText(R.string.home_search);
                            }
                        } else {
                            llSearch.setText(R.string.home_search);
                        }
                    }
                    if (msg.arg1 == 400){
                        // The list replaces myInfo, which onItemClick and getReadingCount index by
                        // position.
                        myInfo = (List<ArticleListInfo>) msg.obj;
                        int num = myInfo.size();
                        home_lv.setVisibility(View.VISIBLE);
                        // An empty page hides the list and shows a no-information message instead
                        // of an empty adapter.
                        if (num == 0){
                            home_lv.setVisibility(View.GONE);
                            tv_info.setVisibility(View.VISIBLE);
                            tv_info.setText("没有相关信息");
                        } else {
                            adpter = new ReadInfoAdapter(myInfo,context);
                            home_lv.setAdapter(adpter);
                            // The same list is stored so the msg.what 2 branch can rebuild the
                            // adapter from it.
                            dataSave.setDataList("ArticleListInfo",myInfo);
                        }
                    }
                    if (msg.arg1 == 500){
                        // The phone and flag are written both to user preferences and to
                        // DrugApplication, where onResume and the expert-team click read them.
                        UserInfoBean bean = gson.fromJson(msg.obj.toString(), UserInfoBean.class);
                        sp.putString(SpConstants.user, "userPhone", bean.mobile);
                        DrugApplication.getUserPhone = bean.mobile;
                        sp.putInt(SpConstants.user,"flag",bean.flag);
                        DrugApplication.getUserFlag = bean.flag;
                    }
                    if (msg.arg1 == 700){
                        nimUserInfo = (NimUserInfo) msg.obj;
                        if (nimUserInfo != null ) {
                            // Only a user already registered for chat (isNetEase 1) is logged in;
                            // any other value or a null reply does nothing.
                            if (nimUserInfo.isNetEase == 1) {
                                //用户已经注册，登录进入网易云信
                                NimHelpUtils.LoginIM(getActivity(),null);
                            }
                        }
                    }
                    break;
                case 2:
                    // Cached keywords replace the chip texts; a keyword never cached reads back as
                    // the empty default.
                    if (sp.getString(SpConstants.config, "keyword1", "") != null) {
                        hot_search.setText(sp.getString(SpConstants.config, "keyword1", ""));
                    }
                    if (sp.getString(SpConstants.config, "keyword2", "") != null) {
                        tv2.setText(sp.getString(SpConstants.config, "keyword2", ""));
                    }
                    if (sp.getString(SpConstants.config, "keyword3", "") != null) {
                        tv3.setText(sp.getString(SpConstants.config, "keyword3", ""));
                    }
                    if (sp.getString(SpConstants.config, "keyword4", "") != null) {
                        tv4.setText(sp.getString(SpConstants.config, "keyword4", ""));
                    }
                    if (dataSave.getDataList("ArticleListInfo").toString() != null){
                        // The cached article list becomes myInfo, so item clicks keep working
                        // while no fresh list has arrived.
                        myInfo = dataSave.getDataList("ArticleListInfo");
                        adpter = new ReadInfoAdapter(myInfo,context);
                        home_lv.setAdapter(adpter);
                    }
                    if (shapeLoadingDialog != null){
                        shapeLoadingDialog.dismiss();
                    }
                    // msg.obj is shown as text, so this branch needs a non-null message object.
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    // 语音识别
    int ret = 0;// 函数调用返回值
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    // 语音听写对象
    private SpeechRecognizer mIat;
    // 语音听写UI
    private RecognizerDialog mIatDialog;
    // 引擎类型
    private String mEngineType = "cloud";
    /**
     * Joined recognition text; getType sends it as the keyword when keyType is 2.
     */
    public String mySpeaking;// 语音
    /**
     * Set by either listener before printResult runs, so printResult knows whether to start a
     * search.
     */
    private boolean mIsLastResult;

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // Any non-zero init code is a recognizer init failure and is shown to the user.
            if (code != 0) {
                Tools.showToast("初始化失败，错误码：" + code);
            }
        }
    };
    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            // The dialog and the headless listener both feed printResult, so one method handles
            // text from either mode.
            mIsLastResult = isLast;
            printResult(results);
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            // Only an error whose description contains 20006 gets the voice-permission toast;
            // other dialog errors show nothing here.
            if (error.getPlainDescription(true).contains("20006")) {
                Tools.showToast("请去设置中心为药先知打开语音权限");
            }
        }
    };

    /**
     * 识别监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Tools.showToast("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            // In headless mode every recognizer error is shown as its plain description.
            Tools.showToast(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Tools.showToast("结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, results.getResultString());
            mIsLastResult = isLast;
            printResult(results);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // This fires repeatedly while the user talks, so each level change shows a toast and
            // logs the buffer length.
            Tools.showToast("当前正在说话，音量大小：" + volume);
            Log.d(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    public void printResult(RecognizerResult results) {
        // JsonParser turns the result JSON into plain text for this one fragment.
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            // sn numbers the fragment within the session; when the JSON can't be parsed, sn stays
            // null and the text is stored under a null key, which LinkedHashMap allows.
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        // The whole text is rebuilt on every fragment. Example: sn 1 gives 感冒 and sn 2 gives 药, so
        // mySpeaking becomes 感冒药.
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        // keyType is switched to 2 before any early return, so a later getType call uses
        // mySpeaking.
        keyType = 2;
        mySpeaking = resultBuffer.toString();
        // Partial results only update mySpeaking; the search waits for the last one.
        if (!mIsLastResult) {
            return;
        }
        if (TextUtils.isEmpty(mySpeaking)) {
            Toast.makeText(context, "请填写要查找的内容", Toast.LENGTH_SHORT).show();
        } else if (!FastDoubleClick.isFastDoubleClick(2000)) {
            shapeLoadingDialog.show();
            getType();
        }
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // en_us sets English; any other stored value, default mandarin, is sent as the Chinese
        // accent.
        String lag = sp.getString(SpConstants.keda, "iat_language_preference", "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", sp.getString(SpConstants.keda, "iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", sp.getString(SpConstants.keda, "iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", sp.getString(SpConstants.keda, "iat_punc_preference", "0"));

        // 设置音频保存格式和路径
        mIat.setParameter("audio_format", "wav");
        // The audio is written to msc/iat.wav on external storage, which depends on storage
        // access.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止定位
        if (mLocationClient != null) {
            // Stops the client built in location(); it stays null when location permission was
            // never granted.
            mLocationClient.stop();
        }
    }

    public RotateAnimation getAnimation() {
        // One full turn around the view's centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        // Integer.MAX_VALUE repeats keep it turning until clearAnimation is called in
        // onReceiveLocation.
        rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        return rotateAnimation;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The phone is fetched on each resume until the 500 reply fills
        // DrugApplication.getUserPhone.
        if (DrugApplication.getUserPhone == null) {
            getUserPhone();
        }
        // Paired with onPause so analytics records the time this screen is visible.
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }
}
