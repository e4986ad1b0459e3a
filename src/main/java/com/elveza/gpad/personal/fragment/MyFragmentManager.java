/*
 * Replaces whatever fragment fills a container of the activity returned by
 * AbstractBaseActivity.getParentActivity(), and does nothing when that activity is null. The two
 * methods differ only in tagging and commit style: myManager commits allowing state loss, while
 * myManagerTag tags the new fragment and uses a plain commit.
 */
package com.elveza.gpad.personal.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elveza.gpad.mocha.R;
import com.elveza.gpad.ui.base.AbstractBaseActivity;

public class MyFragmentManager {

	public static void myManager(Fragment from, Fragment to,
			int resId, boolean isAddToBackStack) {
		FragmentActivity activity = AbstractBaseActivity.getParentActivity();
		if (activity != null) {
			FragmentManager fm = activity.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(resId, to);
			if (isAddToBackStack)
				ft.addToBackStack(null);
			ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in,
					R.anim.back_left_in, R.anim.back_right_out);
			// Unlike commit(), this does not throw if the activity has already saved its state.
			// Any change made after that point is lost if the activity is restored.
			ft.commitAllowingStateLoss();
		}
	}

	public static void myManagerTag(Fragment from, Fragment to,
			int resId, boolean isAddToBackStack, String tag) {
		FragmentActivity activity = AbstractBaseActivity.getParentActivity();
		if (activity != null) {
			FragmentManager fm = activity.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// The tag lets callers find this fragment later through findFragmentByTag.
			ft.replace(resId, to, tag);
			if (isAddToBackStack)
				ft.addToBackStack(null);
			ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in,
					R.anim.back_left_in, R.anim.back_right_out);
			// A plain commit throws IllegalStateException if it runs after the activity has saved
			// its instance state.
			ft.commit();
		}
	}

}
