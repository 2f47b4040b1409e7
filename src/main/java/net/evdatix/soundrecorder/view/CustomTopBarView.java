/*
 * A title bar view that inflates its layout, styles it from XML attributes and routes taps on its
 * left and right buttons to one callback. The constructor runs inflation, attribute reading and
 * event wiring in that order, since each later step uses the child views the first step looked up.
 * The callback is a nested two-method interface set through an overload of setOnClickListener. The
 * right-hand icon can be changed after construction.
 */
package net.evdatix.soundrecorder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.evdatix.soundrecorder.R;

public class CustomTopBarView extends RelativeLayout {

    private RelativeLayout mTopBarRoot;
    private RelativeLayout mTopBarLeftBtn;
    private ImageView mTopBarLeftBtnIcon;
    private RelativeLayout mTopBarRightBtn;
    private ImageView mTopBarRightBtnIcon;
    private TextView mTopBarMainText;
    private TextView mTopBarSubText;
    /**
     * Single receiver for both button taps; while it is null, taps do nothing.
     */
    private OnClickListener mOnClickListener;

    public CustomTopBarView(Context context) {
        this(context, null);
    }

    public CustomTopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttr(context, attrs, defStyleAttr);
        initEvent();
    }

    /**
     * Sets the ImageView's image, which is drawn on top of the background drawable applied from
     * the rightIcon attribute rather than replacing it.
     */
    public void setTopBarRightBtnIcon(int resId) {
        mTopBarRightBtnIcon.setImageResource(resId);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_custom_topbar_layout, this);
        mTopBarRoot = view.findViewById(R.id.view_custom_top_bar_root);
        mTopBarLeftBtn = view.findViewById(R.id.view_custom_top_bar_left_btn);
        mTopBarLeftBtnIcon = view.findViewById(R.id.view_custom_top_bar_left_icon);
        mTopBarRightBtn = view.findViewById(R.id.view_custom_top_bar_right_btn);
        mTopBarRightBtnIcon = view.findViewById(R.id.view_custom_top_bar_right_icon);
        mTopBarMainText = view.findViewById(R.id.view_custom_top_bar_main_text);
        mTopBarSubText = view.findViewById(R.id.view_custom_top_bar_sub_text);

    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTopBarView, defStyleAttr, 0);
        // Each attribute falls back to a resource default; both icons default to the same drawable
        // when the XML gives neither.
        int rootBackground = typedArray.getColor(R.styleable.CustomTopBarView_topBarBackground, getResources().getColor(R.color.list_top_bg_color));
        int leftIcon = typedArray.getResourceId(R.styleable.CustomTopBarView_leftIcon, R.drawable.list_to_main);
        int rightIcon = typedArray.getResourceId(R.styleable.CustomTopBarView_rightIcon, R.drawable.list_to_main);
        String mainText = typedArray.getString(R.styleable.CustomTopBarView_mainText);
        int mainTextColor = typedArray.getColor(R.styleable.CustomTopBarView_mainTextColor, getResources().getColor(R.color.activity_list_title_color));
        String subText = typedArray.getString(R.styleable.CustomTopBarView_subText);
        int subTextColor = typedArray.getColor(R.styleable.CustomTopBarView_subTextColor, getResources().getColor(R.color.activity_list_title_color));
        boolean isSubTextVisible = typedArray.getBoolean(R.styleable.CustomTopBarView_isSubTextVisible, false);
        // Unlike the subtext, the right button is shown unless the XML turns it off.
        boolean isRightBtnVisible = typedArray.getBoolean(R.styleable.CustomTopBarView_isRightBtnVisible, true);

        mTopBarRoot.setBackgroundColor(rootBackground);
        // Icons are applied as backgrounds, so they are stretched to each ImageView's bounds.
        mTopBarLeftBtnIcon.setBackgroundResource(leftIcon);
        mTopBarRightBtnIcon.setBackgroundResource(rightIcon);
        mTopBarMainText.setText(mainText);
        mTopBarMainText.setTextColor(mainTextColor);
        mTopBarSubText.setText(subText);
        mTopBarSubText.setTextColor(subTextColor);

        if (isSubTextVisible) {
            mTopBarSubText.setVisibility(VISIBLE);
        } else {
            mTopBarSubText.setVisibility(GONE);
        }

        if (isRightBtnVisible) {
            mTopBarRightBtn.setVisibility(VISIBLE);
        } else {
            mTopBarRightBtn.setVisibility(GONE);
        }
        // Recycled last; all values were already copied into locals above.
        typedArray.recycle();
    }

    private void initEvent() {
        // View.OnClickListener is named in full because the nested OnClickListener interface
        // shadows it inside this class.
        mTopBarLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null)
                    mOnClickListener.onLeftClick();
            }
        });
        mTopBarRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility check keeps onRightClick from firing while the right button is
                // hidden by the isRightBtnVisible attribute.
                if (mOnClickListener != null && mTopBarRightBtn.getVisibility() == View.VISIBLE)
                    mOnClickListener.onRightClick();
            }
        });
    }

    /**
     * Takes the nested interface, so this overloads rather than overrides View.setOnClickListener;
     * clicks on the bar itself still go through the inherited method.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }


    public interface OnClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
