/*
 * Callbacks the country code picker receives from NationCodeListPresenter.
 */
package com.dorvevel.risingvideo.module.account.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;
import com.dorvevel.risingvideo.module.account.bean.NationCode;

import java.util.List;

public interface NationCodeListView extends BaseView {
    void showError(String error);

    void showNationCodes(List<NationCode> nationCodes);

    /**
     * The filter is passed back with its result; it may be null or empty, in which case the list
     * is unfiltered.
     */
    void showFilteredNationCodes(String filter, List<NationCode> nationCodes);

}
