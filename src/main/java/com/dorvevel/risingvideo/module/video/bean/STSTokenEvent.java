/*
 * Fieldless event that VideoPresenter posts after a fetched STS token is stored in the shared
 * cache config.
 */
package com.dorvevel.risingvideo.module.video.bean;

import com.dorvevel.risingvideo.db.BaseBean;

public class STSTokenEvent extends BaseBean {

    public STSTokenEvent(){
    }

}
