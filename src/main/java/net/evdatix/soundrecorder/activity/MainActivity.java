/*
 * Records microphone audio to a 3GPP file with AMR-NB encoding, started and stopped by one button,
 * then saves a row describing the file through RecorderInfoDaoOpe. Whether mRecorder is null
 * serves as the recording flag: the click handler and onDestroy test it, and both a failed start
 * and a stop reset it. While recording, mUpdateTimer reposts itself each second to show the time
 * since mStartTime. The top bar's right button opens RecorderListActivity.
 */
package net.evdatix.soundrecorder.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.evdatix.soundrecorder.R;
import net.evdatix.soundrecorder.base.ConstantValues;
import net.evdatix.soundrecorder.base.IBaseActivity;
import net.evdatix.soundrecorder.bean.RecorderInfo;
import net.evdatix.soundrecorder.db.RecorderInfoDaoOpe;
import net.evdatix.soundrecorder.view.CustomTopBarView;

/**
 * 录音页：录音按钮开始、停止录音，停止后保存到数据库
 */
public class MainActivity extends IBaseActivity {
    public static final String TAG = MainActivity.class.getSimpleName();

    private CustomTopBarView mCustomTopBarView;
    private TextView mTimeText;
    private Button mRecordBtn;
    /**
     * Format string with two arguments, minutes then seconds, read in findView before formatTime
     * is first used.
     */
    private String mTimerFormat;
    private MediaRecorder mRecorder;
    private File mRecordFile;
    private long mStartTime;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper and the timer
     * text is changed there.
     */
    private final Handler mHandler = new Handler();

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public void setContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void findView() {
        mCustomTopBarView = findViewById(R.id.activity_main_ctbv);
        mTimeText = findViewById(R.id.activity_main_time);
        mRecordBtn = findViewById(R.id.activity_main_record);
        mTimerFormat = getResources().getString(R.string.play_time_format);
    }

    @Override
    public void initData() {
        mTimeText.setText(formatTime(0));
    }

    @Override
    public void initEvent() {
        mRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
        mCustomTopBarView.setOnClickListener(new CustomTopBarView.OnClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                startActivity(new Intent(MainActivity.this, RecorderListActivity.class));
            }
        });
    }

    private void startRecording() {
        File dir = new File(ConstantValues.SOUND_RECORD_DATA_DIR);
        dir.mkdirs();
        mRecordFile = new File(dir, newRecordName() + ".3gpp");
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
        // If prepare or start throws, the recorder is released and nulled so the next tap tries a
        // fresh start instead of a stop.
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "startRecording: " + e.getMessage());
            mRecorder.release();
            mRecorder = null;
            showToast(R.string.record_failed);
            return;
        }
        // The clock is read only after start() succeeds, so the shown time counts from when
        // capture began.
        mStartTime = SystemClock.elapsedRealtime();
        mRecordBtn.setText(R.string.record_stop);
        // post runs the first tick at once; each tick then reposts itself a second later.
        mHandler.post(mUpdateTimer);
    }

    private void stopRecording() {
        // The timer is removed first so a pending tick cannot overwrite the zero shown below.
        mHandler.removeCallbacks(mUpdateTimer);
        // Integer division truncates: 65.9 s of recording gives 65, which formatTime splits into 1
        // and 5.
        long seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000L;
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
        mRecordBtn.setText(R.string.record_start);
        mTimeText.setText(formatTime(0));

        RecorderInfo info = new RecorderInfo();
        info.setName(mRecordFile.getAbsolutePath());
        info.setDater(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        info.setSize(Formatter.formatFileSize(this, mRecordFile.length()));
        info.setLength(formatTime(seconds));
        RecorderInfoDaoOpe.insertData(this, info);
    }

    /**
     * The first "Record N" that no saved recording is named.
     */
    private String newRecordName() {
        List<String> names = RecorderInfoDaoOpe.getRecordNameList(this);
        // Counting starts one past the number of saved names and climbs while the formatted name
        // is in the list; with three saved names it tries 4 first, then 5 if 4 is taken.
        int i = names.size() + 1;
        while (names.contains(getString(R.string.record_name, i))) {
            i++;
        }
        return getString(R.string.record_name, i);
    }

    private String formatTime(long seconds) {
        // Splits seconds into whole minutes and the remainder: 125 gives 2 and 5 for the format's
        // two arguments.
        return String.format(mTimerFormat, seconds / 60L, seconds % 60L);
    }

    private final Runnable mUpdateTimer = new Runnable() {
        @Override
        public void run() {
            mTimeText.setText(formatTime((SystemClock.elapsedRealtime() - mStartTime) / 1000L));
            mHandler.postDelayed(this, 1000L);
        }
    };

    @Override
    protected void onDestroy() {
        // A recording still running when the screen is destroyed is stopped, so the recorder is
        // released and the recording saved.
        if (mRecorder != null) {
            stopRecording();
        }
        super.onDestroy();
    }
}
