/*
 * Tests a search library's internal result dispatcher and its error log from inside that package,
 * so its classes are used without imports, on Robolectric with the shared stub server from
 * AppTestSupport. The first test posts a search result from a worker thread and checks that it
 * reaches the listener only on the main looper. The second logs errors and checks that entries are
 * kept on disk, uploaded once five are stored, and then removed.
 */
package com.amap.api.col.sl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorvevel.risingvideo.AppTestSupport;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AmapInternalsTest extends AppTestSupport {

    @Test
    public void handsASearchResultToItsListenerOnTheMainLooper() throws InterruptedException {
        final AtomicReference<Thread> calledOn = new AtomicReference<>();
        final AtomicReference<Integer> code = new AtomicReference<>();
        // The task carries the listener the dispatcher is expected to call.
        final ResultDispatcher.PoiSearchTask task = new ResultDispatcher.PoiSearchTask();
        task.listener = new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                calledOn.set(Thread.currentThread());
                code.set(rCode);
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        };
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Built and sent off the main thread, as a search worker would, with the fields
                // this test expects the dispatcher to read.
                Message msg = ResultDispatcher.getInstance().obtainMessage();
                msg.arg1 = 6;
                msg.what = 600;
                msg.obj = task;
                Bundle data = new Bundle();
                data.putInt("errorCode", 1000);
                msg.setData(data);
                ResultDispatcher.getInstance().sendMessage(msg);
            }
        });
        worker.start();
        worker.join();
        // Robolectric's main looper runs queued messages only when it is idled, so the listener
        // must not have run yet after the worker ends.
        assertNull(code.get());
        shadowOf(Looper.getMainLooper()).idle();
        // The errorCode from the bundle reaches the listener as its code, on the main looper's
        // thread.
        assertEquals(1000, (int) code.get());
        assertSame(Looper.getMainLooper().getThread(), calledOn.get());
    }

    @Test
    public void theErrorLogWritesEntriesAndUploadsThemOnceThereAreFive() {
        Context context = RuntimeEnvironment.getApplication();
        CacheInitializer.scheduleInit(context);
        File dir = new File(context.getFilesDir(), LogConstants.LOG_DIR);
        // The stub server lives for the whole test run, so uploads are counted from this point on.
        int before = server.logUploads().size();
        IllegalStateException repeated = new IllegalStateException("failure 0");
        // The same exception logged twice gives one entry, so together with failures 1 to 3 the
        // folder ends up with four files, not five.
        ErrorLogger.logError(repeated, "Search", "run");
        ErrorLogger.logError(repeated, "Search", "run");
        for (int i = 1; i < 4; i++) {
            ErrorLogger.logError(new IllegalStateException("failure " + i), "Search", "run");
        }
        // Called after logging; the wait below checks the files only after this call.
        CacheInitializer.scheduleInit(context);
        waitFor(() -> dir.list() != null && dir.list().length == 4);
        assertEquals(before, server.logUploads().size());

        ErrorLogger.logError(new IllegalStateException("failure 4"), "Search", "run");
        CacheInitializer.scheduleInit(context);
        // The fifth entry brings one upload, after which the log folder empties.
        waitFor(() -> server.logUploads().size() == before + 1);
        waitFor(() -> dir.list() == null || dir.list().length == 0);
        assertTrue(server.logUploads().get(before).length > 0);

        ErrorLogger.logError(new IllegalStateException("failure 5"), "Search", "run");
        CacheInitializer.scheduleInit(context);
        // The next entry starts the count again at one file, with no further upload.
        waitFor(() -> dir.list() != null && dir.list().length == 1);
        assertFalse(server.logUploads().size() > before + 1);
    }
}
