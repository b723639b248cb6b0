/*
 * Implements a body-map screen where the user picks a figure (man, woman or child) and either the
 * outer body or one organ system, then taps a region to open a CityPops popup built from server
 * data. On start it asks the server for an interface version and compares it with the one stored
 * in preferences. If they differ, it requests six data sets, one per combination of two body types
 * and three model numbers, and caches each reply; if they match, it loads the six sets from the
 * local cache. The handler collects the replies into group1 to group6 and baseBean1 to baseBean6.
 * check() then copies the pair matching the current figure and mode into groups and baseBean,
 * which onClick passes to the popup.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.AllBodyBean;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.InterfaceVersionIBena;
import com.renleto.drugsprohet.bean.WheelBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.ListDataSave;
import com.renleto.drugsprohet.view.customview.CityPops;
import com.renleto.drugsprohet.view.customview.MenuViewItem;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BodyPartsFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Single shared instance handed out by getInstance(); it is created lazily and never cleared
     * here.
     */
    public static BodyPartsFragment instance;

    /**
     * Not synchronized, so it is meant to be called from one thread; a second call returns the
     * same fragment with its view and loaded data.
     */
    public static BodyPartsFragment getInstance() {
        if (instance == null) {
            instance = new BodyPartsFragment();
        }
        return instance;
    }

    private View view;
    /**
     * Set to true at the end of findView(); partWork() draws nothing until then, so the part
     * images are only set once the views have been looked up.
     */
    private boolean first = false;
    private FrameLayout flPart, canvas;
    private ImageView canvasPic;
    /**
     * Eight tappable regions of the body figure; onClick maps them to keys 1 to 8 in order.
     */
    private MenuViewItem part1, part2, part3, part4, part5, part6, part7, part8;
    /**
     * Selects which pair of groups check() uses: 3 is man (group5/6), 2 is woman (group3/4), 1 is
     * child (group1/2). The default 3 matches the default type 0.
     */
    private int human = 3;
    /**
     * 10 means the outer-body view, where the tapped part decides the key; 1 to 8 mean an organ
     * system, whose number replaces the key in onClick.
     */
    private int body = 10;
    /**
     * One-based index of the tapped item; onClick passes key - 1 to CityPops, so part_1 selects
     * entry 0.
     */
    private int key = 1;
    /**
     * Counts the data replies handled for request codes 100 to 600; reaching 6 triggers check()
     * and closes the loading dialog. initData resets it to 0.
     */
    int i = 0;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_tab_find_body_parts, null);
        return view;
    }

    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * baseBean is whichever of baseBean1 to baseBean6 check() last picked; odd slots hold
     * body-part data and even slots hold system data.
     */
    AllBodyBean baseBean, baseBean1, baseBean2, baseBean3, baseBean4, baseBean5, baseBean6;
    /**
     * groups is the wheel list paired with baseBean. It starts as an empty list in initData until
     * check() points it at one of group1 to group6.
     */
    List<WheelBean> group1, group2, group3, group4, group5, group6, groups;

    /**
     * Rebuilds group1 to group6 from the six cached slots; slot j is read under the same store
     * name and key that cacheData("save" + j) writes.
     */
    private void getCache() {
        group1 = new ArrayList<>();
        group2 = new ArrayList<>();
        group3 = new ArrayList<>();
        group4 = new ArrayList<>();
        group5 = new ArrayList<>();
        group6 = new ArrayList<>();
        // j runs 1 to 6, matching request codes 100 to 600: j=1 is bodytype 1 with modelno 1, j=2
        // is bodytype 2 with modelno 1, and so on up to j=6.
        for (int j = 1; j < 7; j++) {
            ListDataSave listDataSave = new ListDataSave(context, "sava1_titlesave" + j);
            AllBodyBean cached = (AllBodyBean) listDataSave.getData("save" + j, new TypeToken<AllBodyBean>() {
            }.getType());

            // Each slot that is missing or has an empty body list sends all six requests through
            // getData, so their replies fill the groups through the handler.
            if (null != cached && cached.getBody().size() > 0) {
                for (AllBodyBean.BodyBean data : cached.getBody()) {
                    WheelBean wb = new WheelBean();
                    // Even slots are the bodytype 2 replies, which the handler also reads by
                    // system name and number; odd slots use body-part name and number. For
                    // example, j=4 fills group4 from getSystemname/getSystemno.
                    wb.name = j % 2 == 0 ? data.getSystemname() : data.getBodyname();
                    wb.id = (j % 2 == 0 ? data.getSystemno() : data.getBodyno()) + "";
                    switch (j) {
                        case 1:
                            baseBean1 = cached;
                            group1.add(wb);
                            break;
                        case 2:
                            baseBean2 = cached;
                            group2.add(wb);
                            break;
                        case 3:
                            baseBean3 = cached;
                            group3.add(wb);
                            break;
                        case 4:
                            baseBean4 = cached;
                            group4.add(wb);
                            break;
                        case 5:
                            baseBean5 = cached;
                            group5.add(wb);
                            break;
                        case 6:
                            baseBean6 = cached;
                            group6.add(wb);
                            break;
                    }
                }
            } else {
                getData("1", "1", 100);
                getData("2", "1", 200);
                getData("1", "2", 300);
                getData("2", "2", 400);
                getData("1", "3", 500);
                getData("2", "3", 600);
            }
        }
        // Points groups and baseBean at the slot for the default or current selection once the
        // cached lists are loaded.
        check();
        Log.v("test", group6.size() + "");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // findView() must run first, because it creates the loading dialog that is shown two lines
        // below.
        findView();
        i = 0;
        groups = new ArrayList<>();
        shapeLoadingDialog.show();
        baseBean = new AllBodyBean();
        // All further loading starts from the version reply, handled under code 700.
        getInterfaceVersion();
    }

    /**
     * bodytype and modelno pick the data set, and the current city is sent along. type is the code
     * the handler later sees in arg1 to tell the six replies apart.
     */
    private void getData(String bodytype, String modelno, int type) {
        Type listType = new TypeToken<BaseBean<AllBodyBean>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("bodytype", bodytype);
        json.addProperty("modelno", modelno);
        json.addProperty("city", DrugApplication.getCity);
        // The tag combines bodytype and modelno, so each of the six requests has its own tag, such
        // as "BodyPartsFragment2##3".
        HttpRequestUtils.request(getActivity(), "BodyPartsFragment" + bodytype + "##" + modelno, json, URLs.BODY_PART, handler, type, listType);
    }

    private void getInterfaceVersion() {
        Type listType = new TypeToken<BaseBean<InterfaceVersionIBena>>() {
        }.getType();
        JsonObject json = new JsonObject();
        // Sends an empty JSON body, with 700 as the code the handler looks for.
        HttpRequestUtils.request(getActivity(), "BodyPartsFragment_Version", json, URLs.INTERFACE_VERSION, handler, 700, listType);
    }

    /**
     * Last group version stored in preferences under "groupVersion"; -1 when none has been saved
     * yet, so the first run always reloads.
     */
    private int localVersion;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 carries a parsed result in obj, and arg1 holds one of the codes 100 to 700
            // that getData and getInterfaceVersion pass with the request; what 2 only closes the
            // dialog.
            switch (msg.what) {
                case 1:
                    // The branches for 100 to 600 only differ in target slot, cache key and field
                    // choice. Codes 100, 300 and 500 read body-part names and numbers; 200, 400
                    // and 600 read system names and numbers.
                    if (msg.arg1 == 100) {
                        baseBean1 = (AllBodyBean) msg.obj;
                        group1 = new ArrayList<>();
                        for (AllBodyBean.BodyBean data : baseBean1.getBody()) {
                            WheelBean wb = new WheelBean();
                            wb.name = data.getBodyname();
                            wb.id = data.getBodyno() + "";
                            group1.add(wb);
                        }
                        i++;
                        // Saving the fresh reply lets getCache() rebuild this slot on a later
                        // start whose server version is unchanged.
                        cacheData("save1", baseBean1);
                    } else if (msg.arg1 == 200) {
                        baseBean2 = (AllBodyBean) msg.obj;
                        group2 = new ArrayList<>();
                        for (AllBodyBean.BodyBean data : baseBean2.getBody()) {
                            WheelBean wb = new WheelBean();
                            wb.name = data.getSystemname();
                            wb.id = data.getSystemno() + "";
                            group2.add(wb);
                        }
                        i++;
                        cacheData("save2", baseBean2);
                    } else if (msg.arg1 == 300) {
                        baseBean3 = (AllBodyBean) msg.obj;
                        group3 = new ArrayList<>();
                        for (AllBodyBean.BodyBean data : baseBean3.getBody()) {
                            WheelBean wb = new WheelBean();
                            wb.name = data.getBodyname();
                            wb.id = data.getBodyno() + "";
                            group3.add(wb);
                        }
                        i++;
                        cacheData("save3", baseBean3);
                    } else if (msg.arg1 == 400) {
                        baseBean4 = (AllBodyBean) msg.obj;
                        group4 = new ArrayList<>();
                        for (AllBodyBean.BodyBean data : baseBean4.getBody()) {
                            WheelBean wb = new WheelBean();
                            wb.name = data.getSystemname();
                            wb.id = data.getSystemno() + "";
                            group4.add(wb);
                        }
                        i++;
                        cacheData("save4", baseBean4);
                    } else if (msg.arg1 == 500) {
                        baseBean5 = (AllBodyBean) msg.obj;
                        group5 = new ArrayList<>();
                        for (AllBodyBean.BodyBean data : baseBean5.getBody()) {
                            WheelBean wb = new WheelBean();
                            wb.name = data.getBodyname();
                            wb.id = data.getBodyno() + "";
                            group5.add(wb);
                        }
                        i++;
                        cacheData("save5", baseBean5);
                    } else if (msg.arg1 == 600) {
                        baseBean6 = (AllBodyBean) msg.obj;
                        group6 = new ArrayList<>();
                        for (AllBodyBean.BodyBean data : baseBean6.getBody()) {
                            WheelBean wb = new WheelBean();
                            wb.name = data.getSystemname();
                            wb.id = data.getSystemno() + "";
                            group6.add(wb);
                        }
                        i++;
                        cacheData("save6", baseBean6);
                    } else if (msg.arg1 == 700) {
                        InterfaceVersionIBena versionIBena = (InterfaceVersionIBena) msg.obj;
                        int serviceVersion = versionIBena.getGroup();
                        // The stored version is read on every version reply, so a value saved in
                        // an earlier session is compared here.
                        localVersion = sp.getInt(SpConstants.config, "groupVersion", -1);
                        // Reload all six groups when the server version changed, otherwise use the cache
                        if (localVersion != serviceVersion) {
                            getData("1", "1", 100);
                            getData("2", "1", 200);
                            getData("1", "2", 300);
                            getData("2", "2", 400);
                            getData("1", "3", 500);
                            getData("2", "3", 600);
                            // The new version is saved as soon as the six requests are sent,
                            // before any reply arrives.
                            localVersion = versionIBena.getGroup();
                            sp.putInt(SpConstants.config, "groupVersion", localVersion);
                        } else if (localVersion == serviceVersion) {
                            getCache();
                        }
                        // Closes the dialog shown in initData; on the reload path, the i == 6
                        // check below closes it again after the last data reply.
                        if (shapeLoadingDialog != null)
                            shapeLoadingDialog.dismiss();
                    }
                    break;
                case 2:
                    shapeLoadingDialog.dismiss();
                    break;
                default:
                    break;
            }
            // Runs after every message; only the handling of the sixth data reply makes i equal 6,
            // and after that i keeps growing, so this block does not fire again in the same load.
            if (i == 6) {
                if (null != shapeLoadingDialog) {
                    check();
                }
                shapeLoadingDialog.dismiss();
            }
        }
    };

    /**
     * Returns early when the bean is null or its body list is empty, so an empty reply never
     * overwrites an earlier cached slot.
     */
    private void cacheData(String name, AllBodyBean baseBean) {
        if (baseBean == null || baseBean.getBody().size() <= 0) {
            return;
        }
        // "sava1_title" + "save3" gives "sava1_titlesave3", the same store name getCache builds
        // for j=3.
        ListDataSave store = new ListDataSave(context, "sava1_title" + name);
        store.setData(name, baseBean);
    }

    /**
     * Looks up the views and registers this fragment as the listener for both radio groups and all
     * eight part items, then marks the view as ready through first.
     */
    private void findView() {
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
        RadioGroup rgSex = (RadioGroup) view.findViewById(R.id.rg_sex);
        RadioButton button = (RadioButton) view.findViewById(R.id.rb_man);
        RadioButton button1 = (RadioButton) view.findViewById(R.id.rb_woman);
        RadioButton button2 = (RadioButton) view.findViewById(R.id.rb_child);
        flPart = (FrameLayout) view.findViewById(R.id.fl_part);
        part1 = (MenuViewItem) view.findViewById(R.id.part_1);
        part2 = (MenuViewItem) view.findViewById(R.id.part_2);
        part3 = (MenuViewItem) view.findViewById(R.id.part_3);
        part4 = (MenuViewItem) view.findViewById(R.id.part_4);
        part5 = (MenuViewItem) view.findViewById(R.id.part_5);
        part6 = (MenuViewItem) view.findViewById(R.id.part_6);
        part7 = (MenuViewItem) view.findViewById(R.id.part_7);
        part8 = (MenuViewItem) view.findViewById(R.id.part_8);
        part1.setOnClickListener(this);
        part2.setOnClickListener(this);
        part3.setOnClickListener(this);
        part4.setOnClickListener(this);
        part5.setOnClickListener(this);
        part6.setOnClickListener(this);
        part7.setOnClickListener(this);
        part8.setOnClickListener(this);
        canvas = (FrameLayout) view.findViewById(R.id.canvas);
        RadioGroup rgItem = (RadioGroup) view.findViewById(R.id.rg_item);
        RadioButton button3 = (RadioButton) view.findViewById(R.id.radio1_appearance_body_selector);
        rgSex.setOnCheckedChangeListener(this);
        rgItem.setOnCheckedChangeListener(this);
        first = true;
    }

    /**
     * Column index into img and choice of drawable set in partWork: 0 man, 1 woman, 2 child.
     */
    private int type = 0;
    /**
     * Row index into img: 0 is the outer body and 1 to 8 are the organ systems, kept equal to body
     * for every system choice.
     */
    private int flag = 0;
    /**
     * Nine rows by three columns, indexed as img[flag][type]; for example, woman with the muscle
     * system gives img[3][1].
     */
    public static int[][] img = new int[][]{
            {R.mipmap.man_appearance_body, R.mipmap.woman_appearance_body, R.mipmap.child_appearance_body},
            {R.mipmap.skin_man, R.mipmap.skin_woman, R.mipmap.skin_child},
            {R.mipmap.man_skeletal_sys, R.mipmap.woman_skeletal_sys, R.mipmap.child_skeletal_sys},
            {R.mipmap.man_muscle_sys, R.mipmap.woman_muscle_sys, R.mipmap.child_muscle_sys},
            {R.mipmap.man_digestive_sys, R.mipmap.woman_digestive_sys, R.mipmap.child_digestive},
            {R.mipmap.man_respiratory, R.mipmap.woman_respiratory_sys, R.mipmap.child_respiratory_sys},
            {R.mipmap.man_circulatory_sys, R.mipmap.woman_circulatory_sys, R.mipmap.child_circulatory_sys},
            {R.mipmap.man_nervous_sys, R.mipmap.woman_nervous_sys, R.mipmap.child_nervous_sys},
            {R.mipmap.man_urinary_and_reproductive_sys, R.mipmap.woman_urinary_and_reproductive_sys, R.mipmap.child_urinary_and_reproductive_sys},
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each click changes either the figure (type and human) or the view mode (isPart, flag,
        // body) and leaves the other unchanged, so both selections are combined below.
        switch (checkedId) {
            case R.id.rb_man:
                type = 0;
                human = 3;
                break;
            case R.id.rb_woman:
                type = 1;
                human = 2;
                break;
            case R.id.rb_child:
                type = 2;
                human = 1;
                break;
            case R.id.radio1_appearance_body_selector:
                isPart = true;
                flag = 0;
                body = 10;
                break;
            case R.id.radio11_skin_selector:
                isPart = false;
                flag = 1;
                body = 1;
                break;
            case R.id.radio2_skeletal_sys_selector:
                isPart = false;
                flag = 2;
                body = 2;
                break;
            case R.id.radio3_muscle_sys_selector:
                isPart = false;
                body = 3;
                flag = 3;
                break;
            case R.id.radio4_digestive_sys_selector:
                isPart = false;
                body = 4;
                flag = 4;
                break;
            case R.id.radio5_respiratory_sys_selector:
                isPart = false;
                body = 5;
                flag = 5;
                break;
            case R.id.radio6_circulatory_sys_selector:
                isPart = false;
                body = 6;
                flag = 6;
                break;
            case R.id.radio7_nervous_sys_selector:
                isPart = false;
                body = 7;
                flag = 7;
                break;
            case R.id.radio8_urinary_and_reproductive_sys_selector:
                isPart = false;
                body = 8;
                flag = 8;
                break;
        }
        // Shows the background for the chosen figure and system; in part mode, prepare() replaces
        // this image with the first part drawable.
        part1.setImageResource(img[flag][type]);
        prepare();
        // check() must run after human and isPart are updated, so a later tap opens the popup with
        // the data for the new selection.
        check();
    }

    /**
     * True in the outer-body mode; check() then uses the odd, body-part slot, and otherwise the
     * even, system slot.
     */
    boolean isPart = true;

    /**
     * Maps human and isPart to one slot: child picks 1 or 2, woman picks 3 or 4, man picks 5 or 6.
     * For example, human 2 with isPart false gives group4 and baseBean4.
     */
    private void check() {
        if (human == 1) {
            if (isPart) {
                groups = group1;
                baseBean = baseBean1;
            } else {
                groups = group2;
                baseBean = baseBean2;
            }
        } else if (human == 2) {
            if (isPart) {
                groups = group3;
                baseBean = baseBean3;
            } else {
                groups = group4;
                baseBean = baseBean4;
            }
        } else if (3 == human) {
            if (isPart) {
                groups = group5;
                baseBean = baseBean5;
            } else {
                groups = group6;
                baseBean = baseBean6;
            }
        }
    }

    /**
     * The part overlay is only visible in the outer-body mode; for any system it is hidden, and
     * only the img background remains.
     */
    private void prepare() {
        if (flag == 0) {
            partWork();
            flPart.setVisibility(View.VISIBLE);
        } else {
            flPart.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the eight region images to the set matching type; a type outside 0 to 2 leaves them as
     * they are.
     */
    private void partWork() {
        if (flag == 0 && first) {
            if (type == 0) {
                part1.setImageResource(R.drawable.man1);
                part2.setImageResource(R.drawable.man2);
                part3.setImageResource(R.drawable.man3);
                part4.setImageResource(R.drawable.man4);
                part5.setImageResource(R.drawable.man5);
                part6.setImageResource(R.drawable.man6);
                part7.setImageResource(R.drawable.man7);
                part8.setImageResource(R.drawable.man8);
            } else if (type == 1) {
                part1.setImageResource(R.drawable.woman1);
                part2.setImageResource(R.drawable.woman2);
                part3.setImageResource(R.drawable.woman3);
                part4.setImageResource(R.drawable.woman4);
                part5.setImageResource(R.drawable.woman5);
                part6.setImageResource(R.drawable.woman6);
                part7.setImageResource(R.drawable.woman7);
                part8.setImageResource(R.drawable.woman8);
            } else if (type == 2) {
                part1.setImageResource(R.drawable.child1);
                part2.setImageResource(R.drawable.child2);
                part3.setImageResource(R.drawable.child3);
                part4.setImageResource(R.drawable.child4);
                part5.setImageResource(R.drawable.child5);
                part6.setImageResource(R.drawable.child6);
                part7.setImageResource(R.drawable.child7);
                part8.setImageResource(R.drawable.child8);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.part_1:
                key = 1;
                break;
            case R.id.part_2:
                key = 2;
                break;
            case R.id.part_3:
                key = 3;
                break;
            case R.id.part_4:
                key = 4;
                break;
            case R.id.part_5:
                key = 5;
                break;
            case R.id.part_6:
                key = 6;
                break;
            case R.id.part_7:
                key = 7;
                break;
            case R.id.part_8:
                key = 8;
                break;
        }
        // In a system view the system number replaces the tapped part. For example, with the skin
        // system (body 1) any tap gives key 1 and popup index 0.
        if (body != 10) key = body;
        // No popup is shown until check() has selected a bean with a body list, for example while
        // the data is still loading.
        if (null != baseBean && null != baseBean.getBody()) {
            CityPops pop = new CityPops(getActivity(), groups, baseBean, key - 1).builder();
            pop.show();
        }
    }
}
