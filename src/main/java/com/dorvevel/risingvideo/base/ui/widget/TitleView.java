/*
 * A title bar inflated from a layout, with a left icon, a title, two right icons and a right text
 * button. Setters return this so calls can be chained. A resource id of 0 hides a slot with GONE.
 * Clicks on the four clickable views go to one optional OnTitleClickListener.
 */
package com.dorvevel.risingvideo.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvevel.risingvideo.R;

/**
 * 标题栏：左图标、标题、右侧两个图标和一个文字按钮；资源id为0时隐藏对应位置
 */
public class TitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * There is no separate method for the right text; its clicks arrive at onRightOneClick.
     */
    public interface OnTitleClickListener {
        void onLeftClick(View v);

        void onRightTwoClick(View v);

        void onRightOneClick(View v);
    }

    private final ImageView leftIcon;
    private final TextView title;
    private final ImageView rightTwoIcon;
    private final ImageView rightOneIcon;
    private final TextView rightText;
    /**
     * Null until set; clicks are then ignored.
     */
    private OnTitleClickListener listener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this view and
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_title_view, this, true);
        leftIcon = (ImageView) findViewById(R.id.iv_title_left);
        title = (TextView) findViewById(R.id.tv_title_text);
        rightTwoIcon = (ImageView) findViewById(R.id.iv_title_right_two);
        rightOneIcon = (ImageView) findViewById(R.id.iv_title_right_one);
        rightText = (TextView) findViewById(R.id.tv_title_right);
        // The title text gets no listener, so it is not clickable through this class.
        leftIcon.setOnClickListener(this);
        rightTwoIcon.setOnClickListener(this);
        rightOneIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Dispatch is by view identity. The else branch covers both rightOneIcon and rightText.
        if (v == leftIcon) {
            listener.onLeftClick(v);
        } else if (v == rightTwoIcon) {
            listener.onRightTwoClick(v);
        } else {
            listener.onRightOneClick(v);
        }
    }

    private static void setIcon(ImageView view, int resId) {
        // GONE frees the slot's space; a nonzero id shows the view and sets the image.
        view.setVisibility(resId == 0 ? GONE : VISIBLE);
        if (resId != 0) {
            view.setImageResource(resId);
        }
    }

    public TitleView setLeftIcon(int resId) {
        setIcon(leftIcon, resId);
        return this;
    }

    public TitleView setRightOneIcon(int resId) {
        setIcon(rightOneIcon, resId);
        return this;
    }

    public TitleView setRightTwoIcon(int resId) {
        setIcon(rightTwoIcon, resId);
        return this;
    }

    public TitleView setTitle(String text) {
        title.setText(text);
        return this;
    }

    /**
     * An id of 0 clears the title instead of looking up a string.
     */
    public TitleView setTitleResource(int resId) {
        title.setText(resId == 0 ? "" : getContext().getString(resId));
        return this;
    }

    public String getTitle() {
        return title.getText().toString();
    }

    /**
     * resId is a string resource id; 0 hides the button and leaves its old text in place.
     */
    public TitleView setRightText(int resId) {
        rightText.setVisibility(resId == 0 ? GONE : VISIBLE);
        if (resId != 0) {
            rightText.setText(resId);
        }
        return this;
    }

    public TitleView setRightTextColor(int colorRes) {
        // colorRes is a color resource id, not a color value, and is resolved from the app's
        // resources.
        rightText.setTextColor(getResources().getColor(colorRes));
        return this;
    }
}
