/*
 * Confirmation dialog for deleting a recording. The constructor inflates the layout, hooks both
 * buttons to onClick and sizes a centred window. When a listener is set, an accepted tap on either
 * button calls its onSure or onCancel and then closes the dialog.
 */
package net.evdatix.soundrecorder.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import net.evdatix.soundrecorder.R;
import net.evdatix.soundrecorder.activity.MyApplication;
import net.evdatix.soundrecorder.listener.OnDeleteFinishListener;
import net.evdatix.soundrecorder.utils.normal.CommonUtil;
import net.evdatix.soundrecorder.utils.normal.IDisplayUtil;

/**
 * 删除确认对话框
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnDeleteFinishListener listener;

    public DeleteDialog(Context context,OnDeleteFinishListener listener) {
        super(context, R.style.BaseDialog);
        this.mContext = context;
        this.listener = listener;
        initView();
    }


    @Override
    public void onClick(View v) {
        // Taps that CommonUtil reports as a too-fast repeat are ignored, so one press cannot fire
        // onSure twice.
        if (!CommonUtil.isFastDoubleClick()) {
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.dialog_list_item_delete_confirm_ll://确认
                        listener.onSure();
                        break;
                    case R.id.dialog_list_item_delete_cancel_ll://取消
                        listener.onCancel();
                        break;
                    default:
                        break;
                }
                // Dismissal sits inside the listener check, so with a null listener the buttons
                // leave the dialog open.
                dismiss();
            }
        }
    }

    public void initView() {
        setContentView(R.layout.dialog_list_item_delete);
        //注册监听
        findViewById(R.id.dialog_list_item_delete_confirm_ll).setOnClickListener(this);
        findViewById(R.id.dialog_list_item_delete_cancel_ll).setOnClickListener(this);


        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogPopupAnimation);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the full screen width minus 76 dp, centred by the gravity above, leaving 38 dp
        // on each side.
        lp.width = IDisplayUtil.getScreenWidth(MyApplication.getContext()) - IDisplayUtil.dip2px(MyApplication.getContext(), 76);
        window.setAttributes(lp);
    }


}
