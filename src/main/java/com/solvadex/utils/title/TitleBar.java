/*
 * Custom title bar view that inflates a fixed layout into itself. It exposes a centre title, a
 * left text and icon, a right icon and a divider view. All three constructors end in init, which
 * first looks up the child views and then applies any XML attributes from the TitleBar styleable.
 * These attributes go through the same public setters that code can call later, so the lookup must
 * come first because the setters use the child fields. Click handling is left to the caller
 * through setLeftListener and setRightIconListener.
 */
package com.solvadex.utils.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvadex.R;

public class TitleBar extends FrameLayout {

    //标题栏文字
    private TextView center_Text;
    //左图片
    private ImageView left_Image;
    /**
     * Container for the left side; setLeftListener attaches the click listener here rather than on
     * the left icon or text.
     */
    private LinearLayout llTitleLeft;
    private TextView tvTitleLeft;
    //右图片
    private ImageView right_Image;
    private View vFakeHover;

    /**
     * Kept so that init() and initialAttrs can inflate and read attributes without passing the
     * context along.
     */
    private Context mContext;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        init();
        initialAttrs(attrs);
    }

    private void init() {
        // Passing true attaches the inflated layout to this FrameLayout, so the returned view is
        // this bar itself and findViewById searches its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.title_simple_layout, this, true);
        center_Text = (TextView) view.findViewById(R.id.tvTitleCenter);
        left_Image = (ImageView) view.findViewById(R.id.ivTitleLeft);
        right_Image = (ImageView) view.findViewById(R.id.ivTitleRight);
        vFakeHover = view.findViewById(R.id.vFakeHover);
        tvTitleLeft = (TextView) view.findViewById(R.id.tvTitleLeft);
        llTitleLeft = (LinearLayout) view.findViewById(R.id.llTitleLeft);
    }

    private void initialAttrs(AttributeSet attrs) {
        //获取属性数组
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        //获取属性数量
        int count = typedArray.getIndexCount();
        //对每一个属性进行操作
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.TitleBar_divideVisibility) {
                setDividerVisibility(typedArray.getBoolean(index, true));
            } else if (index == R.styleable.TitleBar_tvTitle) {
                String title = typedArray.getString(index);
                // An empty title or left text is skipped, leaving the layout's text in place.
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            } else if (index == R.styleable.TitleBar_tvTitleColor) {
                // The color is applied straight to the centre text; there is no separate setter
                // for it.
                int color = typedArray.getColor(index, 0xd8000000);
                center_Text.setTextColor(color);
            } else if (index == R.styleable.TitleBar_tvLeft) {
                String leftText = typedArray.getString(index);
                if (!TextUtils.isEmpty(leftText)) {
                    setLeftText(leftText);
                }
            } else if (index == R.styleable.TitleBar_ivLeftIcon) {
                int left = typedArray.getResourceId(index, R.drawable.gs_icon_back_blank_smooth);
                // A resource id of 0 means no icon, so setLeftIcon and setRightIcon are only
                // called with a real drawable.
                if (0 != left) {
                    setLeftIcon(left);
                }
            } else if (index == R.styleable.TitleBar_ivRightIcon) {
                int right = typedArray.getResourceId(index, 0);
                if (0 != right) {
                    setRightIcon(right);
                }
            }
        }
        // The TypedArray must be returned once reading is done; no value may be read from it after
        // this.
        typedArray.recycle();
    }

    /**
     * 设置标题栏
     */
    public void setTitle(String centerText) {
        center_Text.setText(centerText);
    }

    /**
     * 设置左边文字
     */
    public void setLeftText(String leftText) {
        // Calling a left or right setter also makes that view visible; no setter here hides it
        // again.
        tvTitleLeft.setVisibility(VISIBLE);
        tvTitleLeft.setText(leftText);
    }

    /**
     * 设置左边图片
     */
    public void setLeftIcon(int leftIcon) {
        left_Image.setVisibility(VISIBLE);
        left_Image.setImageResource(leftIcon);
    }

    /**
     * 设置右边图片
     */
    public void setRightIcon(int rightIcon) {
        right_Image.setVisibility(VISIBLE);
        right_Image.setImageResource(rightIcon);
    }

    /**
     * 设置hover是否显示
     */
    public void setDividerVisibility(boolean isShowDivide) {
        // GONE rather than INVISIBLE, so a hidden divider takes up no space.
        vFakeHover.setVisibility(isShowDivide ? View.VISIBLE : View.GONE);
    }

    /**
     * 左边监听
     */
    public void setLeftListener(OnClickListener l) {
        llTitleLeft.setOnClickListener(l);
    }

    /**
     * 右边图片监听
     */
    public void setRightIconListener(OnClickListener rightIconListener) {
        right_Image.setOnClickListener(rightIconListener);
    }

}
