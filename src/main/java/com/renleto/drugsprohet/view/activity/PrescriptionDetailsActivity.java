/*
 * Shows one drug's prescription details. On creation it reads the drug id, number and name from
 * the launching intent, then requests the details for that drug and the stored member. From the
 * reply it fills three tabbed sections (related drugs, alternatives, warnings) and a chart
 * fragment. Every network reply comes to one handler created with the activity, which dismisses
 * the loading dialog before updating views, so any new request must show that dialog and pass that
 * handler. Headers act as tabs tracked by the *Enlarged booleans, while the flag* and flagEmp*
 * pairs record whether a section was expanded and whether its list came back empty.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyBaseAdapter;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.PrescriptionDetailsInfo;
import com.renleto.drugsprohet.bean.ProductDetailsInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.Fragment.ChartCenterFragment;
import com.renleto.drugsprohet.view.customview.ListViewForScrollView;
import com.renleto.drugsprohet.view.customview.MyGridView;
import com.renleto.drugsprohet.view.webview.DrugInstructionWebActivity;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe：处方详情页面
 */
public class PrescriptionDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing lists for the related grid gv, the alternatives grid gv2 and the warnings list lv.
     * init creates them empty and the handler appends to them, so the grid click listeners index
     * them by the clicked position.
     */
    private List<GroupBean> listGv1;
    private List<GroupBean> listGv2;
    private List<String> listLv;
    /**
     * Each section pairs a tv* text, which first shows the summary from the reply, with a tb*
     * button that expands the section once; tapping tb* hides the button and swaps the text for
     * the grid or a no-data message.
     */
    private TextView tvRelated;
    private TextView tbRelated;
    private TextView tvSubstitute;
    private TextView tbSubstitute;
    private TextView tvWarning;
    private TextView tbWarning;
    private MyGridView gv;
    private MyGridView gv2;
    private ListViewForScrollView lv;
    private TextView tvTitle;
    private MyAdapter gvAdapter;
    private MyAdapter gvAdapterMid;
    private MyListAdapter listAdapter;
    /**
     * Both come from the launching intent; name titles the page, the share text and the product
     * list, and keyword is forwarded to the product list only when non-empty.
     */
    private String name;
    private String keyword;
    private LinearLayout llRelatedOff;
    private LinearLayout ll_related;
    private LinearLayout ll_substitute;
    private LinearLayout ll_warning;
    /**
     * Header scale animations; init sets fill-after on both, so a header keeps its enlarged or
     * narrowed size until clearAnimation or another animation replaces the transform.
     */
    Animation animationEnlarge;
    Animation animatioNarrow;
    private LinearLayout llSubstitute;
    private LinearLayout llWarning;
    private ImageView ivCollection;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Member id from preferences, 0 when none is stored; it is sent with every request and is part
     * of the fallback share URL.
     */
    private int useId;
    private String shareUrl;
    private ScrollView sv;

    /**
     * Set once the matching tb* button has been tapped, so that reselecting that tab restores the
     * expanded grid or no-data text instead of the summary.
     */
    private boolean flagLeft = false;
    private boolean flagMid = false;
    private boolean flagRight = false;
    /**
     * Start true and are cleared by the handler only when the matching reply list is non-empty;
     * they decide between showing the grid or list and showing the no-data text.
     */
    private boolean flagEmpLeft = true;
    private boolean flagEmpMid = true;
    private boolean flagEmpRight = true;

    /**
     * what 1 is a result whose arg1 is compared with the codes 100, 200 and 300 that this class
     * passes with its detail, favourite and unfavourite requests; what 2 carries text shown as a
     * toast. The dialog is dismissed for every message, even one matching no case.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        PrescriptionDetailsInfo preInfo = (PrescriptionDetailsInfo) msg.obj;
                        tvRelated.setText(preInfo.getRelcontent());
                        tvSubstitute.setText(preInfo.getAltercontent());
                        tvWarning.setText(preInfo.getWarncontent());

                        // Kept for the drug-info button, which opens it in the instruction web
                        // page; it stays empty until this reply arrives.
                        infoUrl = preInfo.getDirection();
                        Bundle bundle = new Bundle();
                        // Bill count for the chart fragment, which gets it through this bundle.
                        bundle.putInt("count", preInfo.getBillcount());

                        List<ProductDetailsInfo.StageBean> stageList = preInfo.getStage();
                        List<ProductDetailsInfo.StareaBean> stareaList = preInfo.getStarea();
                        List<ProductDetailsInfo.SticdBean> sticdList = preInfo.getSticd();
                        List<ProductDetailsInfo.StymBean> stymList = preInfo.getStym();

                        // The four chart lists are added in this fixed order to one raw list,
                        // which goes into the bundle under "bar".
                        ArrayList list = new ArrayList();
                        list.add(stageList);
                        list.add(stareaList);
                        list.add(sticdList);
                        list.add(stymList);
                        shareUrl = preInfo.getShareUrl();
                        // When the response carries no share link, the share page is built for the
                        // current drug and member so the share action still gets a target URL.
                        if(TextUtils.isEmpty(shareUrl)){
                            shareUrl = "http://203.0.113.10:8083/drugs/static/apiHtm/shareDrug.html?drugno=" + drugNo + "&drugid=" + drugId + "&memberId=" + useId;
                        }
                        // Alternatives fill listGv2 and gv2, which the substitute tab reveals.
                        // Related drugs fill listGv1 and gv, under the related tab. flagEmp* stays
                        // true for any list that arrives empty, and the tabs then show the "no
                        // data" text instead of a grid.
                        if (!preInfo.getAlterlist().isEmpty()) {
                            flagEmpMid = false;
                            for (int i = 0; i < preInfo.getAlterlist().size(); i++) {
                                GroupBean gb = new GroupBean();
                                gb.name = preInfo.getAlterlist().get(i).getAlterdrugname();
                                // Degree is turned into a whole percentage by truncation, e.g.
                                // 0.856 becomes 85 and MyAdapter shows it as "85%".
                                gb.pix = (int) (preInfo.getAlterlist().get(i).getDegree() * 100);
                                gb.number = preInfo.getAlterlist().get(i).getAlterdrugno();
                                gb.id = preInfo.getAlterlist().get(i).getAlterdrugid();
                                listGv2.add(gb);
                            }
                            gvAdapterMid = new MyAdapter(listGv2, PrescriptionDetailsActivity.this);
                            gv2.setAdapter(gvAdapterMid);
                        }
                        if (!preInfo.getRellist().isEmpty()) {
                            flagEmpLeft = false;
                            for (int i = 0; i < preInfo.getRellist().size(); i++) {
                                GroupBean gb = new GroupBean();
                                gb.name = preInfo.getRellist().get(i).getReldrugname();
                                // Confidence is scaled the same way as degree above, truncating
                                // toward zero.
                                gb.pix = (int) (preInfo.getRellist().get(i).getConfidence() * 100);
                                gb.number = preInfo.getRellist().get(i).getReldrugno();
                                gb.id = preInfo.getRellist().get(i).getReldrugid();
                                listGv1.add(gb);
                            }
                            gvAdapter = new MyAdapter(listGv1, PrescriptionDetailsActivity.this);
                            gv.setAdapter(gvAdapter);
                        }

                        if (!preInfo.getWarnlist().isEmpty()) {
                            flagEmpRight = false;
                            for (int i = 0; i < preInfo.getWarnlist().size(); i++) {
                                // Warnings carry only text, so the list adapter holds plain
                                // strings.
                                String name = preInfo.getWarnlist().get(i).getWarning();
                                listLv.add(name);
                            }
                            listAdapter = new MyListAdapter(listLv, PrescriptionDetailsActivity.this);
                            lv.setAdapter(listAdapter);
                        }
                        bundle.putParcelableArrayList("bar", list);
                        // The favourite flag is inverted below. A non-zero favArticleId ends with
                        // collection false and a full star; otherwise collection ends true with an
                        // empty star. So collection true means the next star tap adds the
                        // favourite.
                        if (preInfo.getFavArticleId() != 0) {
                            collection = true;
                        }
                        // The chart fragment is attached with the count and the four chart lists
                        // only after the details have arrived.
                        changeFragment(chartFragment, bundle);
                        if (collection) {
                            collection = false;
                            ivCollection.setImageResource(R.mipmap.star_full);
                        } else {
                            collection = true;
                            ivCollection.setImageResource(R.mipmap.star_empty);
                        }
                    } else if (msg.arg1 == 200) {
                        // Favourite added: collection becomes false so the next tap removes it.
                        collection = false;
                        ivCollection.setImageResource(R.mipmap.star_full);
                        Toast.makeText(PrescriptionDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else if (msg.arg1 == 300) {
                        // Favourite removed: collection becomes true so the next tap adds it
                        // again.
                        collection = true;
                        Toast.makeText(PrescriptionDetailsActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                        ivCollection.setImageResource(R.mipmap.star_empty);
                    }
                    break;
                case 2:
                    Toast.makeText(PrescriptionDetailsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Created in init and handed to changeFragment once the details reply arrives.
     */
    Fragment chartFragment = null;
    /**
     * Exactly one of these should be true: the header currently enlarged. The related header
     * starts selected, which init sets by enlarging it and setting relatedEnlarged.
     */
    boolean relatedEnlarged = false;
    boolean substituteEnlarged = false;
    boolean warningEnlarged = false;
    /**
     * Defaults used when the intent lacks the extras: drug id 0 and an empty drug number.
     */
    private int drugId = 0;
    private String drugNo = "";
    private String infoUrl = "";
    private boolean collection = false;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_prescription_details);
        ActivityTaskManager.getInstance().putActivity("PrescriptionDetailsActivity", PrescriptionDetailsActivity.this);
        backKey(R.id.iv_back, this);
        init();
    }

    /**
     * Reads the intent extras, binds views and listeners, selects the related tab and only then
     * starts the detail request. The lists and dialog must exist before getUrl, because the
     * handler writes to them.
     */
    private void init() {
        listGv1 = new ArrayList<>();
        listGv2 = new ArrayList<>();
        listLv = new ArrayList<>();
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
        useId = sp.getInt(SpConstants.user, "memberId", 0);
        Intent intent = getIntent();
        drugId = intent.getIntExtra("drugid", 0);
        // drugNo keeps its empty default when the extra is absent.
        if (intent != null && intent.getStringExtra("drugno") != null) {
            drugNo = intent.getStringExtra("drugno");
        }
        name = intent.getStringExtra("name");
        keyword = intent.getStringExtra("keyword");
        chartFragment = new ChartCenterFragment();
        TextView tvHelp = (TextView) findViewById(R.id.tv_need_help);
        ImageView ivHome = (ImageView) findViewById(R.id.iv_home);
        TextView tvAll = (TextView) findViewById(R.id.tv_all);
        TextView drugInfo = (TextView) findViewById(R.id.tv_drug_info);

        sv = (ScrollView) findViewById(R.id.sv);
        // Starts the page at the top of the scroll view.
        sv.smoothScrollTo(0,0);
        gv = (MyGridView) findViewById(R.id.gv);
        gv2 = (MyGridView) findViewById(R.id.gv2);
        lv = (ListViewForScrollView) findViewById(R.id.lv);
        // Opening a related drug starts another instance of this activity with that drug's id,
        // number and name. No keyword is passed, so that instance's keyword is null and the
        // product list gets none.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent1 = new Intent(PrescriptionDetailsActivity.this, PrescriptionDetailsActivity.class);
                intent1.putExtra("drugid", listGv1.get(position).id);
                intent1.putExtra("drugno", listGv1.get(position).number);
                intent1.putExtra("name", listGv1.get(position).name);
                startActivity(intent1);
            }
        });
        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent1 = new Intent(PrescriptionDetailsActivity.this, PrescriptionDetailsActivity.class);
                intent1.putExtra("drugid", listGv2.get(position).id);
                intent1.putExtra("drugno", listGv2.get(position).number);
                intent1.putExtra("name", listGv2.get(position).name);
                startActivity(intent1);
            }
        });
        // Grids and the warning list stay hidden until the user expands their section.
        gv.setVisibility(View.GONE);
        gv2.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);

        ivHome.setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);

        tvRelated = (TextView) findViewById(R.id.tv_related);
        tbRelated = (TextView) findViewById(R.id.tb_related);
        tvSubstitute = (TextView) findViewById(R.id.tv_substitute);
        tbSubstitute = (TextView) findViewById(R.id.tb_substitute);
        tvWarning = (TextView) findViewById(R.id.tv_warning);
        tbWarning = (TextView) findViewById(R.id.tb_warning);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(name);

        ll_related = (LinearLayout) findViewById(R.id.ll_relateds);
        ll_substitute = (LinearLayout) findViewById(R.id.ll_alternatives);
        ivCollection = (ImageView) findViewById(R.id.iv_collection);
        ll_warning = (LinearLayout) findViewById(R.id.ll_alerts);

        animationEnlarge = AnimationUtils.loadAnimation(this, R.anim.anim_enlarge);
        animatioNarrow = AnimationUtils.loadAnimation(this, R.anim.anim_narrow);
        animationEnlarge.setFillAfter(true);
        animatioNarrow.setFillAfter(true);

        llRelatedOff = (LinearLayout) findViewById(R.id.ll_related_off);
        llSubstitute = (LinearLayout) findViewById(R.id.ll_substitute);
        llWarning = (LinearLayout) findViewById(R.id.ll_warning);

        tvHelp.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        drugInfo.setOnClickListener(this);
        tbRelated.setOnClickListener(this);
        tbSubstitute.setOnClickListener(this);
        tbWarning.setOnClickListener(this);
        ll_related.setOnClickListener(this);
        ll_substitute.setOnClickListener(this);
        ll_warning.setOnClickListener(this);
        ivCollection.setOnClickListener(this);

        // Initial state: the related tab is selected and enlarged, matching what tapping its
        // header does.
        showPanels(true, false, false);
        ll_related.startAnimation(animationEnlarge);
        ViewCompat.setElevation(ll_related, 3);
        relatedEnlarged = true;
        getUrl();
    }

    /**
     * Shows the loading dialog and posts the drug id and member id to the detail URL. The reply is
     * parsed as BaseBean<PrescriptionDetailsInfo> and comes to the handler with arg1 checked
     * against 100.
     */
    private void getUrl() {
        shapeLoadingDialog.show();
        Type listType = new TypeToken<BaseBean<PrescriptionDetailsInfo>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("drugid", drugId);
        json.addProperty("memberId", useId);
        HttpRequestUtils.request(this, "PrescriptionDetailsActivity", json, URLs.DRUG_DETAIL, handler, 100, listType);
    }

    /**
     * Renders each GroupBean as a name and percentage cell. A fresh view is inflated for every
     * in-range position, and an out-of-range position gets convertView back unchanged.
     */
    private class MyAdapter extends MyBaseAdapter<GroupBean> {
        private Context context;
        private List<GroupBean> datas;

        public MyAdapter(List<GroupBean> datas, Context context) {
            super(datas, context);
            this.context = context;
            this.datas = datas;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if (position >= 0 && datas != null && position < datas.size()) {
                view = View.inflate(context, R.layout.item_drug_conn_fragment, null);
                TextView tvPix = (TextView) view.findViewById(R.id.tv_pix);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                tvName.setText(datas.get(position).name);
                tvPix.setText(datas.get(position).pix + "%");
            }
            return view;
        }

    }

    /**
     * One grid entry: the display name, the percentage computed by the handler, and the number and
     * id passed on when the entry is opened.
     */
    public class GroupBean {
        public String name;
        public int pix;
        public String number;
        public int id;
    }

    /**
     * One row per warning text, with the tv_line divider hidden on the last row; e.g. with three
     * warnings the divider is hidden only at position 2.
     */
    private class MyListAdapter extends MyBaseAdapter<String> {
        private Context context;
        private List<String> datas;

        public MyListAdapter(List<String> datas, Context context) {
            super(datas, context);
            this.context = context;
            this.datas = datas;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (position >= 0 && datas != null && position < datas.size()) {
                view = View.inflate(context, R.layout.item_drug_warning_fragment, null);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                TextView tvLine = (TextView) view.findViewById(R.id.tv_line);
                if (datas != null) {
                    if (position == datas.size() - 1) {
                        tvLine.setVisibility(View.GONE);
                    }
                }
                tvContent.setText(datas.get(position));
            }
            return view;
        }
    }

    /**
     * Cases that open another screen only set intent, which is started once after the switch; the
     * other cases act in place.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_collection:
                // The same body goes to both endpoints, and collection chooses between them. The
                // reply reaches the handler with arg1 checked against 200 for add and 300 for
                // remove.
                Type listType = new TypeToken<BaseBean>() {
                }.getType();
                JsonObject json = new JsonObject();
                json.addProperty("favoriteType", 2);
                json.addProperty("resourceid", drugId);
                json.addProperty("memberId", useId);
                shapeLoadingDialog.show();
                if (collection) {
                    HttpRequestUtils.request(PrescriptionDetailsActivity.this, "PrescriptionDetailsActivity_Collection_on", json, URLs.COLLECTION_INFO, handler, 200, listType);
                } else {
                    HttpRequestUtils.request(PrescriptionDetailsActivity.this, "PrescriptionDetailsActivity_Collection_off", json, URLs.COLLECTION_DEL, handler, 300, listType);
                }
                break;
            case R.id.iv_home:
                // Closes every tracked activity except the one registered as "MainActivity".
                ActivityTaskManager.getInstance().closeAllActivityExceptOne("MainActivity");
                break;
            case R.id.tv_all:
                intent = new Intent(PrescriptionDetailsActivity.this, ProductListActivity.class);
                // The drug number goes out under the key "drugno_id". The keyword is added only when
                // non-empty.
                intent.putExtra("drugno_id", drugNo);
                intent.putExtra("name", name);
                if (!TextUtils.isEmpty(keyword)) {
                    intent.putExtra("keyword", keyword);
                }
                break;
            case R.id.iv_share:
                // Shares a title and text built from the drug name with the link from the details
                // reply, or its fallback, on three platforms; outcomes go to umShareListener.
                new ShareAction(this).withText(name + "的使用说明").withTargetUrl(shareUrl)
                        .withTitle(name + "的使用说明").setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                        .setCallback(umShareListener).open();
                break;
            // Expands the related section once: the button disappears and flagLeft makes later
            // reselection restore this state.
            case R.id.tb_related:
                flagLeft = true;
                tbRelated.setVisibility(View.GONE);
                if (flagEmpLeft) {
                    tvRelated.setText("暂无相关数据");
                } else {
                    gv.setVisibility(View.VISIBLE);
                    tvRelated.setVisibility(View.GONE);
                }
                break;
            // Expands the alternatives section in the same way, using flagMid and flagEmpMid.
            case R.id.tb_substitute:
                flagMid = true;
                gv2.setVisibility(View.VISIBLE);
                tbSubstitute.setVisibility(View.GONE);
                if (flagEmpMid) {
                    tvSubstitute.setText("暂无相关数据");
                } else {
                    gv2.setVisibility(View.VISIBLE);
                    tvSubstitute.setVisibility(View.GONE);
                }
                break;
            // Expands the warnings section in the same way, using flagRight and flagEmpRight.
            case R.id.tb_warning:
                flagRight = true;
                tbWarning.setVisibility(View.GONE);
                if (flagEmpRight) {
                    tvWarning.setText("暂无相关数据");
                } else {
                    lv.setVisibility(View.VISIBLE);
                    tvWarning.setVisibility(View.GONE);
                }
                break;
            // Opens the expert team screen for this drug id with type 1.
            case R.id.tv_need_help:
                intent = new Intent(this, ExpertTeamActivity.class);
                intent.putExtra("id", drugId);
                intent.putExtra("type", 1);
                break;
            // Opens the instruction page at infoUrl, which is empty until the details reply has
            // arrived.
            case R.id.tv_drug_info:
                intent = new Intent(this, DrugInstructionWebActivity.class);
                intent.putExtra("url", infoUrl);
                break;
            // Selecting a tab enlarges and raises its header and hides the other sections'
            // content. It then shrinks and lowers whichever header was enlarged before, going by
            // the *Enlarged flags.
            case R.id.ll_relateds:
                showPanels(true, false, false);
                ll_related.startAnimation(animationEnlarge);
                ViewCompat.setElevation(ll_related, 3);
                // Only after the section was expanded does reselecting restore the grid or no-data
                // text; otherwise the summary text stays shown.
                if (flagLeft) {
                    if (flagEmpLeft) {
                        tvRelated.setText("暂无相关数据");
                        tvRelated.setVisibility(View.VISIBLE);
                        gv.setVisibility(View.GONE);
                    } else {
                        gv.setVisibility(View.VISIBLE);
                        tvRelated.setVisibility(View.GONE);
                    }
                }

                // The other sections' grid and list are hidden even though their containers are
                // already gone.
                gv2.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
                relatedEnlarged = true;
                if (substituteEnlarged) {
                    substituteEnlarged = false;
                    // Clears any fill-after transform left on the third header before narrowing
                    // the header that was enlarged.
                    ll_warning.clearAnimation();
                    ll_substitute.startAnimation(animatioNarrow);
                    ViewCompat.setElevation(ll_substitute, 0);
                }
                if (warningEnlarged) {
                    ll_substitute.clearAnimation();
                    warningEnlarged = false;
                    ll_warning.startAnimation(animatioNarrow);
                    ViewCompat.setElevation(ll_warning, 0);
                }
                break;
            case R.id.ll_alternatives:
                showPanels(false, true, false);
                if (flagMid) {
                    if (flagEmpMid) {
                        tvSubstitute.setText("暂无相关数据");
                        tvSubstitute.setVisibility(View.VISIBLE);
                        gv2.setVisibility(View.GONE);
                    } else {
                        gv2.setVisibility(View.VISIBLE);
                        tvSubstitute.setVisibility(View.GONE);
                    }
                }

                gv.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
                substituteEnlarged = true;
                ll_substitute.startAnimation(animationEnlarge);
                ViewCompat.setElevation(ll_substitute, 3);
                substituteEnlarged = true;
                // Same narrowing step as under the related tab, applied to whichever of the other
                // two headers was enlarged.
                if (relatedEnlarged) {
                    relatedEnlarged = false;
                    ll_warning.clearAnimation();
                    ll_related.startAnimation(animatioNarrow);
                    ViewCompat.setElevation(ll_related, 0);
                }
                if (warningEnlarged) {
                    ll_related.clearAnimation();
                    warningEnlarged = false;
                    ll_warning.startAnimation(animatioNarrow);
                    ViewCompat.setElevation(ll_warning, 0);
                }
                break;
            case R.id.ll_alerts:
                showPanels(false, false, true);
                if (flagRight) {
                    if (flagEmpRight) {
                        tvWarning.setText("暂无相关数据");
                        tvWarning.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    } else {
                        lv.setVisibility(View.VISIBLE);
                        tvWarning.setVisibility(View.GONE);
                    }
                }
                // Hides both grids so only the warning list or its no-data text can show.
                gv.setVisibility(View.GONE);
                gv2.setVisibility(View.GONE);
                ll_warning.startAnimation(animationEnlarge);
                ViewCompat.setElevation(ll_warning, 3);
                if (relatedEnlarged) {
                    ll_substitute.clearAnimation();
                    relatedEnlarged = false;
                    ll_related.startAnimation(animatioNarrow);
                    ViewCompat.setElevation(ll_related, 0);
                }
                if (substituteEnlarged) {
                    ll_related.clearAnimation();
                    substituteEnlarged = false;
                    ll_substitute.startAnimation(animatioNarrow);
                    ViewCompat.setElevation(ll_substitute, 0);
                }
                // Set after the other headers are narrowed, so the checks above test only the
                // previous selection.
                warningEnlarged = true;
                break;
        }
        // Started here so each case that builds an intent needs no startActivity call of its own.
        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * Shows one of the three content containers and hides the others; every caller passes exactly
     * one true argument.
     */
    private void showPanels(Boolean showRelated, Boolean showSubstitute, Boolean showWarning) {
        llRelatedOff.setVisibility(showRelated ? View.VISIBLE : View.GONE);
        llSubstitute.setVisibility(showSubstitute ? View.VISIBLE : View.GONE);
        llWarning.setVisibility(showWarning ? View.VISIBLE : View.GONE);
    }

    /**
     * Only logs share results and errors; a cancelled share is ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyLoger.d("plat", "platform" + platform);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                MyLoger.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Hands activity results to UMShareAPI so the share SDK gets the result from the platform
     * screen it opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(PrescriptionDetailsActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
