/*
 * Inflates a fixed collected-drugs layout and leaves it as it is, since initData is empty.
 * getInstance creates one shared fragment on its first call and returns that same static instance
 * on every later call.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseFragment;

public class CollectionDrugsFragment extends BaseFragment {

	private View view;
	public  static CollectionDrugsFragment instance = null;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.frgment_collection_drgus, null);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	public static CollectionDrugsFragment getInstance() {
		if (instance == null) {
			instance = new CollectionDrugsFragment();
		}
		return instance;
	}

}
