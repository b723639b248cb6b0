/*
 * Lets the user search drugs by common name and hands one chosen result back to the calling
 * screen. startActivityForResult packs the extras, initView reads them and builds the result list,
 * and initListener wires up the search button, the debounced text field and taps on result rows.
 * Every search goes through findDrugOrProductInfo, which tags the request with a freshly
 * incremented searchRequestTag. The handler applies only the reply whose tag is still the newest.
 * Tapping a row rejects a drug whose common name is already in drugBeans; otherwise it returns the
 * row and clickPosition with RESULT_OK.
 */
package com.renleto.drugsprohet.view.activity.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.AddPrescInfo;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.DrugSearchResultBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.card.adapter.SearchDrugAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 药品搜索
 */
public class DrugSearchActivity extends BaseActivity {


    private EditText searchEdt;
    private TextView searchTv;
    private RecyclerView searchResultRv;

    /**
     * Holds the most recently applied response; it is overwritten on each accepted reply.
     */
    private DrugSearchResultBean searchResultBean;

    private SearchDrugAdapter searchDrugAdapter;

    /**
     * One list instance is reused for every response: the handler clears it, refills it and passes
     * it to setNewData.
     */
    private List<DrugSearchResultBean.ResultBean> resultBeans;


    private View emptyView;
    private InputMethodManager inputMethodManager;
    /**
     * Not used for the search itself; it is returned unchanged in the result so the caller knows
     * which of its rows the picked drug belongs to.
     */
    private int clickPosition;

    private boolean isOrganization;//是否按照医院检索
    private int organizationId;//医院id
    /**
     * Drugs the caller already has, used only for the duplicate check on item click; initView
     * replaces null with an empty list, so it is never null after that.
     */
    private List<AddPrescInfo.DrugBean> drugBeans;
    /**
     * Holds both Rx subscriptions so onDestroy can dispose them together and no click or text
     * callback runs after the screen is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Incremented before each request, so the first search carries 101. If replies for 101 and 102
     * arrive in the order 102, 101, the late 101 no longer equals the field and is dropped.
     */
    private int searchRequestTag = 100;//最新搜索请求的标记

    @SuppressWarnings("unchecked")
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DrugSearchActivity.class);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity context, int requestCode, int clickPosition, boolean isOrganization, List<AddPrescInfo.DrugBean> drugBeans,int organizationId) {
        Intent intent = new Intent(context, DrugSearchActivity.class);
        intent.putExtra("clickPosition", clickPosition);
        intent.putExtra("isOrganization", isOrganization);
        // The cast requires the passed list implementation to be Serializable; an ArrayList
        // satisfies this.
        intent.putExtra("drugBeans", (Serializable) drugBeans);
        intent.putExtra("organizationId",organizationId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Order matters: initView reads the extras and creates the adapter that initListener
        // attaches its item click listener to.
        setContentView(R.layout.activity_drug_search);
        backKey(R.id.iv_back, this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        resultBeans = new ArrayList<>();
        clickPosition = getIntent().getIntExtra("clickPosition", 0);//选择哪一条药品数据
        isOrganization = getIntent().getBooleanExtra("isOrganization", false);
        organizationId = getIntent().getIntExtra("organizationId",0);
        // Unchecked cast of the serializable extra; it is null when the caller passed no list,
        // which the next check handles.
        drugBeans = (List<AddPrescInfo.DrugBean>) getIntent().getSerializableExtra("drugBeans");
        if (drugBeans == null) {
            drugBeans = new ArrayList<>();
        }
        searchEdt = (EditText) findViewById(R.id.search_edt);
        // Schedules the keyboard toggle 500 ms later, once the screen is up.
        showSoftInputFromWindow();
        searchTv = (TextView) findViewById(R.id.search_btn);
        searchResultRv = (RecyclerView) findViewById(R.id.result_search_rv);
        // Starts with no data; the empty view set below is what shows until the first reply fills
        // the list.
        searchDrugAdapter = new SearchDrugAdapter(null);
        searchResultRv.setAdapter(searchDrugAdapter);
        searchResultRv.setLayoutManager(new LinearLayoutManager(this));
        searchResultRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.content_bg))
                .sizeResId(R.dimen.dp_1)
                .build());

        emptyView = View.inflate(this, R.layout.item_empty_view, null);
        searchDrugAdapter.setEmptyView(emptyView);
        // In hospital mode a search is sent straight away with whatever the field holds, normally
        // empty text, so that organization's list appears before anything is typed.
        if (isOrganization) {
            findDrugOrProductInfo(searchEdt.getText().toString().trim());
        }
    }

    private void initData() {
    }


    private void initListener() {
        // Hospital mode searches even with blank text; otherwise a blank or whitespace-only field
        // is ignored.
        disposables.add(RxView.clicks(searchTv).subscribe(o -> {
            if (isOrganization) {
                findDrugOrProductInfo(searchEdt.getText().toString().trim());
            } else {
                if (!StringUtil.isEmpty(searchEdt.getText().toString().trim())) {
                    findDrugOrProductInfo(searchEdt.getText().toString().trim());
                }
            }
        }));
        // RxBinding's textChanges also emits the field's current text on subscribe, so after the
        // 500 ms debounce the initial value is searched too. Fast typing of "abc" sends one
        // request for "abc". observeOn moves delivery back to the main thread, which the request
        // call and views need.
        disposables.add(RxTextView.textChanges(searchEdt).debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(charSequence -> {
                    if (isOrganization) {
                        findDrugOrProductInfo(charSequence.toString());
                    } else {
                        // The emptiness test trims the field's current text, but the untrimmed
                        // emitted text is what is sent.
                        if (!StringUtil.isEmpty(searchEdt.getText().toString().trim())) {
                            findDrugOrProductInfo(charSequence.toString());
                        }
                    }
                }));
        // Duplicate check compares only commonname and skips entries whose name is null; on a
        // match it shows a toast and keeps the screen open.
        searchDrugAdapter.setOnItemClickListener((adapter, view, position) -> {
            DrugSearchResultBean.ResultBean resultBean = (DrugSearchResultBean.ResultBean) adapter.getItem(position);
            for (AddPrescInfo.DrugBean drugBean : drugBeans) {
                if (drugBean.commonname != null) {
                    if (drugBean.commonname.equals(resultBean.commonname)) {
                        Tools.showTextToast("您已经添加过该药品了，请重新选择", true);
                        return;
                    }
                }
            }
            Intent intent = new Intent();
            // The caller reads "resultBean" and "clickPosition" from the returned intent.
            intent.putExtra("resultBean", resultBean);
            intent.putExtra("clickPosition", clickPosition);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so the subscriptions end while the views still exist.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Each request gets a new tag. It comes back as msg.arg1, and the handler only applies responses
     * carrying the latest tag. organizationId is sent only in hospital mode.
     */
    private void findDrugOrProductInfo(String searchText) {
        // Captures the generic type BaseBean<DrugSearchResultBean> at runtime so the response can
        // be parsed into it; a plain class literal would lose the type argument.
        Type listType = new TypeToken<BaseBean<DrugSearchResultBean>>() {
        }.getType();

        JsonObject json = new JsonObject();
        json.addProperty("commonName", searchText);
        if (isOrganization) {
            json.addProperty("organizationId", organizationId);
        }
        // The pre-increment stores the new tag before it is sent, so the handler's comparison sees
        // this request as the latest one.
        HttpRequestUtils.request(this, "DrugSearchActivity_findDrugOrProductInfo", json,
                URLs.FIND_DRUG_PRODUCTINOF_LIST, handler, ++searchRequestTag, listType);
    }


    /**
     * Makes the field focusable, focuses it and asks the input method to show; the flag 1 equals
     * InputMethodManager.SHOW_IMPLICIT.
     */
    public void showSoftInputFromWindow(EditText editText) {

        editText.setFocusable(true);

        editText.setFocusableInTouchMode(true);

        editText.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) editText.getContext().

                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 1);
    }

    public void showSoftInputFromWindow() {

        // The Timer runs its task once, on its own background thread, after 500 ms.
        // toggleSoftInput flips the keyboard's visibility, so it opens the keyboard only if it is
        // hidden at that moment.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 500);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen pauses, but only while an input method is
        // active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(searchEdt.getWindowToken(), 0);
        }
    }

    /**
     * Created on the main thread during construction, so messages run there. what 1 carries a
     * parsed DrugSearchResultBean in obj and the request tag in arg1, while what 2 carries an
     * error message in obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == searchRequestTag) {
                        searchResultBean = (DrugSearchResultBean) msg.obj;
                        // Cleared first so each response replaces the previous list. Only the
                        // response to the latest request is applied.
                        resultBeans.clear();
                        // Hospital mode shows only productList. Otherwise drugs come first, then
                        // products: 2 drugs and 3 products give 5 rows with the drugs at the top.
                        if (!isOrganization) {
                            resultBeans.addAll(searchResultBean.drugList);
                        }
                        resultBeans.addAll(searchResultBean.productList);
                        // Passes the same list instance each time, after clearing and refilling it
                        // above.
                        searchDrugAdapter.setNewData(resultBeans);
                    }
                    break;
                case 2:
                    // Shows the error text from obj as a toast; the current list stays as it is.
                    Tools.showToast(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };
}
