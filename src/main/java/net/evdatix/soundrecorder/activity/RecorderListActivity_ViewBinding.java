/*
 * Binds the recorder list activity's views and click handlers through Butter Knife. The
 * constructor looks up each required view in the source hierarchy and assigns it to the activity's
 * field. For the four footer audio buttons (play, stop, pause, continue) it also installs a
 * debouncing listener that forwards to onViewClicked. unbind reverses this by clearing the fields
 * and detaching the listeners, so it belongs after the constructor and may run only once.
 */
package net.evdatix.soundrecorder.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.evdatix.soundrecorder.R;
import net.evdatix.soundrecorder.view.CustomTopBarView;

public class RecorderListActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind, which nulls it; a null value marks the bindings as already cleared.
   */
  private RecorderListActivity target;

  /**
   * Kept apart from the activity's field so unbind can still remove this view's listener after
   * nulling that field.
   */
  private View viewAudioPlay;

  private View viewAudioStop;

  private View viewAudioPause;

  private View viewAudioContinue;

  @UiThread
  public RecorderListActivity_ViewBinding(RecorderListActivity target) {
    // Uses the window's decor view as the root, so the activity must already have set its content
    // view or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecorderListActivity_ViewBinding(final RecorderListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted description goes into
    // that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_list_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mCustomTopBarView = Utils.findRequiredViewAsType(source, R.id.activity_list_ctbv, "field 'mCustomTopBarView'", CustomTopBarView.class);
    target.mFooterAudioRl = Utils.findRequiredViewAsType(source, R.id.activity_list_play_rl, "field 'mFooterAudioRl'", RelativeLayout.class);
    target.mFooterAudioLength = Utils.findRequiredViewAsType(source, R.id.activity_list_audio_length, "field 'mFooterAudioLength'", TextView.class);
    // Lookup and cast are split so the same view instance is both stored in the field and kept
    // here to carry the click listener.
    view = Utils.findRequiredView(source, R.id.activity_list_audio_play, "field 'mFooterAudioPlay' and method 'onViewClicked'");
    target.mFooterAudioPlay = Utils.castView(view, R.id.activity_list_audio_play, "field 'mFooterAudioPlay'", ImageView.class);
    viewAudioPlay = view;
    // Ignores a click that arrives before the previous one has been handled, so rapid taps invoke
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four buttons share one handler, which must tell them apart by the view it is given.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_list_audio_stop, "field 'mFooterAudioStop' and method 'onViewClicked'");
    target.mFooterAudioStop = Utils.castView(view, R.id.activity_list_audio_stop, "field 'mFooterAudioStop'", ImageView.class);
    viewAudioStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_list_audio_pause, "field 'mFooterAudioPause' and method 'onViewClicked'");
    target.mFooterAudioPause = Utils.castView(view, R.id.activity_list_audio_pause, "field 'mFooterAudioPause'", ImageView.class);
    viewAudioPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_list_audio_continue, "field 'mFooterAudioContinue' and method 'onViewClicked'");
    target.mFooterAudioContinue = Utils.castView(view, R.id.activity_list_audio_continue, "field 'mFooterAudioContinue'", ImageView.class);
    viewAudioContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecorderListActivity target = this.target;
    // A second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCustomTopBarView = null;
    target.mFooterAudioRl = null;
    target.mFooterAudioLength = null;
    target.mFooterAudioPlay = null;
    target.mFooterAudioStop = null;
    target.mFooterAudioPause = null;
    target.mFooterAudioContinue = null;

    // Removing the listeners drops the anonymous classes, which hold a reference to the activity.
    viewAudioPlay.setOnClickListener(null);
    viewAudioPlay = null;
    viewAudioStop.setOnClickListener(null);
    viewAudioStop = null;
    viewAudioPause.setOnClickListener(null);
    viewAudioPause = null;
    viewAudioContinue.setOnClickListener(null);
    viewAudioContinue = null;
  }
}
