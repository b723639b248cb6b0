/*
 * Collects a prescription (source, number, patient, diagnosis, date and a list of drug rows)
 * either by hand or from an OCR reply for a chosen photo, and posts it as JSON. Each drug row is
 * an inflated item view in drugListLayout that shares its index with a DrugBean in
 * addPrescInfo.drugList. The two lists must grow and shrink together, because setData,
 * onActivityResult and the delete handlers use one position for both. Replies to the three network
 * requests all arrive in one handler and are told apart by arg1. initView must run before
 * initListener, since the listeners read the first row's widgets that initView inflates.
 */
package com.renleto.drugsprohet.view.activity.card;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.BrowseEvent;
import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.AddPrescInfo;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.DrugSearchResultBean;
import com.renleto.drugsprohet.bean.OCRBean;
import com.renleto.drugsprohet.bean.SelectorInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.FileUtil;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.JsonUtil;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.TimeUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.SelectPicActivity;
import com.renleto.drugsprohet.view.widget.ConfirmDialog;
import com.renleto.drugsprohet.view.widget.LoadingDialog;
import com.renleto.drugsprohet.view.widget.PopupWindowManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import top.zibin.luban.Luban;

/**
 * The activity is its own gender RadioGroup listener, so onCheckedChanged is where
 * addPrescInfo.sex changes after startup.
 */
public class EditPrescriptionInformationActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    /**
     * Request code for DrugSearchActivity. The chosen drug comes back in onActivityResult together
     * with the row index it was opened for.
     */
    private static final int REQUEST_SEARCH_CODE = 1;
    private FrameLayout addLayout;
    private RadioGroup genderGroup;
    private RadioButton maleBtn;
    private EditText prescriptionNumEdt;
    private EditText peolpeName;
    private EditText peolpeAge;
    private LinearLayout drugListLayout;
    /**
     * Drug row views in on-screen order. Index i here and index i in addPrescInfo.drugList
     * describe the same row.
     */
    private List<View> views;
    /**
     * Row index sent to the drug search. onActivityResult reads the index back from the result
     * intent rather than from this field.
     */
    private int clickPosition;
    private RadioButton femaleBtn;
    private Button commitBtn;
    private int memberId;
    private TextView sourceTv;
    private EditText diagnosisResultEdt;
    private TextView timeTv;
    /**
     * Patient id passed in by startActivity and submitted as patientId.
     */
    private String card;
    private SelectorInfo selectorInfo;
    /**
     * Picker columns from the selector reply (left values, and right values where present). They
     * stay null until that reply is handled.
     */
    private String[] quantityLeft;
    private String[] quantityRight;
    private String[] administrationLeft;
    private String[] frequencyLeft;
    private String[] frequencyRight;
    private String[] dosageLeft;
    private String[] dosageRight;
    /**
     * The fields ending in 1 point at the widgets of the current first row. findFirstRowViews
     * re-points them when that row is deleted.
     */
    private TextView drugNumEdt1;
    private TextView drugUsageEdt1;
    private TextView dosageEdt1;
    private TextView frequencyEdt1;
    private EditText specsEdt1;
    private AddPrescInfo addPrescInfo;
    private TextView drugName;
    private TextView drugName1;
    /**
     * The same list object as addPrescInfo.drugList. The source-change handler empties it with
     * clear(), so both names keep referring to one list.
     */
    private List<AddPrescInfo.DrugBean> mDrugBeans;
    private EditText endTimeEdt;
    private DatePickerDialog datePickerDialog;
    private DatePickerDialog endDatePickerDialog;
    /**
     * Date shown when the picker opens. Each pick updates it, so reopening the dialog starts at
     * the last chosen date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * textIsEnable compares the source text with these entries. The first two mark an organization
     * source and the third a free source.
     */
    private String[] sourceArray = {"示例医疗中心", "样例连锁药店", "其他"};
    private PopupWindowManager popupWindowManager;
    /**
     * onResume sets startTime and onStop sets stopTime; their difference is reported as the time
     * spent on the screen.
     */
    private long startTime;
    private long stopTime;
    private EditText drugFactory1;
    private boolean isExpert;
    /**
     * Set by textIsEnable and passed to DrugSearchActivity together with organizationId.
     */
    private boolean isOrganization;
    private EditText drugNumEdt;
    private EditText dosageEdt;
    private EditText drugUsageEdt;
    private EditText frequencyEdt;
    private int organizationId = 0;
    private LinearLayout scanPhoto;
    private static final int TO_SELECT_MY_PHOTO = 2;
    /**
     * Stays empty unless an OCR reply supplies a picture URL; setData sends it as prescPicUrl.
     */
    private String prescPic = "";
    private static final int PHOTO_REQUEST_CUT = 3;
    private OCRBean ocrBean;
    /**
     * Receives the results of the submit, OCR and selector requests on the main thread, so it may
     * touch the views directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both the submit and the OCR paths show a loading dialog, so every message closes it
            // before it is handled.
            LoadingDialog.close();
            switch (msg.what){
                // The arg1 values are the codes that addPrescInfo (100), getOCRInfo (200) and
                // getSelectorItem (300) pass to HttpRequestUtils.request.
                case 1:
                    if (msg.arg1 == 100){
                        CountEvent countEvent = new CountEvent("button2");
                        JAnalyticsInterface.onEvent(EditPrescriptionInformationActivity.this, countEvent);
                        Tools.showTextToast("添加成功");
                        finish();
                    }else if(msg.arg1 == 200){
                        // OCR reply. Its fields overwrite the form, and its drug list replaces the
                        // current rows.
                        ocrBean = (OCRBean) msg.obj;
                        // This setText fires the source text listener from initListener, which
                        // runs synchronously. That listener empties row 0, keeps only the first
                        // row and resets drugList to one empty bean, all before the fields below
                        // are filled.
                        sourceTv.setText(ocrBean.hospitalName);
                        prescriptionNumEdt.setText(ocrBean.prescNo);
                        peolpeName.setText(ocrBean.patientName);
                        peolpeAge.setText(ocrBean.age);
                        diagnosisResultEdt.setText(ocrBean.rcptInfo);
                        if (ocrBean.rcptInfo != null){
                            diagnosisResultEdt.setSelection(ocrBean.rcptInfo.length());
                        }
                        timeTv.setText(ocrBean.prescDate);
                        prescPic = ocrBean.presc_pic_url;

                        // A null sex leaves the radio choice as it was. Any value other than the
                        // male string checks the female button.
                        if (ocrBean.sex != null){
                            if (ocrBean.sex.equals("男")){
                                genderGroup.check(R.id.radioButton_male);
                            }else {
                                genderGroup.check(R.id.radioButton_female);
                            }
                        }

                        // Drops every row past the first from views, the layout and drugList.
                        // Going from the end keeps the remaining indices valid. The catch covers
                        // drugList being shorter than views.
                        try{
                            for (int i = views.size() - 1; i > 0; i--) {
                                views.remove(i);
                                drugListLayout.removeViewAt(i);
                                addPrescInfo.drugList.remove(i);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The first OCR drug fills row 0. Missing frequency, dosage and usage get
                        // the same defaults that onActivityResult applies after a search.
                        if (ocrBean.drugs != null && ocrBean.drugs.size() >0){
                            drugName1.setText(ocrBean.drugs.get(0).commonname);
                            drugNumEdt1.setText(ocrBean.drugs.get(0).quantity);
                            specsEdt1.setText(ocrBean.drugs.get(0).spec);
                            drugUsageEdt1.setText(ocrBean.drugs.get(0).usage);
                            if (!StringUtil.isEmpty(ocrBean.drugs.get(0).frequency)){
                                frequencyEdt1.setText(ocrBean.drugs.get(0).frequency);
                            }else {
                                frequencyEdt1.setText("每日3次");
                            }
                            if (!StringUtil.isEmpty(ocrBean.drugs.get(0).dosage)){
                                // Amount and units are joined with a space so setData can split
                                // them again. For example dosage "2" with units "片" becomes "2 片".
                                dosageEdt1.setText(ocrBean.drugs.get(0).dosage+" "+ocrBean.drugs.get(0).dosageUnits);
                            }else {
                                dosageEdt1.setText("1 片");
                            }
                            if (!StringUtil.isEmpty(ocrBean.drugs.get(0).usage)){
                                drugUsageEdt1.setText(ocrBean.drugs.get(0).usage);
                            }else {
                                drugUsageEdt1.setText("口服");
                            }
                            if (ocrBean.size != 0){
                                Tools.showTextToast("识别完成，有个别药品信息可能会发生识别错误，请核对检查");
                            }
                            drugFactory1.setText(ocrBean.drugs.get(0).factory);

                            // Copies row 0's widget text back into bean 0, so the bean matches the
                            // screen even before setData runs.
                            addPrescInfo.drugList.get(0).commonname = drugName1.getText().toString().trim();
                            addPrescInfo.drugList.get(0).quantity = drugNumEdt1.getText().toString().trim();
                            addPrescInfo.drugList.get(0).drugSpec = specsEdt1.getText().toString().trim();
                            addPrescInfo.drugList.get(0).administration = drugUsageEdt1.getText().toString().trim();
                            addPrescInfo.drugList.get(0).frequency = frequencyEdt1.getText().toString().trim();
                            addPrescInfo.drugList.get(0).factory =  drugFactory1.getText().toString().trim();
                            addPrescInfo.drugList.get(0).dosage =  dosageEdt1.getText().toString().trim();
                            addPrescInfo.drugList.get(0).drugId = ocrBean.drugs.get(0).drugId+"";
                            addPrescInfo.drugList.get(0).productId = ocrBean.drugs.get(0).productId+"";

                            // Each further drug gets a new row. createDrugLayout appends a bean
                            // and a view together, so the last index of each list is the new row.
                            for (int i = 1; i <ocrBean.drugs.size() ; i++) {
                                createDrugLayout();
                                TextView drugName = (TextView) views.get(views.size()-1).findViewById(R.id.drug_name);
                                TextView drugNumEdt = (TextView) views.get(views.size()-1).findViewById(R.id.drug_num_edt);
                                EditText specsEdt = (EditText) views.get(views.size()-1).findViewById(R.id.specs_edt);
                                EditText factoryEdt = (EditText) views.get(views.size()-1).findViewById(R.id.factory_drug);
                                TextView drugUsageEdt = (TextView) views.get(views.size()-1).findViewById(R.id.drug_usage_edt);
                                TextView frequencyEdt = (TextView) views.get(views.size()-1).findViewById(R.id.frequency_edt);
                                TextView dosageEdt = (TextView) views.get(views.size()-1).findViewById(R.id.dosage_edt);

                                int position = addPrescInfo.drugList.size()-1;

                                drugName.setText(ocrBean.drugs.get(i).commonname);
                                drugNumEdt.setText(ocrBean.drugs.get(i).quantity);
                                specsEdt.setText(ocrBean.drugs.get(i).spec);
                                factoryEdt.setText(ocrBean.drugs.get(i).factory);
                                if (!StringUtil.isEmpty(ocrBean.drugs.get(i).frequency)){
                                    frequencyEdt.setText(ocrBean.drugs.get(i).frequency);
                                }else {
                                    frequencyEdt.setText("每日3次");
                                }
                                if (!StringUtil.isEmpty(ocrBean.drugs.get(i).dosage)){
                                    dosageEdt.setText(ocrBean.drugs.get(i).dosage +" "+ ocrBean.drugs.get(i).dosageUnits);
                                }else {
                                    dosageEdt.setText("1 片");
                                }
                                if (!StringUtil.isEmpty(ocrBean.drugs.get(i).usage)){
                                    drugUsageEdt.setText(ocrBean.drugs.get(i).usage);
                                }else {
                                    drugUsageEdt.setText("口服");
                                }

                                // createDrugLayout does not bind pickers, so OCR-created rows get
                                // them here, just as addDrug does for hand-added rows.
                                itemSelect(drugNumEdt, quantityLeft, quantityRight);
                                itemSelect(drugUsageEdt, administrationLeft, null);
                                itemSelect(frequencyEdt, frequencyLeft, frequencyRight);
                                itemDosageSelect(dosageEdt, dosageLeft, dosageRight);

                                addPrescInfo.drugList.get(position).commonname = drugName.getText().toString().trim();
                                addPrescInfo.drugList.get(position).quantity = drugNumEdt.getText().toString().trim();
                                addPrescInfo.drugList.get(position).drugSpec = specsEdt.getText().toString().trim();
                                addPrescInfo.drugList.get(position).administration = drugUsageEdt.getText().toString().trim();
                                addPrescInfo.drugList.get(position).frequency = frequencyEdt.getText().toString().trim();
                                addPrescInfo.drugList.get(position).factory = factoryEdt.getText().toString().trim();
                                addPrescInfo.drugList.get(position).dosage =  dosageEdt.getText().toString().trim();
                                addPrescInfo.drugList.get(position).drugId = ocrBean.drugs.get(i).drugId+"";
                                addPrescInfo.drugList.get(position).productId = ocrBean.drugs.get(i).productId+"";
                            }
                        }else {
                            // An OCR reply without drugs leaves row 0 blank.
                            drugName1.setText("");
                            drugNumEdt1.setText("");
                            specsEdt1.setText("");
                            drugUsageEdt1.setText("");
                            frequencyEdt1.setText("");
                            dosageEdt1.setText("");
                            drugFactory1.setText("");
                        }
                    }else if (msg.arg1 == 300){
                        try{
                            // Each selector is a list of columns: get(0) is the left column and
                            // get(1) the right. Administration has only one column, so its picker
                            // gets null for the right side.
                            selectorInfo = (SelectorInfo) msg.obj;
                            List<List<String>> quantity = selectorInfo.quantity;
                            quantityLeft = quantity.get(0).toArray(new String[quantity.get(0).size()]);
                            quantityRight = quantity.get(1).toArray(new String[quantity.get(1).size()]);

                            List<List<String>> administration = selectorInfo.administration;
                            administrationLeft = administration.get(0).toArray(new String[administration.get(0).size()]);

                            List<List<String>> dosage = selectorInfo.dosage;
                            dosageLeft = dosage.get(0).toArray(new String[dosage.get(0).size()]);
                            dosageRight = dosage.get(1).toArray(new String[dosage.get(1).size()]);

                            List<List<String>> frequency = selectorInfo.frequency;
                            frequencyLeft = frequency.get(0).toArray(new String[frequency.get(0).size()]);
                            frequencyRight = frequency.get(1).toArray(new String[frequency.get(1).size()]);

                            // Row 0's pickers are bound only now, because itemSelect captures the
                            // arrays when it subscribes and they were null before.
                            initPopupWindowListener();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;

                case 2:
                    // A message with what 2 carries an object whose text is shown as a toast.
                    Tools.showToast(msg.obj.toString());
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Puts the extras that initView reads back: "card" becomes patientId, and "isExpert" turns off
     * the patient prefill.
     */
    public static void startActivity(Context mContext, String card, boolean isExpert){
        Intent intent = new Intent(mContext, EditPrescriptionInformationActivity.class);
        intent.putExtra("card",card);
        intent.putExtra("isExpert",isExpert);
        mContext.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_prescription_information);
        backKey(R.id.iv_back, this);
        // Order matters: initView inflates row 0 and sets its fields, and initListener then
        // subscribes to those widgets.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        memberId = sp.getInt(SpConstants.user, "memberId", 0);
        // The selector request is sent early. Its reply arrives later through the handler and
        // binds row 0's pickers.
        getSelectorItem();

        final Calendar ca = Calendar.getInstance();
        //通过Calendar获取系统时间
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);

        card = getIntent().getStringExtra("card");
        isExpert = getIntent().getBooleanExtra("isExpert",false);
        // addPrescInfo starts with exactly one bean, matching the single row inflated further
        // down.
        addPrescInfo = new AddPrescInfo();
        AddPrescInfo.DrugBean drugBean = new AddPrescInfo.DrugBean();
        views = new ArrayList<>();
        mDrugBeans = new ArrayList<>();
        addPrescInfo.drugList = mDrugBeans;
        addPrescInfo.drugList.add(drugBean);
        addPrescInfo.sex = "男";

        scanPhoto = (LinearLayout) findViewById(R.id.scan_layout);
        sourceTv = (TextView) findViewById(R.id.source_prescription_edt);
        prescriptionNumEdt = (EditText) findViewById(R.id.num_prescription_edt);
        peolpeName = (EditText) findViewById(R.id.name_people);
        peolpeAge = (EditText) findViewById(R.id.age_people);
        genderGroup = (RadioGroup) findViewById(R.id.radioGroup_gender);
        maleBtn = (RadioButton) findViewById(R.id.radioButton_male);
        femaleBtn = (RadioButton) findViewById(R.id.radioButton_female);
        diagnosisResultEdt = (EditText) findViewById(R.id.diagnosis_result_edt);
        timeTv = (TextView) findViewById(R.id.time_edt);
        endTimeEdt = (EditText) findViewById(R.id.end_time_edt);
        // The initial date is zero-padded, while picked dates are not (see onDateSet).
        timeTv.setText(TimeUtil.getCurrentTime("yyyy-MM-dd"));
        addLayout = (FrameLayout) findViewById(R.id.add_layout);
        commitBtn = (Button) findViewById(R.id.next_btn);
        drugListLayout = (LinearLayout) findViewById(R.id.drug_list_layout);

        // These values were saved by isEmpty after the last valid submit and prefill the patient
        // fields.
        String patientName = sp.getString(SpConstants.config,"patientName","");
        String patientAge = sp.getString(SpConstants.config,"patientAge","");
        String patientSex = sp.getString(SpConstants.config,"patientSex","男");

        // Expert mode skips the name and age prefill, but the saved sex is still applied to the
        // radio buttons.
        if (!isExpert){
            peolpeName.setText(patientName);
            peolpeAge.setText(patientAge);
            if (!StringUtil.isEmpty(patientName)){
                peolpeName.setSelection(patientName.length());
            }
        }

        if (patientSex.equals("男")){
            maleBtn.setChecked(true);
        }else {
            femaleBtn.setChecked(true);
        }
        View drugItemView = View.inflate(this, R.layout.item_drug_layout,null);
        drugListLayout.addView(drugItemView);
        views.add(drugItemView);
        findFirstRowViews();
        ImageView deleteIv = (ImageView) views.get(0).findViewById(R.id.iv_delete);

        // At this point sourceTv is still empty, so textIsEnable takes its last branch and enables
        // the fields. initListener then sets the first source and runs it again.
        textIsEnable(specsEdt1);
        textIsEnable(drugFactory1);

        // Only acts while another row exists. Rows are only ever appended, so this view sits at
        // index 0 for as long as it is present. That is why bean 0 is removed, after which
        // findFirstRowViews points the row-0 fields at the row that moved up.
        RxView.clicks(deleteIv).subscribe(o -> {
            if (views.size() > 1){
                new ConfirmDialog.Builder(EditPrescriptionInformationActivity.this)
                        .setTitle("")
                        .setContent("是否确认删除?")
                        .setNegativeButton(R.string.confirm_dialog_negative_text, () -> {})
                        .setPositiveButton(R.string.confirm_dialog_positive_text, () -> {
                                    views.remove(drugItemView);
                                    addPrescInfo.drugList.remove(addPrescInfo.drugList.get(0));
                                    drugListLayout.removeView(drugItemView);
                                    findFirstRowViews();
                                })
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .build()
                        .show();
            }
        });
    }

    /**
     * Maps the current source text to the organization flag, organizationId and
     * addPrescInfo.hospitalId, and enables or disables the given field. For example, the first
     * source sets organizationId 10 and disables the field, while any other text enables it.
     */
    private void textIsEnable(EditText editText){
        if (sourceTv.getText().toString().trim().equals(sourceArray[0])){
            isOrganization = true;
            organizationId = 10;
            addPrescInfo.hospitalId = 100010;
            editText.setEnabled(false);
        }else if (sourceTv.getText().toString().trim().equals(sourceArray[1])){
            isOrganization = true;
            organizationId = 9;
            addPrescInfo.hospitalId = 100018;
            editText.setEnabled(false);
        }else {
            isOrganization = false;
            addPrescInfo.hospitalId = 100000;
            editText.setEnabled(true);
        }
    }

    /**
     * Binds row 0's quantity, usage, dosage and frequency pickers. Only the selector reply calls
     * this.
     */
    private void initPopupWindowListener() {
        itemSelect(drugNumEdt1, quantityLeft, quantityRight);
        itemSelect(drugUsageEdt1, administrationLeft, null);
        itemDosageSelect(dosageEdt1, dosageLeft, dosageRight);
        itemSelect(frequencyEdt1, frequencyLeft, frequencyRight);

    }

    /**
     * Each click builds a new popup from the arrays captured at subscribe time. On confirm it
     * writes left and right joined with no separator, so "A" and "B" give "AB".
     */
    private void itemSelect(final TextView textView, String[] left,String[] right) {
        RxView.clicks(textView).subscribe(o -> {
            popupWindowManager = PopupWindowManager.newInstance();
            popupWindowManager.builder(EditPrescriptionInformationActivity.this,left,right);
            popupWindowManager.onConfirmListener((leftValue, rightValue) -> {
                textView.setText(leftValue+rightValue);
            });
        });
    }

    /**
     * Same as itemSelect, but with a space between the values, which setData relies on to split
     * dosage from its units.
     */
    private void itemDosageSelect(final TextView textView, String[] left,String[] right) {
        RxView.clicks(textView).subscribe(o -> {
            popupWindowManager = PopupWindowManager.newInstance();
            popupWindowManager.builder(EditPrescriptionInformationActivity.this,left,right);
            popupWindowManager.onConfirmListener((leftValue, rightValue) -> {
                textView.setText(leftValue+" "+rightValue);
            });
        });
    }

    private void initData() {
    }

    private void initListener() {
        // The source is set before the text listener subscribes. RxTextView.textChanges emits the
        // current text on subscription, so the reset below runs once right away and applies the
        // first source's enable rules.
        sourceTv.setText(sourceArray[0]);
        // A single-column picker over sourceArray. A choice changes sourceTv and so triggers the
        // reset below.
        itemSelect(sourceTv,sourceArray,null);
        RxTextView.textChanges(sourceTv).subscribe(charSequence -> {
            drugName1.setText("");
            drugNumEdt1.setText("");
            drugUsageEdt1.setText("");
            frequencyEdt1.setText("");
            specsEdt1.setText("");
            drugFactory1.setText("");
            dosageEdt1.setText("");
            textIsEnable(specsEdt1);
            textIsEnable(drugFactory1);
            // Only the first row's view survives and its widgets are blanked above, so drugList is
            // rebuilt as one empty bean to keep the two lists aligned.
            for (int i = views.size() - 1; i > 0; i--) {
                views.remove(i);
                drugListLayout.removeViewAt(i);
            }
            addPrescInfo.drugList.clear();
            AddPrescInfo.DrugBean drugBean = new AddPrescInfo.DrugBean();
            addPrescInfo.drugList.add(drugBean);
        });

        // throttleFirst ignores further taps within one second, so a double tap adds at most one
        // row.
        RxView.clicks(addLayout).throttleFirst(1,TimeUnit.SECONDS).subscribe(o -> {
            addDrug();
        });

        genderGroup.setOnCheckedChangeListener(this);

        // Row 0's name opens the search with a fixed position of 0. Rows created later compute
        // their position at click time.
        TextView drugName = (TextView) views.get(0).findViewById(R.id.drug_name);
        RxView.clicks(drugName).subscribe(o -> {
            clickPosition = 0;
            DrugSearchActivity.startActivityForResult(EditPrescriptionInformationActivity.this,REQUEST_SEARCH_CODE,clickPosition,isOrganization,addPrescInfo.drugList,organizationId);
        });

        // A one-second throttle keeps a double tap from sending two submits.
        RxView.clicks(commitBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> setData());

        RxView.clicks(timeTv).subscribe(o -> {
            datePickerDialog = new DatePickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    mYear = year;
                    mMonth = month;
                    mDay = dayOfMonth;
                    // DatePicker months are zero-based, hence +1. Month index 4 and day 7 give
                    // "-5-7" after the year, without zero padding.
                    String data = year+"-"+(month+1)+"-"+dayOfMonth;
                    timeTv.setText(data);
                }
            }, mYear, mMonth, mDay);
            // Limits the picker to today or earlier.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            datePickerDialog.show();
        });

        //启动相册
        RxView.clicks(scanPhoto).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // SelectPicActivity's reply is handled in onActivityResult under result code 200, not
            // RESULT_OK.
            Intent intent = new Intent(EditPrescriptionInformationActivity.this, SelectPicActivity.class);
            startActivityForResult(intent, TO_SELECT_MY_PHOTO);
        });
    }


    //判空
    private void isEmpty(){
        // Name, age and diagnosis must all be non-blank. Otherwise a single toast asks for the
        // patient information.
        if (!StringUtil.isEmpty(peolpeName.getText().toString().trim()) && !StringUtil.isEmpty(peolpeAge.getText().toString().trim())
                && !StringUtil.isEmpty(diagnosisResultEdt.getText().toString().trim())){

            // An age of zero is rejected. Any other parsed number goes on to the drug check.
            if (Integer.parseInt(peolpeAge.getText().toString().trim()) == 0){
                Tools.showTextToast("请输入正确的年龄");
            }else {
                // Only the last bean's name is checked before saving the patient fields and
                // submitting.
                int i = addPrescInfo.drugList.size()-1;
                if (StringUtil.isEmpty(addPrescInfo.drugList.get(i).commonname)){
                    Tools.showToast("请填写药品名");
                    return;
                }

                // Saved so the next opening of this screen can prefill the patient (see initView).
                sp.putString(SpConstants.config,"patientName",peolpeName.getText().toString().trim());
                sp.putString(SpConstants.config,"patientAge",peolpeAge.getText().toString().trim());
                sp.putString(SpConstants.config,"patientSex",addPrescInfo.sex);
                addPrescInfo();
            }

        }else {
            Tools.showTextToast("请完善患者信息");
        }
    }


    /**
     * Copies the form into addPrescInfo and then validates it in isEmpty. The copy happens even
     * when validation later fails.
     */
    private void setData() {
        addPrescInfo.hospitalName = sourceTv.getText().toString().trim();
        addPrescInfo.patientId = card;
        addPrescInfo.prescNo = prescriptionNumEdt.getText().toString().trim();
        // A blank age leaves addPrescInfo.age at its previous value.
        if (!StringUtil.isEmpty(peolpeAge.getText().toString().trim())){
            addPrescInfo.age = Integer.parseInt(peolpeAge.getText().toString().trim());
        }
        addPrescInfo.patientName = peolpeName.getText().toString().trim();
        addPrescInfo.rcptInfo = diagnosisResultEdt.getText().toString().trim();
        addPrescInfo.rcptTime = timeTv.getText().toString().trim();
        addPrescInfo.endTime = endTimeEdt.getText().toString().trim();
        addPrescInfo.prescPicUrl = prescPic;
        // Walks drugList and reads views at the same index, which depends on the two lists staying
        // aligned.
        for (int i = 0; i < addPrescInfo.drugList.size(); i++) {
            TextView drugName = (TextView) views.get(i).findViewById(R.id.drug_name);
            TextView drugNumEdt = (TextView) views.get(i).findViewById(R.id.drug_num_edt);
            EditText specsEdt = (EditText) views.get(i).findViewById(R.id.specs_edt);
            TextView drugUsageEdt = (TextView) views.get(i).findViewById(R.id.drug_usage_edt);
            TextView dosageEdt = (TextView) views.get(i).findViewById(R.id.dosage_edt);
            TextView frequencyEdt = (TextView) views.get(i).findViewById(R.id.frequency_edt);
            EditText factoryEdt = (EditText) views.get(i).findViewById(R.id.factory_drug);

            String doasge = dosageEdt.getText().toString().trim();

            addPrescInfo.drugList.get(i).commonname = drugName.getText().toString().trim();
            addPrescInfo.drugList.get(i).quantity = drugNumEdt.getText().toString().trim();
            addPrescInfo.drugList.get(i).drugSpec = specsEdt.getText().toString().trim();
            addPrescInfo.drugList.get(i).administration = drugUsageEdt.getText().toString().trim();
            addPrescInfo.drugList.get(i).frequency = frequencyEdt.getText().toString().trim();
            addPrescInfo.drugList.get(i).factory = factoryEdt.getText().toString().trim();

            // Splits the space-joined dosage: "1 片" gives dosage "1" and units "片". Text without a
            // space, including "", goes entirely into dosage and leaves the units unchanged.
            String[] split = doasge.split(" ");
            if (split.length > 1){
                addPrescInfo.drugList.get(i).dosage = split[0];
                addPrescInfo.drugList.get(i).dosageUnits = split[1];
            }else {
                addPrescInfo.drugList.get(i).dosage = split[0];
            }
        }
        isEmpty();
    }

    /**
     * Saves the last row's widget text into its bean, then appends a new row only if that row has
     * a drug name. The dosage is stored unsplit here; setData splits it on submit.
     */
    private void addDrug() {
        if (addPrescInfo.drugList != null && addPrescInfo.drugList.size() >0){
            int position = addPrescInfo.drugList.size()-1;


            TextView drugName = (TextView) views.get(position).findViewById(R.id.drug_name);
            TextView drugNumEdt = (TextView) views.get(position).findViewById(R.id.drug_num_edt);
            EditText specsEdt = (EditText) views.get(position).findViewById(R.id.specs_edt);
            EditText factoryEdt = (EditText) views.get(position).findViewById(R.id.factory_drug);
            TextView drugUsageEdt = (TextView) views.get(position).findViewById(R.id.drug_usage_edt);
            TextView dosageEdt = (TextView) views.get(position).findViewById(R.id.dosage_edt);
            TextView frequencyEdt = (TextView) views.get(position).findViewById(R.id.frequency_edt);

            addPrescInfo.drugList.get(position).commonname = drugName.getText().toString().trim();
            addPrescInfo.drugList.get(position).quantity = drugNumEdt.getText().toString().trim();
            addPrescInfo.drugList.get(position).drugSpec = specsEdt.getText().toString().trim();
            addPrescInfo.drugList.get(position).factory = factoryEdt.getText().toString().trim();
            addPrescInfo.drugList.get(position).dosage = dosageEdt.getText().toString().trim();
            addPrescInfo.drugList.get(position).administration = drugUsageEdt.getText().toString().trim();
            addPrescInfo.drugList.get(position).frequency = frequencyEdt.getText().toString().trim();

            // With a blank name no row is added, but the values saved just above stay in the bean.
            if (StringUtil.isEmpty(drugName.getText().toString().trim())){
                Tools.showToast("请填写药品名");
            }else {
                // The new row needs its pickers bound here, because createDrugLayout only wires
                // the name and delete actions.
                createDrugLayout();
                TextView drugNumTv = (TextView) views.get(views.size()-1).findViewById(R.id.drug_num_edt);
                TextView drugUsageTv = (TextView) views.get(views.size()-1).findViewById(R.id.drug_usage_edt);
                TextView frequencyTv = (TextView) views.get(views.size()-1).findViewById(R.id.frequency_edt);
                TextView dosageTv = (TextView) views.get(views.size()-1).findViewById(R.id.dosage_edt);

                itemSelect(drugNumTv,quantityLeft,quantityRight);
                itemSelect(drugUsageTv,administrationLeft,null);
                itemDosageSelect(dosageTv,dosageLeft,dosageRight);
                itemSelect(frequencyTv,frequencyLeft,frequencyRight);
            }
        }
    }

    /** Points the row-0 fields at the widgets of the first row in views. */
    private void findFirstRowViews() {
        drugName1 = (TextView) views.get(0).findViewById(R.id.drug_name);
        drugNumEdt1 = (TextView) views.get(0).findViewById(R.id.drug_num_edt);
        specsEdt1 = (EditText) views.get(0).findViewById(R.id.specs_edt);
        drugUsageEdt1 = (TextView) views.get(0).findViewById(R.id.drug_usage_edt);
        frequencyEdt1 = (TextView) views.get(0).findViewById(R.id.frequency_edt);
        dosageEdt1 = (TextView) views.get(0).findViewById(R.id.dosage_edt);
        drugFactory1 = (EditText) views.get(0).findViewById(R.id.factory_drug);
    }

    /**
     * Appends a bean and an inflated row in the same call, which is how the two lists stay
     * index-aligned.
     */
    private void createDrugLayout() {
        AddPrescInfo.DrugBean drugBean = new AddPrescInfo.DrugBean();
        addPrescInfo.drugList.add(drugBean);
        View drugItemView = View.inflate(this, R.layout.item_drug_layout,null);
        views.add(drugItemView);
        drugListLayout.addView(drugItemView);
        TextView drugNameTv = (TextView) drugItemView.findViewById(R.id.drug_name);
        ImageView deleteIv = (ImageView) drugItemView.findViewById(R.id.iv_delete);
        EditText specsEdt = (EditText) drugItemView.findViewById(R.id.specs_edt);
        EditText factoryEdt = (EditText) drugItemView.findViewById(R.id.factory_drug);

        // The new row's spec and factory fields follow the current source's enable rule.
        textIsEnable(specsEdt);
        textIsEnable(factoryEdt);
        RxView.clicks(drugNameTv).subscribe(o -> {
            // The index is computed at click time, because deleting earlier rows shifts this row's
            // position.
            clickPosition = views.indexOf(drugItemView);
            DrugSearchActivity.startActivityForResult(EditPrescriptionInformationActivity.this,REQUEST_SEARCH_CODE,clickPosition,isOrganization,addPrescInfo.drugList,organizationId);
        });
        // Removes the bean at the row's current index, which stays aligned with views, so this
        // works whatever the row's current index is.
        RxView.clicks(deleteIv).subscribe(o -> {
            if (views.size() > 1){
                new ConfirmDialog.Builder(EditPrescriptionInformationActivity.this)
                        .setTitle("")
                        .setContent("是否确认删除?")
                        .setNegativeButton(R.string.confirm_dialog_negative_text, () -> {})
                        .setPositiveButton(R.string.confirm_dialog_positive_text, () -> {
                            int index = views.indexOf(drugItemView);
                            views.remove(drugItemView);
                            addPrescInfo.drugList.remove(index);
                            drugListLayout.removeView(drugItemView);
                        })
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .build()
                        .show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_SEARCH_CODE){
                DrugSearchResultBean.ResultBean resultBean = (DrugSearchResultBean.ResultBean) data.getSerializableExtra("resultBean");
                // The position comes back from the search activity, so the result lands on the row
                // that opened it even if clickPosition has changed since.
                int clickPosition = data.getIntExtra("clickPosition",0);

                TextView drugNameTv = (TextView) views.get(clickPosition).findViewById(R.id.drug_name);
                EditText drugSpecsEdt = (EditText) views.get(clickPosition).findViewById(R.id.specs_edt);
                EditText drugFactory = (EditText) views.get(clickPosition).findViewById(R.id.factory_drug);
                TextView frequencyTv = (TextView) views.get(clickPosition).findViewById(R.id.frequency_edt);
                TextView dosageEdt = (TextView) views.get(clickPosition).findViewById(R.id.dosage_edt);
                TextView drugUsage = (TextView) views.get(clickPosition).findViewById(R.id.drug_usage_edt);

                requestFocus(drugNameTv);

                // The defaults are applied before the duplicate check, so a rejected choice still
                // fills empty frequency, dosage and usage fields.
                if (StringUtil.isEmpty(frequencyTv.getText().toString().trim())){
                    frequencyTv.setText("每日3次");
                }
                if (StringUtil.isEmpty(dosageEdt.getText().toString().trim())){
                    dosageEdt.setText("1 片");
                }

                if (StringUtil.isEmpty(drugUsage.getText().toString().trim())){
                    drugUsage.setText("口服");
                }

                if (resultBean != null){
                    // A name equal to any bean's name is rejected, including the name of the row
                    // being edited.
                    for (AddPrescInfo.DrugBean drugBean: addPrescInfo.drugList) {
                        if (drugBean.commonname != null && drugBean.commonname.equals(resultBean.commonname)){
                            Tools.showToast("您已经添加过该药品了，请重新选择");
                            return;
                        }
                    }

                    drugNameTv.setText(resultBean.commonname);
                    drugSpecsEdt.setText(resultBean.specs);
                    drugFactory.setText(resultBean.factory);

                    MyLoger.d("aaaaaaaaaaaaaaaaaaaaaa",resultBean.drugId+"   "+resultBean.productId);

                    // A result without a drugId disables spec and factory, while one with an id
                    // leaves them editable.
                    if (resultBean.drugId != null){
                        addPrescInfo.drugList.get(clickPosition).drugId = resultBean.drugId;
                        drugSpecsEdt.setEnabled(true);
                        drugFactory.setEnabled(true);
                    }else {
                        addPrescInfo.drugList.get(clickPosition).drugId = null;
                        drugSpecsEdt.setEnabled(false);
                        drugFactory.setEnabled(false);
                    }
                    addPrescInfo.drugList.get(clickPosition).productId = resultBean.productId;

                }
            }
        }else if (resultCode == 200){
            // Compresses the picked photo with Luban, Base64-encodes the first output file and
            // sends it for OCR. The handler later fills the form.
            if (requestCode == TO_SELECT_MY_PHOTO ){
                try {
                    // The handler closes this dialog when the OCR reply arrives. If compression or
                    // reading fails, the dialog is closed below.
                    LoadingDialog.show(EditPrescriptionInformationActivity.this);
                    String picPath = data.getStringExtra("photo_path");
                    //图片压缩
                    List<File> files = Luban.with(DrugApplication.getContext())
                            .load(picPath).ignoreBy(1024 * 1024).get();

                    byte[] bytes = FileUtil.getBytes(files.get(0));
                    // Base64.DEFAULT wraps the output with line breaks. The string is sent exactly
                    // as produced.
                    String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
                    getOCRInfo(encoded);
                }catch (Exception e){
                    LoadingDialog.close();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes the name view focusable in touch mode and then focuses it.
     */
    private void requestFocus(TextView drugNameTv) {
        drugNameTv.setFocusable(true);
        drugNameTv.setFocusableInTouchMode(true);
        drugNameTv.requestFocus();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the male button stores the female value.
        if (checkedId == R.id.radioButton_male)
            addPrescInfo.sex = "男";
        else
            addPrescInfo.sex = "女";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so each stay measured in onStop starts when the screen was last
        // shown.
        startTime = TimeUtil.getCurrentTimeMillis();
    }

    /**
     * Starts the system crop action for a 250 by 250 JPEG with the data returned inline, under
     * request code PHOTO_REQUEST_CUT.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 250);// 输出图片大小
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);// 启动调用
    }


    /**
     * Posts addPrescInfo as JSON under code 100. The handler closes the loading dialog, and on
     * success it finishes the activity.
     */
    private void addPrescInfo() {
        LoadingDialog.show(this);
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        String json = JsonUtil.toJson(addPrescInfo);
        HttpRequestUtils.request(this, "EditPrescriptionInformationActivity_addPrescInfo", json, URLs.ADD_PRESC_INFO, handler, 100, listType);
    }

    /**
     * Sends an empty JSON body. The reply (code 300) fills the picker arrays.
     */
    private void getSelectorItem() {
        Type listType = new TypeToken<BaseBean<SelectorInfo>>() {
        }.getType();
        JsonObject json = new JsonObject();
        HttpRequestUtils.request(this, "EditPrescriptionInformationActivity_getSelectorItem", json, URLs.GET_SELECTER_INFO, handler, 300, listType);
    }

    /**
     * Sends the Base64 image and a type field under code 200. The handler fills the form from the
     * parsed OCRBean.
     */
    private void getOCRInfo(String base64Str) {
        Type listType = new TypeToken<BaseBean<OCRBean>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("ocrStr", base64Str);
        json.addProperty("ocrType", "1");

        HttpRequestUtils.request(this, "EditPrescriptionInformationActivity_getOCRInfo", json, URLs.GET_OCR_INFO, handler, 200, listType);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTime = TimeUtil.getCurrentTimeMillis();
        // The duration is in whole seconds by integer division, so 65400 ms is reported as 65.
        BrowseEvent bEvent = new BrowseEvent("browse_id1", "药历界面停留时间", "time", (stopTime - startTime) / 1000);
        bEvent.addKeyValue("memberId", memberId+"").addKeyValue("phoneNum", "0000000000");
        JAnalyticsInterface.onEvent(EditPrescriptionInformationActivity.this, bEvent);
    }


}
