/*
 * Row view for one column entry. The three-argument constructor inflates column_item_selector into
 * this LinearLayout, shows the name in tvColumnName and tags tvColumnAdd with the same name. That
 * way one shared click listener, set through setAddOnClickListener, can tell rows apart by reading
 * the tag. The measure, layout and draw overrides only delegate to LinearLayout.
 */
package com.elveza.android.view.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.gpad.mocha.R;

public class ColumnLayout extends LinearLayout {
	TextView tvName;
	TextView tvAdd;
	private View root;
	private String id;
	private String name;

	/**
	 * Builds an empty layout: nothing is inflated, so tvAdd stays null and getColumnName returns
	 * null.
	 */
	public ColumnLayout(Context context) {
		super(context);
	}

	public ColumnLayout(Context contxt, String id, String name) {
		super(contxt);
		this.id = id;
		this.name = name;
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater) contxt.getSystemService(infService);
		// Attaching the inflated layout to this makes its views children here, so the findViewById
		// calls below can reach them.
		root = li.inflate(R.layout.column_item_selector, this);
		tvName = (TextView) findViewById(R.id.tvColumnName);
		tvAdd = (TextView) findViewById(R.id.tvColumnAdd);
		tvName.setText(name);
		tvAdd.setTag(name);
	}

	public void setAddOnClickListener(OnClickListener listener) {
		// Needed for layouts made with the one-argument constructor, where no add view exists.
		if (tvAdd != null) {
			tvAdd.setOnClickListener(listener);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public String getColumnName() {
		return name;
	}

	public TextView gettvAdd() {
		return tvAdd;
	}
}
