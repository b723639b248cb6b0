/*
 * Hosts a text-scan fragment and a code-scan fragment in frame_content, switched by a radio group,
 * starting on text scan. The activity registers itself with ActivityTaskManager under its class
 * name. The fragment currently selected, reported through setSelectedFragment, gets the first
 * chance to handle back presses. After that the back stack is popped, or the activity closes when
 * the stack is empty.
 */
package com.renleto.drugsprohet.view.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.view.Fragment.ScanCodeFragment;
import com.renleto.drugsprohet.view.Fragment.ScanFontFragment;

/**
 * Hosts the text-scan and code-scan fragments, switched through a radio group.
 */

public class MipcaCaptureActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Scanner-line animation and its view, both created in addLineAnim.
     */
    private TranslateAnimation anim;
    private ImageView imageView;
    private BaseFragment mBaseFragment;
    /**
     * changeFragment checks this field, not its argument, so callers assign the target here first.
     */
    Fragment currentFragment = null;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_capture);
        ActivityTaskManager.getInstance().putActivity("MipcaCaptureActivity", this);
        RadioGroup rg = findViewById(R.id.rg);

        backKey(R.id.iv_back, this);
        rg.setOnCheckedChangeListener(this);
        currentFragment = new ScanFontFragment();
        changeFragment(currentFragment, null);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each check creates a new fragment instance, so switching back does not restore the
        // earlier fragment's state.
        switch (checkedId) {
            case R.id.rb_font:
                currentFragment = new ScanFontFragment();
                break;
            case R.id.rb_scan:
                currentFragment = new ScanCodeFragment();
                break;

        }

        if (currentFragment != null) {
            changeFragment(currentFragment, null);
        }
    }

    /**
     * Slides the scanner line from the top to the rect's height over 1.5 s and repeats forever. It
     * starts only when no animation is attached, so repeated calls do not restart it.
     */
    private void addLineAnim(Rect rect) {

        imageView = findViewById(R.id.scanner_line);
        imageView.setVisibility(View.VISIBLE);
        if (imageView.getAnimation() == null) {
            anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, rect.height());
            anim.setDuration(1500);
            anim.setRepeatCount(Animation.INFINITE);
            imageView.startAnimation(anim);
        }

    }


    @Override
    public void onBackPressed() {
        // 如果没有处理返回键,则退出页面
        if (mBaseFragment == null || !mBaseFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        // Called by the active fragment so back presses reach it.
        this.mBaseFragment = selectedFragment;
    }

    @Override
    public void changeFragment(Fragment targetFragment, Bundle bundle) {
        // Arguments are attached only when a bundle is given; both callers here pass null.
        if (bundle != null) targetFragment.setArguments(bundle);
        // The replace is skipped when the checked fragment is already added, which avoids a second
        // transaction for the same instance.
        if (!currentFragment.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.frame_content, targetFragment);
            // commitAllowingStateLoss does not throw if state was already saved; the switch may
            // then be lost on restore.
            transaction.commitAllowingStateLoss();
        }

    }


}
