/*
 * Lets the user pick the hospital for a new drug card, then moves the host activity on to
 * selfDrugCalendarFragment. initData casts the host to AddDrugCardActivity, and findView builds an
 * empty list and starts the hospital request to URLs.SELECT_HOSPITAL. The handler fills the shared
 * hospitalListBeans list and shows the first hospital's name as the default. Tapping the header
 * shows or hides the list. Next writes the chosen hospital's id and name into the host's
 * addCardBean, using the first hospital when the user made no choice.
 */
package com.renleto.drugsprohet.view.activity.card.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.HospitalListBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.card.AddDrugCardActivity;
import com.renleto.drugsprohet.view.activity.card.adapter.ChooseOrganizationAdapter;
import com.renleto.drugsprohet.view.widget.LoadingDialog;
import com.jakewharton.rxbinding2.view.RxView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddOrganizationFragment extends BaseFragment {

    private View view;
    private RelativeLayout chooseLayout;
    private RecyclerView chooseOrganizationRv;
    private ChooseOrganizationAdapter chooseOrganizationAdapter;
    private AddDrugCardActivity aAddCardActivity;
    private Button nextBtn;
    /**
     * Holds the list from the latest response and is read only inside the handler.
     */
    private List<HospitalListBean> data;
    /**
     * Backing list for the adapter and both click handlers, so a row position indexes straight
     * into it.
     */
    private List<HospitalListBean> hospitalListBeans;
    private TextView organizationNameTv;
    /**
     * The user's choice, null until a row is tapped; Next falls back to the first hospital while
     * it is null.
     */
    private HospitalListBean hospitalListBean;


    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_add_organization, null);
        return view;
    }

    public static AddOrganizationFragment getInstance() {
        AddOrganizationFragment sf = new AddOrganizationFragment();
        return sf;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast throws if the fragment sits in any other activity; Next relies on this field to
        // reach addCardBean and toNext.
        aAddCardActivity = (AddDrugCardActivity) getActivity();
        findView();
        initListener();
    }

    private void findView() {
        // Created before the request starts, so the handler and the listeners never see a null
        // list.
        hospitalListBeans = new ArrayList<>();
        chooseLayout = (RelativeLayout) view.findViewById(R.id.choose_layout);
        organizationNameTv = (TextView) view.findViewById(R.id.organization_name);
        chooseOrganizationRv = (RecyclerView) view.findViewById(R.id.organization_choose_rv);
        // The adapter starts with no rows; the handler binds it to hospitalListBeans through
        // setNewData.
        chooseOrganizationAdapter = new ChooseOrganizationAdapter(null);
        chooseOrganizationRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        chooseOrganizationRv.setAdapter(chooseOrganizationAdapter);
        nextBtn=(Button)view.findViewById(R.id.next_btn);
        // The request is asynchronous, so the list and the default name appear only when the
        // handler runs.
        getHospitalList();
    }


    private void initListener() {
        // The header works as a dropdown toggle, switching the list between VISIBLE and GONE.
        RxView.clicks(chooseLayout).subscribe(o -> {
            if (chooseOrganizationRv.getVisibility() == View.VISIBLE) {
                chooseOrganizationRv.setVisibility(View.GONE);
            } else {
                chooseOrganizationRv.setVisibility(View.VISIBLE);
            }
        });
        // The adapter shows this same list after setNewData, so position selects the tapped
        // hospital; picking one also collapses the dropdown.
        chooseOrganizationAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (hospitalListBeans != null) {
                hospitalListBean =hospitalListBeans.get(position);
                organizationNameTv.setText(hospitalListBean.getHospitalname());
                chooseOrganizationRv.setVisibility(View.GONE);
            }
        });
        // With no choice made, Next takes the first hospital; if the list is still empty (request
        // failed or returned nothing), the click does nothing.
        RxView.clicks(nextBtn).subscribe(o -> {
            if (hospitalListBean==null){
                if (hospitalListBeans.isEmpty()) {
                    return;
                }
                hospitalListBean =hospitalListBeans.get(0);
            }
            aAddCardActivity.addCardBean.hospitalId=hospitalListBean.getHospitalid();
            aAddCardActivity.addCardBean.hospitalName=hospitalListBean.getHospitalname();
            aAddCardActivity.toNext(aAddCardActivity.selfDrugCalendarFragment,"selfDrugCalendarFragment");
        });
    }

    /**
     * Takes the results posted by HttpRequestUtils.request: what 1 carries the parsed list with
     * the request tag in arg1, and what 2 carries a message to show.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the dialog opened in getHospitalList on every result, success or error.
            LoadingDialog.close();
            switch (msg.what) {
                case 1:
                    // 100 is the tag passed in getHospitalList, so only that request's reply is
                    // used.
                    if (msg.arg1 == 100) {
                        data = (List<HospitalListBean>) msg.obj;
                        if (data != null && !data.isEmpty()) {
                            // Every hospital of the response is kept, one row per hospital.
                            hospitalListBeans.addAll(data);
                            organizationNameTv.setText(hospitalListBeans.get(0).getHospitalname());
                        }
                        // Runs even when the reply is empty, so the adapter is always bound to
                        // hospitalListBeans afterwards.
                        chooseOrganizationAdapter.setNewData(hospitalListBeans);
                    }
                    break;
                case 2:
                    Tools.showToast(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 所有医院列表
     */
    private void getHospitalList() {
        // Stays open until the handler's LoadingDialog.close.
        LoadingDialog.show(getActivity());
        // The TypeToken keeps the full generic type so the reply can be parsed into
        // BaseBean<List<HospitalListBean>>; the handler then casts msg.obj to the list.
        Type listType = new TypeToken<BaseBean<List<HospitalListBean>>>() {
        }.getType();
        // The hospital list request sends an empty JSON body.
        JsonObject json = new JsonObject();
        HttpRequestUtils.request(getActivity(), "AddOrganizationFragment",
                json, URLs.SELECT_HOSPITAL, handler, 100, listType);
    }

}
