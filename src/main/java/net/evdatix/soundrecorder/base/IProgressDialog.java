/*
 * Shows a transparent progress dialog that switches between a text message and a bottom view,
 * depending on whether a message is given.
 */
package net.evdatix.soundrecorder.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.evdatix.soundrecorder.R;

/**
 * 自定义进度对话框
 */
public class IProgressDialog extends IBaseDialog {
  private TextView mContentTxt;
  private View mBottomView;

  public IProgressDialog(Context context) {
    super(context, R.style.TransparentDialog);
    // Touches outside do not cancel the dialog, and onTouchOutside below is empty as well.
    setCanceledOnTouchOutside(false);
  }

  @Override public void setContentView() {
    setContentView(R.layout.common_progress_dialog);
  }

  @Override protected void initEvent() {
  }

  @Override public void initData() {
  }

  @Override public void findView() {
    mContentTxt = findViewById(R.id.content_txt);
    mBottomView = findViewById(R.id.bottom_view);
  }

  public void show(String msg) {
    // Returns without touching the views when isFinishing reports true.
    if (isFinishing()) {
      return;
    }
    // For a null or empty message the text is hidden and the bottom view is shown instead.
    if (!TextUtils.isEmpty(msg)) {
      mContentTxt.setVisibility(View.VISIBLE);
      mBottomView.setVisibility(View.GONE);
      mContentTxt.setText(msg);
    } else {
      mContentTxt.setVisibility(View.GONE);
      mBottomView.setVisibility(View.VISIBLE);
    }

    // Calling this while the dialog is showing only swaps the content and does not show it a
    // second time.
    if (!isShowing()) {
      show();
    }
  }

  @Override public void dismiss() {
    super.dismiss();
  }

  @Override protected void onTouchOutside() {
  }
}
