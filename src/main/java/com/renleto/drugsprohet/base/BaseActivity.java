/*
 * Base for screens. onCreate fills the shared helpers and only then calls initContentView, so
 * subclasses can use them there. It also offers a back-button helper, a fragment swap into
 * R.id.frame_content, and back-key handling that asks the registered fragment first.
 */
package com.renleto.drugsprohet.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.utils.DialogFactory;
import com.renleto.drugsprohet.utils.SharePreferencesTools;

/**
 * Activity的基类
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements BackHandledInterface {

    public Gson gson;
    public Context context;
    public SharePreferencesTools sp;
    /** 版本更新对话框(设置页使用) */
    public DialogFactory mDialog;
    /** backKey 设置的返回按钮,子类可重新设置它的点击事件 */
    public View ivBack;

    private BaseFragment mBaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These assignments must stay before initContentView, where subclasses first read them.
        context = this;
        gson = new Gson();
        sp = SharePreferencesTools.getInstence(context);
        mDialog = new DialogFactory(this);
        initContentView(savedInstanceState);
    }

    /**
     * 设置布局并初始化页面,在 onCreate 中调用
     */
    protected abstract void initContentView(Bundle savedInstanceState);

    /**
     * 点击 id 对应的控件时关闭 activity
     */
    public void backKey(int id, final Activity activity) {
        // ivBack stays null and gets no listener when the layout has no view with this id; the
        // activity passed in is the one finished, not necessarily this one.
        ivBack = findViewById(id);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * 用 to 替换 R.id.frame_content 中的 fragment
     */
    public void changeFragment(Fragment to, Bundle args) {
        if (args != null) {
            to.setArguments(args);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // replace adds no back stack entry, so a back press does not undo the swap;
        // commitAllowingStateLoss lets it run after state is saved, and then the change can be
        // lost on restore.
        fragmentTransaction.replace(R.id.frame_content, to);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.mBaseFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // 如果没有处理返回键,则退出页面(已移除的 fragment 不再处理)
        if (mBaseFragment == null || !mBaseFragment.isAdded() || !mBaseFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }
}
