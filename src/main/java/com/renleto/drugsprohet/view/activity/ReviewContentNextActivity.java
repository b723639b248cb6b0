/*
 * Finishes a drug review. It collects a star rating, three five-step scores (efficacy, adverse
 * reactions and convenience), sex, age and free-text experience, and posts them with the
 * diagnosis, details, duration, related drugs and image list taken from the launching Intent.
 * initView reads those extras and the stored member id, then wires the radio groups to
 * onCheckedChanged and the rating bar to its own listener, so the score fields always hold the
 * latest choice. onClick checks the age, builds a JSON body from all fields and passes it to
 * HttpRequestUtils with the handler. The handler closes the loading dialog, then either opens
 * DialogSuccessActivity with the awarded points or shows the error text.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品评价
 */
public class ReviewContentNextActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Button btOk;
    private Context context;
    private TextView tvStar;
    private RatingBar rbStar;
    private TextView myFeel;
    private EditText etAge;
    /**
     * These buttons are only looked up in initView; the score fields change through the group
     * listeners and the checked ids, not through these references.
     */
    private RadioButton rbMan, rvWoman, rgEfficacy01, rgEfficacy02, rgEfficacy03, rgEfficacy04, rgEfficacy05, rgAdverseReactions01, rgAdverseReactions02, rgAdverseReactions03, rgAdverseReactions04
            , rgAdverseReactions05, rgConvenience01, rgConvenience02, rgConvenience03, rgConvenience04, rgConvenience05;
    private RadioGroup rgEfficacy, rgAdverseReactions, rgConvenience, rgSex;
    /**
     * Filled from the launching Intent in initView; relatedrugs and union are joined with "&" when
     * the request is built.
     */
    private String diagnostic = "", detailed = "", continuedays = "", relatedrugs, union;
    /**
     * The scores start at 1, so a group the user never touches submits its first choice; sex 1
     * means man and 2 woman, point is twice the star rating, and productId and useId are read in
     * initView.
     */
    private int efficacy = 1, adverseReactions = 1, convenience = 1, sex = 1, point = 0, productId, useId;
    /**
     * Replaced in initView by the Intent's image list; each entry goes into the "commentpic" JSON
     * array in order.
     */
    private List<String> img;
    private ShapeLoadingDialog shapeLoadingDialog;


    /**
     * The response data the handler expects; only pointsValue is read, to show the awarded points,
     * and id is not used here.
     */
    private class UseReviewBean {
        public int id;
        public int pointsValue;

    }

    /**
     * Dismisses the loading dialog first, so it closes on every reply; what 1 is a success whose
     * arg1 carries the tag given to the request, and what 2 carries error text in obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    // 200 is the tag passed in onClick, and obj is cast to the UseReviewBean that
                    // the type token in onClick describes.
                    if (msg.arg1 == 200) {
                        UseReviewBean use = (UseReviewBean) msg.obj;
                        Intent intent = new Intent(context, DialogSuccessActivity.class);
                        intent.putExtra("point", use.pointsValue);
                        startActivity(intent);
                    }
                    break;
                case 2:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_content_next);
        ActivityTaskManager.getInstance().putActivity("ReviewContentNextActivity", this);
        // Must be set before initView, because the loading dialog built there takes this context.
        context = this;
        backKey(R.id.iv_back, this);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                String myFeelStr = myFeel.getText().toString().trim();
                String ageStr = etAge.getText().toString().trim();
                // Age is the only field checked before sending; an empty age shows a toast and
                // nothing is posted, while an empty experience text is sent as is.
                if (TextUtils.isEmpty(ageStr)) {
                    Toast.makeText(this, "请填写年龄", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown before the request and closed by the handler on either a success or an
                    // error message.
                    shapeLoadingDialog.show();
                    Type listType;
                    // Tells the request how to parse the reply, and must agree with the
                    // UseReviewBean cast in the handler.
                    listType = new TypeToken<BaseBean<UseReviewBean>>() {
                    }.getType();
                    JSONObject json = new JSONObject();
                    JSONArray jsonarray = new JSONArray();
                    for (String imgs : img) {
                        jsonarray.put(imgs);
                    }
                    try {
                        json.put("continuedays", continuedays);
                        json.put("convenience", convenience);
                        json.put("detailed", detailed);
                        json.put("diagnostic", diagnostic);
                        json.put("efficacy", efficacy);
                        json.put("experience", myFeelStr);
                        json.put("memberId", useId);
                        // "overall" is the doubled star value, still 0 if the rating bar was never
                        // moved.
                        json.put("overall", point);
                        json.put("productid", productId);
                        json.put("reaction", adverseReactions);
                        // For example, relatedrugs "A" and union "B" are sent as "A&B".
                        json.put("relatedrugs", relatedrugs + "&" + union);
                        json.put("userage", ageStr);
                        json.put("usergender", sex);
                        json.put("commentpic", jsonarray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Tag 200 is the value the handler checks in arg1 before treating the reply as
                    // a success.
                    HttpRequestUtils.request(context, "ConsultationDoctorAdapter", json, URLs.MEDICATION_EVALUATE, handler, 200, listType);


                }
                break;
        }
    }

    private void initView() {
        img = new ArrayList<>();
        backKey(R.id.iv_back, this);
        Intent intent = getIntent();
        // These extras come from the screen that opened this one; a missing string extra gives
        // null.
        diagnostic = intent.getStringExtra("diagnostic");//诊断信息
        detailed = intent.getStringExtra("detailed");//描述或补充
        continuedays = intent.getStringExtra("continuedays");//持续多少天
        union = intent.getStringExtra("union");
        img = (List<String>) intent.getSerializableExtra("img");//图片评价list
        relatedrugs = intent.getStringExtra("relatedrugs");
        // productId falls back to 0 without the extra; useId is read from the user preferences
        // with 0 as the fallback.
        productId = intent.getIntExtra("productId", 0);//产品id
        useId = sp.getInt(SpConstants.user, "memberId", 0);//用户id
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
        //效果评价（5个）
        rgEfficacy01 = (RadioButton) findViewById(R.id.rg_efficacy_01);
        rgEfficacy02 = (RadioButton) findViewById(R.id.rg_efficacy_02);
        rgEfficacy03 = (RadioButton) findViewById(R.id.rg_efficacy_03);
        rgEfficacy04 = (RadioButton) findViewById(R.id.rg_efficacy_04);
        rgEfficacy05 = (RadioButton) findViewById(R.id.rg_efficacy_05);
        rgEfficacy = (RadioGroup) findViewById(R.id.rg_efficacy);

        //不良反应（5个）
        rgAdverseReactions01 = (RadioButton) findViewById(R.id.rg_adverse_reactions_01);
        rgAdverseReactions02 = (RadioButton) findViewById(R.id.rg_adverse_reactions_02);
        rgAdverseReactions03 = (RadioButton) findViewById(R.id.rg_adverse_reactions_03);
        rgAdverseReactions04 = (RadioButton) findViewById(R.id.rg_adverse_reactions_04);
        rgAdverseReactions05 = (RadioButton) findViewById(R.id.rg_adverse_reactions_05);
        rgAdverseReactions = (RadioGroup) findViewById(R.id.rg_adverse_reactions);

        //使用便利性（5个）
        rgConvenience01 = (RadioButton) findViewById(R.id.rg_convenience_01);
        rgConvenience02 = (RadioButton) findViewById(R.id.rg_convenience_02);
        rgConvenience03 = (RadioButton) findViewById(R.id.rg_convenience_03);
        rgConvenience04 = (RadioButton) findViewById(R.id.rg_convenience_04);
        rgConvenience05 = (RadioButton) findViewById(R.id.rg_convenience_05);
        rgConvenience = (RadioGroup) findViewById(R.id.rg_convenience);

        //性别
        rgSex = (RadioGroup) findViewById(R.id.rg_sex);

        rbStar = (RatingBar) findViewById(R.id.rb_star);
        tvStar = (TextView) findViewById(R.id.tv_star);
        etAge = (EditText) findViewById(R.id.et_age);
        rbMan = (RadioButton) findViewById(R.id.rb_man);
        rvWoman = (RadioButton) findViewById(R.id.rv_woman);
        myFeel = (EditText) findViewById(R.id.my_feel);
        btOk = (Button) findViewById(R.id.bt_ok);

        // All four groups share onCheckedChanged, which switches on the checked button id rather
        // than on the group.
        rgEfficacy.setOnCheckedChangeListener(this);//效果评价添加监听
        rgAdverseReactions.setOnCheckedChangeListener(this);//不良反应添加监听
        rgSex.setOnCheckedChangeListener(this);//性别添加监听
        rgConvenience.setOnCheckedChangeListener(this);//使用便利性添加监听
        rbStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Doubles the rating to a ten-point score: 3.5 stars gives point 7 and the label
                // "7.0分", because rating * 2 is a float.
                point = (int) (rating * 2);
                tvStar.setText(rating * 2 + "分");
            }
        });
        btOk.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button id belongs to one group, so the id alone picks the field to set; an id not
        // listed leaves every field unchanged.
        switch (checkedId) {
            /*  条件判断，是否选中评价
            *   常规评价
             */
            case R.id.rb_man://选择男
                // Sex uses 1 for man and 2 for woman, and 1 is also the default if neither is
                // chosen.
                sex = 1;
                break;
            case R.id.rg_efficacy_01://效果评价  1/5
                efficacy = 1;
                break;
            case R.id.rg_efficacy_02://效果评价  2/5
                efficacy = 2;
                break;
            case R.id.rg_efficacy_03://效果评价  3/5
                efficacy = 3;
                break;
            case R.id.rg_efficacy_04://效果评价  4/5
                efficacy = 4;
                break;
            case R.id.rg_efficacy_05://效果评价  5/5
                efficacy = 5;
                break;
            case R.id.rg_adverse_reactions_01://不良反应  1/5
                adverseReactions = 1;
                break;
            case R.id.rg_adverse_reactions_02://不良反应  2/5
                adverseReactions = 2;
                break;
            case R.id.rg_adverse_reactions_03://不良反应  3/5
                adverseReactions = 3;
                break;
            case R.id.rg_adverse_reactions_04://不良反应  4/5
                adverseReactions = 4;
                break;
            case R.id.rg_adverse_reactions_05://不良反应  5/5
                adverseReactions = 5;
                break;
            case R.id.rg_convenience_01://使用便利性  1/5
                convenience = 1;
                break;
            case R.id.rg_convenience_02://使用便利性  2/5
                convenience = 2;
                break;
            case R.id.rg_convenience_03://使用便利性  3/5
                convenience = 3;
                break;
            case R.id.rg_convenience_04://使用便利性  4/5
                convenience = 4;
                break;
            case R.id.rg_convenience_05://使用便利性  5/5
                convenience = 5;
                break;
            case R.id.rv_woman://选择女
                sex = 2;
                break;
        }
    }
}
