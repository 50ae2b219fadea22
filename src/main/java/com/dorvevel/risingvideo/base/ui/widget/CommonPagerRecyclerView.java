/*
 * Wraps a RecyclerView and an ErrorView to drive paged loading. initView inflates and binds the
 * layout and pushes any empty-state attributes into the ErrorView. It also installs a scroll
 * listener that acts each time the list comes to rest. At the end in scrollDirection the listener
 * asks the LoadListener for the next page, and with a LinearLayoutManager it also reports the
 * first fully visible position. Taps on the error view become onRetry. Callers configure it
 * through chained setters, and the adapter's page index, hasMore and selectable state decide
 * whether a load is requested.
 */
package com.dorvevel.risingvideo.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.widget.xrecycleview.EmptyRecyclerView;
import com.dorvevel.risingvideo.utils.Logger;

public class CommonPagerRecyclerView extends FrameLayout {
    @BindView(R.id.rv_data)
    EmptyRecyclerView mRvData;
    @BindView(R.id.v_error)
    ErrorView mErrorView;

    Unbinder unbinder;

    BaseRecyclerAdapter adapter;

    RecyclerView.LayoutManager layoutManager;

    int emptyIconResId;
    int emptyTextResId;
    int emptyColor;

    Context context;

    /**
     * Direction passed to canScrollVertically: 1 checks for more content below and -1 above, so
     * the default loads more on reaching the bottom.
     */
    int scrollDirection = 1;

    /**
     * Receives retry, visible-position and load-more events; while it is null all three are
     * skipped.
     */
    LoadListener pagerListener;

    public CommonPagerRecyclerView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public CommonPagerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CommonPagerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context,AttributeSet attrs) {
        this.context=context;

        if (attrs != null) {
            // Styleable indices 0, 1 and 2 are stored as icon, color and text. A zero result
            // leaves the ErrorView's own default in place below, and without attrs (construction
            // from code) all three stay zero.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonPagerRecyclerView);
            emptyIconResId = typedArray.getResourceId(0, 0);
            emptyTextResId = typedArray.getResourceId(2, 0);
            emptyColor = typedArray.getColor(1, 0);
            typedArray.recycle();
        }
        // Inflates with attachToRoot true, so the layout's children become this FrameLayout's
        // children and ButterKnife can find rv_data and v_error on this.
        LayoutInflater.from(context).inflate(R.layout.layout_common_pager_recyclerview, this, true);
        unbinder = ButterKnife.bind(this);
        mRvData.setEmptyView(mErrorView);
        if (emptyIconResId != 0) {
            mErrorView.setEmptyIcon(emptyIconResId);
        }
        if (emptyTextResId != 0) {
            mErrorView.setEmptyString(emptyTextResId);
        }
        // A zero color counts as unset, so fully transparent text cannot be chosen through the
        // attribute.
        if (emptyColor != 0) {
            mErrorView.mTvEmpty.setTextColor(emptyColor);
        }

        mRvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // scrolling stopped at the end: request the next page
                    if (!recyclerView.canScrollVertically(scrollDirection)) {
                        // Loading is skipped while the adapter is in selectable mode or reports no
                        // more pages. For example, with page 2 loaded getPageIndex() is 2 and
                        // onLoadMore receives 3. Nothing here marks a request as in flight, so
                        // each idle stop at the end while hasMore is true fires again.
                        if (null != pagerListener && null != adapter && !adapter.isSelectable() && adapter.hasMore()) {
                            pagerListener.onLoadMore(adapter.getPageIndex() + 1);
                        }
                    }

                    // Uses the layoutManager field, which only setLayoutManager sets; a manager
                    // installed directly on getRecyclerView() leaves this branch off. The position
                    // passed on can be RecyclerView.NO_POSITION (-1) when no item is fully
                    // visible.
                    if (pagerListener != null && layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int firstItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        Logger.logError("firstItemPosition=========>" + firstItemPosition);
                        pagerListener.onPageVisible(firstItemPosition);
                    }
                }
            }
        });

        // The ErrorView handles the tap on its own container; here it is only turned into onRetry.
        mErrorView.setOnActionClickListener(new ErrorView.OnActionClickListener() {
            @Override
            public void onActionClick() {
                if (pagerListener != null) {
                    pagerListener.onRetry();
                }
            }
        });
    }

    /**
     * Keeps a reference for the visible-position check in the scroll listener as well as
     * installing the manager.
     */
    public CommonPagerRecyclerView setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        mRvData.setLayoutManager(layoutManager);

        return this;
    }

    public CommonPagerRecyclerView setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
        return this;
    }


    /**
     * The field feeds the paging checks, while getAdapter reads back from the RecyclerView
     * instead.
     */
    public CommonPagerRecyclerView setAdapter(BaseRecyclerAdapter adapter){
        this.adapter=adapter;
        mRvData.setAdapter(adapter);
        return this;
    }

    public BaseRecyclerAdapter getAdapter(){
        // Casts whatever the RecyclerView holds, so an adapter of another type set through
        // getRecyclerView() throws ClassCastException here; it returns null before any adapter is
        // set.
        return (BaseRecyclerAdapter)mRvData.getAdapter();
    }

    public CommonPagerRecyclerView addOnScrollListener(RecyclerView.OnScrollListener listener){
        mRvData.addOnScrollListener(listener);
        return this;
    }

    public CommonPagerRecyclerView setEmptyIcon(@DrawableRes int emptyIcon){
        mErrorView.setEmptyIcon(emptyIcon);
        return this;
    }

    public CommonPagerRecyclerView setEmptyText(@StringRes int emptyText){
        mErrorView.setEmptyString(emptyText);
        return this;
    }

    public CommonPagerRecyclerView setMessage(@StringRes int messageText){
        mErrorView.setMessage(messageText);
        return this;
    }
    public CommonPagerRecyclerView setMessage(String message){
        mErrorView.setMessage(message);
        return this;
    }
    /**
     * Takes a color resource id, not a color value; ErrorView resolves it.
     */
    public CommonPagerRecyclerView setMessageColor(@ColorRes int messageTextColor){
        mErrorView.setMessageColor(messageTextColor);
        return this;
    }

    public RecyclerView getRecyclerView(){
        return mRvData;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds after a detach cleared the views. The constructor's binding leaves unbinder set,
        // so the first attach binds nothing new.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    /**
     * After this the bound views are null until the view is attached again, so the setters above
     * must not be called on a detached instance.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Nulling unbinder keeps the binding from being unbound twice, which would throw
        // IllegalStateException, and signals onAttachedToWindow to bind again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDetachedFromWindow();
    }

    public CommonPagerRecyclerView setPagerListener(LoadListener pagerListener) {
        this.pagerListener = pagerListener;
        return this;
    }

    /**
     * onRetry comes from an error-view tap; onPageVisible and onLoadMore come from the scroll
     * listener when the list goes idle.
     */
    public interface LoadListener {
        void onRetry();
        void onPageVisible(int firstVisiblePosition);
        void onLoadMore(int pageIndex);
    }
}
