/*
 * Binds each RecorderInfo to a list row through BaseQuickAdapter, showing its title, date, size
 * and length. It registers the row button so clicks reach the adapter's child-click listener.
 */
package net.evdatix.soundrecorder.adpter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.evdatix.soundrecorder.R;
import net.evdatix.soundrecorder.bean.RecorderInfo;

public class ListAdapter extends BaseQuickAdapter<RecorderInfo, BaseViewHolder> {
  public ListAdapter(int layoutResId, @Nullable List<RecorderInfo> data) {
    super(layoutResId, data);
  }

  @Override protected void convert(BaseViewHolder helper, RecorderInfo item) {
    helper.addOnClickListener(R.id.item_record_list_btn);
    String name = item.getName();
    // Takes the text between the last "/" and the last ".", so "/sdcard/sound_recorder/a.amr"
    // gives "a"; the name must contain a "." after its last "/".
    String title = item.getName().substring(name.lastIndexOf("/") + 1, name.lastIndexOf("."));
    helper.setText(R.id.item_record_list_name, title)
        .setText(R.id.item_record_list_date, item.getDater())
        .setText(R.id.item_record_list_size, item.getSize())
        .setText(R.id.item_record_list_length, item.getLength());
  }
}
