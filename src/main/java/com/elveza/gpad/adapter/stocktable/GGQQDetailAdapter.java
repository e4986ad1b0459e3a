/*
 * Abstract base for two-part table adapters; its setReset accepts a flag and does nothing with it.
 */
package com.elveza.gpad.adapter.stocktable;

import com.elveza.gpad.ui.TableView;

import java.util.List;

public abstract class GGQQDetailAdapter extends TableView.TableAdapter {
	public GGQQDetailAdapter(List<?> mleft, List<?> mright) {
		super(mleft, mright);
	}

	public void setReset(boolean reset) {

	}
}
