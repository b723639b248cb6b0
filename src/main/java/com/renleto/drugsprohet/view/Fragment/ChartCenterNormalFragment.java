/*
 * Turns four lists of bill-count records from the fragment arguments into bar-chart series and
 * draws one of them, picked with a radio group offering age, area or icd name. initData binds and
 * colors the views and registers the listener. init fills values, labels, alternating colors and
 * padded maxima, and chartDataSet creates the one-slot chartData list. Only after that is the icd
 * button checked, so the first chart draws at once. Each later change clears the chart area and,
 * for a known button, swaps a new BarData into slot 0 and adds a new SpinnerBarChartView.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.ProductDetailsInfo;
import com.renleto.drugsprohet.utils.DensityUtil;
import com.renleto.drugsprohet.view.customview.SpinnerBarChartView;
import com.renleto.drugsprohet.view.widget.RunningTextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.BarData;

public class ChartCenterNormalFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
 private View view ;
 public ChartCenterNormalFragment instance;
 /**
  * Suffix A is age, B area, C icd name and D month; for each suffix values, labels and colors
  * receive one entry per record, so they stay equal in length.
  */
 private List<Integer> dataColorA = new LinkedList<>(), dataColorB = new LinkedList<>(), dataColorC = new LinkedList<>(), dataColorD = new LinkedList<>();
 private List<String> chartLabelsA = new LinkedList<>(), chartLabelsB = new LinkedList<>(), chartLabelsC = new LinkedList<>(), chartLabelsD = new LinkedList<>();
 private List<Double> dataSeriesA = new LinkedList<>(), dataSeriesB = new LinkedList<>(), dataSeriesC = new LinkedList<>(), dataSeriesD = new LinkedList<>();
 private RunningTextView tvNum;
 /**
  * count holds the "count" argument that tvNum plays.
  */
 private int count;private List<String > stageData,stareaData,stymData,sticdData;
 private RelativeLayout.LayoutParams layoutParams;
 private List<BarData> chartData;
 BarData barDataA;
 /**
  * Largest bill count per category, padded by getMax and handed to the chart as its maximum.
  */
 int maxAge = 0;
 int maxArea = 0;
 int maxIcd = 0;
 int maxYm = 0;
 /**
  * Record count per category, left at 0 for a null or empty list so the fill loop never reads it.
  */
 int ageLeg = 0;
 int areaLeg = 0;
 int ymLeg = 0;
 int icdLeg = 0;

 private LinearLayout mLaychart = null;

 /**
  * Returns a new fragment on each call and sets no arguments; a Bundle with "count" and "bar" must
  * be attached before initData, or init fails on a null bundle.
  */
 public static ChartCenterNormalFragment getInstance() {
  ChartCenterNormalFragment mChartCenterFragment = new ChartCenterNormalFragment();
  return mChartCenterFragment;
 }

 @Override
 public View initView(LayoutInflater inflater) {
  view = inflater.inflate(R.layout.fragment_chart_normal_center, null);

  return view;
 }

 @Override
 public void initData(Bundle savedInstanceState) {
  RadioGroup rgItem = (RadioGroup) view.findViewById(R.id.rg_type);
  RadioButton rbPNum = (RadioButton) view.findViewById(R.id.rb_time);
  RadioButton rbDisC = (RadioButton) view.findViewById(R.id.rb_disease_com);
  mLaychart = (LinearLayout) view.findViewById(R.id.lay_chart);
  tvNum = (RunningTextView) view.findViewById(R.id.tv_num);
  view.setBackgroundResource(R.color.bg_color);
  tvNum.setBackgroundResource(R.color.bg_color);
  // Text takes title_color while view and tvNum take bg_color as background.
  tvNum.setTextColor(getResources().getColor(R.color.title_color));
  rgItem.setOnCheckedChangeListener(this);
  dataSeriesA = new LinkedList<>();
  chartLabelsA = new LinkedList<>();
  dataSeriesB = new LinkedList<>();
  dataSeriesC = new LinkedList<>();
  dataSeriesD = new LinkedList<>();
  dataColorA = new LinkedList<>();
  dataColorB = new LinkedList<>();
  dataColorC = new LinkedList<>();
  dataColorD = new LinkedList<>();
  chartLabelsB = new LinkedList<>();
  chartLabelsC = new LinkedList<>();
  chartLabelsD = new LinkedList<>();

  // init fills the age lists before chartDataSet wraps them in the first BarData.
  init();
  chartDataSet();
  // Checked last, after chartData exists, so the rb_disease_com branch can replace slot 0 and draw
  // the icd chart on first display.
  rbDisC.setChecked(true);
 }
 private void init() {
  Bundle bundle = getArguments();
  count = bundle.getInt("count");
  tvNum.playNumber(count);
  // Expected order inside "bar": age, area, icd, month record lists; with fewer than four elements
  // get throws.
  ArrayList arrayList = bundle.getParcelableArrayList("bar");
  List<ProductDetailsInfo.StageBean> stageList = (List<ProductDetailsInfo.StageBean>) arrayList.get(0);
  List<ProductDetailsInfo.StareaBean> stareaList = (List<ProductDetailsInfo.StareaBean>)arrayList.get(1);
  List<ProductDetailsInfo.SticdBean> sticdList = (List<ProductDetailsInfo.SticdBean>) arrayList.get(2);
  List<ProductDetailsInfo.StymBean> stymList = (List<ProductDetailsInfo.StymBean>)arrayList.get(3);
  if (stageList!=null&&!stageList.isEmpty()){
   ageLeg=stageList.size();
  }
  if (stareaList!=null&&!stareaList.isEmpty()){
   areaLeg=stareaList.size();
  }
  if (stymList!=null&&!stymList.isEmpty()){
   ymLeg=stymList.size();
  }
  if (sticdList!=null&&!sticdList.isEmpty()){
   icdLeg=sticdList.size();
  } int max=ageLeg>areaLeg?ageLeg:areaLeg;
  int max1=ymLeg>icdLeg?ymLeg:icdLeg;
  // Picks the largest of the four lengths, e.g. 4, 9, 6, 2 give 9, so one pass fills every
  // category and each branch stops at its own length.
  int maxAll=max>max1?(ageLeg>areaLeg?ageLeg:areaLeg): (ymLeg>icdLeg?ymLeg:icdLeg) ;
  for (int i = 0; i <maxAll; i++) {
   if (i<ageLeg){
    if (stageList!=null){
     if (stageList.get(i).getBillCount()>maxAge){
      maxAge = stageList.get(i).getBillCount();
     }
     dataSeriesA.add((double) stageList.get(i).getBillCount());
     chartLabelsA.add(""+stageList.get(i).getAge());
    }
    // Color alternates by index, bar_a when even and bar_b when odd.
    if (i%2==0){
     dataColorA.add(getResources().getColor(R.color.bar_a));
    }else {
     dataColorA.add(getResources().getColor(R.color.bar_b));
    }
   }
   if (i<areaLeg){
    if (stareaList!=null){
     if (stareaList.get(i).getBillCount()>maxArea){
      maxArea= stareaList.get(i).getBillCount();
     }
     dataSeriesB.add((double) stareaList.get(i).getBillCount());
     chartLabelsB.add(stareaList.get(i).getAreaname());
    }
    if (i%2==0){
     dataColorB.add(getResources().getColor(R.color.bar_a));
    }else {
     dataColorB.add(getResources().getColor(R.color.bar_b));
    }
   }
   if (i<icdLeg){
    if (sticdList!=null){
     if (sticdList.get(i).getBillCount()>maxIcd){
      maxIcd= sticdList.get(i).getBillCount();
     }
     dataSeriesC.add((double) sticdList.get(i).getBillCount());
     chartLabelsC.add(sticdList.get(i).getIcdname());
    }
    if (i%2==0){
     dataColorC.add(getResources().getColor(R.color.bar_a));
    }else {
     dataColorC.add(getResources().getColor(R.color.bar_b));
    }
   }
   if (i<ymLeg){
    if (stymList!=null){
     if (stymList.get(i).getBillcount()>maxYm){
      maxYm= stymList.get(i).getBillcount();
     }
     dataSeriesD.add((double) stymList.get(i).getBillcount());
     chartLabelsD.add(stymList.get(i).getMonth());
    }
    if (i%2==0){
     dataColorD.add(getResources().getColor(R.color.bar_a));
    }else {
     dataColorD.add(getResources().getColor(R.color.bar_b));
    }
   }
  }
  // Each maximum gains 10%, truncated by getMax.
  maxAge=getMax(maxAge);
  maxArea=getMax(maxArea);
  maxIcd=getMax(maxIcd);
  maxYm=getMax(maxYm);
 }
 /**
  * Multiplies by 1.1 and drops the fraction, e.g. 30 gives 33 and 7 gives 7 (7.7 cut down); 0
  * stays 0.
  */
 private int getMax(int max){
  max=(int)(max*1.1);
  return max;
 }
 @Override
 public void onCheckedChanged(RadioGroup group, int checkedId) {
  // 380 by 260 dp in pixels, vertically centered; process reads these params when adding the
  // chart.
  int width = DensityUtil.dip2px(context, 380);
  int height = DensityUtil.dip2px(context, 260);
  layoutParams = new RelativeLayout.LayoutParams(width, height);
  layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
  // Cleared before the switch, so a checked id with no case here, such as rb_time, leaves the
  // chart area empty.
  mLaychart.removeAllViews();
  switch (checkedId) {
   case R.id.rb_age:
    barDataA = new BarData("", dataSeriesA, dataColorA, Color.rgb(255, 191, 0));
    chartData.set(0, barDataA);
    process(chartLabelsA, maxAge,ageLeg / 5f);
    break;
   case R.id.rb_area:
    barDataA = new BarData("", dataSeriesB, dataColorB, Color.rgb(255, 191, 0));
    chartData.set(0, barDataA);
    process(chartLabelsB, maxArea,areaLeg / 5f);
    break;
   case R.id.rb_disease_com:
    // Overwrites slot 0 so chartData holds one series, the chosen category only.
    barDataA = new BarData("", dataSeriesC, dataColorC, Color.rgb(255, 191, 0));
    chartData.set(0, barDataA);
    // Icd length is divided by 3, e.g. 9 records give 3.0, which process passes as 2.0.
    process(chartLabelsC, maxIcd,icdLeg / 3f);
    break;
  }
 }
 /**
  * Hides the number view, shows the chart area and adds a new chart built from the shared
  * chartData and layoutParams, both of which the caller must have set.
  */
 private void process(List<String> chartLabels,int max,float leg) {
  tvNum.setVisibility(View.GONE);
  mLaychart.setVisibility(View.VISIBLE);
  // leg is lowered by 1, so lengths under the divisor pass negative values.
  SpinnerBarChartView barChart = new SpinnerBarChartView(context, 1, 10, chartLabels, chartData,
          Color.rgb(79, 129, 246), max,leg-1);
  mLaychart.addView(barChart, layoutParams);
 }
 /**
  * Builds the one-element list every chart branch overwrites; it must run before any chart button
  * is checked, or chartData.set fails on null.
  */
 private void chartDataSet() {
  chartData = new LinkedList<BarData>();
  barDataA = new BarData("", dataSeriesA, dataColorA, Color.rgb(79, 129, 246));
  chartData.add(0, barDataA);
 }

}
