package com.elveza.gpad.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 联动分析：个股详情的"联动"按钮在所有市场都隐藏，这里只提供按钮打开的空白页。
 */
public class FragmentChartLiandong extends Fragment {
}
