/*
 * Collects a picture-and-text consultation request for a hospital or, when intentType is 2, for a
 * specific doctor, and submits it through a chain of server calls. initContentView reads the
 * launch extras, fills the header and the medication list, and requests allergy options for the
 * spinner. Each picked photo is downscaled, written to disk and uploaded. Each successful upload
 * appends the server path to img and a thumbnail to pic, and the two lists stay index-aligned.
 * Submitting runs getNimUserInfo, then registerNimInfo only when the account is not flagged, then
 * getCommit. The shared handler continues each step by its arg1 code before the screen moves on to
 * the appointments page.
 */
package com.renleto.drugsprohet.view.medication;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.AllergayAdpter;
import com.renleto.drugsprohet.adapter.MyBaseAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.AllergayBean;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.MedicationHistoryListBean;
import com.renleto.drugsprohet.bean.NimUserInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.medicationAdpter.TextConsultingAdpter;
import com.renleto.drugsprohet.utils.BitmapTools;
import com.renleto.drugsprohet.utils.FastDoubleClick;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.utils.NimHelpUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.SelectPicActivity;
import com.renleto.drugsprohet.view.customview.HorizontalListView;
import com.renleto.drugsprohet.view.widget.MyListView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Function: 图文咨询界面/预约某个医生进行图文咨询界面
 */

public class TextConsultingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {


    private TextConsultingAdpter adpter;
    private Context context;
    public static String TAG = "TextConsultingActivity";
    private MyListView xlv;
    private EditText et_feedback, et_phone;
    private TextView tv_billNo, tvSpecialize, tv_Agree, tv_text_hint, tv_time, tv_title, tv_level, tv_commit, tv_expert_name, tv_all, tv_rcptInfo;
    private ImageView iv_onload_image, imageHead;
    private HorizontalListView hlv;
    private TextpicAdapter textpicAdapter;
    /**
     * Thumbnails shown in hlv; the same list object is handed to TextpicAdapter, so additions here
     * and removals there act on one list.
     */
    List<Bitmap> pic;

    /**
     * Server paths returned by successful uploads, in the same order as pic; its size caps picking
     * at three, and it is sent as the pics field.
     */
    private List<String> img;
    private ScrollView scrollView, scrollView_include;

    /**
     * Request code for SelectPicActivity; onActivityResult handles it only together with result
     * code 200.
     */
    public static final int TO_SELECT_MY_PHOTO = 10;
    /**
     * Used as the name passed to compressImgeToDisk, as the upload form part name, and in the
     * fixed external-storage path that toUploadFile sends.
     */
    private String type = "headImg";


    private String hospitalImg;
    private int hospitalId, intentType; //医院ID        ,意图(2:医生到患者进行咨询   默认是为0)
    private String hospitalName, hospitalTitle, academicTitle, qualification, allergy, billNo, prescno, prescDate; //医院名称   更多关于医院的简介   医院社会性的头衔  医院本身的信息  药的过敏源   // 处方单号 处方时间
    private List<MedicationHistoryListBean.RecordDrugBean> listMyInfo;//服用的药物名称
    private int expertId;
    /**
     * Appointment slot from the launch intent; getCommit sends it only when intentType is 2.
     */
    private String appointmentdate, starttime, endtime;


    private NimUserInfo nimUserInfo;//网易云信账号数据
    /**
     * Allergy options from the server; onItemSelected reads allergy from the entry at the spinner
     * position.
     */
    private List<AllergayBean> myInfoSpinner;
    private AllergayAdpter allergayAdpter;
    private Spinner spinner;
    /**
     * Small preview decoded after compression; it is added to pic only once the upload that
     * follows succeeds.
     */
    private Bitmap bitmap;
    private ProgressDialog pro;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * pic must exist before initView, because TextpicAdapter is built on it there; the allergy
     * request starts after the spinner listener is set.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_text_consulting_layout);
        pic = new ArrayList<>();
        backKey(R.id.iv_back, this);
        context = this;
        initView();
        getAllergyUrl();

    }

    private void initView() {
        Intent intent = getIntent();
        img = new ArrayList<>();


        billNo = intent.getStringExtra("billNo");

        // Defaults to 0; any value other than 2 is treated as a hospital consultation and is
        // submitted with type 1.
        intentType = intent.getIntExtra("intentType", 0);
        hospitalId = intent.getIntExtra("hospitalId", 0);

        hospitalName = intent.getStringExtra("hospitalName");
        hospitalImg = intent.getStringExtra("hospitalImg");
        qualification = intent.getStringExtra("qualification");
        hospitalTitle = intent.getStringExtra("hospitalTitle");
        academicTitle = intent.getStringExtra("academicTitle");
        prescno = intent.getStringExtra("prescNo");
        prescDate = intent.getStringExtra("prescDate");
        listMyInfo = (List<MedicationHistoryListBean.RecordDrugBean>) intent.getSerializableExtra("listMyInfo");

        // Defaults to -1 when absent; only read by getCommit in the doctor branch.
        expertId = intent.getIntExtra("expertId", -1);
        appointmentdate = intent.getStringExtra("appointmentdate");
        starttime = intent.getStringExtra("starttime");
        endtime = intent.getStringExtra("endtime");
        shapeLoadingDialog=new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("正在加载");
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_Agree = (TextView) findViewById(R.id.tv_Agree);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView_include = (ScrollView) findViewById(R.id.scrollView_include);
        imageHead = (ImageView) findViewById(R.id.imageHead);
        tv_expert_name = (TextView) findViewById(R.id.tv_expert_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tvSpecialize = (TextView) findViewById(R.id.tvSpecialize);
        xlv = (MyListView) findViewById(R.id.xlv);
        tv_rcptInfo = (TextView) findViewById(R.id.tv_rcptInfo);

        et_feedback = (EditText) findViewById(R.id.et_feedback);
        spinner = (Spinner) findViewById(R.id.spinner);

        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_onload_image = (ImageView) findViewById(R.id.iv_onload_image);
        hlv = (HorizontalListView) findViewById(R.id.hlv);
        tv_text_hint = (TextView) findViewById(R.id.tv_text_hint);
        tv_commit = (TextView) findViewById(R.id.tv_commit);

        tv_billNo = (TextView) findViewById(R.id.tv_billNo);
        tv_time = (TextView) findViewById(R.id.tv_time);

        // Both branches show the image, name and qualification; only the doctor branch fills the
        // two title lines, while the other branch hides them.
        if (intentType == 2) {//2:医生到患者进行咨询
            tv_title.setText(hospitalTitle);//社会头衔
            tv_level.setText(academicTitle);//学术头衔
            Tools.showSquareImageView(context, hospitalImg, imageHead);//医生头像
            tv_expert_name.setText(hospitalName);//医生姓名
            tvSpecialize.setText(qualification);//擅长的领域
        } else {
            tv_title.setVisibility(View.GONE);//社会头衔
            tv_level.setVisibility(View.GONE);//学术头衔
            Tools.showSquareImageView(context, hospitalImg, imageHead);//医院图片
            tv_expert_name.setText(hospitalName);//医院名称
            tvSpecialize.setText(qualification);//擅长的大概领域
        }
        // Reads rcptInfo from the user preferences, or an empty string if it was never stored.
        tv_rcptInfo.setText(sp.getString(SpConstants.user, "rcptInfo", ""));
        tv_time.setText("时间:" + prescDate);
        tv_billNo.setText("处方单号: " + billNo);
        spinner.setOnItemSelectedListener(this);
        iv_onload_image.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        tv_Agree.setOnClickListener(this);
        xlv.setOnItemClickListener(this);
        hlv.setOnItemClickListener(this);
        tv_all.setOnClickListener(this);
        textpicAdapter = new TextpicAdapter(pic, context);
        hlv.setAdapter(textpicAdapter);
        adpter = new TextConsultingAdpter(listMyInfo, context);//正在服用的药物清单
        // With more than two drugs the adapter starts collapsed (flag false) and tv_all offers
        // expansion; for example, three drugs show tv_all and two hide it.
        if (listMyInfo.size() > 2) {
            tv_all.setVisibility(View.VISIBLE);
            adpter.setFlag(false);
        } else {
            tv_all.setVisibility(View.GONE);
            adpter.setFlag(true);
        }
        xlv.setAdapter(adpter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_onload_image: //上传图片
                tv_text_hint.setVisibility(View.GONE);
                if (!FastDoubleClick.isFastDoubleClick()) {//防止快速点击
                    // img grows only after a successful upload, so three uploaded pictures are
                    // allowed and uploads still in progress are not counted.
                    if (img != null && img.size() < 3) {
                        Intent intent = new Intent(TextConsultingActivity.this, SelectPicActivity.class);
                        startActivityForResult(intent, TO_SELECT_MY_PHOTO);
                    } else {
                        Toast.makeText(context,"只可以选择三张图片哦",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_all://增多服用药物清单
                // Expansion is one-way; nothing in this class sets the flag back to false.
                adpter.setFlag(true);
                tv_all.setVisibility(View.GONE);
                break;
            case R.id.tv_Agree:
                // Swaps the main form for the included scroll view.
                scrollView.setVisibility(View.GONE);
                scrollView_include.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_commit://提交
                String mobile = et_phone.getText().toString();//获取手机号码
                String description = et_feedback.getText().toString();//获取字数描述
                // Checks run in the order description, empty phone, phone format, and only the
                // first failing check is reported.
                if (TextUtils.isEmpty(description)) {
                    Tools.showTextToast("请输入问题描述");
                } else if (TextUtils.isEmpty(mobile)) {
                    Tools.showToast( "请输入手机号");
                } else if (!StringUtil.isMobile(mobile)) {
                    Tools.showToast( "手机号格式不正确");
                } else {

                    // Nothing is submitted yet; this starts the account lookup whose handler reply
                    // (arg1 400) decides whether to register first.
                    getNimUserInfo();

                }
                break;


        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String picPathEX = "";

        /**
         * 图片选取路径
         */
        if (requestCode == TO_SELECT_MY_PHOTO && resultCode == 200) {
            String picPath = data.getStringExtra("photo_path");

            // 当图片比较大的时候不要直接进行显示，应对其进行压缩
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picPath, opts);

            int actualWidth = opts.outWidth;
            int actualHeight = opts.outHeight;

            int windowWidth = 0, windowHeight = 0;

            // Landscape or square images are fitted to a 640x480 window, portrait ones to 480x640.
            if (opts.outWidth >= opts.outHeight) {
                // 图片宽图，windowwidth
                windowWidth = 640;
                windowHeight = 480;

            } else {
                windowWidth = 480;
                windowHeight = 640;
            }

            MyLoger.i(TAG, "oldX" + actualWidth + "Y" + actualHeight);

            if (actualHeight > windowHeight || actualWidth > windowWidth) {
                // The division is on ints before the float multiply, so each ratio is truncated.
                // For example, 3000x2000 gives 3000/640=4 and 2000/480=4, so inSampleSize is 4.
                // 1000x700 gives 1 and 1, so no downsampling happens even though it exceeds the
                // window.
                float imgRatio = actualWidth / windowWidth * 1.0f;
                float screenRatio = actualHeight / windowHeight * 1.0f;

                MyLoger.i(TAG, "X" + imgRatio + "Y" + screenRatio);
                opts.inSampleSize = (int) Math.max(imgRatio, screenRatio);
                // 收缩比例
                MyLoger.i(TAG, "max:" + opts.inSampleSize);
            } else {
                opts.inSampleSize = 1;
            }

            // The second pass decodes pixels at the chosen sample size.
            opts.inJustDecodeBounds = false;

            int w, h;
            try {
                Bitmap bm = BitmapFactory.decodeFile(picPath, opts);
                if (bm != null) {
                    w = bm.getWidth();
                    h = bm.getHeight();
                    System.out.println(w + "   " + h);
                    // Writes a JPEG at quality 75 and returns its path, which is used below for
                    // the preview.
                    picPathEX = BitmapTools.compressImgeToDisk(bm, 75, type);
                    // The full decode is freed right after writing, since only the file and a
                    // smaller preview are kept.
                    if (bm != null && !bm.isRecycled()) {
                        bm.recycle();
                    }
                    System.gc();
                } else {
                    // A failed decode ends here, and no upload starts.
                    return;
                }

            } catch (java.lang.OutOfMemoryError e) {

            }
            File newfile = new File(picPathEX);
            long newCount = newfile.length();
            System.out.println("new!!!!!!:" + newCount);

            // The preview decode reuses opts with a fixed sample size of 5, taking a fifth of each
            // side of the compressed file.
            opts.inSampleSize = 5;
            bitmap = BitmapFactory.decodeFile(picPathEX, opts);
            MyLoger.i(TAG, "最终选择的图片=" + picPathEX);

            // An upload starts for every decoded pick; the preview joins pic only if the upload
            // succeeds.
            toUploadFile();
        }

    }

    /**
     * 上传文件到服务器
     */
    private void toUploadFile() {
        // This dialog is dismissed in both onSuccess and onError.
        pro = ProgressDialog.show(this, "正在上传文件...", "文件上传中,请稍后");
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The upload sends the file at this fixed path under external storage, not picPathEX.
        String realPath = rootPath + "/" + type + ".jpg";  //图片的路径

        File imageBytes = new File(realPath);   //此处的file是图片的路径，

        RequestParams params = new RequestParams(URLs.UP_LOAD_IMG);
        // The file goes in the headImg part as image/jpeg, alongside fileType 5.
        params.addBodyParameter("fileType", "5");
        params.addBodyParameter("headImg", imageBytes, "image/jpeg");
        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String s) {
                // Returning false means no cached result is used and the network request proceeds.
                return false;
            }

            @Override
            public void onSuccess(String s) {
                pro.dismiss();
                Log.i("imgimg", "执行服务器访问成功方法");
                Log.e("imgimg", "返回的数据：" + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String result = obj.getString("code");
                    // code is compared as a string; any other code, or a JSON parse error, leaves
                    // img and pic unchanged, so the picture is simply not added.
                    if ("200".equals(result)) {//服务器上传成功
                        // img and pic are appended together so their indexes stay aligned for
                        // deletion.
                        img.add(obj.getString("data"));
                        pic.add(bitmap);
                        textpicAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                pro.dismiss();
                Log.i("imgimg", "执行服务器访问失败方法");
                Log.i("imgimg", throwable.toString());
                // Only an HttpException carries a response code and body to log; other errors just
                // log their text.
                if (throwable instanceof HttpException) {
                    HttpException httpEx = (HttpException) throwable;
                    //获取专业的messgae和响应错误码
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    //返回相应字符串
                    String errorResult = httpEx.getResult();
                    Log.i("imgimg", responseCode + responseMsg + errorResult);
                }


            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 异步获取图文咨询页面过敏数据对象
     */

    private void getAllergyUrl() {
        // Describes the expected response, a BaseBean wrapping a list of AllergayBean, for the
        // request helper.
        Type listType = new TypeToken<BaseBean<List<AllergayBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        // Sends an empty JSON body; the reply comes back to handler with arg1 200. The tag is the
        // context's string plus the method name.
        HttpRequestUtils.request(this, context + "getAllergyUrl", json, URLs.CONSULTING_ALLERGRY_LIST, handler, 200, listType);
    }

    /**
     * Final submission step; the reply arrives as arg1 300. memberId falls back to 0 if it is not
     * stored.
     */
    private void getCommit(String description, String phone) {
        shapeLoadingDialog.show();
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        JsonObject json = new JsonObject();
        int userId = sp.getInt(SpConstants.user, "memberId", 0);
        // Doctor consultations add the expert and time slot and send type 2; all others send type
        // 1 without those fields.
        if (intentType == 2) {
            json.addProperty("expertId", expertId);
            json.addProperty("appointmentdate", appointmentdate);
            json.addProperty("starttime", starttime);
            json.addProperty("endtime", endtime);
            // allergy stays null until the spinner reports a selection.
            json.addProperty("allergy", allergy);
            json.addProperty("billNo", billNo);
            json.addProperty("description", et_feedback.getText().toString());
            json.addProperty("hospitalId", hospitalId);
            json.addProperty("memberId", userId);
            json.addProperty("mobile", phone);
            // pics is the uploaded path list serialized by gson into a JSON array string nested
            // inside the body.
            json.addProperty("pics", gson.toJson(img));
            json.addProperty("type", intentType);
        } else {
            json.addProperty("allergy", allergy);
            json.addProperty("billNo", billNo);
            json.addProperty("description", et_feedback.getText().toString());
            json.addProperty("hospitalId", hospitalId);
            json.addProperty("memberId", userId);
            json.addProperty("mobile", phone);
            json.addProperty("pics", gson.toJson(img));
            json.addProperty("type", 1);
        }
        HttpRequestUtils.request(this, context + "getCommit", json, URLs.SUBMIT_CONSULT, handler, 300, listType);
    }

    /**
     * First submission step: asks for the member's messaging account, and the handler reads the
     * reply as arg1 400.
     */
    private void getNimUserInfo() {
        shapeLoadingDialog.dismiss();
        JsonObject json = new JsonObject();
        json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
        Type listType = new TypeToken<BaseBean<NimUserInfo>>() {
        }.getType();
        HttpRequestUtils.request(context, context + "getNimUserInfo", json, URLs.GET_USER_INFO, handler, 400, listType);

    }

    /**
     * Reached only when the account reply is null or not flagged; its reply (arg1 500) goes
     * straight on to getCommit, and the handler ignores the reply body.
     */
    private void registerNimInfo() {
        shapeLoadingDialog.dismiss();
        JsonObject json = new JsonObject();
        json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        HttpRequestUtils.request(context, context + "registerNimInfo", json, URLs.GET_REGISTER_INFO, handler, 500, listType);
    }

    /**
     * Downloads the stored head image through Glide on a worker thread, because get() blocks until
     * the file is ready, then passes the file to NimHelpUtils.updateAvatar.
     */
    private void upLoadHeadImg() {
        SharePreferencesTools sharePreferencesTools = SharePreferencesTools.getInstence(context);
        String headImg = sharePreferencesTools.getString(SpConstants.user, "headImg", "");
        new Thread(() -> {
            File file;
            try {
                file = Glide.with(context).load(headImg).downloadOnly(250, 250).get();
                //开始上传图片
                NimHelpUtils.updateAvatar(file);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Every reply first dismisses the loading dialog. what 1 is a success, dispatched by the
     * request code carried in arg1; what 2 shows msg.obj as a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shapeLoadingDialog.dismiss();

            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 200) {

                        // A null list leaves the spinner without an adapter, so allergy is never
                        // set.
                        myInfoSpinner = (List<AllergayBean>) msg.obj;
                        if (myInfoSpinner != null) {
                            allergayAdpter = new AllergayAdpter(context, myInfoSpinner);
                            spinner.setAdapter(allergayAdpter);
                        }

                    } else if (msg.arg1 == 300) {



                        // Logs into the messaging service before leaving. The next screen receives
                        // the medication list and prescription data, and finish removes this form
                        // from the back stack.
                        NimHelpUtils.LoginIM(TextConsultingActivity.this,null);

                        Intent intent = new Intent(context, AppointmentsAdvisoryActivity.class);//预约咨询页面
                        intent.putExtra("listMyInfo", (Serializable) listMyInfo);
                        intent.putExtra("prescNo", prescno);
                        intent.putExtra("prescDate", prescDate);
                        startActivity(intent);
                        finish();
                    } else if (msg.arg1 == 400) {
                        nimUserInfo = (NimUserInfo) msg.obj;
                        // With isNetEase 1 the submission proceeds directly; a null reply or any
                        // other value registers the member first.
                        if (nimUserInfo != null && nimUserInfo.isNetEase == 1) {
                            String mobile = et_phone.getText().toString();//获取手机号码
                            String description = et_feedback.getText().toString();//获取字数描述
                            getCommit(description, mobile);
                        } else {
                            registerNimInfo();
                        }
                    } else if (msg.arg1 == 500) {
                        String mobile = et_phone.getText().toString();//获取手机号码
                        String description = et_feedback.getText().toString();//获取字数描述
                        getCommit(description, mobile);
                    }
                    break;
                case 2:
                    Tools.showTextToast(msg.obj.toString());
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes myInfoSpinner directly, because the spinner's adapter was built from
        // that list.
        allergy = myInfoSpinner.get(position).getAllergy();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Thumbnail adapter for hlv; datas is the same list as pic, so deleting here also shrinks pic.
     */
    public class TextpicAdapter extends MyBaseAdapter<Bitmap> {
        private Context context;
        private List<Bitmap> datas;

        public TextpicAdapter(List<Bitmap> datas, Context context) {
            super(datas, context);
            this.context = context;
            this.datas = datas;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag; new rows inflate a layout
            // and store a new holder.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_photo_view_consultinng, null);
                // 获取控件bit
                holder.bit = (ImageView) view.findViewById(R.id.iv_img);
                // 将控件保存

                view.setTag(holder);
            }
            // 获取数据,赋值

            holder.bit.setImageBitmap(datas.get(position));
            holder.bit.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A click asks for confirmation in a dialog that cannot be dismissed with back or an
            // outside tap.
            holder.bit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // 设置提示框属性
                    builder.setCancelable(false);
                    builder.setTitle("提示:");
                    builder.setMessage("是否删除该张图片?");

                    // 设置提示框按钮的监听事件
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // The same index is removed from both lists to keep server paths and
                            // thumbnails aligned; position is the one captured when the row was
                            // bound.
                            datas.remove(position);
                            img.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.show();
                }
            });


            return view;
        }

        /**
         * Holds the row's image view so findViewById runs only once per inflated row.
         */
        private final class ViewHolder {
            private ImageView bit;
        }
    }

}
