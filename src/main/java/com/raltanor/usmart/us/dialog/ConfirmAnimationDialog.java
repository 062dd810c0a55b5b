/*
 * Two-button confirmation dialog built on the animated base. It inflates its own layout and
 * animates that whole root view. Cancel clicks go to the left listener and OK clicks go to the
 * middle listener, each after dismissal has started.
 */
package com.raltanor.usmart.us.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltanor.usmart.us.R;

public class ConfirmAnimationDialog extends AnimationDialog {

    Button mOkBtn, mCancelBtn;
    TextView mTitleText;
    TextView mContentText;
    View animationView;

    public ConfirmAnimationDialog(Context context) {
        super(context);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_twobtn_confirm, null);
        this.setContentView(v);
        // The inflated root also serves as the animation view, so the effects move the entire
        // dialog content.
        animationView = v;
        mCancelBtn = (Button) findViewById(R.id.btn_dialog_cancel);
        mOkBtn = (Button) findViewById(R.id.btn_dialog_ok);
        mTitleText = (TextView) findViewById(R.id.tv_dialog_title);
        mContentText = (TextView) findViewById(R.id.tv_dialog_content);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickCancel();
            }
        });
        mOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickOk();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Makes the title view visible before setting its text; the content text setter below does
        // the same.
        if (mTitleText != null) {
            mTitleText.setVisibility(View.VISIBLE);
            mTitleText.setText(title);
        }
    }

    public void setContentText(String contentStr) {
        super.setContentText(contentStr);
        if (mContentText != null) {
            mContentText.setVisibility(View.VISIBLE);
            mContentText.setText(contentStr);
        }
    }

    @Override
    protected View getAnimationView() {
        return animationView;
    }

    /**
     * Left maps to the cancel button and middle maps to OK; setRightBtnText keeps the base no-op,
     * since only two buttons are looked up.
     */
    @Override
    public void setLeftBtnText(String text) {
        if (mCancelBtn != null) {
            mCancelBtn.setText(text);
        }
    }

    @Override
    public void setMidBtnText(String text) {
        if (mOkBtn != null) {
            mOkBtn.setText(text);
        }
    }

    public void onClickCancel() {
        // Dismiss comes first, so with out-animation enabled the listener runs while the exit
        // effect is still playing; the button itself is passed as the parameter.
        dismiss();
        if (leftListener != null) {
            leftListener.onAnimationDialogClick(mCancelBtn);
        }
    }

    public void onClickOk() {
        dismiss();
        if (middleListener != null) {
            middleListener.onAnimationDialogClick(mOkBtn);
        }
    }
}
