/*
 * Collects the card details and submits them through the host activity's addCard. It runs after
 * AddOrganizationFragment, reading addCardBean.hospitalId to choose a layout. For id 100000 it
 * shows userPhone and button one submits that phone. For any other id the radio group sets
 * cardtype and prefills the number, and button two checks name and number before submitting. All
 * values are shared through the host's addCardBean.
 */
package com.renleto.drugsprohet.view.activity.card.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.card.AddDrugCardActivity;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class SelfDrugCalendarFragment extends BaseFragment {

    private View view;
    private AddDrugCardActivity aAddCardActivity;
    private LinearLayout noOrganizationLayout;
    private LinearLayout organizationLayout;
    private TextView topNumTv;
    private RadioButton drugCardRb, drugPhoneRb;
    private Button nextBtnOne, nextBtnTwo;
    private RadioGroup radioGroupType;
    private EditText bottomNumEdt, nameEdt;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_self_drug_calendar, null);
        return view;
    }

    public static SelfDrugCalendarFragment getInstance() {
        SelfDrugCalendarFragment sf = new SelfDrugCalendarFragment();
        return sf;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        findView();
        initListener();
    }

    private void findView() {
        // findView reads addCardBean at once, so the previous step must already have set
        // hospitalId.
        aAddCardActivity = (AddDrugCardActivity) getActivity();
        noOrganizationLayout = (LinearLayout) view.findViewById(R.id.no_organization_layout);
        organizationLayout = (LinearLayout) view.findViewById(R.id.organization_layout);
        topNumTv = (TextView) view.findViewById(R.id.card_num_top);
        nextBtnOne = (Button) view.findViewById(R.id.next_btn_one);
        nextBtnTwo = (Button) view.findViewById(R.id.next_btn_two);
        radioGroupType = (RadioGroup) view.findViewById(R.id.radioGroup_type);
        drugCardRb = (RadioButton) view.findViewById(R.id.radioButton_drug_card);
        drugPhoneRb = (RadioButton) view.findViewById(R.id.radioButton_phone);
        bottomNumEdt = (EditText) view.findViewById(R.id.card_num_bottom);
        nameEdt = (EditText) view.findViewById(R.id.name_tv);

        // Only an exact match with 100000 shows noOrganizationLayout; every other id shows
        // organizationLayout.
        if (aAddCardActivity.addCardBean.hospitalId == 100000) {
            noOrganizationLayout.setVisibility(View.VISIBLE);
            organizationLayout.setVisibility(View.GONE);
                topNumTv.setText(aAddCardActivity.userPhone);
        } else {
            noOrganizationLayout.setVisibility(View.GONE);
            organizationLayout.setVisibility(View.VISIBLE);
        }
    }


    private void initListener() {
        // Each radio button writes its own cardtype value and resets the number field to match.
        radioGroupType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radioButton_drug_card:
                    // "1" clears the field so the user types the number by hand.
                    aAddCardActivity.addCardBean.cardtype = "1";
                    bottomNumEdt.setText("");
                    break;
                case R.id.radioButton_phone:
                    // "2" prefills the user's phone, then focuses the field with the caret after
                    // the last digit (setSelection at userPhone.length()).
                    aAddCardActivity.addCardBean.cardtype = "2";
                    bottomNumEdt.setText(aAddCardActivity.userPhone);
                    //获取焦点
                    bottomNumEdt.setFocusable(true);
                    bottomNumEdt.setFocusableInTouchMode(true);
                    bottomNumEdt.requestFocus();
                    bottomNumEdt.setSelection(aAddCardActivity.userPhone.length());
                    break;
            }
        });
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // calls addCard once.
        RxView.clicks(nextBtnOne).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // This path sets cardtype "3" and uses the phone as the card, without asking for a
            // name.
            aAddCardActivity.addCardBean.cardtype = "3";
            aAddCardActivity.addCardBean.card = aAddCardActivity.userPhone;
            aAddCardActivity.addCard();
        });
        RxView.clicks(nextBtnTwo).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Trimming means input of only spaces counts as empty and is rejected below.
            String name = nameEdt.getText().toString().trim();
            String num = bottomNumEdt.getText().toString().trim();
            // If either field is empty, a toast is shown and nothing is submitted.
            if (StringUtil.isEmpty(name) || StringUtil.isEmpty(num)) {
                Tools.showToast("请完善信息后提交");
                return;
            }
            // cardtype is not set here; it keeps the value the radio group last wrote, or its
            // earlier value if no button was checked.
            aAddCardActivity.addCardBean.realname = name;
            aAddCardActivity.addCardBean.card = num;
            aAddCardActivity.addCard();
        });
    }

}
