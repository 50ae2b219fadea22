/*
 * Settings row widget with a title, a content text and optional left and right icons. The
 * constructor reads four resource ids from its styleable attributes. initView then inflates
 * layout_option, binds the views and applies them, using empty text for a missing string and
 * hiding a missing icon. Setters accept a resource id or a string, and id 0 maps to empty text or
 * a hidden icon. Views unbind on detach and rebind on attach, and the getters and setters need
 * them bound.
 */
package com.dorvevel.risingvideo.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvevel.risingvideo.R;

/**
 * @class 我的设置选项
 */
public class OptionView extends FrameLayout {
    @BindView(R.id.iv_right_icon)
    ImageView mIvRightIcon;
    @BindView(R.id.iv_left_icon)
    ImageView mIvLeftIcon;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    Context context;

    int rightIconResId;
    int leftIconResId;
    int titleResId;
    int contentResId;

    private Unbinder unbinder;

    public OptionView(Context context) {
        this(context, null);
    }

    public OptionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // With null attrs (the one-argument constructor) the defaults below apply, so the row
        // still gets the arrow icon on the right.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OptionView);

        leftIconResId = typedArray.getResourceId(0, 0);
        // Index 0 is stored as the left icon, 3 as the right icon, 2 as the title and 1 as the
        // content. Only the right icon has a non-zero default, ic_arrow_right, so it shows when no
        // attribute is given.
        rightIconResId = typedArray.getResourceId(3, R.mipmap.ic_arrow_right);
        titleResId = typedArray.getResourceId(2, 0);
        contentResId = typedArray.getResourceId(1, 0);
        typedArray.recycle();

        initView();


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views detached earlier (a recycled list or pager page) come back bound.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        // Nulling the field avoids the binding's IllegalStateException on a second unbind and lets
        // onAttachedToWindow bind again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        super.onDetachedFromWindow();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_option, this, true);
        // Binding must come before the calls below, since they write to the bound fields.
        unbinder = ButterKnife.bind(this);

        // Id 0 means no attribute was given, and empty text is set explicitly instead of keeping
        // the layout's own text.
        if (titleResId != 0) {
            mTvTitle.setText(titleResId);
        } else {
            mTvTitle.setText("");
        }

        if (contentResId != 0) {
            mTvContent.setText(contentResId);
        } else {
            mTvContent.setText("");
        }

        // Both icon setters also decide visibility from the id.
        setLeftIcon(leftIconResId);

        setRightIcon(rightIconResId);


    }

    public String getTitle() {
        // Reads whatever the text view shows, including text set from a resource.
        return mTvTitle.getText().toString();
    }

    public void setTitle(int titleId) {
        // Resolves the id through the context and delegates to the String overload; 0 clears the
        // title.
        if (titleId != 0) {
            setTitle(context.getString(titleId));
        } else {
            setTitle("");
        }
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public String getContent() {
        return mTvContent.getText().toString();
    }

    public void setContent(int contentId) {
        if (contentId != 0) {
            setContent(context.getString(contentId));
        } else {
            setContent("");
        }
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void setLeftIcon(int iconId) {
        // setImageResource(0) clears the image and the view is hidden, so 0 removes the icon and
        // any other id shows it.
        mIvLeftIcon.setImageResource(iconId);
        mIvLeftIcon.setVisibility(iconId == 0 ? GONE : VISIBLE);
    }

    public void setRightIcon(int iconId) {
        mIvRightIcon.setImageResource(iconId);
        mIvRightIcon.setVisibility(iconId == 0 ? GONE : VISIBLE);
    }
}
