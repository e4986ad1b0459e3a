package com.elveza.android.ui;

/**
 * ToolbarGroup 选中项将要改变时询问, 返回 true 才切换
 */
public interface ToolbarSelectedChangedDelegate {
	boolean selectedIndexChanged(ToolbarGroup group, int index);
}
