/*
 * Builds a record list screen marked @Deprecated: it sets the layout, binds the back key, and sets
 * up a coloured swipe-refresh. It attaches an empty DrugRecordAdapter to a vertical list and
 * inflates an empty view and a footer view with an add button, holding them in fields.
 */
package com.renleto.drugsprohet.view.activity.renji;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.view.activity.card.adapter.DrugRecordAdapter;

/**
 * @deprecated 此用药记录页面已经废弃
 */
@Deprecated
public class DrugRecordActivity extends BaseActivity {
    private TextView recordTitle;
    private RecyclerView prescriptionRv;
    private DrugRecordAdapter prescriptionAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyView;
    private View footView;
    private Button footAddBtn;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_drug_record);
        // Binds the iv_back view as this screen's back key through the base class.
        backKey(R.id.iv_back, this);
        initView();
        initListener();
    }

    private void initView() {
        recordTitle = (TextView) findViewById(R.id.tv_record_title);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        //设置颜色
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.title_color));
        prescriptionRv = (RecyclerView) findViewById(R.id.drug_calendar_Rv);
        // The adapter starts with no data.
        prescriptionAdapter = new DrugRecordAdapter(null);
        prescriptionRv.setAdapter(prescriptionAdapter);
        prescriptionRv.setLayoutManager(new LinearLayoutManager(this));

        // Both views are inflated with no parent; they stay detached, held only in these fields.
        emptyView = View.inflate(this, R.layout.recore_empty_view, null);
        footView = View.inflate(this, R.layout.record_foot_view, null);
        footAddBtn = (Button) footView.findViewById(R.id.add_btn_foot);

    }

    private void initListener() {
    }

}
