/*
 * Base for fragments hosted by an activity that implements BackHandledInterface. onCreate sets up
 * the context, a Gson instance and the preferences helper and checks the host, while onCreateView
 * and onActivityCreated hand off to the abstract initView and initData. onStart reports this
 * fragment as selected. onBackPressed finishes the activity at once unless setFinash(true) was
 * called, in which case a second press within two seconds is needed. JAnalytics page tracking
 * brackets onResume and onStop.
 */
package com.renleto.drugsprohet.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.Gson;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.utils.SharePreferencesTools;

/**
 * Fragment的基类
 *
 */
public abstract class BaseFragment extends Fragment {

  protected BackHandledInterface mBackHandledInterface;
  public Gson gson;
  public Context context;
  public View view;
  public SharePreferencesTools sp;

  /**
   * Time of the last first back press. A value of 0 means there has been none yet, so the first
   * press always falls outside the window.
   */
  private long exitTime = 0;
  private boolean isFinash;
  /**
   * Set once the double-press path has finished the activity; after that onBackPressed returns
   * false and the host handles back itself.
   */
  private boolean hadIntercept;

  public boolean onBackPressed() {
      if (!hadIntercept){
          if(!isFinash)
              getActivity().finish();
          else{
              // Example: a first press at t=10000 shows the toast and stores 10000; a press at
              // 11500 comes 1500 ms later, which is not over 2000, so the activity finishes.
              if ((System.currentTimeMillis() - exitTime) > 2000) {
                  Toast.makeText(getActivity(), "再点一下就退出", Toast.LENGTH_SHORT).show();
                  exitTime = System.currentTimeMillis();
              } else {
                  getActivity().finish();
                  hadIntercept = true;
              }
          }
          return true;
      }else{
          return false;
      }
  }

    public void setFinash(boolean finash) {
        isFinash = finash;
    }

    @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      context=getActivity();
      gson=new Gson();
      sp=SharePreferencesTools.getInstence(context);
    // Checked here so that a wrong host fails immediately; onStart relies on mBackHandledInterface
    // being non-null.
    if (!(getActivity() instanceof BackHandledInterface)) {
      throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
    } else {
      this.mBackHandledInterface = (BackHandledInterface) getActivity();
    }
  }

  public abstract View initView(LayoutInflater inflater);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     view = initView(inflater);
     return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initData(savedInstanceState);
  }

  public abstract void initData(Bundle savedInstanceState);


  @Override
  public void onStart() {
    super.onStart();
    mBackHandledInterface.setSelectedFragment(this);
  }

  public void changeFragment(Fragment to, Bundle args) {
    if (args != null) {
      to.setArguments(args);
    }
    // Casts the stored context, so this must run after onCreate and while the fragment is attached
    // to a FragmentActivity.
    FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = manager.beginTransaction();
    fragmentTransaction.replace(R.id.frame_content, to);
    // commitAllowingStateLoss lets the swap run even after the activity state has been saved, at
    // the cost of losing the change if that state is restored.
    fragmentTransaction.commitAllowingStateLoss();
  }


    @Override
    public void onResume() {
        super.onResume();
        JAnalyticsInterface.onPageStart(context, this.getClass().getCanonicalName());
    }

    @Override
    public void onStop() {
        super.onStop();
        JAnalyticsInterface.onPageEnd(context, this.getClass().getCanonicalName());
    }
}
