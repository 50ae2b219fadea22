/*
 * Fragment showing a TabLayout above a ViewPager whose swiping can be switched off. Each setter
 * stores its value and applies it at once only if the views are already bound. Values set before
 * binding are applied together in initViews. setTabFragments and setViewPages use mVpData without
 * a null check, so they must run after the views are bound. Pages from setTabFragments report
 * load-more and retry through the TabListener, tagged with the tab index, and tab selection is
 * reported the same way.
 */
package com.dorvevel.risingvideo.module.common;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.Dimension;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseFragment;
import com.dorvevel.risingvideo.base.ui.adapter.BasePagerAdapter;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;
import com.dorvevel.risingvideo.base.ui.widget.viewpager.MyViewPager;
import com.dorvevel.risingvideo.utils.DensityUtil;
import com.dorvevel.risingvideo.utils.StatusBarUtil;

import java.util.List;

/**
 * [选项卡页面容器]
 */

public class TabsFragment extends BaseFragment {

    @BindView(R.id.tl_tabs)
    TabLayout mTabLayout;
    @BindView(R.id.vp_data)
    MyViewPager mVpData;

    /**
     * May stay null; every call site checks it first, so events are simply dropped without a
     * listener.
     */
    TabListener tabListener;

    /**
     * Defaults applied by initViews. The setters overwrite them, so a value set before the view
     * exists is not lost. Heights are in dp.
     */
    int backgroundRes = R.color.colorBackground;
    Drawable tabBackground;
    float tabHeight = 46;
    int indicatorColorRes = R.color.colorPrimary;
    float indicatorHeight = 1;
    int textColorRes = R.color.color_999999;
    int tabIndicatorColorRes = R.color.colorPrimary;
    boolean slideEnabled = true;
    int pagerBackgroundRes = R.color.transparent;

    /**
     * Computed in adjustTabPadding and read later by the posted runnable, so it must remain a
     * field.
     */
    float tabPadding;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tabs;
    }

    @Override
    protected boolean isLoginTracked() {
        return false;
    }

    @Override
    protected boolean usesEventBus() {
        return false;
    }

    @Override
    protected void initViews() {
        // Replays the stored settings through the same setters now that the views are bound, so
        // these calls reach the real views.
        setBackgroundRes(backgroundRes)
                .setTabHeight(tabHeight)
                .setIndicatorHeight(indicatorHeight)
                .setIndicatorColor(indicatorColorRes)
                .setTabColors(textColorRes, tabIndicatorColorRes)
                .setPagerBackgroundRes(pagerBackgroundRes)
                .setSlideEnabled(slideEnabled);
        // A null background is skipped here, which keeps the layout's own background.
        if (tabBackground != null) {
            setTabBackground(tabBackground);
        }
        // Only forwards the selected tab's position to tabListener.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mVpData) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tabListener != null) {
                    tabListener.onTabSelected(tab.getPosition());
                }
            }
        });
        // Links the tabs to the pager, so tab titles come from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mVpData);
    }

    // Horizontal tab spacing derived from the screen width and the tab count
    private void adjustTabPadding(int tabCount) {
        // Centres about 75dp of content in each equal share of the screen width. Example: with a
        // 1080px screen, 3 tabs and dp2px(75) giving 225px, the result is (360 - 225) / 2 =
        // 67.5px. Too many tabs make it negative, and it is then clamped to 0.
        tabPadding = (DensityUtil.getScreenWidth(getContext()) / tabCount - DensityUtil.dp2px(getContext(), 75)) / 2;
        if (tabPadding < 0) {
            tabPadding = 0;
        }
        // Converted to dp here because StatusBarUtil.setTabSpacing receives this value, truncated
        // to int.
        tabPadding = DensityUtil.px2dp(getContext(), tabPadding);
        // Posted to the tab layout's message queue, so the spacing is set only after the current
        // call returns.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                StatusBarUtil.setTabSpacing(mTabLayout, (int) tabPadding, (int) tabPadding);
            }
        });
    }

    /**
     * layoutType 1 gives each page a vertical list; any other value gives a grid of spanCount
     * columns. The four Integer lists are read by page position, so each needs at least as many
     * items as adapterList.
     */
    public TabsFragment setTabFragments(List<BaseRecyclerAdapter> adapterList,
                                        final int layoutType, final int spanCount,
                                        final List<Integer> titleResList,
                                        final List<Integer> emptyTextList,
                                        final List<Integer> emptyIconList,
                                        final List<Integer> textColorList) {
        // A null or empty list leaves the current adapter and padding in place, and the fragment
        // is still returned.
        if (adapterList != null && adapterList.size() > 0) {
            mVpData.setAdapter(new BasePagerAdapter<BaseRecyclerAdapter>
                    (adapterList, R.layout.adapter_tabs_list_item) {
                @Override
                public void bindView(View view, final BaseRecyclerAdapter adapter, final int position) {
                    super.bindView(view, adapter, position);
                    ((CommonPagerRecyclerView) view)
                            .setLayoutManager(layoutType == 1 ?
                                    new LinearLayoutManager(TabsFragment.this.getContext(), LinearLayoutManager.VERTICAL, false) :
                                    new GridLayoutManager(TabsFragment.this.getContext(), spanCount))
                            .setEmptyText(emptyTextList.get(position))
                            .setEmptyIcon(emptyIconList.get(position))
                            .setMessageColor(textColorList.get(position))
                            .setAdapter(adapter).setPagerListener(new CommonPagerRecyclerView.LoadListener() {
                        @Override
                        public void onLoadMore(int pageIndex) {
                            if (tabListener != null) {
                                tabListener.onTabLoadMore(position);
                            }
                        }

                        @Override
                        public void onPageVisible(int firstVisiblePosition) {
                        }

                        @Override
                        public void onRetry() {
                            if (tabListener != null) {
                                tabListener.onTabRetry(position);
                            }
                        }
                    });
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return TabsFragment.this.getString(titleResList.get(position));
                }
            });
            adjustTabPadding(adapterList.size());
        }
        return this;
    }

    /**
     * Shows ready-made views as pages. Each view is added to the pager directly, so it must not
     * already have a parent. titleResList needs at least as many items as pageList.
     */
    public TabsFragment setViewPages(final List<View> pageList,
                                     final List<Integer> titleResList) {
        mVpData.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // The page object is the view itself, so identity is enough.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageList.get(position));
                return pageList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TabsFragment.this.getString(titleResList.get(position));
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        adjustTabPadding(pageList.size());
        return this;
    }

    public TabsFragment setOnTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
        return this;
    }

    /**
     * Also fixes initViews' behaviour, because initViews replays the stored value.
     */
    public TabsFragment setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
        if (mVpData != null) {
            mVpData.setCanSlide(slideEnabled);
        }
        return this;
    }

    public TabsFragment hideTabs() {
        if (mTabLayout != null) {
            mTabLayout.setVisibility(View.GONE);
        }
        return this;
    }

    public TabsFragment setBackgroundRes(@ColorRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
        if (rootView != null) {
            rootView.setBackgroundResource(backgroundRes);
        }
        return this;
    }

    public TabsFragment setTabHeight(@Dimension(unit = Dimension.DP) float tabHeight) {
        this.tabHeight = tabHeight;
        if (mTabLayout != null) {
            ViewGroup.LayoutParams lp = mTabLayout.getLayoutParams();
            // Needs the tab layout to already have layout params, since it edits them rather than
            // creating new ones.
            lp.height = DensityUtil.dp2px(getContext(), tabHeight);
            mTabLayout.setLayoutParams(lp);
        }
        return this;
    }

    public TabsFragment setTabBackground(Drawable tabBackground) {
        this.tabBackground = tabBackground;
        if (mTabLayout != null) {
            mTabLayout.setBackgroundDrawable(tabBackground);
        }
        return this;
    }

    public TabsFragment setTabColors(@ColorRes int textColorRes,
                                     @ColorRes int tabIndicatorColorRes) {
        this.textColorRes = textColorRes;
        this.tabIndicatorColorRes = tabIndicatorColorRes;
        if (mTabLayout != null) {
            // The first colour is for unselected tab text and the second for the selected tab.
            mTabLayout.setTabTextColors(getResources().getColor(textColorRes),
                    getResources().getColor(tabIndicatorColorRes));
        }
        return this;
    }

    public TabsFragment setIndicatorHeight(@Dimension(unit = Dimension.DP) float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        if (mTabLayout != null) {
            mTabLayout.setSelectedTabIndicatorHeight(DensityUtil.dp2px(getContext(), indicatorHeight));
        }
        return this;
    }

    public TabsFragment setIndicatorColor(@ColorRes int indicatorColorRes) {
        this.indicatorColorRes = indicatorColorRes;
        if (mTabLayout != null) {
            mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(indicatorColorRes));
        }
        return this;
    }

    public TabsFragment setPagerBackgroundRes(@ColorRes int pagerBackgroundRes) {
        this.pagerBackgroundRes = pagerBackgroundRes;
        if (mVpData != null) {
            mVpData.setBackgroundResource(pagerBackgroundRes);
        }
        return this;
    }

    public void setPageEmptyText(int position, String text) {
        if (mVpData != null) {
            // Casts to CommonPagerRecyclerView, so this fits only pages built by setTabFragments,
            // not views from setViewPages.
            CommonPagerRecyclerView pager = (CommonPagerRecyclerView) mVpData.getChildAt(position);
            pager.setMessage(text);
        }
    }

    public void selectTab(int position) {
        if (mTabLayout != null) {
            TabLayout.Tab tab = mTabLayout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }
    }

    public int getSelectedPosition() {
        // Stays -1 before the views are bound.
        int position = -1;
        if (mTabLayout != null) {
            position = mTabLayout.getSelectedTabPosition();
        }
        return position;
    }

    public void setTabText(int position, String title) {
        if (mTabLayout != null) {
            mTabLayout.getTabAt(position).setText(title);
        }
    }

    /**
     * 选项卡监听器
     */
    public interface TabListener {
        /**
         * Positions are tab indices, matching the order of the lists passed to setTabFragments.
         */
        void onTabSelected(int position);

        void onTabRetry(int position);

        void onTabLoadMore(int position);
    }
}
