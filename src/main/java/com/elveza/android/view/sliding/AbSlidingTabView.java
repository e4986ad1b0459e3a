/*
 * A vertical layout: a bar with a horizontally scrolling row of text tabs and two buttons, above a
 * ViewPager of fragments. initAbSlidingTabView must run before any tabs are added, since adding
 * notifies the adapter it creates. Tabs and fragments sit in parallel lists at the same index;
 * tapping a tab selects that page, and a page change recolours all tabs, scrolls the selected one
 * to the centre, then is forwarded to the optional caller listener.
 */
package com.elveza.android.view.sliding;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.gpad.mocha.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动标签页: 顶部一排可横向滚动的标签(右侧"更多"和"收藏"按钮), 下面是Fragment的ViewPager.
 * 点标签切页, 滑页时选中的标签变色.
 */
public class AbSlidingTabView extends LinearLayout {

	private Context mContext;
	private LinearLayout mTabBar;
	private HorizontalScrollView mTabScroll;
	private LinearLayout mTabLayout;
	private Button mBtnMore;
	private Button mBtnCollect;
	private ViewPager mViewPager;
	private TabPagerAdapter mPagerAdapter;

	/**
	 * Same index in both lists; the adapter serves fragments straight from mFragments.
	 */
	private List<TextView> mTabItems = new ArrayList<TextView>();
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private ViewPager.OnPageChangeListener mListener;

	/**
	 * Tab text colours default to black, and to a blue for the selected tab.
	 */
	private int mTabTextColor = 0xff000000;
	private int mTabSelectColor = 0xff0078ec;
	/**
	 * Kept so tabs added later get the same padding as earlier ones.
	 */
	private int mTabPaddingLeft, mTabPaddingTop, mTabPaddingRight, mTabPaddingBottom;

	public AbSlidingTabView(Context context) {
		this(context, null);
	}

	public AbSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);

		mTabBar = new LinearLayout(context);
		mTabBar.setGravity(Gravity.CENTER_VERTICAL);
		mTabScroll = new HorizontalScrollView(context);
		mTabScroll.setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setGravity(Gravity.CENTER_VERTICAL);
		mTabScroll.addView(mTabLayout);
		mBtnMore = new Button(context);
		mBtnMore.setText("栏目");
		mBtnCollect = new Button(context);
		mBtnCollect.setText("收藏");
		// Zero width with weight 1 lets the tab scroller take all the space the two buttons leave.
		mTabBar.addView(mTabScroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		mTabBar.addView(mBtnMore, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mTabBar.addView(mBtnCollect, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mTabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mViewPager = new ViewPager(context);
		// FragmentPagerAdapter把页面加到以ViewPager的id为容器的位置, 页面重建后仍要找到同一个id
		mViewPager.setId(R.id.absliding_viewpager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (mListener != null) {
					mListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mListener != null) {
					mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mListener != null) {
					mListener.onPageScrollStateChanged(state);
				}
			}
		});
		// Zero height with weight 1 gives the pager all the height under the tab bar.
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/** 用给定的FragmentManager(一般是子Fragment管理器)建立页面适配器 */
	public void initAbSlidingTabView(FragmentManager fm) {
		mPagerAdapter = new TabPagerAdapter(fm);
		mViewPager.setAdapter(mPagerAdapter);
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public View getBtnMore() {
		return mBtnMore;
	}

	public View getBtnCollect() {
		return mBtnCollect;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setTabTextColor(int color) {
		mTabTextColor = color;
		// Re-run so existing tabs pick up the new colour at once.
		selectTab(mViewPager.getCurrentItem());
	}

	public void setTabSelectColor(int color) {
		mTabSelectColor = color;
		selectTab(mViewPager.getCurrentItem());
	}

	public void setTabLayoutBackgroundColor(int color) {
		mTabBar.setBackgroundColor(color);
	}

	public void setTabLayoutBackgroundResource(int resid) {
		mTabBar.setBackgroundResource(resid);
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		mTabPaddingLeft = left;
		mTabPaddingTop = top;
		mTabPaddingRight = right;
		mTabPaddingBottom = bottom;
		// Applies to tabs already added; later tabs read the stored fields.
		for (TextView tab : mTabItems) {
			tab.setPadding(left, top, right, bottom);
		}
	}

	public void addItemViews(List<String> tabTexts, List<Fragment> fragments) {
		// fragments must have at least as many entries as tabTexts; any extra fragments are
		// ignored.
		for (int i = 0; i < tabTexts.size(); i++) {
			addTab(tabTexts.get(i), fragments.get(i));
		}
		// Notified once after the whole batch, then the current page's tab is recoloured and
		// centred.
		mPagerAdapter.notifyDataSetChanged();
		selectTab(mViewPager.getCurrentItem());
	}

	public void addItemView(String tabText, Fragment fragment) {
		addTab(tabText, fragment);
		mPagerAdapter.notifyDataSetChanged();
		selectTab(mViewPager.getCurrentItem());
	}

	private void addTab(String text, Fragment fragment) {
		// Captured so the click handler selects this tab's own page.
		final int index = mTabItems.size();
		TextView tab = new TextView(mContext);
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(mTabPaddingLeft, mTabPaddingTop, mTabPaddingRight, mTabPaddingBottom);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(index);
			}
		});
		mTabItems.add(tab);
		mFragments.add(fragment);
		mTabLayout.addView(tab);
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabItems.size(); i++) {
			mTabItems.get(i).setTextColor(i == position ? mTabSelectColor : mTabTextColor);
		}
		// An out-of-range position only recolours every tab as unselected.
		if (position >= 0 && position < mTabItems.size()) {
			TextView tab = mTabItems.get(position);
			// Centres the tab in the scroller: a tab at left 300 and width 100 in a 400-wide
			// scroller scrolls to 300 - 200 + 50 = 150, putting its centre, 350, in the middle of
			// the visible 150 to 550.
			mTabScroll.smoothScrollTo(tab.getLeft() - mTabScroll.getWidth() / 2 + tab.getWidth() / 2, 0);
		}
	}

	private class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment added at that index, not a new instance.
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	}
}
