/*
 * View contract for LocationPresenter: a located signal and messages, plus address and POI results
 * tagged with the request's seqId and an error code.
 */
package com.dorvevel.risingvideo.module.common.view;

import com.amap.api.services.core.PoiItem;
import com.dorvevel.risingvideo.base.mvp.view.BaseView;

import java.util.List;

public interface LocationView extends BaseView {

    public void showAddress(int seqId, int errorCode, String address);

    public void showPoiItems(int seqId, int errorCode, List<PoiItem> poiItems);

    public void showMessage(String message);

    public void onLocated();
}
