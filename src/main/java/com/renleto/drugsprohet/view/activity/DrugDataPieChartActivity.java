/*
 * Shows a Top5 ranking as a pie chart plus a list, for either drugs or products as chosen by the
 * type extra. initContentView reads the intent extras and sets the title and caption, then getUrl
 * posts one request whose reply reaches handler. handler turns the billtop entries into list rows
 * and pie slices, and the scaretop entries into a second adapter. The radio group swaps the list
 * between the two adapters and rewrites the caption through display. drugType, which that switch
 * sets, also decides which ranking onItemClick reads, while type stays fixed after start and
 * steers every request, caption and click target.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.Top5PraiseAdapter;
import com.renleto.drugsprohet.adapter.Top5VolumeAdapter;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.HotReviewBean;
import com.renleto.drugsprohet.bean.MessageInfo;
import com.renleto.drugsprohet.bean.TopInfo;
import com.renleto.drugsprohet.bean.TopSearchBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.view.customview.PieChartView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DrugDataPieChartActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "DrugDataPieChartActivity";
    private ShapeLoadingDialog shapeLoadingDialog;
    private Context context;

    private TextView titleName;
    private List<PieChartView.PieceDataHolder> pieceDataHolders;
    private PieChartView pieChartView;
    /**
     * 饼状图背景色
     */
    private static int[] colors = new int[]{
            R.color.gold,
            R.color.silver,
            R.color.copper,
            R.color.chart4,
            R.color.chart5,
            R.color.chart6};
    private ListView lv;
    private List<TopSearchBean> billTopList;
    private List<HotReviewBean> scareTopList;
    private Top5VolumeAdapter adapterHs;
    private Top5PraiseAdapter adapterHw;
    private TextView tvDis;
    /**
     * 0.热销榜1.好评榜
     */
    private RadioButton rbHotSearch, rbHotReview;
    private RadioGroup rg;
    private ImageView mTabLineIv;
    private String icdId, keyword;
    String name = "";
    private int type;// 1.热搜药品 2.热搜产品
    /**
     * Sent only with the drug request; it defaults to 1 when the intent lacks it.
     */
    private int stype;
    /**
     * Starts at 0 until a radio button is checked, and onItemClick treats any value but 2 like the
     * prescription tab.
     */
    private int drugType;//1.处方量Top5药品用量占比图2.药品好评度Top5用量占比图

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_drug_data_pie_chart);
        // Registers this screen with ActivityTaskManager, keyed by its class name.
        ActivityTaskManager.getInstance().putActivity("DrugDataPieChartActivity", this);
        context = this;
        backKey(R.id.iv_back, this);
        pieChartView = (PieChartView) findViewById(R.id.pie_chart);
        tvDis = (TextView) findViewById(R.id.tv_dis);
        ImageView ivChart = (ImageView) findViewById(R.id.iv_chart);
        titleName = (TextView) findViewById(R.id.title_name);
        lv = (ListView) findViewById(R.id.lv);

        lv.setOnItemClickListener(this);
        rbHotSearch = (RadioButton) findViewById(R.id.rb_hot_search);
        rbHotReview = (RadioButton) findViewById(R.id.rb_hot_review);
        rg = (RadioGroup) findViewById(R.id.rg);
        rg.setOnCheckedChangeListener(this);
        ivChart.setOnClickListener(this);
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
        Intent intent = getIntent();
        // Each string extra is copied only when present, so icdId and keyword stay null and name
        // stays empty when the caller leaves them out.
        if (intent != null && intent.getStringExtra("icdId") != null) {
            icdId = intent.getStringExtra("icdId");
        }
        if (intent != null && intent.getStringExtra("keyword") != null) {
            keyword = intent.getStringExtra("keyword");
        }
        if (intent != null && intent.getStringExtra("name") != null) {
            name = intent.getStringExtra("name");
        }
        // Both default to 1, so a caller passing neither gets the drug ranking.
        type = intent.getIntExtra("type", 1);
        stype = intent.getIntExtra("stype", 1);
        // The keyword takes priority for the title, and name is used when keyword is null or
        // empty.
        if (!TextUtils.isEmpty(keyword)) {
            titleName.setText(keyword);
        } else {
            titleName.setText(name);
        }
        // The caption starts on the prescription-volume wording, matching adapterHs, which handler
        // installs first.
        display(type, 1);
        // The lists are created before getUrl fires so that the reply handler can append into
        // them.
        pieceDataHolders = new ArrayList<>();
        billTopList = new ArrayList<>();
        scareTopList = new ArrayList<>();
        getUrl(type);

    }

    /**
     * Picks one of four captions: type 1 gives the drug wording and any other type the product
     * wording, while drugType 1 gives the prescription-volume wording and any other value the
     * praise wording.
     */
    private void display(int type, int drugType) {
        if (type == 1) {
            if (drugType == 1) {
                tvDis.setText("处方量Top5药品用量占比图");
            } else {
                tvDis.setText("好评度Top5药品用量占比图");
            }
        } else {
            if (drugType == 1) {
                tvDis.setText("处方量Top5产品用量占比图");
            } else {
                tvDis.setText("好评度Top5产品用量占比图");
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private List<MessageInfo> list;
    private List<TopInfo.BilltopBean> billTop;
    private List<TopInfo.ScaretopBean> scareTop;
    private ImageView ivChart;
    private MessageInfo temp;
    /**
     * Receives the reply to getUrl's request, and every message hides the loading dialog and
     * reveals the list whether it succeeded or not. A what of 1 with arg1 equal to 100, the code
     * getUrl passes, holds the parsed TopInfo, and a what of 2 holds text that is shown as a
     * toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shapeLoadingDialog.dismiss();
            lv.setVisibility(View.VISIBLE);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        TopInfo info = (TopInfo) msg.obj;
                        billTop = info.getBilltop();
                        scareTop = info.getScaretop();
                        // Copies each billtop entry into a TopSearchBean row for the volume list,
                        // with number holding the prescription count.
                        for (int i = 0; i < billTop.size(); i++) {
                            TopSearchBean hs = new TopSearchBean();
                            hs.number = billTop.get(i).getBillcount();
                            hs.commonname = billTop.get(i).getCommonname();
                            hs.factoryname = billTop.get(i).getFactory();
                            hs.specs = billTop.get(i).getSpecs();
                            billTopList.add(hs);
                        }
                        // Only the count and name go into scareTopList, while the praise adapter
                        // below is built from the raw scareTop list.
                        for (int i = 0; i < scareTop.size(); i++) {
                            HotReviewBean hw = new HotReviewBean();
                            hw.number = scareTop.get(i).getBillcount();
                            hw.commonname = scareTop.get(i).getCommonname();
                            scareTopList.add(hw);
                        }
                        adapterHs = new Top5VolumeAdapter(billTopList, context, type);
                        adapterHw = new Top5PraiseAdapter(scareTop, context, type);
                        lv.setAdapter(adapterHs);
                        // Builds one slice per billtop entry with a nonzero scale, labelled with
                        // the truncated percent and a floor of 1. For example, a scale of 0.347
                        // gives 34%, a scale of 0.004 gives 0, which is raised to 1%, and a scale
                        // of 0 is left out. The slice weight is the raw scale and its number is
                        // the position plus one.
                        for (int i = 0; i < billTop.size(); i++) {
                            int per = (int) (billTop.get(i).getScale() * 100.0);
                            if (billTop.get(i).getScale() * 100.0 != 0.0) {
                                if (per < 1) {
                                    per = 1;
                                }
                                pieceDataHolders.add(new PieChartView.PieceDataHolder(
                                        (float) billTop.get(i).getScale(),
                                        getResources().getColor(colors[i]), i + 1 + "", "处方量:" + billTop.get(i).getBillcount(),
                                        per + "%"));
                            }
                        }
                        pieChartView.setData(pieceDataHolders);
                    }
                    break;
                case 2:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 请求Top5数据，type为1时按药品，否则按产品
     */
    private void getUrl(int type) {
        // Any reply reaching handler dismisses this dialog.
        shapeLoadingDialog.show();
        // Drug mode sends icdid, keyword and stype to the drug Top5 endpoint. Product mode sends
        // icdId under the drugno key, plus keyword, to the product endpoint and leaves stype out.
        // Both expect a BaseBean wrapping TopInfo and tag the reply with 100.
        if (type == 1) {
            Type listType = new TypeToken<BaseBean<TopInfo>>() {
            }.getType();
            JsonObject json = new JsonObject();
            json.addProperty("icdid", icdId);
            json.addProperty("keyword", keyword);
            json.addProperty("stype", stype);
            HttpRequestUtils.request(this, "DrugDataPieChartActivityDu", json,
                    URLs.DRUG_TOP, handler, 100, listType);
        } else {
            Type listType = new TypeToken<BaseBean<TopInfo>>() {
            }.getType();
            JsonObject json = new JsonObject();
            json.addProperty("drugno", icdId);
            json.addProperty("keyword", keyword);
            HttpRequestUtils.request(this, "DrugDataPieChartActivityPro", json,
                    URLs.PRODUCT_TOP_5_LIST, handler, 100, listType);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions index the list shown: scareTop on the praise tab, else billTop.
        Intent intent = null;
        // A drugType of 2 means the praise tab is showing, while 0 or 1 reads from billTop.
        boolean praise = drugType == 2;
        // Drug mode opens prescription details by drug id and passes the common name as both name
        // and keyword, while product mode opens product details by product id.
        if (type == 1) {
            String commonname = praise ? scareTop.get(position).getCommonname() : billTop.get(position).getCommonname();
            intent = new Intent(this, PrescriptionDetailsActivity.class);
            intent.putExtra("drugid", praise ? scareTop.get(position).getDrugid() : billTop.get(position).getDrugid());
            intent.putExtra("name", commonname);
            intent.putExtra("keyword", commonname);
        } else {
            intent = new Intent(this, ProductDetailsActivity.class);
            intent.putExtra("productId", praise ? scareTop.get(position).getProductid() : billTop.get(position).getProductid());
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the chart icon is handled here, and tapping it closes this screen.
        switch (v.getId()) {
            case R.id.iv_chart:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab sets drugType before calling display and then swaps the list adapter. Until
        // handler builds them the adapters are null, and a null adapter leaves the list empty.
        switch (checkedId) {
            case R.id.rb_hot_search:
                drugType = 1;
                display(type, drugType);
                lv.setAdapter(adapterHs);
                break;
            case R.id.rb_hot_review:
                drugType = 2;
                display(type, drugType);
                lv.setAdapter(adapterHw);
                break;
        }
    }
}
