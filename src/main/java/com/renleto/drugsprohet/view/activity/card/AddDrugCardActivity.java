/*
 * Hosts a fragment-based flow that adds a card for the signed-in member. initView reads the
 * member's phone and ID from stored preferences, seeds addCardBean with the ID and shows
 * addOrganizationFragment in R.id.container. toNext swaps in the next step, and addCard posts the
 * six fields of addCardBean to the server. handler closes the loading dialog; on success it shows
 * a toast, opens MainActivity when the screen was started with flag 2, and finishes.
 */
package com.renleto.drugsprohet.view.activity.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.AddCardBean;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.FragmentOperManager;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.MainActivity;
import com.renleto.drugsprohet.view.activity.card.fragment.AddOrganizationFragment;
import com.renleto.drugsprohet.view.activity.card.fragment.SelfDrugCalendarFragment;
import com.renleto.drugsprohet.view.widget.LoadingDialog;

import java.lang.reflect.Type;

public class AddDrugCardActivity extends BaseActivity {
    private FragmentOperManager fragmentOperManager;

    /**
     * Public shared state: whatever is set on it before addCard runs is what gets sent, and only
     * memberId is filled in this class.
     */
    public AddCardBean addCardBean;
    public String userPhone;
    /**
     * Defaults to 0 when no member ID is stored.
     */
    public int memberId;
    /**
     * Read from the intent with a default of 0; only the value 2 changes behaviour, by opening
     * MainActivity after a successful add.
     */
    private int flag;
    public AddOrganizationFragment addOrganizationFragment;
    public SelfDrugCalendarFragment selfDrugCalendarFragment;


    public static void startActivity(Context context, int flag) {
        Intent intent = new Intent(context, AddDrugCardActivity.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_card_new);
        backKey(R.id.iv_back, this);
        flag = getIntent().getIntExtra("flag", 0);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        addCardBean = new AddCardBean();
        userPhone = sp.getString(SpConstants.user, "userPhone", "");
        memberId = sp.getInt(SpConstants.user, "memberId", 0);
        addCardBean.memberId = memberId;
        fragmentOperManager = new FragmentOperManager(this, R.id.container);
        // Both step fragments are created up front and kept in public fields, so the same
        // instances can be handed to toNext.
        addOrganizationFragment = AddOrganizationFragment.getInstance();
        selfDrugCalendarFragment = SelfDrugCalendarFragment.getInstance();
        // The first step is added with false, while toNext replaces with true; the two calls
        // differ only in that flag.
        fragmentOperManager.chAddFrag(addOrganizationFragment, "addOrganizationFragment", false);
    }

    private void initData() {
    }

    private void initListener() {
    }


    public void toNext(BaseFragment fragment, String tag) {
        fragmentOperManager.chReplaceFrag(fragment, tag, true);
    }


    /**
     * Sends the bean's current values, so any field never set goes out exactly as it stands in the
     * bean.
     */
    public void addCard() {
        LoadingDialog.show(this);
        Type listType = new TypeToken<BaseBean>() {
        }.getType();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("card", addCardBean.card);
        jsonObject.addProperty("cardtype", addCardBean.cardtype);
        jsonObject.addProperty("hospitalId", addCardBean.hospitalId);
        jsonObject.addProperty("hospitalName", addCardBean.hospitalName);
        jsonObject.addProperty("memberId", addCardBean.memberId);
        jsonObject.addProperty("realname", addCardBean.realname);
        // The 100 passed here is the arg1 value that the success branch of handler matches.
        HttpRequestUtils.request(this, "AddDrugCardActivity", jsonObject, URLs.SELECT_HOSPITAL_ADD_CARD,
                handler, 100, listType);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog.close();
            switch (msg.what) {
                case 1:
                    switch (msg.arg1) {
                        case 100:
                            Tools.showTextToast("添加成功");
                            // Flag 2 opens MainActivity with argument 2 before this screen
                            // finishes; any other flag just closes it.
                            if (flag==2){
                                MainActivity.startActivity(AddDrugCardActivity.this, 2);
                            }
                            finish();
                            break;
                        default:
                    }

                    break;
                // The text in obj is shown as a toast, and the screen stays open.
                case 2:
                    Tools.showToast(msg.obj.toString());
                    break;
                default:
            }
        }
    };

}
