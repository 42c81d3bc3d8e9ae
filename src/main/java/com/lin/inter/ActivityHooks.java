/*
 * Three setup steps that BaseActivity.onCreate calls in order.
 */
package com.lin.inter;

public interface ActivityHooks {

	void initViews();

	void bindListeners();

	void initData();

	
}
