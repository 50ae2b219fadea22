/*
 * Fieldless event type, so posting an instance is itself the whole signal.
 */
package com.dorvevel.risingvideo.module.video.bean;

import com.dorvevel.risingvideo.db.BaseBean;

public class PublishEvent extends BaseBean {

    public PublishEvent(){
    }

}
