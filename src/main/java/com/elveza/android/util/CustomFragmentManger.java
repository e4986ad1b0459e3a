/*
 * Static helpers that drive the support FragmentManager of the activity returned by
 * AbstractBaseActivity.getParentActivity, mostly in the deltailframe container. Most methods may
 * first pop the top back-stack entry, then build a transaction with the shared push/back
 * animations, add or replace a fragment, record a back-stack entry so Back undoes it, and commit.
 * addFragment first hides the current detail fragment through hideLastSubFragments, leaving it
 * beneath the new one, and popBackFragmentStackAndShow later shows whichever fragment is left on
 * top. Because popBackStack and commit are only queued, the order of calls decides the order in
 * which the changes run.
 */
package com.elveza.android.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.elveza.android.berlin.Stock;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.mocha.fragment.DataCenterFragment;
import com.elveza.gpad.mocha.fragment.HKMarketGroupFragment;
import com.elveza.gpad.mocha.fragment.HomeFragment;
import com.elveza.gpad.mocha.fragment.NewsInfoFragment;
import com.elveza.gpad.mocha.fragment.PadChooseStockFragment;
import com.elveza.gpad.mocha.fragment.PadGZQHListFragment;
import com.elveza.gpad.mocha.fragment.PadGlobalStockFragment;
import com.elveza.gpad.mocha.fragment.PadHSBKFragment;
import com.elveza.gpad.mocha.fragment.PadHSIndexFragment;
import com.elveza.gpad.mocha.fragment.PadRankingFragment;
import com.elveza.gpad.mocha.fragment.SelfStockMainFragment;
import com.elveza.gpad.mocha.fragment.XGIPOFragment;
import com.elveza.gpad.quote.fragment.WebViewFragment;
import com.elveza.gpad.ui.base.AbstractBaseActivity;
import com.elveza.gpad.ui.fragment.FragmentChart;
import com.elveza.gpad.ui.fragment.FragmentYJBG;
import com.cynono.android.guba4pad.activity.GubaPMainTabsActivity;

import java.util.List;

public class CustomFragmentManger {
	
	/**
	 * 打开分时页/K线页
	 * @param stkItem 股票
	 */
	public static void openChartFragment(boolean isPopBack, FragmentManager fm,
			String chart_fragment_tag,
			Stock stkItem) {
		
		// Parent Activity
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		FragmentManager fragmentManager = parentActivity
				.getSupportFragmentManager();
		FragmentChart fragmentchart = (FragmentChart) fragmentManager
				.findFragmentByTag(chart_fragment_tag);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.back_left_in, R.anim.back_right_out);

		// 只保持唯一的分时页
		if (fragmentchart != null) {
			// An existing chart is removed by popping the top back-stack entry. That pop is queued
			// before the commit below, so it runs first, and the replace then installs a fresh
			// chart under the same tag.
			popBackFragmentStack();
		}
		FragmentChart chart = new FragmentChart();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(Const.BUNDLE_STOCK, stkItem);
		chart.setArguments(mBundle);
		ft.replace(
				R.id.deltailframe,
				chart,
				chart_fragment_tag
				);
		ft.addToBackStack(null);
		ft.commit();
	
	}
	
	
	/**
	 * 打开分时页/K线页
	 * @param stkItem 股票
	 */
	public static void openChartFragment(boolean isPopBack,
			String chart_fragment_tag,
			Stock stkItem) {
		
		// Parent Activity
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		// Unlike the overload above, this one reuses an existing chart. It is detached and
		// reattached within one transaction, gets new arguments through setUIArguments, and adds
		// no back-stack entry; only a newly created chart is recorded on the back stack.
		FragmentManager fragmentManager = parentActivity.getSupportFragmentManager();
		FragmentChart fragmentchart = (FragmentChart) fragmentManager
				.findFragmentByTag(chart_fragment_tag);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.back_left_in, R.anim.back_right_out);

		// 只保持唯一的分时页
		if (fragmentchart != null) {
			ft.detach(fragmentchart);
		}
		if (null == fragmentchart)
		{
			fragmentchart = new FragmentChart();
			Bundle mBundle = new Bundle();
			// Uses the same key as Const.BUNDLE_STOCK.
			mBundle.putSerializable("stock", stkItem);
			fragmentchart.setArguments(mBundle);
			ft.add(R.id.deltailframe,
					fragmentchart,
					chart_fragment_tag
					);
			ft.addToBackStack(null);
		}
		else
		{
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("stock", stkItem);
			fragmentchart.setUIArguments(mBundle);
			ft.attach(fragmentchart);
		}
		ft.commit();
	}
	
	
	public static FragmentManager getFragmentManager(){
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		if(null != parentActivity)
			return parentActivity.getSupportFragmentManager();
		else
			return null;
		
	}
	
	/**
	 * Returns the parent activity's back-stack entry count, or 0 when there is no parent activity.
	 */
	public static int getChildFragment()
	{
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		if (null != parentActivity)
		{
			return parentActivity.getSupportFragmentManager()
					.getBackStackEntryCount();
		}
		return 0;
	}
	/**
	 * 清除子任务栈中的所有fragment
	 */
	public static void clearFragmentStack() {
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		if (null != parentActivity) {
			int SIZE = parentActivity.getSupportFragmentManager()
					.getBackStackEntryCount();

			if (SIZE > 0) {
				// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and the Immediate
				// variant does it synchronously, so the stack is empty when this returns.
				parentActivity.getSupportFragmentManager().popBackStackImmediate(
						null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

			}
		}
	}
	/**
	 * 弹出fragmentManager栈顶的fragment
	 */
	public static void popBackFragmentStack() {
		// Only queues the pop, which runs on a later pass of the fragment manager; the parent
		// activity must be non-null.
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		//栈的最上层将被清除，并自动显示栈顶子任务fragment
		parentActivity.getSupportFragmentManager().popBackStack();
		
	}
	
	
	/**
	 * 删除栈顶元素并显示上一层元素
	 */
	public static void popBackFragmentStackAndShow() {
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		
		//栈的最上层将被清除，并自动显示栈顶子任务fragment
		parentActivity.getSupportFragmentManager().popBackStack();
		
		// The pop above is only queued; showFrontSubFragment runs it before reading the back-stack
		// count.
		showFrontSubFragment();
		return;
	}
	private static void showFrontSubFragment() {
		
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		
		if (null != parentActivity) {
			// Running the queued pop here makes the count and findFragmentById below see the stack
			// as it is after the pop.
			parentActivity.getSupportFragmentManager().executePendingTransactions();
			//获得栈子任务的数目
			int SIZE = parentActivity.getSupportFragmentManager()
					.getBackStackEntryCount();
			
			if (SIZE > 0) {
			
				FragmentTransaction ft = parentActivity.getSupportFragmentManager().beginTransaction();
				// The fragment now on top of deltailframe is shown.
				Fragment fLast = parentActivity.getSupportFragmentManager().findFragmentById(R.id.deltailframe); 
				Log.e("=====show fragment=====", fLast+"<<<<<<<<<<<<<");
				if(null != fLast)
					ft.show(fLast);
				// The transaction is committed even when no fragment was found, in which case it
				// is empty.
				ft.commit();
			}
		}
		
	}
	
	
	/**
	 * 获取当前Activity的FragmentTransaction
	 * @return FragmentTransaction
	 */
	public static FragmentTransaction getFragmentTransaction(){
		// Returns a new transaction that is not committed here. The helpers below that take a
		// FragmentTransaction add animations and a back-stack entry, then commit it.
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		return parentActivity.getSupportFragmentManager()
				.beginTransaction();
	}
	
	
	
	/**
	 * 替换fragmentManager的fragment
	 * @param isPopBack fm的上一个Fragment是否关闭
	 * @param fMangager 指定的FragmentManager
	 * @param fragment 待替换成的Fragment
	 * @param tag 替换Fragment的tag
	 */
	public static void replaceFragment(boolean isPopBack, FragmentManager fMangager,
			Fragment fragment, String tag) {
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		// The pop is queued before this method's commit, so it runs first. With isPopBack the new
		// screen takes the place of the current top entry instead of stacking on it.
		if (isPopBack) {
			parentActivity.getSupportFragmentManager().popBackStack();
		}
		FragmentTransaction ft;
		// A null manager falls back to the parent activity's manager.
		if (null == fMangager) {
			ft = parentActivity.getSupportFragmentManager().beginTransaction();
		} else {
			ft = fMangager.beginTransaction();
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.back_left_in, R.anim.back_right_out);
		ft.replace(R.id.deltailframe, fragment, tag);
		// Recording the entry lets Back reverse the replace with the back_left_in and
		// back_right_out animations.
		ft.addToBackStack(null);
		ft.commit();
	}
	
	
	/**
	 * Same as the overload that takes a manager, but always uses the parent activity's manager.
	 */
	public static void replaceFragment(boolean isPopBack,
			Fragment fragment, String tag) {
		
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		if (isPopBack) {
			parentActivity.getSupportFragmentManager().popBackStack();
		}
		FragmentTransaction ft = parentActivity.getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.back_left_in, R.anim.back_right_out);
		ft.replace(R.id.deltailframe, fragment, tag);
		ft.addToBackStack(null);
		ft.commit();
	}
	
	/**
	 * Unlike the other replaceFragment overloads, this one adds the fragment without a tag into
	 * news_fragment_content and removes nothing.
	 */
	public static void replaceFragment(boolean isPopBack,
			Fragment fragment) {
		
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		if (isPopBack) {
			parentActivity.getSupportFragmentManager().popBackStack();
		}
		FragmentTransaction ft = parentActivity.getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.back_left_in, R.anim.back_right_out);
		ft.add(R.id.news_fragment_content, fragment);
		ft.addToBackStack(null);
		ft.commit();
		
	}
	/**
	 * 添加fragmentmanager的fragment，直接显示替换fragment
	 * @param isPopBack fm的上一个Fragment是否关闭
	 * @param fMangager 指定的FragmentManager
	 * @param fragment 待添加到的Fragment
	 * @param tag 新添加到fm中的Fragment的名称
	 */
	public static void addFragment(boolean isPopBack, FragmentManager fMangager,
			Fragment fragment, String tag) {
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		if (isPopBack) {
			parentActivity.getSupportFragmentManager().popBackStack();
		}
		
		// Hiding commits its own transaction before the one below, so the current detail fragment
		// is hidden first and stays in the container beneath the new one.
		hideLastSubFragments();
		
		FragmentTransaction ft;
		if (null == fMangager) {
			ft = parentActivity.getSupportFragmentManager().beginTransaction();
		} else {
			ft = fMangager.beginTransaction();
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.back_left_in, R.anim.back_right_out);
		ft.add(R.id.deltailframe, fragment, tag);
		ft.addToBackStack(null);
		ft.commit();
	}
	
	private static void hideLastSubFragments() {
		FragmentActivity parentActivity = AbstractBaseActivity.getParentActivity();
		
		if (null != parentActivity) {
			//FragmentManger中的Fragment列表
			List<Fragment> list = parentActivity.getSupportFragmentManager().getFragments();
			// This transaction is committed only when a fragment is hidden; otherwise it is
			// dropped. Example: with one back-stack entry SIZE is 1, so nothing is hidden.
			FragmentTransaction ft = parentActivity.getSupportFragmentManager().beginTransaction();
			
			//获得栈子任务的数目
			int SIZE = parentActivity.getSupportFragmentManager().getBackStackEntryCount();
			
			// Acts only when there are at least two back-stack entries. The fragment on top of
			// deltailframe is checked. The top-level screens listed below are never hidden.
			if (list != null && SIZE >  1) {
			//只剩顶级fragment，不再弹出le
				
				Fragment fLast = parentActivity.getSupportFragmentManager().findFragmentById(R.id.deltailframe); 
				if (fLast != null &&
					!(fLast instanceof GubaPMainTabsActivity
						|| fLast instanceof HomeFragment
						|| fLast instanceof DataCenterFragment
						|| fLast instanceof NewsInfoFragment
						|| fLast instanceof PadChooseStockFragment
						|| fLast instanceof PadGlobalStockFragment
						|| fLast instanceof PadGZQHListFragment
						|| fLast instanceof HKMarketGroupFragment
						|| fLast instanceof PadHSBKFragment
						|| fLast instanceof PadHSIndexFragment
						|| fLast instanceof PadRankingFragment
						|| fLast instanceof SelfStockMainFragment
						|| fLast instanceof XGIPOFragment
						|| fLast instanceof FragmentYJBG
						))
					
						
				{

					ft.hide(fLast);
					ft.commit();
				}
			}
		}

	}
	
	/**
	 * ft must already carry the caller's operations. This adds the push/back animations and a
	 * back-stack entry and commits it, so ft cannot be reused afterwards.
	 */
	public static void replaceFragmentWithCustomAnim(boolean isPopBack, 
			FragmentTransaction ft) {
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		if (isPopBack) {
			parentActivity.getSupportFragmentManager().popBackStack();
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.back_left_in, R.anim.back_right_out);
		ft.addToBackStack(null);
		ft.commit();
	}

	public static void replaceFragment(boolean isPopBack,
			FragmentTransaction ft) {
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		if (isPopBack) {
			parentActivity.getSupportFragmentManager().popBackStack();
		}
		// Uses the standard fade transition instead of the custom animations.
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Like replaceFragmentWithCustomAnim, but pops through the activity passed in, which is only
	 * dereferenced when isPopBack is true.
	 */
	public static void addFragmentWithCustomAnim(boolean isPopBack,
			FragmentActivity parentActivity, FragmentTransaction ft) {
		if (isPopBack) {
			parentActivity.getSupportFragmentManager().popBackStack();
		}
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.back_left_in, R.anim.back_right_out);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Same as replaceFragment(boolean, FragmentTransaction), but uses the activity passed in.
	 */
	public static void addFragment(boolean isPopBack,
			FragmentActivity parentActivity, FragmentTransaction ft) {
		if (isPopBack) {
			parentActivity.getSupportFragmentManager().popBackStack();
		}
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(null);
		ft.commit();
	}

	public static void openWebViewFragment(boolean isPopBack, String url) {
		FragmentActivity parentActivity = AbstractBaseActivity
				.getParentActivity();
		if (isPopBack) {
			parentActivity.getSupportFragmentManager().popBackStack();
		}
		FragmentManager fm = parentActivity
				.getSupportFragmentManager();
		WebViewFragment fragmentWEB = (WebViewFragment) fm
				.findFragmentByTag("webviewfragment");
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.back_left_in, R.anim.back_right_out);
		// A new WebViewFragment is always added on top, so repeated calls stack several instances
		// that share the "webviewfragment" tag, and findFragmentByTag returns only one of them.
		WebViewFragment WEB = new WebViewFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("url", url);
		WEB.setArguments(mBundle);
		ft.add(R.id.deltailframe, WEB,
				"webviewfragment");
		// Both the custom animations and the fade transition are set on this transaction.
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(null);
		ft.commit();
	}
}
