/*
 * Tests the video-making flow: recording in parts, the storage check before recording, editing
 * with music and publishing, and importing a library video and cropping it. freeSpace registers
 * ample space for the cache directory before each test, and one test overrides it with a small
 * figure. record presses the record button, advances the main looper's clock by the given seconds
 * and presses again, so each part's length comes from simulated time. Screens are chained by
 * taking each started intent and building the next activity from it, and ProjectConfig reads the
 * written project back to check durations and clips. MediaLibrary is a content provider registered
 * under the MediaStore authority that serves a fixed list of two videos.
 */
package com.dorvevel.risingvideo.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.common.project.ProjectConfig;
import com.dorvevel.risingvideo.AppTestSupport;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.audio.bean.MusicRequest;
import com.dorvevel.risingvideo.module.mine.bean.MyVideoRequest;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.module.video.widget.VideoSliceSeekBar;
import com.dorvevel.risingvideo.network.RetrofitClient;
import com.dorvevel.risingvideo.utils.StorageUtils;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MakingTest extends AppTestSupport {

    @Before
    public void freeSpace() {
        // Registers 100000 total, free and available blocks for the cache directory, enough for
        // the recorder's space check to pass.
        ShadowStatFs.registerStats(StorageUtils.getCacheDirPath(RuntimeEnvironment.getApplication()), 100000, 100000, 100000);
    }

    private static void record(VideoRecorderActivity recorder, int seconds) {
        recorder.findViewById(R.id.iv_record).performClick();
        // idleFor runs timers posted within that many seconds of simulated time, which is how the
        // recorded length grows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        recorder.findViewById(R.id.iv_record).performClick();
        // Flushes the work posted by the stop click, so the part is complete before the test reads
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsPartsDeletesTheLastAndOpensTheEditor() {
        loginAs("+8613200000001");
        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class).setup().get();
        TextView remaining = (TextView) recorder.findViewById(R.id.tv_remaining);
        record(recorder, 3);
        // A 3-second part out of 60 seconds leaves 57.0s.
        assertEquals("57.0s", remaining.getText().toString());
        // After two clicks on delete the only part is gone and the full 60.0s is back.
        recorder.findViewById(R.id.iv_delete).performClick();
        recorder.findViewById(R.id.iv_delete).performClick();
        assertEquals("60.0s", remaining.getText().toString());
        recorder.findViewById(R.id.tv_next).performClick();
        assertEquals("还没有拍摄视频", ShadowToast.getTextOfLatestToast());
        // A 6-second part is under the 10-second minimum; a further 5 seconds makes 11 and the
        // editor opens.
        record(recorder, 6);
        recorder.findViewById(R.id.tv_next).performClick();
        assertEquals("视频至少10秒", ShadowToast.getTextOfLatestToast());
        record(recorder, 5);
        recorder.findViewById(R.id.tv_next).performClick();
        Intent editor = shadowOf(recorder).getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        Uri project = editor.getParcelableExtra("uri");
        long duration = ProjectConfig.read(project.getPath()).duration();
        // The 6- and 5-second parts give 11000 ms, and up to 200 ms of extra timing is tolerated.
        assertTrue(duration >= 11000 && duration < 11200);
        assertNotNull(editor.getSerializableExtra("param"));
    }

    @Test
    public void refusesToRecordWithoutFiftyMegabytesFree() {
        // With only 10 of 100 blocks free and available, the record click is refused with the
        // storage toast before recording starts.
        ShadowStatFs.registerStats(StorageUtils.getCacheDirPath(RuntimeEnvironment.getApplication()), 100, 10, 10);
        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class).setup().get();
        recorder.findViewById(R.id.iv_record).performClick();
        assertEquals("存储空间不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsWithMusicComposesAndPublishes() {
        loginAs("+8613200000002");
        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class).setup().get();
        record(recorder, 12);
        recorder.findViewById(R.id.tv_next).performClick();
        Intent toEditor = shadowOf(recorder).getNextStartedActivity();
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, toEditor).setup().get();
        editor.findViewById(R.id.ll_music).performClick();
        // The music click starts the picker for a result; Robolectric also records that start
        // among the plain started activities, so it is taken from there too and the later peek
        // sees only what follows.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).getNextStartedActivity();
        // The first song from the music list API is used as the picker's answer.
        Music music = RetrofitClient.getApiService().getMusicList(new MusicRequest(null, 1, null, null, 1, 9))
                .blockingFirst().getData().getList().get(0);
        // The cast selects the Parcelable overload of putExtra.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("music", (android.os.Parcelable) music));
        TextView title = (TextView) editor.findViewById(R.id.tv_music_title);
        // startsWith is used because the title view may show more than the song's title.
        waitFor(() -> title.getText().toString().startsWith(music.getTitle()));

        editor.findViewById(R.id.tv_next).performClick();
        // Composing is asynchronous, so the test waits for the publish screen's intent; the cover
        // and video files must then be non-empty.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent toPublish = shadowOf(editor).getNextStartedActivity();
        assertTrue(new File(toPublish.getStringExtra("cover")).length() > 0);
        assertTrue(new File(toPublish.getStringExtra("video")).length() > 0);

        VideoPublishActivity publish = Robolectric.buildActivity(VideoPublishActivity.class, toPublish).setup().get();
        ((EditText) publish.findViewById(R.id.et_introduction)).setText("我的第一个视频");
        // Seven characters leave 43, so the introduction is limited to 50 characters.
        assertEquals("还可以输入43字", ((TextView) publish.findViewById(R.id.tv_words_left)).getText().toString());
        publish.findViewById(R.id.tv_publish).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(publish::isFinishing);
        // Publishing finishes the editor as well as the publish screen.
        assertTrue(editor.isFinishing());
        // The newest of the user's videos must carry the introduction, the chosen song's id and an
        // uploaded cover URL.
        Video published = RetrofitClient.getApiService().getMyVideos(new MyVideoRequest(1, 9, 2)).blockingFirst()
                .getData().getList().get(0);
        assertEquals("我的第一个视频", published.getDes());
        assertEquals(music.getMid(), (long) published.getMid());
        assertTrue(published.getImgurl().contains("/files/cover/"));
    }

    /** The device's media library: two videos, one too short to use and unreadable. */
    public static class MediaLibrary extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets this path before
         * registering it.
         */
        static File longVideo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Thumbnail queries get an empty cursor with only the DATA column.
            if (uri.getPath().contains("thumbnails")) {
                return new MatrixCursor(new String[]{MediaStore.Video.Thumbnails.DATA});
            }
            // Rows follow the caller's projection as id, path and duration in ms; the second row
            // names a path with no file and lasts only 5000 ms.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, longVideo.getPath(), 15000});
            cursor.addRow(new Object[]{2, longVideo.getPath() + ".short", 5000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void importsALongEnoughVideoAndCropsIt() {
        loginAs("+8613200000003");
        MediaLibrary.longVideo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "long.mp4");
        // Writes a real 15000 ms clip at the path the first row points to.
        ProjectConfig.writeClip(MediaLibrary.longVideo.getPath(), 15000);
        Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
        // The metadata retriever throws for the short path, so that entry cannot be read.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addException(
                DataSource.toDataSource(MediaLibrary.longVideo.getPath() + ".short"), new IllegalArgumentException("unreadable"));
        VideoImportActivity importer = Robolectric.buildActivity(VideoImportActivity.class).setup().get();
        CommonPagerRecyclerView grid = (CommonPagerRecyclerView) importer.findViewById(R.id.rv_videos);
        // Polls until the grid holds three items; child 2 is then the short video and child 1 the
        // long one.
        waitFor(() -> grid.getAdapter().countItems() == 3);
        android.support.v7.widget.RecyclerView rv = grid.getRecyclerView();
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // The 5-second video is refused with the minimum-length toast.
        rv.getChildAt(2).performClick();
        assertEquals("请选择10秒以上的视频", ShadowToast.getTextOfLatestToast());
        // The click throttle is static, so it is reset or the next click, made at almost the same
        // moment, would be dropped.
        com.dorvevel.risingvideo.base.Constants.ClickThrottle.lastClickTime = 0;
        rv.getChildAt(1).performClick();
        Intent toCrop = shadowOf(importer).getNextStartedActivity();
        assertEquals(VideoCropActivity.class.getName(), toCrop.getComponent().getClassName());

        // The player is told the file lasts 15000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MediaLibrary.longVideo.getPath()),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        VideoCropActivity crop = Robolectric.buildActivity(VideoCropActivity.class, toCrop).setup().get();
        TextureView surface = (TextureView) crop.findViewById(R.id.sv_video);
        // Robolectric never makes the surface available by itself, so the listener is called by
        // hand; idling then lets the player prepare.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已选取15秒", ((TextView) crop.findViewById(R.id.tv_time)).getText().toString());
        crop.findViewById(R.id.tv_next).performClick();
        Intent toEditor = shadowOf(crop).getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), toEditor.getComponent().getClassName());
        Uri project = toEditor.getParcelableExtra("uri");
        // With the handles untouched the project keeps the full 15000 ms.
        assertEquals(15000, ProjectConfig.read(project.getPath()).duration());

        // Back from the editor, the left handle moved to a fifth: the project holds only the new range.
        VideoSliceSeekBar bar = (VideoSliceSeekBar) crop.findViewById(R.id.sb_frames);
        // Dragging the left handle from 0 to a fifth of the width trims a fifth of 15 s, so the
        // range becomes 3000 to 15000 ms, shown as 12 seconds.
        float x = bar.getWidth() / 5f;
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 1, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals("已选取12秒", ((TextView) crop.findViewById(R.id.tv_time)).getText().toString());
        // Idled before the next click so work posted by the drag has run.
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.tv_next).performClick();
        ProjectConfig second = ProjectConfig.read(((Uri) shadowOf(crop).getNextStartedActivity().getParcelableExtra("uri")).getPath());
        // The new project holds only the trimmed range, as a single clip.
        assertEquals(1, second.clips.size());
        assertEquals(3000, second.clips.get(0).start);
        assertEquals(15000, second.clips.get(0).end);
    }
}
