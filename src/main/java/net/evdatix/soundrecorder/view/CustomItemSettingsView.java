/*
 * A settings row that inflates a shared layout into itself. It then reads XML attributes to set
 * the title, right-hand icon and optional subtext, and to reveal one trailing control: an arrow
 * icon, a switch or a toggle. The constructor must inflate before reading attributes, because
 * every attribute is applied straight to the inflated child views, and it wires listeners last.
 * Each control forwards its events to an optional callback interface registered through a setter.
 * The switch and toggle are also exposed through getters so callers can set their state.
 */
package net.evdatix.soundrecorder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.evdatix.soundrecorder.R;
import net.evdatix.soundrecorder.view.togglebuttonview.ToggleButton;

public class CustomItemSettingsView extends RelativeLayout {

    public static final String TAG = CustomItemSettingsView.class.getSimpleName();

    private TextView mMainView;
    /**
     * Default for the mainColor attribute; the constructor overwrites it with the attribute value
     * when the XML gives one.
     */
    private int mainColor = Color.parseColor("#95a0b1");

    /**
     * Values matched against the viewType attribute to pick which trailing control the constructor
     * makes visible.
     */
    private static final int TYPE_ICON_ARROW = 0;
    private static final int TYPE_VIEW_SWITCH = 1;
    private static final int TYPE_VIEW_TOGGLE = 2;

    private ToggleButton toggleButton;

    public SwitchCompat getSwitchCompat() {
        return switchCompat;
    }

    private SwitchCompat switchCompat;

    public ToggleButton getToggleButton() {
        return toggleButton;
    }

    private OnSettingToggleButtonListener mOnSettingToggleButtonListener;
    private OnSettingSwitchCompatListener mOnSettingSwitchCompatListener;
    private OnButtonClickable mOnButtonClickable;

    /**
     * Holds the viewType attribute value read in the constructor.
     */
    private int showIconType;

    private String mTitleString;

    private ImageView mNextIconIv;

    private int mRightDrawable;

    private TextView mSubText;

    private boolean toggleButtonClickable = true;

    public CustomItemSettingsView(Context context) {
        this(context, null);
    }

    public CustomItemSettingsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomItemSettingsView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, because the attribute values below are written into the child
        // views it looks up.
        initView();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CustomItemSettingsView, defStyleAttr, 0);

        // Falls back to the forward-arrow drawable when the XML sets no rightDrawable.
        mRightDrawable = typedArray.getResourceId(R.styleable.CustomItemSettingsView_rightDrawable, R.drawable.icon_feed_back_forward);
        mTitleString = typedArray.getString(R.styleable.CustomItemSettingsView_itemTitle);
        String subString = typedArray.getString(R.styleable.CustomItemSettingsView_subText);

        boolean isSubTextVisible = typedArray.getBoolean(R.styleable.CustomItemSettingsView_isSubTextVisible, false);

        mainColor = typedArray.getColor(R.styleable.CustomItemSettingsView_mainColor, mainColor);

        // A row with no type attribute shows the arrow.
        showIconType = typedArray.getInt(R.styleable.CustomItemSettingsView_viewType, TYPE_ICON_ARROW);

        mMainView.setText(mTitleString);
        mNextIconIv.setImageResource(mRightDrawable);

        // Recycled once every attribute has been copied into a local or field; the array must not
        // be read after this.
        typedArray.recycle();

        // Only makes the chosen control visible and never hides the others. A viewType outside 0
        // to 2 matches no case, so no control's visibility is changed here.
        switch (showIconType) {
            case TYPE_ICON_ARROW:
                mNextIconIv.setVisibility(VISIBLE);
                break;
            case TYPE_VIEW_SWITCH:
                switchCompat.setVisibility(VISIBLE);
                break;
            case TYPE_VIEW_TOGGLE:
                toggleButton.setVisibility(VISIBLE);
                break;
        }

        // The flag alone decides visibility. With the flag false, any subText attribute is
        // ignored. With it true but no subText, the row shows an empty, still visible text view.
        if (isSubTextVisible) {
            mSubText.setVisibility(VISIBLE);
            mSubText.setText(subString);
        } else {
            mSubText.setVisibility(GONE);
        }

        // Listeners are attached to all three controls whatever the viewType, so hidden controls
        // still report events if their state is changed in code.
        initEvent();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_activity_universal_settings, this);
        mMainView = view.findViewById(R.id.item_activity_universal_settings_main_text);
        mSubText = view.findViewById(R.id.item_activity_universal_settings_subtext);
        mNextIconIv = view.findViewById(R.id.item_activity_universal_settings_arrow);
        switchCompat = view.findViewById(R.id.item_activity_universal_settings_sc);
        toggleButton = view.findViewById(R.id.item_activity_universal_settings_tb);
    }

    public TextView getSubText() {
        return mSubText;
    }

    private void initEvent() {
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The listener field is read when the event fires, so it can be set or replaced at
                // any time after construction; with none set the change is dropped.
                if (mOnSettingToggleButtonListener != null) {
                    if (on) {
                        mOnSettingToggleButtonListener.tbOn();
                    } else {
                        mOnSettingToggleButtonListener.tbOff();
                    }
                }
            }
        });

        // CompoundButton fires this on every checked-state change, including setChecked calls made
        // through getSwitchCompat, so programmatic changes also reach scOn or scOff.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (mOnSettingSwitchCompatListener != null) {
                    if (isChecked) {
                        mOnSettingSwitchCompatListener.scOn();
                    } else {
                        mOnSettingSwitchCompatListener.scOff();
                    }
                }
            }
        });

        // Only the arrow icon gets a click handler; taps elsewhere on the row never reach
        // OnButtonClickable.
        mNextIconIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickable != null) {
                    mOnButtonClickable.onClick();
                }
            }
        });
    }

    /**
     * Callback for taps on the arrow icon.
     */
    public interface OnButtonClickable {
        void onClick();
    }

    public void setOnButtonClickable(OnButtonClickable mOnButtonClickable) {
        this.mOnButtonClickable = mOnButtonClickable;
    }

    /**
     * Receives the toggle's new state split into separate on and off calls.
     */
    public interface OnSettingToggleButtonListener {
        void tbOn();

        void tbOff();
    }

    public void setOnSettingToggleButtonListener(OnSettingToggleButtonListener mOnSettingToggleButtonListener) {
        this.mOnSettingToggleButtonListener = mOnSettingToggleButtonListener;
    }

    /**
     * Receives the switch's new checked state split into separate on and off calls.
     */
    public interface OnSettingSwitchCompatListener {
        void scOn();

        void scOff();
    }

    public void setOnSettingSwitchCompatListener(OnSettingSwitchCompatListener mOnSettingSwitchCompatListener) {
        this.mOnSettingSwitchCompatListener = mOnSettingSwitchCompatListener;
    }
}
