/*
 * Shows one consultation's chat record and, for records opened from a prescription, that
 * prescription's summary. initContentView reads the intent extras into fields, then
 * findChatInfoList posts consultId, memberId and expertId. The handler fills the list adapter from
 * the reply and, when isFrom is 2, chains getPrescInfo, whose reply is kept in datas and
 * overwrites the header with the first record. Tapping the detail row opens
 * AdvisoryDeatilActivity: isFrom 1 forwards the extras this screen received, isFrom 2 builds them
 * from datas. The loading dialog is shown before each request and dismissed by the handler.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.FindinfoAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.FindInfoBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.medication.AdvisoryDeatilActivity;
import com.renleto.drugsprohet.view.widget.MyListView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.netease.nim.uikit.business.session.module.list.AdvisoryBean;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class FindInfoActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_find_detail;
	private MyListView lv_findInfo;
	private FindInfoBean myInfo;
	private Context context;
	private ShapeLoadingDialog dialog;											//加载对话框
	private FindinfoAdapter adapter;
	/**
	 * Each id defaults to -1 when its extra is absent; isFrom -1 matches no case in isFromDate, so
	 * the detail row then does nothing.
	 */
	private int consultId, memberId, expertId, hospitalId, intentType, isFrom;
	private String billNo;
	private TextView tv_title, tv_rcptinfo, tv_prescDate, tv_prescNo;
	/**
	 * Prescription records from getPrescInfo; only the first element is read.
	 */
	List<AdvisoryBean> datas;
	private String prescNo, prescDate, rcptInfo;
	private String imageHead,ExpertName, Hospitaltitle, Academictitle, Specialize, Description, Allergy, Mobile, patientName,
	sex;
	private int age;
	private String  pics;
	private long consultingTime;
	/**
	 * Drug list received from the caller and forwarded unchanged when isFrom is 1.
	 */
	private List<AdvisoryBean.RecordDrugBean> advisoryBeen ;
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_findinfo_layout);
		backKey(R.id.iv_back, this);
		context = this;
		initView();
		findChatInfoList();
	}

	private void initView() {
		Intent intent = getIntent();
		isFrom = intent.getIntExtra("isFrom", -1);
		consultId = intent.getIntExtra("consultId", -1);
		memberId = intent.getIntExtra("memberId", -1);
		expertId = intent.getIntExtra("expertId", -1);
		hospitalId = intent.getIntExtra("hospitalId", -1);
		billNo = intent.getStringExtra("billNo");
		intentType = intent.getIntExtra("intentType", -1);
		// Unchecked cast; whatever list the caller put under "mineInfo" is kept as is.
		advisoryBeen = (List<AdvisoryBean.RecordDrugBean>) intent.getSerializableExtra("mineInfo");
		pics = (String) intent.getSerializableExtra("pics");
		rcptInfo = intent.getStringExtra("rcptInfo");
		imageHead = intent.getStringExtra("imageHead");
		ExpertName = intent.getStringExtra("ExpertName");
		Hospitaltitle = intent.getStringExtra("Hospitaltitle");
		Academictitle = intent.getStringExtra("Academictitle");
		Specialize = intent.getStringExtra("Specialize");
		Description = intent.getStringExtra("Description");
		Allergy = intent.getStringExtra("Allergy");
		Mobile = intent.getStringExtra("Mobile");
		patientName = intent.getStringExtra("patientName");
		sex = intent.getStringExtra("sex");
		age = intent.getIntExtra("age", 0);
		prescNo = intent.getStringExtra("prescNo");
		prescDate = intent.getStringExtra("prescDate");
		consultingTime = intent.getLongExtra("consultingTime", 0);
		lv_findInfo = (MyListView) findViewById(R.id.lv_findInfo);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_find_detail = (RelativeLayout) findViewById(R.id.rl_find_detail);
		tv_prescNo = (TextView) findViewById(R.id.tv_prescNo);
		tv_rcptinfo = (TextView) findViewById(R.id.tv_rcptinfo);
		tv_prescDate = (TextView) findViewById(R.id.tv_prescDate);
		tv_prescNo.setText(prescNo);
		tv_rcptinfo.setText(rcptInfo);
		// The header starts from the intent values; a prescription reply may replace all three.
		tv_prescDate.setText("时间:  " + prescDate);
		dialog = new ShapeLoadingDialog(context);
		rl_find_detail.setOnClickListener(this);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 会话记录
				// 200 is the code findChatInfoList passed, so this branch handles the chat record
				// reply.
				if (msg.arg1 == 200) {
					myInfo = (FindInfoBean) msg.obj;
					// The adapter is built even when the bean is null; only the title is guarded.
					adapter = new FindinfoAdapter(context, myInfo);
					lv_findInfo.setAdapter(adapter);
					if (myInfo != null) {
						tv_title.setText(myInfo.getExpertName());
					}
					if(isFrom == 2){  				// 来自处方的会话记录跳转
						// The prescription lookup starts only after the chat record arrived, so
						// for isFrom 2 the two requests run in sequence.
						getPrescInfo();
					}
					dialog.dismiss();
				}else if(msg.arg1 == 300){
					datas = (List<AdvisoryBean>) msg.obj;
					// A null or empty list leaves the header as it was, but the dialog is still
					// dismissed.
					if(datas != null && datas.size() > 0){
						tv_rcptinfo.setText(datas.get(0).getRcptinfo());
						tv_prescNo.setText(datas.get(0).getBillNo());
						DateFormat df3 =   new   SimpleDateFormat( "yyyy-MM-dd");
						Long prescTime = datas.get(0).getPrescdate();
						// This local prescDate shadows the field, so the field keeps the intent
						// value that case 1 forwards; DateFormat.format takes the Long as epoch
						// milliseconds.
						String prescDate = df3.format(prescTime);
						tv_prescDate.setText("时间:  " + prescDate);
					}
					dialog.dismiss();
				}
				break;
			case 2: //查询失败
				// Failure from either request: dismiss the dialog and show msg.obj's text.
				dialog.dismiss();
				Tools.showTextToast(msg.obj.toString());
				break;
			}
		}
	};
	
	/**
	 * 查询会话记录详情
	 */
	private void findChatInfoList(){
		dialog.show();
		// The reply is parsed as a BaseBean wrapping a single FindInfoBean.
		Type type = new TypeToken<BaseBean<FindInfoBean>>() {
		}.getType();
		JsonObject json = new JsonObject();
		json.addProperty("consultId", consultId);
		json.addProperty("memberId", memberId);
		json.addProperty("expertId", expertId);
		HttpRequestUtils.request(context, "FindInfoActivity_findInfoList", json, URLs.FINDCHATINFOLIST, handler,
                200, type);
	}
	/**
	 * 根据来自的地方分类跳转页面
	 * @param fromDate
	 */
	private void isFromDate(int fromDate){
		switch (fromDate) {
		case 1:
			// Case 1 forwards every extra this activity received, including the original drug list
			// and prescDate string.
			Intent intent = new Intent(this,AdvisoryDeatilActivity.class);
			intent.putExtra("mineInfo",(Serializable)advisoryBeen);
			intent.putExtra("intentType", intentType);
			intent.putExtra("pics", pics);
			intent.putExtra("rcptInfo", rcptInfo);
			intent.putExtra("imageHead", imageHead);
			intent.putExtra("ExpertName", ExpertName);
			intent.putExtra("Hospitaltitle", Hospitaltitle);
			intent.putExtra("Academictitle", Academictitle);
			intent.putExtra("Specialize", Specialize);
			intent.putExtra("Description", Description);
			intent.putExtra("Allergy", Allergy);
			intent.putExtra("Mobile", Mobile);
			intent.putExtra("patientName", patientName);
			intent.putExtra("sex", sex);
			intent.putExtra("age", age);
			intent.putExtra("prescNo", prescNo);
			intent.putExtra("prescDate", prescDate);
			intent.putExtra("consultingTime", consultingTime);
			startActivity(intent);
			break;
		case 2:
			// 处方记录尚未加载或为空时不跳转
			if (datas == null || datas.isEmpty()) {
				break;
			}
			Intent intent2 = new Intent(this,AdvisoryDeatilActivity.class);
			// Case 2 takes everything from the first prescription record and its consultList, with
			// intentType fixed to 2.
			intent2.putExtra("mineInfo",(Serializable)datas.get(0).getRecordDrug());
			intent2.putExtra("intentType", 2);
			intent2.putExtra("pics", datas.get(0).getConsultList().getPics());
			intent2.putExtra("rcptInfo", datas.get(0).getRcptinfo());
			DateFormat df3 =   new   SimpleDateFormat( "yyyy-MM-dd");
			Long prescTime = datas.get(0).getPrescdate();
			// Same yyyy-MM-dd formatting as the header, again into a local that hides the field.
			String prescDate = df3.format(prescTime);
			intent2.putExtra("prescDate", prescDate);
			intent2.putExtra("imageHead", datas.get(0).getPicpath());
			intent2.putExtra("ExpertName", datas.get(0).getExpertName());
			intent2.putExtra("Hospitaltitle", datas.get(0).getHospitaltitle());
			intent2.putExtra("Academictitle", datas.get(0).getAcademictitle());
			intent2.putExtra("Specialize", datas.get(0).getSpecialize());
			intent2.putExtra("Description", datas.get(0).getConsultList().getDescription());
			intent2.putExtra("Allergy", datas.get(0).getConsultList().getAllergy());
			intent2.putExtra("Mobile", datas.get(0).getConsultList().getMobile());
			intent2.putExtra("patientName", datas.get(0).getPatientName());
			intent2.putExtra("sex", datas.get(0).getSex());
			intent2.putExtra("age", datas.get(0).getAge());
			// Consultation time comes from consultList's writedate rather than from the intent.
			long consultingTime =  datas.get(0).getConsultList().getWritedate();
			intent2.putExtra("consultingTime", consultingTime);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
	/**
	 * 查询处方记录
	 */
	
	private void getPrescInfo(){
		dialog.show();
		// The reply is parsed as a BaseBean wrapping a list of AdvisoryBean.
		Type type = new TypeToken<BaseBean<List<AdvisoryBean>>>() {
		}.getType();
		JsonObject json = new JsonObject();
		json.addProperty("hospitalId", hospitalId);
		json.addProperty("billNo", billNo);
		json.addProperty("consultId", consultId);
		json.addProperty("expertId", expertId);
		// The prescription is looked up by hospitalId, billNo, consultId and expertId; code 300
		// routes the reply to the datas branch of the handler.
		HttpRequestUtils.request(context, "FindInfoActivity_getPrescInfo", json, URLs.PRESCINFO, handler,
                300, type);
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.rl_find_detail:  //处方详情
			// Where the row leads depends on the isFrom value from the intent.
			isFromDate(isFrom);
			break;
		}
	}
	
	
	
	
	
}
