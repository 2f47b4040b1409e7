/*
 * Gives the app's screens shared helpers for toasts and a single, lazily made progress dialog.
 */
package net.evdatix.soundrecorder.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import net.evdatix.soundrecorder.utils.normal.ToastUtil;

/**
 * Base of the app's screens: onCreate runs setContentView(), findView(), initData() and
 * initEvent() in that order.
 */
public abstract class IBaseActivity extends Activity implements IActivity {
  /**
   * This activity, handed to its dialogs.
   */
  protected Context context;
  /**
   * Made on first show and reused afterwards, so later calls only change the shown content.
   */
  private IProgressDialog mProgressDialog;

  /**
   * The order matters: findView looks up views that exist only after setContentView, and initEvent
   * wires listeners to views and data set up before it.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    setContentView();
    findView();
    initData();
    initEvent();
  }

  public abstract void setContentView();

  public abstract void findView();

  public abstract void initData();

  public abstract void initEvent();

  @Override public void showProgressDialog() {
    showProgressDialog(null);
  }

  @Override public void showProgressDialog(String content) {
    if (mProgressDialog == null) {
      mProgressDialog = new IProgressDialog(this);
    }
    mProgressDialog.show(content);
  }

  @Override public void dismissProgressDialog() {
    // Does nothing when no dialog was ever made, since isDialogShowing checks for null first.
    if (isDialogShowing()) {
      mProgressDialog.dismiss();
    }
  }

  @Override public void showToast(@StringRes int stringId) {
    showToast(getString(stringId));
  }

  @Override public void showToast(@StringRes int stringId, int duration) {
    showToast(getString(stringId), duration);
  }

  /**
   * Without a duration the message goes through ToastUtil; with one, Toast is shown directly.
   */
  @Override public void showToast(String message) {
    ToastUtil.makeTxt(message, this);
  }

  @Override public void showToast(String message, int duration) {
    Toast.makeText(this, message, duration).show();
  }

  @Override public boolean isDialogShowing() {
    return mProgressDialog != null && mProgressDialog.isShowing();
  }
}
