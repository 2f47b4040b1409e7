/*
 * Fills each popup menu row from an ItemPopupBean, with its name in the text view and its icon in
 * the image view; the caller supplies the row layout.
 */
package net.evdatix.soundrecorder.adpter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.evdatix.soundrecorder.R;
import net.evdatix.soundrecorder.bean.ItemPopupBean;

public class PopupAdapter extends BaseQuickAdapter<ItemPopupBean, BaseViewHolder> {
  public PopupAdapter(int layoutResId, @Nullable List<ItemPopupBean> data) {
    super(layoutResId, data);
  }

  @Override protected void convert(BaseViewHolder helper, ItemPopupBean item) {
    helper.setText(R.id.item_popup_text, item.getName());
    // getIcon must return a drawable resource id, not a bitmap or path.
    helper.setImageResource(R.id.item_popup_icon, item.getIcon());
  }
}
