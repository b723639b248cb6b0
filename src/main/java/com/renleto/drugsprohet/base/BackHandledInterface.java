/*
 * Callback that lets a host activity be told which BaseFragment is currently selected.
 */
package com.renleto.drugsprohet.base;

/**
 * Interface   Fragment交互确认父类
 *
 */
public interface BackHandledInterface{

  void setSelectedFragment(BaseFragment selectedFragment);
  
}
