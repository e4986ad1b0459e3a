/*
 * Hosts the Shanghai and Shenzhen index list. This fragment inflates a container layout, then
 * places a FragmentHuShIndex into it through the child fragment manager, with a fixed list range,
 * title and sort options.
 */
package com.elveza.gpad.mocha.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elveza.android.ui.fragment.AbsFragment;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.fragment.FragmentHuShIndex;

/**
 * 沪深指数
 */
public class PadHSIndexFragment extends AbsFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_hsindex, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		// The list range 8 and the byte options below are read by FragmentHuShIndex from the
		// bundle.
		bundle.putByte("listRange", (byte) 8);
		bundle.putString("titleName", "沪深指数");
		bundle.putByte("sortType", (byte) 0);
		bundle.putByte("sortIndex", (byte) 0);
		bundle.putByte("fromMain", (byte) 0);
		// replace, not add, so a re-run of onActivityCreated swaps in a fresh list instead of
		// stacking a second one.
		transaction.replace(R.id.container_hsindex_list, new FragmentHuShIndex(bundle));
		transaction.commit();
	}
}
