/*
 * Lets the user pick a city from a bundled list that can be searched by name or by full spelling,
 * and returns the choice to the caller as a "city" extra with result code 10. The full list comes
 * from CityData at start-up. Each text change starts a SearchListTask that filters the list off
 * the UI thread and cancels any unfinished earlier task; its onPostExecute swaps the list view
 * between a filtered adapter and the full one. In parallel, a server request fills list with
 * per-area data, which reaches the full-list adapter through setCheckData when it arrives and
 * again whenever a cleared search rebuilds the full adapter. A header row returns "全国" instead of
 * a city.
 */
package com.renleto.drugsprohet.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.CityAdapter;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.CityDateBean;
import com.renleto.drugsprohet.bean.CityItem;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.db.CityData;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.view.widget.ContactItemInterface;
import com.renleto.drugsprohet.view.widget.ContactListViewImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表
 */
public class CityListActivity extends Activity implements TextWatcher {
    private Context context_ = this;
    /**
     * Hides the platform's RESULT_OK (-1), so callers receive 10 as the result code for both a
     * chosen city and the nationwide row.
     */
    private static int RESULT_OK = 10;
    private static final String TAG = "CityListActivity";
    private ContactListViewImpl listview; //列表
    /**
     * Full list in display order; search only reads it, and it is assigned only in onCreate.
     */
    List<ContactItemInterface> contactList; //列表数据
    /**
     * Replaced as a whole by each finished search; click positions are resolved against it while
     * inSearchMode is true.
     */
    List<ContactItemInterface> filterList; //搜索列表
    private EditText searchBox; //搜索框
    private Object searchLock = new Object(); //搜索锁
    private TextView tvCity;//当前城市
    private ImageView img_all_date;//全国
    /**
     * Written only in onPostExecute, together with filterList, so the two describe the adapter
     * that is on screen.
     */
    boolean inSearchMode = false;
    private CityAdapter mCityAdapter;
    SharePreferencesTools sp;//SharedPreferences工具
    private String searchString;//搜索的文字
    /**
     * Kept so that a newer keystroke can cancel a search that is still running.
     */
    private SearchListTask curSearchTask = null;
    /**
     * Server area data, null until the reply with code 200 arrives, and reused whenever a
     * full-list adapter is rebuilt.
     */
    public List<CityDateBean> list;
    RelativeLayout rlInfoRowContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.citylist);
        getIntent().getStringExtra("city");

        sp = SharePreferencesTools.getInstence(context_);
        // 搜索结果的list
        filterList = new ArrayList<ContactItemInterface>();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 把城市加入list
        contactList = CityData.getSampleContactList(this);
        mCityAdapter = new CityAdapter(CityListActivity.this, R.layout.city_item, contactList);
        listview = (ContactListViewImpl) findViewById(R.id.listview);
        listview.setFastScrollEnabled(true);
        listview.setAdapter(mCityAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // Positions refer to whichever adapter is on screen, so the pick must come from
                // the list that adapter was built from.
                List<ContactItemInterface> theArray = inSearchMode ? filterList : contactList;
                Intent intent = new Intent();
                intent.putExtra("city",theArray.get(position).getDisplayInfo());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        rlInfoRowContainer = (RelativeLayout) findViewById(R.id.infoRowContainer);
        img_all_date = (ImageView) findViewById(R.id.img_all_date);
        searchBox = (EditText) findViewById(R.id.input_search_query);
        tvCity = (TextView) findViewById(R.id.tv_city);
        // 用来过滤城市
        searchBox.addTextChangedListener(this);
        // Falls back to an empty label when no province is stored in the config preferences.
        String nowProvince = sp.getString(SpConstants.config,"province","");
        tvCity.setText(nowProvince);
        getCityBigDate();
        rlInfoRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The nationwide row sends this fixed string rather than an item from the list.
                intent.putExtra("city","全国");
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    /* Used to implement text watcher interface for searchBox */
    @Override
    public void afterTextChanged(Editable editable) {
        // Upper-cased so that matching on the full spelling ignores case; nick names are compared
        // against this upper-cased text without changing their own case.
        searchString = searchBox.getText().toString().trim().toUpperCase();

        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an outdated search
        // cannot overwrite a newer result.
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {
                Log.i(TAG, "Fail to cancel running search task");
            }

        }
        curSearchTask = new SearchListTask();
        // Every text change runs a task, including clearing the box; an empty string makes the
        // task restore the full list.
        curSearchTask.execute(new String[]{searchString});
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {

    }

    public void getCityBigDate() {
        JsonObject json = new JsonObject();
        Type listType = new TypeToken<BaseBean<List<CityDateBean>>>() {
        }.getType();
        // Sends an empty JSON body; request code 200 is the value handler matches in arg1.
        HttpRequestUtils.request(context_, "CityListActivity", json, URLs.CITY_BIGDATE, handler, 200,
                listType);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 200) {
                        list = (List<CityDateBean>) msg.obj;
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // Example: if any returned area is named "全国", the nationwide
                                // marker image is shown; nothing here hides it again.
                                if (list.get(i).getAreaname().equals("全国")) {
                                    img_all_date.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Goes to mCityAdapter, which while a search result is showing is not the
                        // adapter on screen.
                        mCityAdapter.setCheckData(list);
                    }
                    break;
            }
        }
    };

    private class SearchListTask extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... searchTerms) {

            // This runs on a background thread and builds a private result, which onPostExecute
            // hands to filterList and inSearchMode on the UI thread.
            List<ContactItemInterface> found = new ArrayList<ContactItemInterface>();
            String searchString = searchTerms[0];
            // An empty query is not a search: found stays empty and onPostExecute switches back to
            // the full list.
            boolean searching = (searchString.length() > 0);
            if (searching) {
                for (ContactItemInterface contact : contactList) {
                    // Example: the query "BEI" matches a full name "beijing", because the full
                    // name is upper-cased before the contains check.
                    boolean isPinyin = ((CityItem) contact).getFullName().toUpperCase().indexOf(searchString) > -1;
                    // Nick names are not upper-cased, so they match only when they already contain
                    // the query exactly, as with characters that have no case.
                    boolean isName = ((CityItem) contact).getNickName().indexOf(searchString) > -1;

                    if (isPinyin || isName) {
                        found.add(contact);
                    }
                }
            }
            resultList = found;
            resultSearchMode = searching;
            return null;
        }

        /**
         * Written by doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible to onPostExecute on the UI thread.
         */
        private List<ContactItemInterface> resultList;
        private boolean resultSearchMode;

        @Override
        protected void onPostExecute(String result) {
            synchronized (searchLock) {
                filterList = resultList;
                inSearchMode = resultSearchMode;
                if (inSearchMode) {
                    // A fresh adapter is built for each search and is not kept in mCityAdapter, so
                    // server data is never applied to it.
                    CityAdapter filteredListAdapter = new CityAdapter(context_, R.layout.city_item, filterList);
                    filteredListAdapter.setInSearchMode(true);
                    listview.setInSearchMode(true);
                    listview.setAdapter(filteredListAdapter);
                } else {
                    // A rebuilt full adapter lacks the earlier setCheckData, so the stored server
                    // list is applied again once it has arrived.
                    CityAdapter fullListAdapter = new CityAdapter(context_, R.layout.city_item, contactList);
                    fullListAdapter.setInSearchMode(false);
                    if (list != null) {
                        fullListAdapter.setCheckData(list);
                    }
                    // Points mCityAdapter at the adapter on screen, so a later server reply
                    // updates the visible list.
                    mCityAdapter = fullListAdapter;
                    listview.setInSearchMode(false);
                    listview.setAdapter(fullListAdapter);
                }
            }
        }
    }
}
