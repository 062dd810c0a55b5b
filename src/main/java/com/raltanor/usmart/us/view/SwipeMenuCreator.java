package com.raltanor.usmart.us.view;

/**
 * Fills the menu that a row of SwipeMenuListView shows when swiped.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
