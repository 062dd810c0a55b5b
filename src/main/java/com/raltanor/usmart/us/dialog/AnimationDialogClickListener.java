/*
 * Click callback; ConfirmAnimationDialog passes the clicked Button as param.
 */
package com.raltanor.usmart.us.dialog;

public interface AnimationDialogClickListener {
  public void onAnimationDialogClick(Object param);
}
