/*
 * Shows the member's medication cards and the prescriptions under the selected card, and lets the
 * user pick a card, refresh, delete a prescription or open its detail screen. Requests go out
 * through HttpRequestUtils tagged 100 (card list), 200 (prescriptions of one card) or 300
 * (delete), and every reply comes back to the one handler, which switches on that tag. A card-list
 * reply picks the first card and chains straight into the prescription query, so data arrives in
 * that order. The selected card lives in cardBean and is read by the add buttons, the refresh, the
 * delete check, the detail navigation and onResume.
 */
package com.renleto.drugsprohet.view.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.DrugCardListAdapter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.CardBean;
import com.renleto.drugsprohet.bean.MedicationHistoryListBean;
import com.renleto.drugsprohet.bean.PrescriptionBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.MainActivity;
import com.renleto.drugsprohet.view.activity.MedicationHistoryDetailActivity;
import com.renleto.drugsprohet.view.activity.MedicationServiceDetailActivity;
import com.renleto.drugsprohet.view.activity.ThreedBindPhoneActivity;
import com.renleto.drugsprohet.view.activity.card.adapter.PrescriptionAdapter;
import com.renleto.drugsprohet.view.widget.ConfirmDialog;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DrugCalendarFragment extends BaseFragment {

    /**
     * Last card list received for tag 100; it is also what the dropdown adapter shows.
     */
    private List<CardBean> cardList;
    /**
     * Selected card; null until a non-empty card list arrives, and the click handlers that read it
     * do nothing until then.
     */
    private CardBean cardBean;
    private MainActivity activity;
    private View view;
    /**
     * Read from preferences in initView, with 0 when absent, and sent in the body of all three
     * requests.
     */
    private int memberId;
    private RecyclerView prescriptionRv;
    private RecyclerView drugCardRv;
    private List<PrescriptionBean> prescriptionBeans;
    private PrescriptionAdapter prescriptionAdapter;
    private Button addBtn;
    private DrugCardListAdapter drugCardListAdapter;
    private LinearLayout emptyLayout;
    private TextView drugCardNum;
    /**
     * Holds the prescription to drop from prescriptionBeans when the tag-300 reply arrives.
     */
    private PrescriptionBean deleteItem;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View footView;
    private Button footAddBtn;
    private Button emptyBtn;
    private View emptyView;
    private RelativeLayout chooseLyoaut;

    public static DrugCalendarFragment getInstance() {
        return new DrugCalendarFragment();
    }

    @Override
    public View initView(LayoutInflater mInflater) {
        // Inflated with no parent; the returned root is the field every later findViewById call
        // goes through.
        view = mInflater.inflate(R.layout.fragment_drug_calendar, null);
        ImmersionBar.with(getActivity())
                .fitsSystemWindows(true)
                .statusBarColor(R.color.title_color)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Assumes the host is MainActivity; onResume reads its index field through this reference.
        activity = (MainActivity) getActivity();
        // Views and adapters must exist before initData starts a request and before initListener
        // attaches to them, hence this order.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        memberId = sp.getInt(SpConstants.user, "memberId", 0);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.title_color));
        prescriptionRv = view.findViewById(R.id.drug_calendar_Rv);
        chooseLyoaut = view.findViewById(R.id.choose_layout);
        drugCardNum = view.findViewById(R.id.drug_card_num);
        drugCardRv = view.findViewById(R.id.drug_card_Rv);
        addBtn = view.findViewById(R.id.add_btn);
        emptyLayout = view.findViewById(R.id.empty_layout);
        // Both adapters start empty and get their lists later in the handler through setNewData.
        drugCardListAdapter = new DrugCardListAdapter(null);
        drugCardRv.setAdapter(drugCardListAdapter);
        drugCardRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        prescriptionAdapter = new PrescriptionAdapter(null);
        prescriptionRv.setAdapter(prescriptionAdapter);
        prescriptionRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The footer and empty views are inflated on their own, so their add buttons are found
        // here and toggled later by setBottomEmptyView.
        footView = View.inflate(getActivity(), R.layout.foot_view, null);
        emptyView = View.inflate(getActivity(), R.layout.empty_view, null);
        footAddBtn = footView.findViewById(R.id.add_btn_foot);
        emptyBtn = emptyView.findViewById(R.id.add_btn);
        prescriptionAdapter.addFooterView(footView);
        prescriptionAdapter.setEmptyView(emptyView);
    }

    private void initData() {
        getCardList();
    }

    private void initListener() {
        // Choosing a card in the dropdown makes it the current card, shows its number, closes the
        // dropdown and loads that card's prescriptions.
        drugCardListAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            cardBean = (CardBean) adapter.getItem(position);
            drugCardNum.setText(cardBean.getCard());
            drugCardRv.setVisibility(View.GONE);
            queryCard(cardBean.getHospitalid(), cardBean.getCard());
        });
        // throttleFirst keeps only the first tap in each one-second window. The empty-view and
        // footer buttons open the same edit screen for the current card.
        RxView.clicks(emptyBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    drugCardRv.setVisibility(View.GONE);
                    if (cardBean != null)
                        EditPrescriptionInformationActivity.startActivity(activity, cardBean.getCard(), false);
                })
        ;
        RxView.clicks(footAddBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    drugCardRv.setVisibility(View.GONE);
                    if (cardBean != null)
                        EditPrescriptionInformationActivity.startActivity(activity, cardBean.getCard(), false);
                })
        ;
        // If no phone number is stored for the user, phone binding comes first; otherwise the
        // add-card screen opens with 2 as its argument.
        RxView.clicks(addBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                            String userPhone = DrugApplication.getUserPhone;
                            if (StringUtil.isEmpty(userPhone)) {
                                startActivity(new Intent(context, ThreedBindPhoneActivity.class));
                            } else {
                                AddDrugCardActivity.startActivity(getActivity(), 2);
                            }
                        }
                );
        // The spinner is turned off again in the handler, either by the tag-200 reply or by a what
        // 2 message.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            drugCardRv.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(true);
            if (cardBean != null)
                queryCard(cardBean.getHospitalid(), cardBean.getCard());
        });

        // Not throttled; each tap flips the dropdown between visible and gone.
        RxView.clicks(chooseLyoaut)
                .subscribe(aVoid -> {
                    if (drugCardRv.getVisibility() == View.VISIBLE) {
                        drugCardRv.setVisibility(View.GONE);
                    } else {
                        drugCardRv.setVisibility(View.VISIBLE);
                    }
                });

        // Child clicks are told apart by view id: the delete button asks for confirmation, the
        // content area opens the detail screen.
        prescriptionAdapter.setOnItemChildClickListener((adapter, itemView, position) -> {
            drugCardRv.setVisibility(View.GONE);
            // deleteItem is set only once a delete is confirmed. The 300 response removes whatever
            // deleteItem holds when it arrives, so it must still be the confirmed item at that point.
            PrescriptionBean clickedItem = (PrescriptionBean) adapter.getItem(position);
            if (itemView.getId() == R.id.right_delete) {
                // Only cards whose relationship equals 本人 allow deletion; any other relationship
                // gets a toast and no request.
                if (cardBean.getRelationship().equals("本人")) {
                    new ConfirmDialog.Builder(getActivity())
                            .setTitle("")
                            .setContent("是否确认删除?")
                            .setNegativeButton(R.string.confirm_dialog_negative_text, () -> {
                            })
                            .setPositiveButton(R.string.confirm_dialog_positive_text, () -> {
                                deleteItem = clickedItem;
                                deletePrescCard(deleteItem.billno, deleteItem.hospitalid);
                            })
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .build()
                            .show();
                } else {
                    Tools.showToast("非本人药历卡不能删除");
                }

            } else if (itemView.getId() == R.id.content) {
                // The item's prescStatus decides in toIntent which detail screen opens.
                drugCardRv.setVisibility(View.GONE);
                PrescriptionBean prescriptionBean = (PrescriptionBean) adapter.getItem(position);
                toIntent(prescriptionBean, prescriptionBean.prescStatus);
            }

        });
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type BaseBean<List<CardBean>> so the
     * reply can be parsed into a typed list; the reply is tagged 100.
     */
    private void getCardList() {
        Type type = new TypeToken<BaseBean<List<CardBean>>>() {
        }.getType();

        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("memberId", memberId);
        HttpRequestUtils.request(activity,"DrugCalendarFragment_getCardList", bodyJson, URLs.GET_PRESC_CARDLIST, handler, 100, type);
    }

    /**
     * Footer and empty-view buttons are set for this hospital before the request goes out. Only
     * page 1 with a page size of 50 is ever requested here, and the reply is tagged 200.
     */
    private void queryCard(int hospitalId, String patientId) {
        setBottomEmptyView(hospitalId);

        Type type = new TypeToken<BaseBean<List<PrescriptionBean>>>() {
        }.getType();

        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("hospitalId", hospitalId);
        bodyJson.addProperty("patientId", patientId);
        bodyJson.addProperty("pageno", 1);
        bodyJson.addProperty("pagesize", 50);
        bodyJson.addProperty("memberId", memberId);
        HttpRequestUtils.request(activity,"DrugCalendarFragment_queryCard", bodyJson, URLs.GET_PRESCRIPTION_PRESCRIPTIONLIST, handler, 200, type);
    }

    /**
     * The prescription's billno goes to the server under the key prescNo; the reply is tagged 300
     * and carries no typed payload.
     */
    private void deletePrescCard(String billNo, int hospitalId) {
        Type type = new TypeToken<BaseBean>() {
        }.getType();

        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("prescNo", billNo);
        bodyJson.addProperty("hospitalId", hospitalId);
        bodyJson.addProperty("memberId", memberId);
        HttpRequestUtils.request(activity,"DrugCalendarFragment_deletePrescCard", bodyJson, URLs.PRODUCTINOF_DELETE_PRESCINFO, handler, 300, type);

    }

    /**
     * The add buttons show only when hospitalId is 100000 and the current card's relationship is
     * 本人. For example, hospital 100000 with another relationship hides both, and any other
     * hospital id hides both whatever the relationship.
     */
    private void setBottomEmptyView(int hospitalId) {
        if (hospitalId == 100000) {
            if (cardBean != null && cardBean.getRelationship().equals("本人")) {
                footAddBtn.setVisibility(View.VISIBLE);
                emptyBtn.setVisibility(View.VISIBLE);
            } else {
                emptyBtn.setVisibility(View.GONE);
                footAddBtn.setVisibility(View.GONE);
            }
        } else {
            emptyBtn.setVisibility(View.GONE);
            footAddBtn.setVisibility(View.GONE);
        }
    }


    /**
     * what 1 carries a reply in obj, with arg1 matching the tag given to HttpRequestUtils.request.
     * what 2 carries text in obj, which is shown as a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        // Unchecked cast; it relies on the TypeToken given with tag 100.
                        cardList = (List<CardBean>) msg.obj;
                        if (cardList != null) {
                            // A null or empty list shows the empty layout. Otherwise the first
                            // card becomes current and its prescriptions are queried at once, so a
                            // fresh list always selects the first card.
                            if (cardList.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                cardBean = cardList.get(0);
                                drugCardNum.setText(cardBean.getCard());
                                drugCardListAdapter.setNewData(cardList);
                                emptyLayout.setVisibility(View.GONE);
                                queryCard(cardList.get(0).getHospitalid(), cardList.get(0).getCard());
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (msg.arg1 == 200) {
                        // Stops a pull-to-refresh spinner, if one is running, now that the
                        // prescriptions have arrived.
                        swipeRefreshLayout.setRefreshing(false);
                        prescriptionBeans = (List<PrescriptionBean>) msg.obj;
                        prescriptionAdapter.setNewData(prescriptionBeans);
                    } else if (msg.arg1 == 300) {
                        // remove uses equals on the bean, and the adapter is then told to redraw
                        // everything.
                        prescriptionBeans.remove(deleteItem);
                        prescriptionAdapter.notifyDataSetChanged();
                        Tools.showToast("删除成功");
                    }
                    break;
                case 2:
                    // Both what 2 steps run for any request tag, so a failed card-list or delete
                    // request also stops the spinner.
                    swipeRefreshLayout.setRefreshing(false);
                    Tools.showToast(msg.obj.toString());
                    break;
            }

        }
    };

    /**
     * Converts each drug of the tapped prescription into the bean type the detail screens take,
     * then opens the screen chosen by drugState.
     */
    private void toIntent(PrescriptionBean bean, int drugState) {

        List<MedicationHistoryListBean.RecordDrugBean> recodeDrugs = new ArrayList<>();
        for (PrescriptionBean.RecordDrugBean recordDrugBean : bean.recordDrug) {
            // The four text fields packageUnits, drugSpec, administration and frequency are
            // replaced with "" when null. This happens on the prescription's own drug objects, so
            // the change stays in the adapter's data; other fields are copied as they are.
            if (recordDrugBean.packageUnits == null) {
                recordDrugBean.packageUnits = "";
            }
            if (recordDrugBean.drugSpec == null) {
                recordDrugBean.drugSpec = "";
            }
            if (recordDrugBean.administration == null) {
                recordDrugBean.administration = "";
            }
            if (recordDrugBean.frequency == null) {
                recordDrugBean.frequency = "";
            }
            MedicationHistoryListBean.RecordDrugBean recordBean = new MedicationHistoryListBean.RecordDrugBean();
            recordBean.setDrugidSys(recordDrugBean.drugidSys);
            recordBean.setCommonname(recordDrugBean.commonname);
            recordBean.setDrugname(recordDrugBean.drugname);
            recordBean.setProductid(recordDrugBean.productid);
            recordBean.setDrugSpec(recordDrugBean.drugSpec);
            recordBean.setWindowguide(recordDrugBean.windowguide);
            recordBean.setPackageSpec(recordDrugBean.packageSpec);
            recordBean.setPackageUnits(recordDrugBean.packageUnits);
            recordBean.setFirmId(recordDrugBean.firmId);
            recordBean.setAdministration(recordDrugBean.administration);
            recordBean.setQuantity(recordDrugBean.quantity);
            recordBean.setDays(recordDrugBean.days);
            recordBean.setFrequency(recordDrugBean.frequency);
            recordBean.setDrugno(recordDrugBean.drugno);
            recordBean.setDosage(recordDrugBean.dosage);

            recodeDrugs.add(recordBean);
        }

        // drugState 0 opens the medication history detail; any other value opens the service
        // detail screen.
        if (drugState == 0) {
            //用药记录
            Intent intent = new Intent(activity, MedicationHistoryDetailActivity.class);
            intent.putExtra("imageHospital", cardBean.getHospitalpicsmlpath());
            intent.putExtra("hospitalName", cardBean.getTeamname());
            intent.putExtra("cardType", cardBean.getCardtype());
            intent.putExtra("card", cardBean.getCard());
            intent.putExtra("billno", bean.billno);
            intent.putExtra("rcptInfo", bean.rcptInfo);
            intent.putExtra("prescno", bean.prescNo);
            // Keeps the first 10 characters, so a value shaped like yyyy-MM-dd HH:mm:ss is passed
            // as yyyy-MM-dd.
            intent.putExtra("prescDate", bean.prescDate.substring(0, 10));
            intent.putExtra("patientName", bean.patientName);
            // The cast picks the Serializable overload of putExtra for the ArrayList.
            intent.putExtra("recodeDrug", (Serializable) recodeDrugs);
            // Here hospitalId is passed as an int; the other branch passes it as a String, and
            // each receiving screen must read the matching type.
            intent.putExtra("hospitalId", bean.hospitalid);
            intent.putExtra("patientId", bean.patientId);
            intent.putExtra("qualification", cardBean.getQualification());
            intent.putExtra("prescPicUrl", bean.prescPicUrl);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, MedicationServiceDetailActivity.class);
            // The state is saved to preferences under "DrugsState" as well as passed as an extra.
            sp.putInt(SpConstants.user, "DrugsState", drugState);
            intent.putExtra("drugState", drugState);
            intent.putExtra("imageHospital", cardBean.getHospitalpicsmlpath());
            intent.putExtra("hospitalName", cardBean.getTeamname());
            intent.putExtra("cardType", cardBean.getCardtype());
            intent.putExtra("card", cardBean.getCard());
            intent.putExtra("billno", bean.billno);
            intent.putExtra("rcptInfo", bean.rcptInfo);
            intent.putExtra("prescno", bean.prescNo);
            intent.putExtra("prescDate", bean.prescDate.substring(0, 10));
            intent.putExtra("patientName", bean.patientName);
            intent.putExtra("recodeDrug", (Serializable) recodeDrugs);
            intent.putExtra("hospitalId", bean.hospitalid + "");
            intent.putExtra("patientId", bean.patientId);
            intent.putExtra("qualification", cardBean.getQualification());
            intent.putExtra("prescPicUrl", bean.prescPicUrl);
            activity.startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // When the host's index is 2 the whole card list is reloaded, which resets the selection
        // to the first card. Otherwise only the current card's prescriptions are reloaded, if a
        // card is selected.
        if (activity.index == 2) {
            getCardList();
        } else {
            if (cardBean != null)
                queryCard(cardBean.getHospitalid(), cardBean.getCard());
        }
    }
}
