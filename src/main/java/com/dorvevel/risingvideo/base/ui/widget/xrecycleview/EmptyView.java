/*
 * Placeholder panel for an empty list that inflates a layout with a text, an image and a reload
 * button, and starts hidden. Each time it is made visible it checks the network. Offline, it shows
 * the default offline text, a fixed exception image and the reload button. Online, it shows the
 * stored text and image and hides the button. The setters store their value and also update the
 * views at once for the current network state. A reload tap calls the listener if one is set,
 * otherwise the attached loader's reload.
 */
package com.dorvevel.risingvideo.base.ui.widget.xrecycleview;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.ThisApp;
import com.dorvevel.risingvideo.base.ui.widget.RoundTextView;
import com.dorvevel.risingvideo.utils.NetworkUtils;

public class EmptyView extends LinearLayout implements View.OnClickListener {

    TextView emptyTextView;
    String emptyText;
    LinearLayout emptyLayout;
    RoundTextView reloadButton;
    @DrawableRes
    int emptyImageRes;
    ImageView emptyImageView;

    /**
     * Read through the application context when the view is created, so every instance uses the
     * same offline message whatever Context it is given.
     */
    public String defaultEmptyText = ThisApp.getContext().getString(R.string.network_no_connection);
    XRecycleViewLoader xRecycleView;
    OnReloadClickListener reloadListener;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The fields are assigned before initView so that initView can apply them; the attrs
     * constructor leaves emptyText null and emptyImageRes 0, so it starts with no text and a
     * hidden image.
     */
    public EmptyView(Context context, String emptyText, @DrawableRes int emptyImageRes, OnReloadClickListener onReloadClickListener) {
        super(context);
        this.emptyText = emptyText;
        this.emptyImageRes = emptyImageRes;
        this.reloadListener = onReloadClickListener;
        initView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public EmptyView(Context context, String emptyText, @DrawableRes int emptyImageRes) {
        this(context, emptyText, emptyImageRes, null);
    }

    public EmptyView(Context context, int emptyTextRes, @DrawableRes int emptyImageRes) {
        this(context, context.getResources().getString(emptyTextRes), emptyImageRes);
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_xrecycleview_empty, this);
        emptyTextView = (TextView) view.findViewById(R.id.tv_emptyText);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        reloadButton = (RoundTextView) view.findViewById(R.id.rtv_reload);
        emptyImageView = (ImageView) view.findViewById(R.id.img_emptyImg);

        if (emptyText != null) {
            setEmptyText(emptyText);
        }

        // Zero or a negative id means no image; INVISIBLE rather than GONE keeps the image's space
        // in the layout.
        if (emptyImageRes > 0) {
            setEmptyImg(emptyImageRes);
        } else {
            emptyImageView.setVisibility(View.INVISIBLE);
        }

        reloadButton.setOnClickListener(this);
        reloadButton.setVisibility(View.INVISIBLE);

        // This goes through the overridden setVisibility, which only refreshes content for
        // VISIBLE, so hiding here leaves the views as they are.
        setVisibility(INVISIBLE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setVisibility(int visibility) {
        // Example: shown while offline gives the default text, ic_exception and a visible reload
        // button; shown again once online restores emptyText and emptyImageRes and hides the
        // button.
        if (visibility == View.VISIBLE) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                String nullMessage = defaultEmptyText;
                emptyTextView.setText(nullMessage);
                emptyImageView.setVisibility(VISIBLE);
                emptyImageView.setImageResource(R.mipmap.ic_exception);
                reloadButton.setVisibility(View.VISIBLE);
            } else {
                // A stored image of 0 keeps the image hidden even if an earlier offline display
                // made it visible.
                if (emptyImageRes == 0) {
                    emptyImageView.setVisibility(INVISIBLE);
                } else {
                    emptyImageView.setVisibility(VISIBLE);
                    emptyImageView.setImageResource(emptyImageRes);
                }
                emptyTextView.setText(emptyText);
                reloadButton.setVisibility(View.INVISIBLE);
            }
        }

        super.setVisibility(visibility);
    }


    /**
     * 设置空页面提示语
     */
    public void setEmptyText(String text) {
        // Offline, the given text is stored but not shown; it becomes visible when
        // setVisibility(VISIBLE) runs while online.
        emptyText = text;
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            emptyTextView.setText(text);
        } else {
            emptyTextView.setText(defaultEmptyText);
            reloadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The resolved string is stored, while the online branch passes the resource id straight to
     * setText.
     */
    public void setEmptyText(int text) {
        emptyText = getContext().getString(text);
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            emptyTextView.setText(text);
        } else {
            // Offline uses the same string resource as defaultEmptyText.
            emptyTextView.setText(R.string.network_no_connection);
            reloadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the text; it appears on the next setVisibility(VISIBLE) while online.
     */
    public void setEmptyString(int text) {
        emptyText = getContext().getString(text);
    }


    /**
     * 设置空页面图片
     */
    public void setEmptyImg(int img) {
        // Stored even when offline, so a later online setVisibility(VISIBLE) can put it back.
        emptyImageRes = img;
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            emptyImageView.setImageResource(img);
        } else {
            emptyImageView.setImageResource(R.mipmap.ic_exception);
            reloadButton.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needed for reload to work at all: onClick ignores taps while this is null, even when a
     * listener is set.
     */
    public void setXRecycleView(XRecycleViewLoader xRecycleView) {
        this.xRecycleView = xRecycleView;
    }

    public void setOnReloadClickListener(OnReloadClickListener onReloadClickListener) {
        this.reloadListener = onReloadClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rtv_reload:
                // Taps count only while the button is visible, which is the offline state.
                if (reloadButton.getVisibility() == VISIBLE && xRecycleView != null) {
                    // A set listener replaces the loader's own reload rather than running
                    // alongside it.
                    if (reloadListener != null) {
                        reloadListener.onReloadClick();
                    } else {
                        xRecycleView.reload();
                    }
                }
        }
    }

    public interface OnReloadClickListener {
        void onReloadClick();
    }
}
