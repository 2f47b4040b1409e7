/*
 * Declares the UI helpers an activity offers: showing and dismissing a progress dialog with
 * optional text, toasts from a resource id or text, and a check on the dialog.
 */
package net.evdatix.soundrecorder.base;

public interface IActivity {
  /**
   * 显示加载进度对话框
   */
  void showProgressDialog();

  /**
   * 显示加载进度对话框
   *
   * @param content 自定义加载文字内容
   */
  void showProgressDialog(String content);

  /**
   * 关闭加载进度
   */
  void dismissProgressDialog();

  void showToast(@StringRes int stringId);

  void showToast(@StringRes int stringId, int duration);

  void showToast(String message);

  void showToast(String message, int duration);

  /**
   * 判断对话框是否还在显示
   *
   * @return TRUE 为正在显示
   */
  boolean isDialogShowing();
}
