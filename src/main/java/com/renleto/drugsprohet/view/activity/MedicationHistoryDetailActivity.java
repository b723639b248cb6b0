/*
 * Shows one past prescription from the launching Intent's extras and builds a numbered block per
 * drug record under ll_recode_drugs. It also lets the user upload a prescription photo or view the
 * stored one. Setup runs initContentView, then initView, then initIntent, which fills the header,
 * picks upload or view mode through picFlag and renders the drugs. getOpenDrugsServerUrl and
 * upOCRInfo both send JSON through HttpRequestUtils to the shared handler, tagged 100 and 200 in
 * arg1, and the handler dispatches on that tag. onActivityResult compresses the picked photo,
 * Base64-encodes it and passes it to upOCRInfo.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.MedicationHistoryListBean;
import com.renleto.drugsprohet.bean.OcrPicBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.FileUtil;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.customview.XListView;
import com.renleto.drugsprohet.view.medication.DrugGuidancedbActivity;
import com.renleto.drugsprohet.view.widget.ConfirmDialog;
import com.renleto.drugsprohet.view.widget.LoadingDialog;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import q.rorbin.badgeview.QBadgeView;

import top.zibin.luban.Luban;

/*
历史服药详情
 */
@Deprecated
public class MedicationHistoryDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity; assigned before initView because the loading dialog and the dynamically
     * built drug views all take it.
     */
    private Context context;
    private TextView tv_open_service;
    private XListView xListView;
    private ImageView image_hospital;
    private TextView nameHospital, tv_card_type, tv_card, tv_rcptInfo, tv_billno, tv_prescDate;
    private ShapeLoadingDialog shapeLoding;
    private LinearLayout ll_recode_drugs;
    private LinearLayout picLayout;
    /**
     * Drug records from the "recodeDrug" extra; forwarded as Serializable to the service screen
     * when the open-service request succeeds.
     */
    List<MedicationHistoryListBean.RecordDrugBean> listMyInfo;
    private String patientId; //就诊人id（非）
    private int hospitalId;  //医院id
    private String billno; //药单号
    private String imageHosiptalPath, cardType, card, memberName, prescDate, rcptInfo, prescno, prescPicUrl;
    private String hospitalName, drugNo;
    private ImageView picScanIv;
    private TextView upLoadTv;
    /**
     * 1 means no prescription picture yet, so a tap starts the upload flow; 2 means prescPicUrl is
     * set, so a tap shows the picture. Only setUpload and setScanPic write it.
     */
    private int picFlag;
    /**
     * Request code for SelectPicActivity, matched in onActivityResult.
     */
    private static final int TO_SELECT_MY_PHOTO = 1;
    /**
     * Last upload response; its prescPicUrl replaces the field of the same name.
     */
    private OcrPicBean ocrPicBean;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_medication_history_detail);
        backKey(R.id.iv_back, this);
        // Must be set before initView, which builds the ShapeLoadingDialog from context.
        context = this;
        initView();
    }



    private void initView() {
        shapeLoding = new ShapeLoadingDialog(context);
        shapeLoding.setLoadingText("正在加载中");
        tv_open_service = findViewById(R.id.tv_open_service);
        xListView = findViewById(R.id.xListView);
        image_hospital = findViewById(R.id.image_hospital);
        nameHospital = findViewById(R.id.nameHospital);

        tv_card_type = findViewById(R.id.tv_card_type);
        tv_card = findViewById(R.id.tv_card);
        tv_rcptInfo = findViewById(R.id.tv_rcptInfo);
        tv_billno = findViewById(R.id.tv_billno);
        tv_prescDate = findViewById(R.id.tv_prescDate);
        ll_recode_drugs = findViewById(R.id.ll_recode_drugs);

        upLoadTv = findViewById(R.id.upload_tv);
        picScanIv = findViewById(R.id.scan_pic_iv);
        picLayout = findViewById(R.id.pic_layout);

        // Runs after every findViewById above because initIntent writes straight into those views.
        initIntent();

        tv_open_service.setOnClickListener(this);
        // Sets a listener on ivBack that returns the card number to the caller with result code 1
        // before finishing.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("card", card);
                setResult(1, i);
                finish();
            }
        });

    }

    /**
     * 接收上一个页面穿过来的数据赋值
     */
    private void initIntent() {
        Intent intent = getIntent();
        hospitalName = intent.getStringExtra("hospitalName");
        cardType = intent.getStringExtra("cardType");
        card = intent.getStringExtra("card");
        listMyInfo = new ArrayList<>();

        imageHosiptalPath = intent.getStringExtra("imageHospital");
        Tools.showSquareImageView(context, imageHosiptalPath, image_hospital);

        nameHospital.setText(hospitalName);
        patientId = intent.getStringExtra("patientId");
        // Falls back to 0 when the extra is absent; the value is sent as-is in both request
        // bodies.
        hospitalId = intent.getIntExtra("hospitalId", 0);
        billno = intent.getStringExtra("billno");
        memberName = intent.getStringExtra("memberName");
        prescDate = intent.getStringExtra("prescDate");
        rcptInfo = intent.getStringExtra("rcptInfo");
        prescno = intent.getStringExtra("prescno");
        prescPicUrl = intent.getStringExtra("prescPicUrl");

        tv_card_type.setText("卡类型:" + cardType);
        tv_card.setText("卡号:" + card);
        tv_rcptInfo.setText(rcptInfo);
        tv_billno.setText("药历编号:" + billno);
        tv_prescDate.setText(prescDate);

        // Unchecked cast; the extra must hold a List of RecordDrugBean. It is null when absent,
        // which is why the render below checks for null.
        listMyInfo = (List<MedicationHistoryListBean.RecordDrugBean>) intent.getSerializableExtra("recodeDrug");

        // A null or empty picture URL selects upload mode, and any other value selects view mode;
        // for example, a launch with no "prescPicUrl" extra shows the upload icon and text.
        if (StringUtil.isEmpty(prescPicUrl)) {
            setUpload();
        } else {
            setScanPic();
        }

        // throttleFirst keeps only the first tap in each one-second window, so a quick double tap
        // opens one dialog or screen, not two.
        RxView.clicks(picLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> {
            if (picFlag == 1) {
                // Upload mode asks for confirmation first. Cancel does nothing, and confirm opens
                // SelectPicActivity for a result handled in onActivityResult.
                new ConfirmDialog.Builder(this).setContent("是否确认上传图片，上传后不可修改？").setNegativeButton("取消", () -> {

                }).setPositiveButton("确认上传", () -> {
                    Intent intent1 = new Intent(this, SelectPicActivity.class);
                    startActivityForResult(intent1, TO_SELECT_MY_PHOTO);
                }).setCancelable(false).setCanceledOnTouchOutside(false).build().show();
            } else {
                // View mode hands the stored URL to ShowImageActivity under the "imgUrls" key.
                Intent intent1 = new Intent(this, ShowImageActivity.class);
                intent1.putExtra("imgUrls", prescPicUrl);
                startActivity(intent1);
            }

        });

        if (listMyInfo != null && listMyInfo.size() > 0) {
            getRecodeDrugDate(ll_recode_drugs, listMyInfo);
        }

    }

    /**
     * Also called by the handler after a successful upload, so later taps show the new picture.
     */
    private void setScanPic() {
        picFlag = 2;
        upLoadTv.setText("查看处方图片");
        picScanIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_scan_pic));
    }

    private void setUpload() {
        picFlag = 1;
        upLoadTv.setText("上传处方图片");
        picScanIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_upload));
    }


    /**
     * Appends one vertical block per record to ll. Spec, quantity, frequency, administration and
     * dosage rows get text either way, but each is added only when its value is non-empty
     * (quantity non-zero). The name, guidance line and divider are always added.
     */
    private void getRecodeDrugDate(LinearLayout ll, List<MedicationHistoryListBean.RecordDrugBean> recodeDrugDto) {
        Drawable drawablePoint = ContextCompat.getDrawable(context, R.mipmap.icon_drug);
        // setCompoundDrawables draws with the drawable's own bounds, so without setting them here
        // the icon beside the guidance text would not appear.
        drawablePoint.setBounds(0, 0, drawablePoint.getMinimumWidth(), drawablePoint.getMinimumHeight());
        if (recodeDrugDto != null && recodeDrugDto.size() > 0) {
            for (int i = 0; i < recodeDrugDto.size(); i++) {
                QBadgeView qBadgeView = new QBadgeView(ll.getContext());
                TextView tv_name = new TextView(ll.getContext());
                TextView tv_drugSpec = new TextView(ll.getContext());
                TextView tv_frequency = new TextView(ll.getContext());
                TextView tv_packageUnits = new TextView(ll.getContext());
                TextView tv_administration = new TextView(ll.getContext());
                TextView tv_doasge = new TextView(ll.getContext());
                TextView tv_windowguide = new TextView(ll.getContext());
                View vLine = new View(ll.getContext());
                if (!StringUtil.isEmpty(recodeDrugDto.get(i).getCommonname())) {
                    tv_name.setText(recodeDrugDto.get(i).getCommonname());
                } else {
                    tv_name.setText(recodeDrugDto.get(i).getCommonname());
                }
                tv_name.setTextColor(ContextCompat.getColor(context, R.color.common_name));
                tv_name.setTextSize(16);

                if (!StringUtil.isEmpty(recodeDrugDto.get(i).getDrugSpec())) {
                    tv_drugSpec.setText("规格:  " + recodeDrugDto.get(i).getDrugSpec());
                } else {
                    tv_drugSpec.setText("规格:  ");
                }
                tv_drugSpec.setPadding(70, 10, 0, 0);
                tv_drugSpec.setTextSize(15);

                if (recodeDrugDto.get(i).getQuantity() != 0) {
                    // Quantity and unit are joined with no space, so a quantity of 2 with unit
                    // "box" shows as "2box" after the label.
                    tv_packageUnits.setText("数量:  " + recodeDrugDto.get(i).getQuantity() + recodeDrugDto.get(i).getPackageUnits());
                } else {
                    tv_packageUnits.setText("数量:  ");
                }
                tv_packageUnits.setPadding(70, 20, 0, 0);
                tv_packageUnits.setTextSize(15);

                if (!StringUtil.isEmpty(recodeDrugDto.get(i).getAdministration())) {
                    tv_administration.setText("用法:  " + recodeDrugDto.get(i).getAdministration());
                } else {
                    tv_administration.setText("用法:  ");
                }
                tv_administration.setPadding(70, 10, 0, 0);
                tv_administration.setTextSize(15);

                if (!StringUtil.isEmpty(recodeDrugDto.get(i).getDosage())) {
                    tv_doasge.setText("用量:  " + recodeDrugDto.get(i).getDosage());
                } else {
                    tv_doasge.setText("用量:  ");
                }
                tv_doasge.setPadding(70, 10, 0, 0);
                tv_doasge.setTextSize(15);

                if (!StringUtil.isEmpty(recodeDrugDto.get(i).getFrequency())) {
                    tv_frequency.setText("频次:  " + recodeDrugDto.get(i).getFrequency());
                } else {
                    tv_frequency.setText("频次:  ");
                }
                tv_frequency.setPadding(70, 10, 0, 0);
                tv_frequency.setTextSize(15);

                // A non-empty guidance text is shown as-is; a null or empty one gets the
                // placeholder text. Both cases use the same colour, padding and drug icon.
                if (recodeDrugDto.get(i).getWindowguide() != null && !recodeDrugDto.get(i).getWindowguide().equals("")) {
                    tv_windowguide.setText(recodeDrugDto.get(i).getWindowguide());
                    tv_windowguide.setPadding(70, 20, 0, 16);
                    tv_windowguide.setTextColor(ContextCompat.getColor(context, R.color.window_guide));
                    tv_windowguide.setCompoundDrawables(drawablePoint, null, null, null);
                    tv_windowguide.setTextSize(15);
                    tv_windowguide.setCompoundDrawablePadding(10);
                } else {
                    tv_windowguide.setPadding(70, 20, 0, 16);
                    tv_windowguide.setTextColor(ContextCompat.getColor(context, R.color.window_guide));
                    tv_windowguide.setCompoundDrawables(drawablePoint, null, null, null);
                    tv_windowguide.setText("暂无用药指导");
                    tv_windowguide.setTextSize(15);
                    tv_windowguide.setCompoundDrawablePadding(10);
                }
                //线条颜色，粗细
                LinearLayout.LayoutParams paramLine = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 2);
                paramLine.setMargins(10, 10, 10, 0);
                vLine.setBackgroundColor(ContextCompat.getColor(context, R.color.line_x_s));
                LinearLayout medicationLayout = new LinearLayout(this);
                medicationLayout.setOrientation(LinearLayout.VERTICAL);
                medicationLayout.addView(qBadgeView);//1
                medicationLayout.addView(tv_name);//2
                if (!StringUtil.isEmpty(recodeDrugDto.get(i).getDrugSpec()))
                    medicationLayout.addView(tv_drugSpec);//3
                if (recodeDrugDto.get(i).getQuantity() != 0)
                    medicationLayout.addView(tv_packageUnits);//4
                if (!StringUtil.isEmpty(recodeDrugDto.get(i).getFrequency()))
                    medicationLayout.addView(tv_frequency);//5
                if (!StringUtil.isEmpty(recodeDrugDto.get(i).getAdministration()))
                    medicationLayout.addView(tv_administration);//6
                if (!StringUtil.isEmpty(recodeDrugDto.get(i).getDosage()))
                    medicationLayout.addView(tv_doasge);//7
                medicationLayout.addView(tv_windowguide);//8
                medicationLayout.addView(vLine, paramLine);//9


                // Copied into an effectively final local so the anonymous click listener can index
                // the list.
                int finalI = i;
                medicationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A record without a drug number only shows a toast. Otherwise the number
                        // opens DrugGuidancedbActivity and is also kept in the drugNo field.
                        if (recodeDrugDto.get(finalI).getDrugno() == null) {
                            Tools.showToast("暂无用药指南");
                        } else {
                            Intent intent = new Intent(context, DrugGuidancedbActivity.class);
                            intent.putExtra("drugNo", recodeDrugDto.get(finalI).getDrugno());
                            drugNo = recodeDrugDto.get(finalI).getDrugno();
                            startActivity(intent);
                        }
                    }
                });

                // The badge shows the 1-based position, so the first drug reads 1, pinned
                // top-start on the name. The name's left padding of 70 matches the other rows and
                // leaves room for the badge.
                qBadgeView.bindTarget(tv_name)
                        .setBadgeNumber(i + 1)
                        .setBadgeTextColor(Color.WHITE)
                        .setBadgeTextSize(8, true)
                        .setBadgeGravity(Gravity.START | Gravity.TOP)
                        .setGravityOffset(0, 5, true)
                        .setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.title_color));
                tv_name.setPadding(70, 10, 0, 0);

                ll.addView(medicationLayout);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the open-service button is routed here; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_open_service:
                getOpenDrugsServerUrl();
                break;
            default:
                break;
        }

    }

    /**
     * 开通用药服务
     */
    private void getOpenDrugsServerUrl() {
        // Shown until the handler answers: dismissed on tag-100 success or on failure.
        shapeLoding.show();
        // The open-service response is parsed as a bare BaseBean with no payload type.
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("patientId", patientId);
        json.addProperty("billNo", billno);
        // Tag 100 sends the reply to the open-service branch of the handler.
        HttpRequestUtils.request(this, "MedicationHistoryDetailActivity_getOpenMedicationServerUrl", json,
                URLs.GET_OPEN_SERVICE, handler, 100, listType);
    }


    /**
     * Shared by both requests. what 1 is success, with arg1 holding the request tag; what 2 is
     * failure, with msg.obj holding the message. Failure closes both dialogs because it cannot
     * tell which request failed.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        shapeLoding.dismiss();
                        // Forwards every header field plus the drug list, with hospitalId as a
                        // String. The activity then finishes, so this screen leaves the back
                        // stack.
                        Intent intent = new Intent(context, MedicationServiceDetailActivity.class);
                        intent.putExtra("patientId", patientId);
                        intent.putExtra("hospitalId", hospitalId + "");
                        intent.putExtra("billno", billno);
                        intent.putExtra("memberName", memberName);
                        intent.putExtra("rcptInfo", rcptInfo);
                        intent.putExtra("prescno", prescno);
                        intent.putExtra("prescDate", prescDate);
                        intent.putExtra("imageHospital", imageHosiptalPath);
                        intent.putExtra("recodeDrug", (Serializable) listMyInfo);
                        intent.putExtra("hospitalName", hospitalName);
                        intent.putExtra("cardType", cardType);
                        intent.putExtra("card", card);
                        intent.putExtra("prescPicUrl", prescPicUrl);
                        startActivity(intent);
                        finish();
                    } else if (msg.arg1 == 200) {
                        LoadingDialog.close();
                        // msg.obj carries the parsed upload payload; its URL switches the screen
                        // into view mode.
                        ocrPicBean = (OcrPicBean) msg.obj;
                        prescPicUrl = ocrPicBean.prescPicUrl;
                        setScanPic();
                        Tools.showToast("上传成功");

                    }
                    break;
                case 2:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    shapeLoding.dismiss();
                    LoadingDialog.close();
                    break;
            }
        }

    };


    /**
     * 用户扫图
     */
    private void upOCRInfo(String ocrStr) {
        // Sends the Base64 image with ocrType "2"; the reply is parsed as BaseBean<OcrPicBean> and
        // arrives under tag 200.
        Type listType = new TypeToken<BaseBean<OcrPicBean>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("ocrStr", ocrStr);
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("billNo", billno);
        json.addProperty("ocrType", "2");

        HttpRequestUtils.request(this, "MedicationServiceDetailActivity_getOCRInfo", json,
                URLs.GET_OCR_INFO, handler, 200, listType);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 from the picker is handled; any other result leaves the screen
        // unchanged.
        if (resultCode == 200) {
            if (requestCode == TO_SELECT_MY_PHOTO) {
                try {
                    LoadingDialog.show(this);
                    String path;
                    path = data.getStringExtra("photo_path");
                    // Luban's get() compresses on the calling thread and returns a list; the first
                    // file is the compressed photo.
                    File file = Luban.with(DrugApplication.getContext()).load(path).ignoreBy(1024 * 1024).get().get(0);
                    byte[] bytes = FileUtil.getBytes(file);
                    // Base64.DEFAULT inserts line breaks into the output; this string is what goes
                    // into "ocrStr".
                    String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                    upOCRInfo(base64);
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialog.close();
                    Tools.showToast("上传失败");
                }
            }
        }
    }
}
