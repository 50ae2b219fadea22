/*
 * Boots the application under Robolectric from its manifest and checks that the startup setup has
 * run. The running Application is the app class and is the same object ThisApp.getContext returns,
 * the database session exists, search history saves and loads back, and the download manager can
 * be obtained.
 */
package com.dorvevel.risingvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.dorvevel.risingvideo.db.DbHelper;
import com.dorvevel.risingvideo.module.home.bean.VideoSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThisAppTest {

    @Test
    public void startsFromTheManifestWithItsDatabaseAndSdks() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ThisApp);
        assertSame(app, ThisApp.getContext());
        assertNotNull(DbHelper.getInstance().getDaoSession());
        VideoSearch.save(new VideoSearch("cat", 2L));
        VideoSearch.save(new VideoSearch("dog", 3L));
        // The entry saved last, which also has the larger second value, comes first in the loaded
        // list.
        assertEquals("dog", VideoSearch.load().get(0).getKeyword());
        assertNotNull(AliyunDownloadManager.getInstance(app));
    }
}
