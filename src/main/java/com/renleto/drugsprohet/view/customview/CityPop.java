/*
 * A bottom popup that lists the diseases of one chosen entry and opens a drug list screen for the
 * tapped disease. The public constructor takes the title from groups at index and converts that
 * group's ICD entries in AllGroupBean into WheelBean rows. The protected constructor takes a ready
 * title and list, so a subclass can build them from other data. builder must be called before show
 * to inflate the view, fill the list and set the window options. show then places the popup at the
 * bottom of the activity window.
 */
package com.renleto.drugsprohet.view.customview;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.AllGroupBean;
import com.renleto.drugsprohet.bean.WheelBean;
import com.renleto.drugsprohet.view.activity.RecipeListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按人群找药的弹窗: 列出第 index 个人群的疾病, 点一个疾病打开它的药品列表
 */
public class CityPop extends PopupWindow {

    private Activity activity;
    private String title;
    /**
     * Each row's id is sent as the "icdid" extra, and its name is shown in the list and sent as
     * the "name" extra.
     */
    private List<WheelBean> diseases;

    public CityPop(Activity activity, List<WheelBean> groups, AllGroupBean bean, int index) {
        // An out-of-range index gives an empty title and an empty list rather than an exception.
        this(activity, nameAt(groups, index), diseasesOf(bean, index));
    }

    protected CityPop(Activity activity, String title, List<WheelBean> diseases) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.diseases = diseases;
    }

    public CityPop builder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_city_layout, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_pop_title);
        ListView lvPop = (ListView) view.findViewById(R.id.lv_pop);
        tvTitle.setText(title);
        List<String> names = new ArrayList<>();
        // Names are copied in the same order as diseases, so a list position indexes both lists.
        for (WheelBean wb : diseases) {
            names.add(wb.name);
        }
        lvPop.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        // When diseases is empty, the tv_pop_empty view is shown in place of the list.
        lvPop.setEmptyView(view.findViewById(R.id.tv_pop_empty));
        lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 按疾病编码查药品列表, 标题显示疾病名称
                Intent intent = new Intent(activity, RecipeListActivity.class);
                intent.putExtra("icdid", diseases.get(position).id);
                intent.putExtra("name", diseases.get(position).name);
                // After starting the drug list screen, the popup dismisses itself.
                activity.startActivity(intent);
                dismiss();
            }
        });
        view.findViewById(R.id.iv_pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable let outside taps and the back key dismiss the popup. The
        // background drawable set next goes with these, since PopupWindow on older platforms needs
        // one to react to outside touches.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.window_bg_style));
        // Returns this so calls can chain, as in new CityPop(...).builder().show().
        return this;
    }

    public void show() {
        // Anchored to the decor view at the bottom with no offset. Its width is full-screen as set
        // in builder.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    static String nameAt(List<WheelBean> list, int index) {
        // Returns "" when the list is null or the index is out of range. It is package-visible so
        // CityPops can reuse it.
        return list != null && index >= 0 && index < list.size() ? list.get(index).name : "";
    }

    private static List<WheelBean> diseasesOf(AllGroupBean bean, int index) {
        List<WheelBean> list = new ArrayList<>();
        // A null group list, an out-of-range index or a null ICD list each gives an empty list, so
        // the popup then shows its empty view.
        if (bean.getGroup() != null && index >= 0 && index < bean.getGroup().size()
                && bean.getGroup().get(index).getIcdlist() != null) {
            for (AllGroupBean.IcdBean icd : bean.getGroup().get(index).getIcdlist()) {
                WheelBean wb = new WheelBean();
                wb.id = icd.getIcdid();
                wb.name = icd.getIcdname();
                list.add(wb);
            }
        }
        return list;
    }
}
