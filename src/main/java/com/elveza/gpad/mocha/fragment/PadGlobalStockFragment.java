/*
 * Hosts the global index list. This fragment inflates a container layout, then places a
 * FragmentGlobalStock into it through the child fragment manager, with a fixed title and sort
 * options.
 */
package com.elveza.gpad.mocha.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elveza.android.ui.fragment.AbsFragment;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.fragment.FragmentGlobalStock;

/**
 * 全球指数
 */
public class PadGlobalStockFragment extends AbsFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_globalstock, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The child manager ties the list fragment to this fragment's lifecycle.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("titleName", "全球指数");
		// All three byte options are 0; FragmentGlobalStock reads them from the bundle.
		bundle.putByte("sortType", (byte) 0);
		bundle.putByte("sortIndex", (byte) 0);
		bundle.putByte("fromMain", (byte) 0);
		// replace, not add, so a re-run of onActivityCreated swaps in a fresh list instead of
		// stacking a second one.
		transaction.replace(R.id.container_globalstock_list, new FragmentGlobalStock(bundle));
		transaction.commit();
	}
}
