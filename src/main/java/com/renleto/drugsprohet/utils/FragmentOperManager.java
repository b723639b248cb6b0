/*
 * Switches what one container of an activity shows. chAddFrag keeps fragments alive by hiding the
 * others in the container and then showing or adding the target. chReplaceFrag swaps the content
 * outright. Both go through commit, which can record the step on the back stack under the tag.
 */
package com.renleto.drugsprohet.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * 在一个容器里切换 fragment
 */
public class FragmentOperManager {

    private FragmentManager fragmentManager;
    private int containerId;

    public FragmentOperManager(FragmentActivity activity, int containerId) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.containerId = containerId;
    }

    /**
     * 显示 tag 对应的 fragment: 已加过的直接显示, 没加过的加入容器
     *
     * @param addToBackStack 为 true 时返回键回到切换前
     */
    public void chAddFrag(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> added = fragmentManager.getFragments();
        if (added != null) {
            for (Fragment other : added) {
                // Only fragments in this container are hidden, so those in other containers stay
                // visible; the target is skipped so it is not hidden and shown in one transaction.
                if (other != null && other != fragment && other.isAdded() && other.getId() == containerId) {
                    transaction.hide(other);
                }
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        commit(transaction, tag, addToBackStack);
    }

    /**
     * 用 fragment 替换容器里的内容
     *
     * @param addToBackStack 为 true 时返回键回到替换前
     */
    public void chReplaceFrag(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment, tag);
        commit(transaction, tag, addToBackStack);
    }

    private void commit(FragmentTransaction transaction, String tag, boolean addToBackStack) {
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws after
        // onSaveInstanceState, but the change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
