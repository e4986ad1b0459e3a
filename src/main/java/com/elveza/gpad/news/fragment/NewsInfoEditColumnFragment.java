/*
 * Lets the user choose which news columns appear and in what set, then saves the choice locally
 * and sends it to the server. The drag grid holds the selected names: the first three COLUMU_DATA
 * entries, then the extra columns saved in shared preferences, then one trailing empty slot. Below
 * it, two groups hold every catalog column not already in the grid; the first 11 rows go in
 * llGroup0 and the rest in llGroup1. Tapping a catalog item moves it into the grid, and tapping an
 * extra grid item moves it back. The confirm button saves and uploads only when the extras differ
 * from what was loaded.
 */
package com.elveza.gpad.news.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.ui.fragment.HttpListenerFragment;
import com.elveza.android.util.ChannelRoamUtils;
import com.elveza.android.util.Utils;
import com.elveza.android.view.sliding.ColumnLayout;
import com.elveza.android.view.sliding.DragAdapter;
import com.elveza.android.view.sliding.DragGrid;
import com.elveza.android.view.sliding.MultyLinesLinearLayout;
import com.elveza.android.view.sliding.MyScrollView;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.news.bean.NewsColumn;
import com.elveza.gpad.ui.base.AbstractBaseActivity;
import com.cynono.android.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑栏目页
 */
public class NewsInfoEditColumnFragment extends HttpListenerFragment implements
		View.OnClickListener, View.OnTouchListener {

	private View view;
	private MyScrollView myScrollView;

	private ListView columnlListView;
	private List<NewsColumn> columnData = new ArrayList<NewsColumn>();

	private MultyLinesLinearLayout llGroup0, llGroup1;

	private DragGrid gridView;
	private ArrayList<String> dragData;

	private DragAdapter dateAdapter;

	/**
	 * Finds the first row whose name (field 1) equals the argument and returns its id (field 0),
	 * e.g. "要闻" gives "101"; returns "" when nothing matches.
	 */
	public static String getColumnFormName(String columnName) {
		String ret = "";
		for (int i = 0; i < COLUMU_DATA.length; i++) {
			if (COLUMU_DATA[i][1].equals(columnName)) {
				ret = COLUMU_DATA[i][0];
				break;
			}
		}
		return ret;
	}

	/**
	 * Same lookup as getColumnFormName: name in, id out, "" when no row matches.
	 */
	public static String getPostionColumn(String ColumnId) {
		String ret = "";
		for (int i = 0; i < COLUMU_DATA.length; i++) {
			if (COLUMU_DATA[i][1].equals(ColumnId)) {
				ret = COLUMU_DATA[i][0];
				break;
			}
		}
		return ret;
	}

	// 模拟栏目数据一维数组为栏目ID和栏目名称二维数组为栏目的具体数据
	public static final String[][] COLUMU_DATA = {
			{ "101", "要闻", "" },
			{ "100", "滚动", "" },
			{ "1", "自选", "" },
			{ "gszb", "股市直播", "406" },
			{ "dpfx", "大盘分析", "407" },
			{ "jyts", "交易提示", "396" },
			{ "ggdj", "个股点睛", "415" },
			{ "cjxw", "产经新闻", "355" },
			{ "bktt", "报刊头条", "395" },
			{ "ggyw", "港股要闻", "532" },
			{ "mgyw", "美股要闻", "436" },
			{ "103", "公司", "" },
			{ "109", "基金", "" },
			{ "104", "中国股市", "" },
			{ "105", "全球股市", "" },
			{ "106", "商品", "" },
			{ "107", "外汇", "" },
			{ "108", "债券", "" },
			{ "110", "中国", "" },
			{ "111", "美国", "" },
			{ "112", "欧元区", "" },
			{ "113", "英国", "" },
			{ "114", "日本", "" },
			{ "115", "加拿大", "" },
			{ "116", "澳洲", "" },
			{ "117", "新兴市场", "" }, };

	public static final int LAST_ONE = 1;

	private FragmentTransaction transaction;

	/**
	 * Static delete-mode flag: btnDel flips it and initData resets it to false.
	 */
	public static boolean isDeleting = false;
	/**
	 * Number of leading grid positions that can't be removed; they hold the first three
	 * COLUMU_DATA names.
	 */
	public static final int LOCK_COUNT = 3;
	private String uploadPath;

	/**
	 * The saved extras string as read at open time; on confirm it is compared with the new string
	 * to decide whether to save and upload.
	 */
	private String oldCols = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FragmentActivity activity = AbstractBaseActivity.getParentActivity();
		// Started here but committed only on the confirm path that saves changes.
		transaction = activity.getSupportFragmentManager().beginTransaction();
		view = inflater.inflate(R.layout.news_fragment_edit_column, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		// Must be read before the grid is built, since its entries become the grid's extras.
		oldCols = loadExtraColumns();

		llGroup0 = (MultyLinesLinearLayout) view.findViewById(R.id.llGroup0);
		llGroup1 = (MultyLinesLinearLayout) view.findViewById(R.id.llGroup1);

		view.findViewById(R.id.btnSure).setOnClickListener(this);
		view.findViewById(R.id.btnDel).setOnClickListener(this);
		gridView = (DragGrid) view.findViewById(R.id.draggridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		myScrollView = (MyScrollView) view.findViewById(R.id.myScrollView);
		myScrollView.setListView(columnlListView);
		myScrollView.setGridView(gridView);

		dragData = new ArrayList<String>();

		dragData.add(COLUMU_DATA[0][1]);
		dragData.add(COLUMU_DATA[1][1]);
		dragData.add(COLUMU_DATA[2][1]);

		// Splitting "公司&基金&" gives {"公司","基金"} because split drops trailing empty pieces. An empty
		// saved string splits to a single empty element, which the isNotEmpty check skips.
		String[] extra_cols = parseColumns(oldCols);
		if (extra_cols != null) {
			for (int i = 0; i < extra_cols.length; i++) {
				if (StrUtils.isNotEmpty(extra_cols[i])) {
					dragData.add(extra_cols[i]);
				}
			}
		}

		// Trailing empty slot: the click handler ignores it, addColumn inserts before it, and the
		// confirm count leaves it out.
		dragData.add("");
		dateAdapter = new DragAdapter(getActivity(), dragData);
		gridView.setAdapter(dateAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only positions from LOCK_COUNT up to, but not including, the trailing slot can
				// be removed.
				if (position >= NewsInfoEditColumnFragment.LOCK_COUNT) {
					if (position != dragData.size() - 1) {
						String col = dragData.get(position);
						// Puts the column back into its catalog group before removing it from the
						// grid.
						showColume(col);
						dragData.remove(position);
						dateAdapter.notifyDataSetChanged();
					}
				}
			}
		});

	}

	private ArrayList<ColumnLayout> arr1 = new ArrayList<ColumnLayout>();
	private ArrayList<ColumnLayout> arr2 = new ArrayList<ColumnLayout>();

	// 初始化数据
	private void initData() {
		isDeleting = false;

		for (int i = 0; i < COLUMU_DATA.length; i++) {
			columnData.add(new NewsColumn(COLUMU_DATA[i][0], COLUMU_DATA[i][1]));
		}

		for (int i = 0; i < columnData.size(); i++) {

			ColumnLayout c = new ColumnLayout(getActivity(), columnData.get(i)
					.getId(), columnData.get(i).getName());
			c.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ColumnLayout columnLayout = (ColumnLayout) v;

					// The tag on the add view is used as the column name; addColumn casts it to
					// String.
					addColumn(columnLayout.gettvAdd().getTag());
				}
			});
			// Rows 0–10 of COLUMU_DATA go to llGroup0 and the rest to llGroup1. arr1 and arr2 keep
			// every view so showColume can re-add one after it has been removed.
			if (i < 11) {
				llGroup0.addView(c);
				arr1.add(c);
				c.setPadding(45, 30, 0, 0);

			} else {
				llGroup1.addView(c);
				arr2.add(c);
				c.setPadding(45, 30, 0, 0);
			}
		}
		// Hides from the catalog every grid entry except the trailing slot.
		for (int i = 0; i < dragData.size() - 1; i++) {
			if (dragData.size() > i) {
				hideColumn(dragData.get(i));
			}
		}

	}

	protected void addColumn(Object columnName) {
		// Inserts before the trailing slot: with 5 entries (3 fixed, 1 extra, the slot) the new
		// name goes to index 4 and the slot moves to 5.
		dragData.add(dragData.size() - 1, (String) columnName);
		dateAdapter.notifyDataSetChanged();
		hideColumn((String) columnName);
	}

	// 隐藏view
	protected void hideColumn(String columName) {

		for (int i = 0; i < llGroup0.getChildCount(); i++) {
			View v = llGroup0.getChildAt(i);
			if (v instanceof ColumnLayout) {
				if (((ColumnLayout) v).getColumnName().equals(columName)) {
					llGroup0.removeView(v);
				}
			}
		}
		for (int i = 0; i < llGroup1.getChildCount(); i++) {
			View v = llGroup1.getChildAt(i);
			if (v instanceof ColumnLayout) {
				if (((ColumnLayout) v).getColumnName().equals(columName)) {
					llGroup1.removeView(v);
				}
			}
		}
	}

	/**
	 * Re-adds the stored view with that name at the end of its original group, so it does not
	 * return to its earlier position.
	 */
	private void showColume(String columName) {
		for (int i = 0; i < arr1.size(); i++) {
			View v = arr1.get(i);
			if (v instanceof ColumnLayout) {
				if (((ColumnLayout) v).getColumnName().equals(columName)) {
					llGroup0.addView(v);
				}
			}
		}
		for (int i = 0; i < arr2.size(); i++) {
			View v = arr2.get(i);
			if (v instanceof ColumnLayout) {
				if (((ColumnLayout) v).getColumnName().equals(columName)) {
					llGroup1.addView(v);
				}
			}
		}
	}

	/**
	 * Does nothing when the name is not in the grid (getIndexColumn returns -1).
	 */
	public void removeColumn(String name) {
		int idx = getIndexColumn(name);
		if (dragData != null) {
			if (idx >= 0 && idx < dragData.size()) {
				showColume(name);
				dragData.remove(idx);
				dateAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Index of the first grid entry equal to name, or -1.
	 */
	public int getIndexColumn(String name) {
		int ret = -1;
		for (int i = 0; i < dragData.size(); i++) {
			if (dragData.get(i).equals(name)) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	@Override
	public void onClick(View p) {
		int idx = p.getId();

		NewsInfoFragmentNew fragmentNew = new NewsInfoFragmentNew();

		if (idx == R.id.btnSure) {
			// Extras count is the grid size minus the three fixed entries minus the slot; 6
			// entries give 2.
			int SIZE = dragData.size() - LOCK_COUNT - 1;
			String[] strCols = new String[SIZE];
			String[] cols = new String[SIZE];

			if (SIZE != 0) {
				for (int i = 0; i < SIZE; i++) {
					// Offset of 3 skips the fixed entries.
					String columName = dragData.get(i + 3);
					cols[i] = columName;
				}
				String appends = "";
				for (int j = 0; j < SIZE; j++) {
					for (int i = 0; i < COLUMU_DATA.length; i++) {
						// Each extra name is matched against the catalog: a numeric id adds
						// "a"+id, otherwise "b"+code. For example, 公司 then 股市直播 gives
						// "a103,b406,", and the last comma is cut off below.
						if (cols[j].equals(COLUMU_DATA[i][1])) {
							if (Utils.isNumber(COLUMU_DATA[i][0])) {
								strCols[j] = COLUMU_DATA[i][0];
								appends = appends + "a" + strCols[j].toString()
										+ ",";
							} else {
								strCols[j] = COLUMU_DATA[i][2];
								appends = appends + "b" + strCols[j].toString()
										+ ",";

							}
						}
					}
				}
				uploadPath = ChannelRoamUtils.CHANNEL_UPLOAD_URL + "?uid="
						+ PadApplication.mUid + "&cols="
						+ appends.substring(0, appends.length() - 1);
				Log.e("TAG", appends.substring(0, appends.length() - 1));
				for (int i = 0; i < strCols.length; i++) {
					Log.e("TAG", strCols[i]);
				}

			} else {
				// With no extras, the upload URL carries an empty cols value.
				uploadPath = ChannelRoamUtils.CHANNEL_UPLOAD_URL + "?uid="
						+ PadApplication.mUid + "&cols=";
			}
			SharedPreferences mSharedPreferences = getActivity()
					.getSharedPreferences("base64",
							AbstractBaseActivity.MODE_PRIVATE);

			// The comparison uses the names joined by getSaveStr, not the upload codes. When they
			// equal the loaded string and the key exists, the screen only pops, with no save or
			// upload.
			if (getSaveStr(cols).equals(oldCols)
					&& mSharedPreferences.contains("EXTRA_COLUMNS")) {
				NewsInfoFragmentNew.IS_COLUMN_EDIT_CHANGED = true;
				getActivity().getSupportFragmentManager().popBackStack();
			} else {
				// Saves, uploads, swaps a fresh NewsInfoFragmentNew into tabcontent, then pops
				// this screen.
				saveExtraColumns(cols);
				NewsInfoFragmentNew.IS_COLUMN_EDIT_CHANGED = true;
				ChannelRoamUtils.uploadRequest(uploadPath);
				transaction.remove(NewsInfoEditColumnFragment.this);
				transaction.replace(R.id.tabcontent, fragmentNew);
				transaction.commit();
				getActivity().getSupportFragmentManager().popBackStack();

			}
		} else if (idx == R.id.btnDel) {
			// Toggles delete mode and redraws the grid so the adapter can reflect it.
			isDeleting = !isDeleting;
			dateAdapter.notifyDataSetChanged();

		}

	}

	/**
	 * Splits on "&"; str must not be null.
	 */
	public static String[] parseColumns(String str) {
		String[] arr = str.split("&");
		return arr;
	}

	/**
	 * Appends "&" after every element: {"公司","基金"} gives "公司&基金&"; null or empty input gives "".
	 */
	public String getSaveStr(String[] strCols2) {
		String save = "";
		if (strCols2 != null) {
			int SIZE = strCols2.length;
			for (int i = 0; i < SIZE; i++) {
				save += strCols2[i] + "&";
			}
		}
		return save;
	}

	private void saveExtraColumns(String[] strCols) {
		SharedPreferences myPreferences = getActivity()
				.getSharedPreferences("base64",
						AbstractBaseActivity.MODE_PRIVATE);
		String save = getSaveStr(strCols);
		String productBase64 = save;
		SharedPreferences.Editor editor = myPreferences.edit();
		// Stored under EXTRA_COLUMNS in the private preferences file named "base64", the same file
		// loadExtraColumns reads.
		editor.putString("EXTRA_COLUMNS", productBase64);
		editor.commit();
	}

	private String loadExtraColumns() {
		String ret = "";
		SharedPreferences mShared = AbstractBaseActivity.getParentActivity()
				.getSharedPreferences("base64",
						AbstractBaseActivity.MODE_PRIVATE);
		ret = mShared.getString("EXTRA_COLUMNS", "");
		return ret;
	}

	/**
	 * Writes "" rather than removing the key, so contains("EXTRA_COLUMNS") stays true. After this,
	 * confirming with no extras matches an empty oldCols and skips the upload.
	 */
	public static void clearExtraColumns(Context context) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"base64", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("EXTRA_COLUMNS", "");
		editor.commit();
	}

	@Override
	public void httpCompleted(ResponseInterface resp) {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch on the root view so it does not reach views underneath.
		return true;
	}

}
