/*
 * Lists saved recordings from the database and plays one at a time in a footer bar with stop,
 * pause and continue buttons and an elapsed-time readout. A row tap goes through playRecord to
 * startPlaying, and updateTimerView then re-posts mUpdateTimer every second while isPlaying is
 * true and isPause is false. A row's menu button records selectPosition and opens a popup whose
 * rename and delete choices open dialogs; their listeners change mRecorderInfos, the database and
 * mRecordNameList for that row. endPlayingState tears down the footer, flags and mPlayer for stop,
 * failed starts, deleting the playing row and onDestroy, and the completion listener repeats those
 * steps.
 */
package net.evdatix.soundrecorder.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.evdatix.soundrecorder.R;
import net.evdatix.soundrecorder.adpter.ListAdapter;
import net.evdatix.soundrecorder.base.ConstantValues;
import net.evdatix.soundrecorder.base.IBaseActivity;
import net.evdatix.soundrecorder.base.RecorderController;
import net.evdatix.soundrecorder.bean.RecorderInfo;
import net.evdatix.soundrecorder.db.RecorderInfoDaoOpe;
import net.evdatix.soundrecorder.dialog.DeleteDialog;
import net.evdatix.soundrecorder.dialog.EditPopupWindow;
import net.evdatix.soundrecorder.dialog.RenameDialog;
import net.evdatix.soundrecorder.listener.OnDeleteFinishListener;
import net.evdatix.soundrecorder.listener.OnPopWindowItemClickListener;
import net.evdatix.soundrecorder.listener.OnRenameFinishListener;
import net.evdatix.soundrecorder.utils.normal.FileUtil;
import net.evdatix.soundrecorder.utils.normal.IKeyboardUtils;
import net.evdatix.soundrecorder.view.CustomTopBarView;

/**
 * 录音列表页
 */
public class RecorderListActivity extends IBaseActivity implements View.OnClickListener, OnPopWindowItemClickListener {
    public static final String TAG = RecorderListActivity.class.getSimpleName();

    @BindView(R.id.activity_list_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_list_ctbv)
    CustomTopBarView mCustomTopBarView;

    /**
     * Built in initData over mRecorderInfos; the delete and rename listeners change that list in
     * place and then call notifyDataSetChanged on this adapter.
     */
    private BaseQuickAdapter adapter;
    @BindView(R.id.activity_list_audio_length)
    TextView mFooterAudioLength;
    @BindView(R.id.activity_list_audio_play)
    ImageView mFooterAudioPlay;
    @BindView(R.id.activity_list_audio_stop)
    ImageView mFooterAudioStop;
    @BindView(R.id.activity_list_audio_pause)
    ImageView mFooterAudioPause;
    @BindView(R.id.activity_list_audio_continue)
    ImageView mFooterAudioContinue;
    @BindView(R.id.activity_list_play_rl)
    RelativeLayout mFooterAudioRl;
    private MediaPlayer mMediaPlayer;
    /**
     * Recordings in list order; adapter positions and selectPosition index straight into it, so
     * its order must match what the adapter shows.
     */
    private List<RecorderInfo> mRecorderInfos;
    private EditPopupWindow popupWindow;
    private RenameDialog mRenameDialog;
    private DeleteDialog mDeleteSureDialog;

    /**
     * Row whose menu button was tapped last, set in onItemChildClick and read by the rename and
     * delete handlers; it is 0 until a menu button is tapped.
     */
    private int selectPosition = 0;
    /**
     * Player for the footer: created lazily by startPlaying, then released and set to null by
     * endPlayingState or the completion listener, so null means nothing is loaded.
     */
    private MediaPlayer mPlayer = null;

    /**
     * Together with isPlaying this gates the timer: mUpdateTimer and updateTimerView keep the
     * one-second chain going only while isPlaying is true and isPause is false.
     */
    private boolean isPause = false;
    private boolean isPlaying = false;
    /**
     * Format for the footer readout, filled with whole minutes and leftover seconds as two long
     * values; findView must load it before updateTimerView first runs.
     */
    private String mTimerFormat;
    /**
     * Passed to RenameDialog; read from the database in initData and again after a delete or
     * rename.
     */
    private List<String> mRecordNameList = new ArrayList<String>();
    /**
     * Recording now loaded in mPlayer, or null once playback ends; endPlayingState and the
     * completion listener do nothing without it.
     */
    private RecorderInfo playingRecorder;
    /**
     * Seconds of playback shown so far; it goes up once per timer tick and returns to 0 when
     * playback starts or ends.
     */
    private long count = 0;
    /**
     * Created with the activity on the main thread, so mUpdateTimer runs there and may touch the
     * footer views.
     */
    private final Handler mHandler = new Handler();

    @Override
    public void setContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recorder_list);

        // Binding has to follow setContentView so the @BindView fields and the @OnClick handler
        // find views in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void findView() {
        mMediaPlayer = new MediaPlayer();
        mTimerFormat = getResources().getString(R.string.play_time_format);
    }

    @Override
    public void initData() {
        // initData must run before initEvent, which registers listeners on the adapter created
        // here and would fail on a null adapter.
        mRecorderInfos = RecorderInfoDaoOpe.queryAll(this);
        mRecordNameList = RecorderInfoDaoOpe.getRecordNameList(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ListAdapter(R.layout.item_recorder_info_3, mRecorderInfos);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onPopWindowClickListener(int position) {
        RenameDialog renameDialog;
        switch (position) {
            case 0:
                RecorderInfo recorderInfo = mRecorderInfos.get(selectPosition);
                renameDialog = new RenameDialog(context, mRecordNameList);
                String filePath = recorderInfo.getName();
                // Splits the stored full path; for example "/rec/a1.3gpp" gives name "a1" and
                // fileDir "/rec". The path needs a "/" and a later ".", otherwise substring throws
                // StringIndexOutOfBoundsException.
                String name = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
                String fileDir = filePath.substring(0, filePath.lastIndexOf("/"));
                renameDialog.setDialogInfo(name, fileDir);
                renameDialog.show();
                // The popup is closed once the rename dialog is up; in the delete branch
                // MyOnDeleteFinishListener.onSure closes it instead.
                dismissPopupWindow();

                renameDialog.setOnRenameFinishListener(new MyOnRenameFinishListener());
                break;
            case 1:
                mDeleteSureDialog = new DeleteDialog(context, new MyOnDeleteFinishListener());
                mDeleteSureDialog.show();
                break;
        }
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e(TAG, "onItemClick: d点击了" + position);
                //播放
                playingRecorder = mRecorderInfos.get(position);
                playRecord(playingRecorder);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Saved for every child click before the id check, so a later rename or delete
                // works on this row.
                selectPosition = position;
                switch (view.getId()) {
                    case R.id.item_record_list_btn:
                        // A fresh popup per tap; its dismiss listener clears the field once the
                        // popup closes, so the field only refers to an open popup.
                        popupWindow = new EditPopupWindow(RecorderListActivity.this, RecorderListActivity.this);
                        popupWindow.showAsDropDown(view);
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                popupWindow = null;
                            }
                        });
                        break;
                }
            }
        });

        mCustomTopBarView.setOnClickListener(new CustomTopBarView.OnClickListener() {
            @Override
            public void onLeftClick() {
                // Back in the top bar starts MainActivity through its startAction helper and then
                // finishes this screen.
                MainActivity.startAction(RecorderListActivity.this);
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    protected void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除该录音？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    @Override
    public void onClick(View view) {
        RecorderInfo recorderInfo;
        switch (view.getId()) {
            case R.id.list_popup_rename:
                recorderInfo = mRecorderInfos.get(selectPosition);
                mRenameDialog = new RenameDialog(context, mRecordNameList);
                String filePath = recorderInfo.getName();
                String name = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
                String fileDir = filePath.substring(0, filePath.lastIndexOf("/"));
                mRenameDialog.setDialogInfo(name, fileDir);
                mRenameDialog.show();

                mRenameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeKeyboard();
                    }
                });

                mRenameDialog.setOnRenameFinishListener(new MyOnRenameFinishListener());
                break;
            case R.id.list_popup_delete:
                mDeleteSureDialog = new DeleteDialog(context, new MyOnDeleteFinishListener());
                mDeleteSureDialog.show();
                break;
        }
    }

    private void closeKeyboard() {
        // The keyboard is closed 100 ms later on RecorderController.MainHandler rather than inside
        // the dismiss callback.
        RecorderController.MainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                IKeyboardUtils.closeKeybord(RecorderListActivity.this);
            }
        }, 100L);
    }

    private void dismissPopupWindow() {
        // popupWindow is null once the popup has been dismissed, so the null check guards the
        // call, and isShowing skips a popup not on screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @OnClick({R.id.activity_list_audio_play, R.id.activity_list_audio_stop, R.id.activity_list_audio_pause, R.id.activity_list_audio_continue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_list_audio_play:
                mFooterAudioPlay.setVisibility(View.GONE);
                mFooterAudioStop.setVisibility(View.VISIBLE);
                mFooterAudioPause.setVisibility(View.VISIBLE);
                mFooterAudioContinue.setVisibility(View.GONE);
                playRecord(playingRecorder);
                break;
            case R.id.activity_list_audio_stop:
                mFooterAudioPlay.setVisibility(View.VISIBLE);
                mFooterAudioStop.setVisibility(View.GONE);
                mFooterAudioPause.setVisibility(View.GONE);
                mFooterAudioContinue.setVisibility(View.GONE);
                stopPlaying();
                break;
            case R.id.activity_list_audio_pause:
                mFooterAudioPlay.setVisibility(View.GONE);
                mFooterAudioStop.setVisibility(View.VISIBLE);
                mFooterAudioPause.setVisibility(View.GONE);
                mFooterAudioContinue.setVisibility(View.VISIBLE);
                pausePlaying();
                break;
            case R.id.activity_list_audio_continue:
                mFooterAudioPlay.setVisibility(View.GONE);
                mFooterAudioStop.setVisibility(View.VISIBLE);
                mFooterAudioPause.setVisibility(View.VISIBLE);
                mFooterAudioContinue.setVisibility(View.GONE);
                resumePlaying();
                break;
        }
    }


    /**
     * Starts recorderInfo from the beginning, stopping only a player that is actually playing; a
     * paused player is kept and reset by startPlaying instead of released.
     */
    public void playRecord(RecorderInfo recorderInfo) {
        if (mPlayer != null && mPlayer.isPlaying()) {
            stopPlaying();
        }

        // A recording tapped while another is paused starts unpaused, with its timer from 0.
        isPlaying = true;
        isPause = false;
        count = 0;
        startPlaying(recorderInfo);

        // Drops any pending tick before updateTimerView posts a new one, so only one timer chain
        // runs.
        mHandler.removeCallbacks(mUpdateTimer);
        updateTimerView();
    }

    private void startPlaying(RecorderInfo recorderInfo) {
        // The player and its completion listener are built once and reused until a teardown
        // releases them.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // Natural end of playback runs the same teardown as endPlayingState; setting
                // isPlaying false makes the next pending timer tick end the chain.
                public void onCompletion(MediaPlayer mp) {
                    if (playingRecorder != null) {
                        mFooterAudioPlay.setVisibility(View.VISIBLE);
                        mFooterAudioStop.setVisibility(View.GONE);
                        mFooterAudioPause.setVisibility(View.GONE);
                        mFooterAudioContinue.setVisibility(View.GONE);
                        mFooterAudioLength.setText(playingRecorder.getLength());
                        count = 0;
                        mPlayer.release();
                        mPlayer = null;
                        isPlaying = false;
                        playingRecorder = null;
                        mFooterAudioRl.setVisibility(View.GONE);
                        Log.e(TAG, "startPlaying: 1111111111111");
                    }
                }

            });

            Log.e(TAG, "startPlaying: 222222222222");
        }
        try {
            // reset returns a reused player to the Idle state, the only state in which
            // setDataSource is allowed.
            mPlayer.reset();
            mPlayer.setDataSource(new File(recorderInfo.getName()).getAbsolutePath());
            // prepare is synchronous, so the file is loaded on the main thread before start; a
            // missing or unreadable file throws here and is handled below.
            mPlayer.prepare();
            mPlayer.start();

            mFooterAudioRl.setVisibility(View.VISIBLE);
            mFooterAudioPlay.setVisibility(View.GONE);
            mFooterAudioStop.setVisibility(View.VISIBLE);
            mFooterAudioPause.setVisibility(View.VISIBLE);
            mFooterAudioContinue.setVisibility(View.GONE);

            // Set only after start succeeds, so a failed start leaves the previous value for
            // endPlayingState to check.
            playingRecorder = recorderInfo;
        } catch (Exception e) {
            Log.e(TAG, "startPlaying: " + e.getMessage());
            // endPlayingState does nothing unless both mPlayer and playingRecorder are non-null.
            endPlayingState();
        }
    }

    private void stopPlaying() {
        endPlayingState();
    }

    public void pausePlaying() {
        // Flags change first, so a tick already posted finds isPause true and ends the chain
        // without re-posting.
        isPause = true;
        isPlaying = false;
        // pause is only called on a player that is playing; with no player the flags still change.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void resumePlaying() {
        isPause = false;
        isPlaying = true;
        if (mPlayer != null) {
            // start on a paused MediaPlayer continues from where it stopped.
            mPlayer.start();
        }

        // Drops a tick still pending from before the pause, then starts a new timer chain.
        mHandler.removeCallbacks(mUpdateTimer);
        updateTimerView();
    }

    private Runnable mUpdateTimer = new Runnable() {
        // A tick posted before a pause, stop or completion can still fire, so the flags are
        // checked again and the chain simply ends.
        public void run() {
            if (isPlaying && !isPause) {
                updateTimerView();
            }
        }
    };

    private void updateTimerView() {
        // Shows the value before counting up, so the first call shows minute 0 second 0; with
        // count 75 it shows minute 1 second 15 and count becomes 76.
        String timeStr = String.format(mTimerFormat, count / 60L, count % 60L);
        count++;

        // playingRecorder can already be null, for example after a failed start, so the text is
        // only updated while a recording is loaded.
        if (playingRecorder != null) {
            mFooterAudioLength.setText(timeStr + "/" + playingRecorder.getLength());
        }
        // Each call schedules the next one, giving one update per second until a flag check stops
        // it.
        if (isPlaying && !isPause)
            mHandler.postDelayed(mUpdateTimer, 1000L);
    }

    public void endPlayingState() {
        // Both must be set: a failed start or an already finished playback returns here with
        // nothing changed.
        if (mPlayer == null || playingRecorder == null) {
            return;
        }

        mFooterAudioPlay.setVisibility(View.VISIBLE);
        mFooterAudioStop.setVisibility(View.GONE);
        mFooterAudioPause.setVisibility(View.GONE);
        mFooterAudioContinue.setVisibility(View.GONE);
        // The readout goes back to the recording's full length.
        mFooterAudioLength.setText(playingRecorder.getLength());
        count = 0;
        isPlaying = false;
        playingRecorder = null;

        // Released and set to null so the next startPlaying builds a fresh player with its
        // completion listener.
        mPlayer.release();
        mPlayer = null;

        mFooterAudioRl.setVisibility(View.GONE);
        Log.e(TAG, "startPlaying: 33333333333333");
    }

    @Override
    protected void onDestroy() {
        // Playback and its timer end with the screen.
        endPlayingState();
        // endPlayingState does not touch mHandler, so a pending tick is removed here to stop it
        // firing after the screen is gone.
        mHandler.removeCallbacks(mUpdateTimer);
        mMediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Confirms or cancels deletion of the row in selectPosition, using the dialog kept in
     * mDeleteSureDialog.
     */
    private class MyOnDeleteFinishListener implements OnDeleteFinishListener {

        @Override
        public void onSure() {
            RecorderInfo recorderInfo = mRecorderInfos.get(selectPosition);
            // Deleting the recording now playing first tears its playback down, so the player is
            // released before its file is removed.
            if (recorderInfo.equals(playingRecorder)) {
                Log.e(TAG, "onSure: 相同");
                endPlayingState();
            }
            // Database row first, then the refreshed name list, then the file, then the in-memory
            // row; the adapter is notified only after the list has changed.
            RecorderInfoDaoOpe.deleteByKeyData(RecorderListActivity.this, recorderInfo.getId());
            mRecordNameList = RecorderInfoDaoOpe.getRecordNameList(RecorderListActivity.this);
            FileUtil.deleteFile(recorderInfo.getName());
            // Removed by object rather than by index, so the row fetched at selectPosition above
            // is the one taken out.
            mRecorderInfos.remove(recorderInfo);
            adapter.notifyDataSetChanged();
            dismissPopupWindow();
            mDeleteSureDialog.dismiss();
        }

        @Override
        public void onCancel() {
            mDeleteSureDialog.dismiss();
        }
    }

    private class MyRenameFinishListener implements OnRenameFinishListener {

        @Override
        public void renameFinish(String oldFilePath, String newFilePath, String newFileName) {

        }
    }

    /**
     * Applies a successful rename from RenameDialog to the row in selectPosition: it updates the
     * path in memory, keeps the row's position, saves it and refreshes the name list.
     */
    private class MyOnRenameFinishListener implements RenameDialog.OnRenameFinishListener {

        @Override
        public void onSuccess(String name) {
            Log.e(TAG, "onSuccee: onSuccee=" + name);
            dismissPopupWindow();
            // The new path is in SOUND_RECORD_DATA_DIR, where RenameDialog wrote the copy, with a
            // ".3gpp" extension, whatever directory the dialog was given.
            String newFilePath = ConstantValues.SOUND_RECORD_DATA_DIR + "/" + name + ".3gpp";

            RecorderInfo recorderInfo = mRecorderInfos.get(selectPosition);
            recorderInfo.setName(newFilePath);

            // 把改名后的录音放回原来的位置
            mRecorderInfos.remove(recorderInfo);
            mRecorderInfos.add(selectPosition, recorderInfo);

            adapter.notifyDataSetChanged();
            // The database is updated after the list, and the name list is reloaded afterwards so
            // the next RenameDialog gets the new name.
            RecorderInfoDaoOpe.updateData(RecorderListActivity.this, recorderInfo);
            mRecordNameList = RecorderInfoDaoOpe.getRecordNameList(RecorderListActivity.this);
        }

        @Override
        public void onFailure() {

        }
    }
}
