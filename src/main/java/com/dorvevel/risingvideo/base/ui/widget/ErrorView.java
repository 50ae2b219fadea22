/*
 * Shows the empty or error state of a list as an image and a text inside a tappable container.
 * Each time the view is set VISIBLE it checks the network. It then shows either the configured
 * empty icon and text, or a fixed exception icon. The icon and empty-text setters only store
 * values that apply on that next switch, while setMessage writes to the text at once. Views are
 * bound on construction, released on detach and bound again on attach, and setErrorType tolerates
 * the unbound state.
 */
package com.dorvevel.risingvideo.base.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.utils.NetworkUtils;

public class ErrorView extends LinearLayout {

    /**
     * Icon used for NO_DATA until setEmptyIcon replaces it.
     */
    private int emptyIconResId = R.mipmap.ic_video_empty_dark;
    private Context context;
    private OnActionClickListener actionListener;
    /**
     * Null until set, and setText(null) on a TextView shows empty text.
     */
    private String emptyString;
    private Unbinder unbinder;

    @BindView(R.id.img_emptyImg)
    ImageView mIvEmpty;

    @BindView(R.id.tv_emptyText)
    TextView mTvEmpty;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {

        LayoutInflater.from(context).inflate(R.layout.layout_xrecycleview_empty, this, true);
        unbinder = ButterKnife.bind(this);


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

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Only stored; it is shown the next time setErrorType(NO_DATA) runs.
     */
    public void setEmptyIcon(int resId) {
        this.emptyIconResId = resId;
    }


    public void setErrorType(ErrorType errorType) {
        // The image view is null while detached, so calls made then are dropped entirely.
        if (errorType == null || mIvEmpty == null) {
            return;
        }
        // NO_NET swaps only the image, and the text keeps whatever it showed before, such as a
        // setMessage string.
        if (errorType == ErrorType.NO_DATA) {
            mIvEmpty.setImageResource(emptyIconResId);
        } else {
            mIvEmpty.setImageResource(R.mipmap.ic_exception);
        }

        if (errorType == ErrorType.NO_DATA) {
            if (mTvEmpty != null) {
                mTvEmpty.setText(emptyString);
            }
        }
    }

    public void setEmptyString(String empty) {
        this.emptyString = empty;
    }

    /**
     * Resolves the string at call time and stores the text, which appears on the next NO_DATA
     * switch.
     */
    public void setEmptyString(int resId) {
        this.emptyString = getResources().getString(resId);
    }

    /**
     * Writes straight to the text view, so it needs bound views, and the next switch to VISIBLE
     * with a network replaces it with emptyString.
     */
    public void setMessage(String message) {
        mTvEmpty.setText(message);
    }

    public void setMessage(int  message) {
        mTvEmpty.setText(message);
    }
    public void setMessageColor(int  messageColor) {
        // messageColor is a color resource id resolved through the context, not a packed color.
        mTvEmpty.setTextColor(context.getResources().getColor(messageColor));
    }

    public enum ErrorType {
        NO_DATA, NO_NET
    }

    public interface OnActionClickListener {
        void onActionClick();
    }

    /**
     * The click listener reads the field at click time, so a later call only swaps the target.
     * ll_empty is looked up directly rather than bound, so unbinding does not clear it.
     */
    public void setOnActionClickListener(OnActionClickListener actionListener) {

        this.actionListener = actionListener;
        findViewById(R.id.ll_empty).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ErrorView.this.actionListener != null) {
                    ErrorView.this.actionListener.onActionClick();
                }
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {


        // The type is chosen before the view becomes visible, so the first frame already shows the
        // right state. For example, offline, setVisibility(VISIBLE) shows ic_exception with the
        // previous text.
        if (visibility == View.VISIBLE) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                setErrorType(ErrorType.NO_DATA);
            } else {
                setErrorType(ErrorType.NO_NET);
            }
        }
        super.setVisibility(visibility);
    }
}
