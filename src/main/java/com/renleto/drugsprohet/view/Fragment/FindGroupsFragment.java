/*
 * Shows a grid of population groups whose names and circular icons come either from the server or
 * from a local cache, and opens a CityPop picker when an icon is tapped. Start-up first asks the
 * server for an interface version (reply code 700) and compares it with the one stored in shared
 * preferences. When they differ, it fetches the grid content (code 100) and the group list (code
 * 300), caches both, and stores the new version. When they match, it fills the grid and the picker
 * data from the cache instead. All replies arrive on one Handler, which tells them apart by
 * msg.arg1.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.AllGroupBean;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.FindGroupBean;
import com.renleto.drugsprohet.bean.InterfaceVersionIBena;
import com.renleto.drugsprohet.bean.WheelBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.GlideCircleTransform;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.ListDataSave;
import com.renleto.drugsprohet.view.customview.CityPop;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//发现人群fragment
public class FindGroupsFragment extends BaseFragment {
    /**
     * Parallel to ids and itemName: entry i of each array describes the same local group, and
     * initData reads all three with one index, so the three arrays must keep the same length and
     * order.
     */
    private static int[] icons = {R.drawable.f1_three_high_pop_selector, R.drawable.f2_diabetes_selector
            , R.drawable.f3_heart_disease_selector, R.drawable.f4_cerebrovascular_selector, R.drawable.f5_veteran_selector
            , R.drawable.f6_insomnia_selector, R.drawable.f7_pregnant_woman_selector, R.drawable.f8_digestive_diseases_selector
            , R.drawable.f9_lack_of_nutrition_selector, R.drawable.f10_psychological_selector, R.drawable.f11_uremia_selector
            , R.drawable.f12_occ_disease_selector, R.drawable.f13_obesity_press_selector, R.drawable.f14_cold_selector
            , R.drawable.f15_sedentary_selector, R.drawable.f16_stading_selector, R.drawable.f17_fitness_selector
            , R.drawable.f18_hypertension_selector};

    private static int[] ids = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
    private String[] itemName = {"三高族", "糖尿病族", "冠心病族", "脑血管族", "老干部族", "睡眠障碍族", "孕妇族", "肠胃病族", "营养素缺乏族", "心理问题族", "尿毒症族", "职业病族", "肥胖族", "感冒族", "久坐族", "久站族", "健身族", "高血压族"};
    private GridView gv;
    /**
     * Set to 2 only when the version matches and the cache branch runs; the click handler then
     * feeds the picker group1 (from cache) instead of group (from network).
     */
    int isType;
    /**
     * The 18 local GroupBean entries built in initData; the click handler reads only their id.
     */
    private List<GroupBean> list;

    /**
     * Holds the id of the last tapped item (1 to 18 for the local entries), or 0 before any tap.
     */
    private int index = 0;

    /**
     * Lazily creates one shared fragment and returns that same object on every later call.
     */
    public static FindGroupsFragment getInstance() {
        if (instance == null) {
            instance = new FindGroupsFragment();
        }
        return instance;
    }

    public static FindGroupsFragment instance;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_tab_find_groups, null);
        gv = (GridView) view.findViewById(R.id.gv);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
        list = new ArrayList<>();
        // Builds one GroupBean per index, e.g. i = 0 gives id 1, the first selector drawable and
        // the first name.
        for (int i = 0; i < ids.length; i++) {
            GroupBean gb = new GroupBean();
            gb.id = ids[i];
            gb.itemIcons = icons[i];
            gb.name = itemName[i];
            list.add(gb);
        }
        // Everything else is triggered from the reply to this request; no grid data is loaded here
        // directly.
        getInterfaceVersion();
    }

    private void getInterfaceVersion() {
        Type listType = new TypeToken<BaseBean<InterfaceVersionIBena>>() {
        }.getType();
        JsonObject json = new JsonObject();
        // Reply code 700 routes the answer to the version branch of the handler, typed as
        // BaseBean<InterfaceVersionIBena>.
        HttpRequestUtils.request(getActivity(), "BodyPartsFragment_Version", json, URLs.INTERFACE_VERSION, handler, 700, listType);
    }

    /**
     * Kept in a field because saveVersionIfReady writes it later, from the handler call that
     * receives the second data reply.
     */
    private int serviceVersion;//声明服务器端返回的接口版本
    private int localVersion;//声明本地端返回的接口版本

    private ShapeLoadingDialog shapeLoadingDialog;

    /**
     * Reads findGroupBean at display time, so that field must already hold the list before
     * setAdapter is called; a new adapter is made each time the list is replaced.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return findGroupBean.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView, so no recycled view
            // carries over an earlier icon or listener.
            View view = View.inflate(context, R.layout.item_find_group_fragment, null);
            final ImageView icon = (ImageView) view.findViewById(R.id.iv);
            TextView name = (TextView) view.findViewById(R.id.tv);
            // Loads the normal image as a circle only when a non-empty URL exists; otherwise the
            // layout's own image stays.
            if (findGroupBean != null && findGroupBean.get(position).getImgurl() != null && findGroupBean.get(position).getImgurl().length() > 0) {
                Glide.with(context).load(findGroupBean.get(position).getImgurl()).asBitmap().placeholder(0).transform(new GlideCircleTransform(context)).into(icon);
            }
            // Copied into final locals so the click listener and the nested Glide callbacks can
            // use them after getView returns.
            final String imgurl = findGroupBean.get(position).getImgurl();
            final String imgurl_after = findGroupBean.get(position).getImgurl_after();

            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the id from the local list at the same position, so position 0 gives
                    // index 1 and the picker below receives index - 1 = 0.
                    index = list.get(position).id;
                    // isType 2 means the picker data was built from cache into group1; otherwise
                    // group from the 300 reply is used.
                    if (isType == 2) {
                        if (baseInfo != null && baseInfo.getGroup() != null) {
                            CityPop pop = new CityPop(getActivity(), group1, baseInfo, index - 1).builder();
                            pop.show();
                        }
                    } else {
                        if (baseInfo != null && baseInfo.getGroup() != null) {
                            CityPop pop = new CityPop(getActivity(), group, baseInfo, index - 1).builder();
                            pop.show();
                        }
                    }
                    if (findGroupBean != null && imgurl_after != null && imgurl_after.length() > 0) {


                        // Loads the "after" image first, then the normal image inside its
                        // callback, so both bitmaps exist before the icon is replaced.
                        Glide.with(context).load(imgurl_after).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Drawable newBitmapDrawable = new BitmapDrawable(resource);
                                final StateListDrawable stateListDrawable = new StateListDrawable();
                                // The after image is shown while the icon is focused, pressed or
                                // selected.
                                stateListDrawable.addState(new int[]{android.R.attr.state_focused}, newBitmapDrawable);
                                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, newBitmapDrawable);
                                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, newBitmapDrawable);
                                Glide.with(context).load(imgurl).asBitmap().centerCrop().placeholder(0).transform(new GlideCircleTransform(context)).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        Drawable bitmapDrawable = new BitmapDrawable(resource);
                                        // An empty state set matches any state, and
                                        // StateListDrawable uses the first matching entry, so this
                                        // default must be added after the three specific states,
                                        // as the nesting here guarantees.
                                        stateListDrawable.addState(new int[]{}, bitmapDrawable);
                                        icon.setImageDrawable(stateListDrawable);
                                    }
                                });
                            }
                        });


                    }
                }
            });

            // Falls back to a fixed placeholder text when the server name is null or empty.
            if (findGroupBean != null && findGroupBean.get(position).getGroupname() != null && findGroupBean.get(position).getGroupname().length() > 0) {
                name.setText(findGroupBean.get(position).getGroupname());
            } else {
                name.setText("没有文字数据");
            }
            return view;
        }
    }

    public class GroupBean {
        public int itemIcons;//图片
        public int id;//id
        public String name; //名字
    }

    /**
     * msg.what 1 is a successful reply, told apart by msg.arg1 (700 version, 100 grid content, 300
     * group list); msg.what 2 carries an error text in msg.obj.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismisses the loading dialog on every reply, success or failure.
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    // Converts each server group into a WheelBean with the id turned into a
                    // string, giving the list the picker shows.
                    if (msg.arg1 == 300) {//群组接口

                        baseInfo = (AllGroupBean) msg.obj;
                        group = new ArrayList<>();
                        for (AllGroupBean.GroupBean data : baseInfo.getGroup()) {
                            WheelBean wb = new WheelBean();
                            wb.name = data.getGroupname();
                            wb.id = data.getGroupid() + "";
                            group.add(wb);
                        }
                        // Stored under the same key that getCache reads back, so a later launch
                        // with an unchanged version can rebuild group1 without the network.
                        cacheData("find_group1", baseInfo);
                        saveVersionIfReady();
                    } else if (msg.arg1 == 100) {//首页接口
                        // msg.obj holds a JSONArray here; each element must have groupname,
                        // imgurl, groupid and imgurl_after.
                        findGroupBean = new ArrayList<FindGroupBean>();

                        JSONArray jsonArray = (JSONArray) msg.obj;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The try sits inside the loop, so an element missing any of the four
                            // keys is skipped while the rest are still added.
                            try {
                                FindGroupBean bean = new FindGroupBean();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String groupname = jsonObject.getString("groupname");
                                String imgurl = jsonObject.getString("imgurl");
                                String groupid = jsonObject.getString("groupid");
                                String imgurl_after = jsonObject.getString("imgurl_after");
                                bean.setGroupname(groupname);
                                bean.setImgurl(imgurl);
                                bean.setId(groupid);
                                bean.setImgurl_after(imgurl_after);


                                findGroupBean.add(bean);
                                Log.e("test", groupname.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A new adapter makes the grid re-read findGroupBean, which now holds the
                        // freshly parsed items.
                        MyAdapter adapter = new MyAdapter();
                        gv.setAdapter(adapter);
                        cacheGrideView("gridview_content", findGroupBean);
                        saveVersionIfReady();
                    } else if (msg.arg1 == 700) {//获取接口版本号
                        InterfaceVersionIBena versionIBena = (InterfaceVersionIBena) msg.obj;
                        serviceVersion = versionIBena.getGroup();
                        // The stored version defaults to -1, so the first launch never matches the
                        // server value and always takes the network branch.
                        localVersion = sp.getInt(SpConstants.config, "findVersion", -1);
                        if (localVersion != serviceVersion) {
                            JsonObject json = new JsonObject();
                            // Two requests go out together, the grid content here and the group
                            // list in getData; either may answer first.
                            HttpRequestUtils.request(context, "FindGroupsFragment", json, URLs.FIND_GROUPS, handler, 100, true);
                            getData();
                            localVersion = versionIBena.getGroup();
                            // The new version is stored once both replies have arrived with data.
                            // The next launch with the same server version takes the cache branch.
                        } else if (localVersion == serviceVersion) {

                            // Same version: the grid and the picker data are both rebuilt from the
                            // two caches, and no network request is made.
                            getGrideViewCache();
                            getCache();
                            isType = 2;

                        }
                        // The dialog is dismissed when the version branch ends, whichever way it
                        // went.
                        if (shapeLoadingDialog != null) {
                            shapeLoadingDialog.dismiss();
                        }
                    }
                    break;
                // Request failure: the error text in msg.obj is shown as a toast.
                case 2:
                    shapeLoadingDialog.dismiss();
                    Toast.makeText(context, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    /**
     * Called after each of the two data replies, so only the one that finds both lists non-empty
     * writes serviceVersion. An empty reply leaves the old version stored, so the next launch
     * fetches again.
     */
    private void saveVersionIfReady() {
        if (group != null && group.size() > 0 && findGroupBean != null && findGroupBean.size() > 0) {
            sp.putInt(SpConstants.config, "findVersion", serviceVersion);
        }
    }

    /**
     * The current city from DrugApplication goes in the request body, and the reply comes back as
     * code 300 typed BaseBean<AllGroupBean>.
     */
    private void getData() {
        shapeLoadingDialog.show();
        JsonObject json = new JsonObject();
        json.addProperty("city", DrugApplication.getCity);
        Type listType = new TypeToken<BaseBean<AllGroupBean>>() {
        }.getType();

        HttpRequestUtils.request(context, "FindGroupsFragment_getGroups", json, URLs.GET_ALL_GROUP_ID, handler, 300, listType);
    }

    AllGroupBean baseInfo;
    List<FindGroupBean> findGroupBean;

    /**
     * Only writes when the server returned at least one group, so an empty reply never overwrites
     * a usable cache.
     */
    private void cacheData(String name, AllGroupBean baseBean) {
        if (baseBean != null && baseBean.getGroup().size() > 0) {
            ListDataSave save = new ListDataSave(context, "findGroup_title");
            save.setData(name, baseBean);
        }

    }

    /**
     * Same rule as cacheData: an empty or null grid list is not written.
     */
    private void cacheGrideView(String name, List<FindGroupBean> bean) {
        if (bean != null && bean.size() > 0) {
            ListDataSave save = new ListDataSave(context, "grideView_title");
            save.setData(name, bean);
        }
        Log.v("grideView_content", "" + bean.size());
    }

    /**
     * group is filled from the 300 reply and group1 from the cache; the click handler picks one by
     * isType.
     */
    List<WheelBean> group;
    List<WheelBean> group1;

    //获取本地缓存
    private void getCache() {

        // Starts empty, so a missing or empty cache leaves the picker with no entries, and
        // baseInfo keeps its earlier value.
        group1 = new ArrayList<>();

        ListDataSave listDataSave = new ListDataSave(context, "findGroup_title");
        AllGroupBean cachedGroup = (AllGroupBean) listDataSave.getData("find_group1", new TypeToken<AllGroupBean>() {
        }.getType());

        if (cachedGroup != null && cachedGroup.getGroup().size() > 0) {
            for (AllGroupBean.GroupBean data : cachedGroup.getGroup()) {
                WheelBean wb = new WheelBean();
                wb.name = data.getGroupname();
                wb.id = data.getGroupid() + "";
                // Sets baseInfo to the cached object; the click handler needs a non-null baseInfo
                // before it opens the picker.
                baseInfo = cachedGroup;

                group1.add(wb);
            }
        }


    }

    /**
     * Replaces findGroupBean with the cached list and rebinds the grid.
     */
    private void getGrideViewCache() {
        ListDataSave listDataSave = new ListDataSave(context, "grideView_title");
        List<FindGroupBean> bean;
        bean = listDataSave.getGrideViewCache("gridview_content");
        findGroupBean = bean;
        MyAdapter adapter = new MyAdapter();
        gv.setAdapter(adapter);

    }

    /**
     * Returns the id of the last tapped group, or 0 if none was tapped.
     */
    public int getIndex() {
        return index;
    }
}
