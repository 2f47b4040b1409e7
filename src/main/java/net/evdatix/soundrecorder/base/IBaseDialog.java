package net.evdatix.soundrecorder.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import net.evdatix.soundrecorder.utils.normal.ToastUtil;

/**
 * Base of the app's dialogs: the constructor runs setContentView(), findView(), initData() and
 * initEvent() in that order, so the views exist before the caller sets any data.
 */
public abstract class IBaseDialog extends Dialog {
  private final Context mOwner;

  public IBaseDialog(Context context, int themeResId) {
    super(context, themeResId);
    mOwner = context;
    setContentView();
    findView();
    initData();
    initEvent();
  }

  public abstract void setContentView();

  public abstract void findView();

  public abstract void initData();

  protected abstract void initEvent();

  /**
   * Called when a touch lands outside the dialog's window.
   */
  protected abstract void onTouchOutside();

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(event)) {
      onTouchOutside();
    }
    return super.onTouchEvent(event);
  }

  private boolean isOutOfBounds(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
    View decorView = getWindow().getDecorView();
    return x < -slop || y < -slop || x > decorView.getWidth() + slop
        || y > decorView.getHeight() + slop;
  }

  /**
   * True when the activity that owns the dialog is finishing.
   */
  public boolean isFinishing() {
    return mOwner instanceof Activity && ((Activity) mOwner).isFinishing();
  }

  public void showToast(String message) {
    ToastUtil.makeTxt(message, getContext());
  }
}
