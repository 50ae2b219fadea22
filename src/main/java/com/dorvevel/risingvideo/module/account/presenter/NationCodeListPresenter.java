/*
 * Loads the country code list once and filters it in memory for the picker screen. loadNationCodes
 * keeps the server list in nationCodes. filterNationCodes works on that list and only has data
 * after a successful load; it builds a new list on each call and passes it with the filter to the
 * view. Matching is a case-sensitive substring test on the Chinese or English name depending on
 * the locale, so filter "an" matches Canada but not Angola.
 */
package com.dorvevel.risingvideo.module.account.presenter;

import android.text.TextUtils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.account.NationCodeListActivity;
import com.dorvevel.risingvideo.module.account.bean.NationCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NationCodeListPresenter extends BasePresenter<NationCodeListActivity> {

    private boolean isChineseLocale = "zh_CN".equals(Locale.getDefault().toString());
    /**
     * Null until the first load succeeds; filtering before that yields an empty list.
     */
    private List<NationCode> nationCodes;

    public void loadNationCodes() {
        view.showLoading(R.string.waiting);
        request(getApi().getNationList(), new BaseSubscriber<List<NationCode>>() {
            @Override
            public void onSuccess(List<NationCode> data, int code) {
                nationCodes = data;
                view.dismissLoading();
                view.showNationCodes(data);
            }

            @Override
            public void onFailure(String message, int code) {
                view.dismissLoading();
                view.showError(message);
            }
        });
    }

    public void filterNationCodes(String filter) {
        boolean emptyFilter = TextUtils.isEmpty(filter);
        List<NationCode> filteredNationCodes = new ArrayList<>();
        String index = null;
        if (null != nationCodes && nationCodes.size() > 0) {
            // With four or more entries, the first four are matched but kept ahead of the rest
            // with their index left untouched; only the remainder gets letter headers.
            if (nationCodes.size() >= 4) {
                List<NationCode> filteredRecommendCodes = nationCodes.subList(0, 4);
                for (NationCode nationCode : filteredRecommendCodes) {
                    if (emptyFilter) {
                        filteredNationCodes.add(nationCode);
                    } else {
                        String name = isChineseLocale ? nationCode.getCnname() : nationCode.getEnname();
                        if (name.contains(filter)) {
                            filteredNationCodes.add(nationCode);
                        }
                    }
                }
                List<NationCode> filteredGeneralCodes = new ArrayList<>();
                for (NationCode nationCode : nationCodes.subList(4, nationCodes.size())) {
                    if (emptyFilter) {
                        filteredGeneralCodes.add(nationCode);
                    } else {
                        String name = isChineseLocale ? nationCode.getCnname() : nationCode.getEnname();
                        if (name.contains(filter)) {
                            filteredGeneralCodes.add(nationCode);
                        }
                    }
                }
                // Only the first code of each initial letter carries the section index
                for (NationCode nationCode : filteredGeneralCodes) {
                    // The header letter always comes from enname, even when cnname is what is
                    // shown and matched. Headers are set only where the letter differs from the
                    // previous kept entry, so initials A, A, B, A give headers A, none, B, A.
                    String start = nationCode.getEnname().substring(0, 1).toUpperCase();
                    if (!start.equals(index)) {
                        index = start;
                        // setIndex writes onto the same objects held in nationCodes, so each
                        // filter call overwrites the headers left by the previous one.
                        nationCode.setIndex(index);
                    } else {
                        nationCode.setIndex(null);
                    }
                    filteredNationCodes.add(nationCode);
                }
            } else {
                // Fewer than four entries: plain filtering, with no headers assigned.
                for (NationCode nationCode : nationCodes) {
                    if (emptyFilter) {
                        filteredNationCodes.add(nationCode);
                    } else {
                        String name = isChineseLocale ? nationCode.getCnname() : nationCode.getEnname();
                        if (name.contains(filter)) {
                            filteredNationCodes.add(nationCode);
                        }
                    }
                }
            }
        }
        ((NationCodeListActivity) view).showFilteredNationCodes(filter, filteredNationCodes);
    }
}
