/*
 * Base for full-screen dialogs that animate one content view. An entrance effect plays when the
 * dialog is shown. When out-animation is enabled, dismiss plays an exit effect and closes the
 * window only after that effect's animator set ends. Subclasses supply the view through
 * getAnimationView and connect their buttons to the three stored listeners. The effects default to
 * Fall and FallOut and can be replaced before showing.
 */
package com.raltanor.usmart.us.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raltanor.usmart.us.R;
import com.nineoldandroids.animation.Animator;

abstract public class AnimationDialog extends Dialog implements
        DialogInterface.OnKeyListener {

    protected AnimationDialogClickListener leftListener;
    protected AnimationDialogClickListener middleListener;
    protected AnimationDialogClickListener rightListener;
    /**
     * When true, dismiss waits for the exit animation to finish before really closing; it is off
     * by default.
     */
    protected boolean enableOutAnimation = false;
    private Effectstype mOutEffectStype;
    private Effectstype mStartEffectStype;

    public AnimationDialog(Context context, int theme) {
        super(context, theme);
        Window dialogWindow = this.getWindow();
        // Color 0x00ff00 has a zero alpha byte, so the window background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x00ff00);
        dialogWindow.setBackgroundDrawable(dw);
        // Runs in the constructor, so the default effects and the show listener exist before any
        // setter is called.
        init();
    }

    public AnimationDialog(Context context) {
        this(context, R.style.dialog_tran);
    }

    protected abstract View getAnimationView();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // 全屏显示
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(p);
        // Registers this dialog as its own key listener, so the back key goes through onKey and
        // the animated dismiss.
        this.setOnKeyListener(this);
    }

    @Override
    public void dismiss() {
        if (enableOutAnimation)
            startOutAnimation();
        else
            super.dismiss();
    }

    /**
     * Calls Dialog.dismiss directly; calling the overridden dismiss here would start the exit
     * animation again instead of closing.
     */
    private void dismissSelf() {
        super.dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consume = false;
        // A repeat count of 0 reacts only to the first event of a held back key; returning true
        // consumes it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShowing() && event.getRepeatCount() == 0) {
            dismiss();
            consume = true;
        }
        return consume;
    }

    public void setTitleIcon(int id) {

    }

    protected void startInAnimation() {
        BaseEffects be = mStartEffectStype.getAnimator();
        be.setDuration(350l);
        be.start(getAnimationView());
    }

    protected void startOutAnimation() {
        BaseEffects be = mOutEffectStype.getAnimator();
        be.setDuration(350l);
        // The set ends after its longest child, so the window closes only when the slowest
        // animator of the exit effect is done.
        be.getAnimatorSet().addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismissSelf();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        be.start(getAnimationView());
    }

    public void setContentText(String contentStr) {

    }

    public void setStartEffecttype(Effectstype stype) {
        // Null, or the effect already set, leaves the field unchanged.
        if (stype != null && stype != mStartEffectStype) {
            mStartEffectStype = stype;
        }
    }

    public void setOutEffecttype(Effectstype stype) {
        if (stype != null && stype != mOutEffectStype) {
            mOutEffectStype = stype;
        }
    }

    public void setLeftListener(AnimationDialogClickListener listener) {
        this.leftListener = listener;
    }

    public void setMiddleListener(AnimationDialogClickListener listener) {
        this.middleListener = listener;
    }

    public void setRightListener(AnimationDialogClickListener listener) {
        this.rightListener = listener;
    }

    public void setLeftBtnText(String text) {
    }

    public void setMidBtnText(String text) {
    }

    public void setRightBtnText(String text) {
    }

    public void setEnableOutAnimation(boolean enableOutAnimation) {
        this.enableOutAnimation = enableOutAnimation;
    }

    private void init() {
        mStartEffectStype = Effectstype.Fall;
        mOutEffectStype = Effectstype.FallOut;
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                startInAnimation();
            }
        });
    }
}
