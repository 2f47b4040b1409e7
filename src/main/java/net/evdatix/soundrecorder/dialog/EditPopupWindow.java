/*
 * Bottom popup menu that shows a rename and a delete entry in a two-column grid and reports the
 * tapped entry's position to OnPopWindowItemClickListener. The constructor runs initView, which
 * first inflates the layout and builds the items and adapter through initViewSetting. It then sets
 * that view as content, sizes the window and installs a touch listener that dismisses on a release
 * above the list. show() then places the popup at the bottom of the activity's decor view.
 */
package net.evdatix.soundrecorder.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.evdatix.soundrecorder.R;
import net.evdatix.soundrecorder.adpter.PopupAdapter;
import net.evdatix.soundrecorder.bean.ItemPopupBean;
import net.evdatix.soundrecorder.listener.OnPopWindowItemClickListener;

/**
 * 录音编辑底部弹出菜单（重命名、删除）
 */
public class EditPopupWindow extends PopupWindow {

    /**
     * TEXTS and IMAGES are read in parallel by index, so they must stay the same length and order;
     * an entry's index is the position later passed to the listener.
     */
    private final static int[] TEXTS = {
            R.string.edit_popup_rename,
            R.string.edit_popup_delete
    };
    private final static int[] IMAGES = {
            R.drawable.list_popup_voice_rename,
            R.drawable.list_popup_voice_delete
    };
    private Activity activity;
    private View mMenuView;
    private RecyclerView mRecyclerView;
    private OnPopWindowItemClickListener listener;
    private ArrayList<ItemPopupBean> mPopupItemList;


    public EditPopupWindow(Activity activity, OnPopWindowItemClickListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
        initView(activity);
    }

    /**
     * 显示popupWindow
     */
    public void show() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Lifting the popup by decor height minus the visible frame's bottom keeps it above screen
        // area outside the visible frame, e.g. a 1920 px decor with the visible bottom at 1800
        // gives a 120 px offset.
        int winHeight = activity.getWindow().getDecorView().getHeight();
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,
                0, winHeight - rect.bottom);
    }

    private void initView(final Activity context) {
        // Must run first, because mMenuView stays null until initViewSetting inflates it, and both
        // setContentView and the touch listener below use it.
        initViewSetting(activity);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 实例化一个白色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.white));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The list's top edge inside mMenuView is the boundary; event.getY() uses the same
                // view's coordinates, so a release on any part of the layout above the list
                // dismisses.
                int height = mMenuView.findViewById(R.id.layout_popup_window_rv).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches mMenuView, including ones that
                // do not dismiss.
                return true;
            }
        });
    }

    /**
     * 初始化菜单对话框
     */
    private void initViewSetting(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's size comes from the popup width and height set in
        // initView.
        mMenuView = inflater.inflate(R.layout.layout_popup, null);
        initData(context);
        initEvent();
    }

    /**
     * 初始化数据列表
     */
    private void initData(Activity context) {
        // popup_window_rv 数据初始
        mRecyclerView = mMenuView.findViewById(R.id.layout_popup_window_rv);
        mPopupItemList = new ArrayList<>();
        for (int i = 0; i < TEXTS.length; i++) {
            ItemPopupBean beanData = new ItemPopupBean();
            beanData.setIcon(IMAGES[i]);
            beanData.setName(context.getResources().getString(TEXTS[i]));
            mPopupItemList.add(beanData);
        }
    }

    /**
     * 设置popup_window_rv  adapter和item事件
     */
    private void initEvent() {

        // Two columns place both menu entries side by side on one row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        BaseQuickAdapter<ItemPopupBean, BaseViewHolder> popupAdapter = new PopupAdapter(R.layout.item_popup, mPopupItemList);
        popupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mPopupItemList, which follows TEXTS order: 0 for the first
                // entry and 1 for the second.
                listener.onPopWindowClickListener(position);
            }
        });
        mRecyclerView.setAdapter(popupAdapter);
    }


}
