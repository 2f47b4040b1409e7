/*
 * Dialog for renaming a recording. The user edits the name, and onClick validates it and then
 * copies the old .3gpp file in SOUND_RECORD_DATA_DIR to a file with the new name, reporting the
 * result through OnRenameFinishListener. setContentView binds the views and window settings,
 * initEvent ties the confirm button's enabled state to the text, and setDialogInfo fills in the
 * current name. The field is bound only in setContentView, so that must have run before
 * setDialogInfo. The soft keyboard opens with a delay after show and closes with a delay on
 * cancel, after a successful confirm, on an outside touch, and when a dismiss listener is set.
 */
package net.evdatix.soundrecorder.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.evdatix.soundrecorder.R;
import net.evdatix.soundrecorder.activity.MyApplication;
import net.evdatix.soundrecorder.base.ConstantValues;
import net.evdatix.soundrecorder.base.IBaseDialog;
import net.evdatix.soundrecorder.base.RecorderController;
import net.evdatix.soundrecorder.utils.normal.CommonUtil;
import net.evdatix.soundrecorder.utils.normal.IDisplayUtil;
import net.evdatix.soundrecorder.utils.normal.IKeyboardUtils;

/**
 * 重命名对话框
 */
public class RenameDialog extends IBaseDialog implements View.OnClickListener {

    public static final String TAG = RenameDialog.class.getSimpleName();
    private Context mContext;
    private AutoCompleteTextView mFileNameEt;
    private LinearLayout mConfirmBtnLl;
    private OnRenameFinishListener mOnRenameFinishListener;
    /**
     * Current name without directory or extension; it is used both to reject an unchanged name and
     * to locate the source file.
     */
    private String fileName;
    /**
     * Names a new name may not reuse; matching is exact and case-sensitive.
     */
    private List<String> nameList;

    public RenameDialog(Context context,List<String> nameList) {
        super(context, R.style.BaseDialog);
        this.mContext = context;
        this.nameList = nameList;
    }

    /**
     * 设置初始化数据
     *
     * @param name
     * @param dir
     */
    public void setDialogInfo(String name, String dir) {
        fileName = name;
        // A null name shows an empty field; the cursor moves to the end of the text so typing
        // appends.
        mFileNameEt.setText(name == null ? "" : name);
        if (name != null) {
            mFileNameEt.setSelection(name.length());
        }
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.dialog_list_item_rename_confirm_ll://确认
                    // The text is trimmed before this check, because the text watcher also enables
                    // confirm for whitespace-only text.
                    if (mFileNameEt.getText().toString().trim().length() == 0) {
                        showToast(mContext.getString(R.string.please_input_new_name));
                    } else {
                        String newFileName = mFileNameEt.getText().toString().trim();
                        if (newFileName.equals(fileName)) {
                            showToast(mContext.getString(R.string.please_input_other_name));
                            return;
                        }
                        // Both the ASCII comma and the full-width comma are rejected.
                        if (newFileName.contains("，") || newFileName.contains(",")) {
                            showToast(mContext.getString(R.string.contains_illegal_character));
                            return;
                        }
                        // e.g. with nameList ["a","b"], entering "b" shows the exists toast and
                        // leaves the dialog open, while "c" goes on to the copy.
                        if (nameList.contains(newFileName)){
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.activity_list_name_exists), Toast.LENGTH_SHORT).show();
                        }else {
                            // The copy and its listener callback run on this thread before the
                            // dialog closes, and the dialog is dismissed whether the copy
                            // succeeded or not.
                            readFileByBytes(fileName,newFileName);
                            closeKeyboard();
                            dismiss();
                        }
                    }
                    break;
                case R.id.dialog_list_item_rename_cancel_ll://取消
                    closeKeyboard();
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The keyboard is closed when a listener is registered, not when the dialog is later
        // dismissed.
        Log.e(TAG, "setOnDismissListener: ====setOnDismissListener");
        closeKeyboard();
        super.setOnDismissListener(listener);
    }

    /**
     * 打开键盘
     */
    private void openKeyboard(){
        // Posted 200 ms later so it runs after show() has put the window on screen; the null
        // checks cover views not yet bound.
        RecorderController.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext!=null&&mFileNameEt!=null){
                    IKeyboardUtils.openKeybord(mContext,mFileNameEt);
                }
            }
        },200);
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard(){
        // Queued on the main handler, so it still runs 100 ms after dismiss() has returned.
        RecorderController.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext!=null){
                    IKeyboardUtils.closeKeybord(mContext);
                }
            }
        },100);
    }

    @Override
    public void findView() {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.dialog_list_item_rename);
        mFileNameEt =  findViewById(R.id.dialog_list_item_rename_et);
        findViewById(R.id.dialog_list_item_rename_cancel_ll).setOnClickListener(this);
        mConfirmBtnLl = findViewById(R.id.dialog_list_item_rename_confirm_ll);
        // Kept as a field so the text watcher can enable or disable it.
        mConfirmBtnLl.setOnClickListener(this);
        initWindowConfig();
    }

    /**
     * 初始化window config
     */
    private void initWindowConfig() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogPopupAnimation);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Screen width minus 80 dp, centred, leaving 40 dp on each side.
        lp.width = IDisplayUtil.getScreenWidth(MyApplication.getContext()) - IDisplayUtil.dip2px(MyApplication.getContext(),80);
        window.setAttributes(lp);

    }

    @Override
    public void initData() {

    }

    @Override
    protected void initEvent() {
        mFileNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty field disables confirm; spaces alone keep it enabled.
                mConfirmBtnLl.setEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });
    }

    @Override
    protected void onTouchOutside() {
        closeKeyboard();
    }

    @Override
    public void show() {
        super.show();
        openKeyboard();
    }

    public void setOnRenameFinishListener(OnRenameFinishListener l) {
        mOnRenameFinishListener = l;
    }

    public interface OnRenameFinishListener {
        void onSuccess(String newName);

        void onFailure();
    }


    /**
     * 读写文件使用字节流(大文件,二进制)，将录音复制为新名称的文件
     */
    private void readFileByBytes(String oldFileName, String newFileName) {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            // Both files sit in SOUND_RECORD_DATA_DIR with ".3gpp" appended, e.g. renaming "a" to
            // "b" copies a.3gpp into b.3gpp; the old file is not removed here.
            File oldFile = new File(ConstantValues.SOUND_RECORD_DATA_DIR,oldFileName+".3gpp");
            File newFile = new File(ConstantValues.SOUND_RECORD_DATA_DIR,newFileName+".3gpp");
            Log.e(TAG, "readFileByBytes: oldFile="+oldFile.getAbsolutePath() );
            Log.e(TAG, "readFileByBytes: newFile="+newFile.getAbsolutePath() );
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            byte[] buffer = new byte[1024];
            // A missing old file throws here and goes to onFailure; an existing new file is
            // truncated and overwritten by FileOutputStream.
            fis = new FileInputStream(oldFile);
            fos = new FileOutputStream(newFile);

            // Reads up to 1024 bytes per pass and writes only len of them, so a 5000-byte file
            // takes four full reads, one of 904 bytes, then -1 ends the loop.
            while (true) {
                int len = fis.read(buffer);
                if (len == -1) break;
                fos.write(buffer, 0, len);
            }
            // Reached only after the whole file has been copied, before the streams are closed; a
            // listener must have been set, since both outcomes call it directly.
            mOnRenameFinishListener.onSuccess(newFileName);

        } catch (Exception e) {
            // An error while opening or copying is reported through onFailure.
            e.printStackTrace();
            mOnRenameFinishListener.onFailure();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Closing a stream can also throw after onSuccess has already run.
                mOnRenameFinishListener.onFailure();
            }
        }
    }
}
