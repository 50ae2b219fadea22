/*
 * Robolectric tests drive the profile, nickname editor, settings and feedback screens against the
 * app's API, checking both the views and what the server holds afterwards. Each test logs in as
 * its own account with loginAs, builds the activity, clicks views, and polls with waitFor until
 * asynchronous results arrive. serverCopy re-reads the profile through the same API service, so
 * the assertions check stored state and not only the screen. The avatar test chains three screens:
 * the info screen starts the photo selector, the selector starts an album pick and then a crop,
 * and the selector's result intent is fed back to the info screen.
 */
package com.dorvevel.risingvideo.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevel.risingvideo.AppTestSupport;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.ui.PhotoSelectActivity;
import com.dorvevel.risingvideo.base.ui.WebActivity;
import com.dorvevel.risingvideo.base.ui.widget.OptionView;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;
import com.dorvevel.risingvideo.network.RetrofitClient;
import com.dorvevel.risingvideo.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest extends AppTestSupport {

    /**
     * Fetches the logged-in user's profile fresh from the API, blocking until the first emission,
     * so assertions see what the server stored rather than the in-memory session copy.
     */
    private static UserInfo serverCopy() {
        return RetrofitClient.getApiService().getUserInfo(null).blockingFirst().getData();
    }

    @Test
    public void editsTheProfileAvatarSexAndBirthday() throws IOException {
        loginAs("+8613700000001");
        MineInfoActivity activity = Robolectric.buildActivity(MineInfoActivity.class).setup().get();

        // Clicking the avatar opens a dialog, and choosing the album option makes the info screen
        // start the photo selector for a result.
        activity.findViewById(R.id.iv_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        // Robolectric makes new folders for each test, while the app keeps its image folder from the
        // sandbox's first test: the device's external storage is the one that folder stands in.
        ShadowEnvironment.setExternalStorageDirectory(
                new File(Constants.SessionState.IMAGE_CACHE_DIR).getParentFile().getParentFile().toPath());
        // The album hands back a JPEG taken sideways; the crop screen writes its result where it is told to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The selector is built from the exact intent the info screen sent, so it sees the same
        // extras as a real launch.
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, pick).setup().get();
        Intent album = shadowOf(select).getNextStartedActivityForResult().intent;
        // The photo is a 40x30 bitmap saved as JPEG at quality 90, then tagged with an EXIF
        // rotate-90 orientation so the selector has to handle a sideways image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        android.media.ExifInterface exif = new android.media.ExifInterface(photo.getPath());
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, String.valueOf(android.media.ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Returning the album result with the file URI makes the selector start the crop screen,
        // whose output location is read from EXTRA_OUTPUT.
        shadowOf(select).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(select).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test acts as the crop app by copying the photo to the output path the selector asked
        // for, then reports RESULT_OK with no data.
        StorageUtils.copyFile(photo.getPath(), StorageUtils.getDataPath(select, cropped));
        shadowOf(select).receiveResult(crop, Activity.RESULT_OK, null);
        String photoUrl = shadowOf(select).getResultIntent().getStringExtra("photoUrl");
        // The selector works on its own copy, so the source photo must still exist after cropping.
        assertTrue("the album keeps its photo", photo.exists());
        // The selector's result goes back to the info screen under the original pick request,
        // which starts the upload.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitFor(() -> Constants.SessionState.userInfo.getHeadpic() != null);
        // Only the file name is compared, because the server's headpic value ends with the
        // uploaded file's name but carries its own path before it.
        assertTrue(serverCopy().getHeadpic().endsWith(new File(photoUrl).getName()));

        activity.findViewById(R.id.ov_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_female).performClick();
        OptionView sex = (OptionView) activity.findViewById(R.id.ov_sex);
        // Polls until the option row shows the female label; the server then stores sex as 1.
        waitFor(() -> "女".equals(sex.getContent()));
        assertEquals(1, (int) serverCopy().getSex());

        activity.findViewById(R.id.ov_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2000, 0, 15) is 15 January 2000, which the screen
        // saves as 2000-01-15.
        picker.updateDate(2000, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the locally saved profile, since it is written only after the update request
        // succeeds.
        waitFor(() -> "2000-01-15".equals(UserInfo.load().getBirthday()));
        UserInfo server = serverCopy();
        assertEquals("2000-01-15", server.getBirthday());
        // For a birthday of 15 January the server reports the horoscope 摩羯座.
        assertEquals("摩羯座", server.getHoroscope());
    }

    @Test
    public void aPhotoThatCantBeReadEndsWithAMessage() {
        // No login and no launch intent are needed here: onActivityResult is called directly,
        // first with a content URI that resolves to nothing, then with no data at all.
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class).setup().get();
        select.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("uri", Uri.parse("content://media/external/images/media/404")));
        assertEquals("无法创建图片文件", ShadowToast.getTextOfLatestToast());
        // The toast is reset so the second assertion cannot pass on the toast left by the first
        // call.
        ShadowToast.reset();
        // imageFile is static, so pointing it at a file that was never written makes the second
        // result unreadable as well; that failure also finishes the screen.
        com.dorvevel.risingvideo.utils.ImageHelper.imageFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg");
        select.onActivityResult(3, Activity.RESULT_OK, null);
        assertEquals("无法创建图片文件", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
    }

    @Test
    public void editsTheNicknameAndRefusesAnEmptyOne() {
        loginAs("+8613700000002");
        // With type 1 the editor checks its input as a nickname, as the toast below shows, and
        // starts from the value "old".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineInfoEditorActivity.class)
                .putExtra("type", 1).putExtra("value", "old");
        MineInfoEditorActivity editor = Robolectric.buildActivity(MineInfoEditorActivity.class, intent).setup().get();
        EditText content = (EditText) editor.findViewById(R.id.et_content);
        // Text made only of spaces counts as empty, so the save is refused with a toast and the
        // screen stays open.
        content.setText("  ");
        editor.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        content.setText("新昵称");
        editor.findViewById(R.id.tv_title_right).performClick();
        // Saving is asynchronous; once the screen finishes, the result intent, the server and the
        // local copy must all carry the new name.
        waitFor(editor::isFinishing);
        assertEquals("新昵称", shadowOf(editor).getResultIntent().getStringExtra("value"));
        assertEquals("新昵称", serverCopy().getNickname());
        assertEquals("新昵称", UserInfo.load().getNickname());
    }

    @Test
    public void settingsShowAboutMeasureTheCacheAndLogOut() {
        loginAs("+8613700000003");
        // Permissions are granted before the screen is built, and the cache row is then polled
        // until its text ends in MB.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineSettingsActivity activity = Robolectric.buildActivity(MineSettingsActivity.class).setup().get();
        OptionView cache = (OptionView) activity.findViewById(R.id.ov_cache);
        waitFor(() -> cache.getContent().endsWith("MB"));

        activity.findViewById(R.id.ov_about).performClick();
        // The about page opens asynchronously; peek waits without consuming the intent, and
        // getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        // The web screen receives its page through the "data" extra, which must contain 关于.
        assertTrue(about.getStringExtra("data").contains("关于"));

        activity.findViewById(R.id.tv_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog logs out and finishes the screen, after which both the session
        // copy and the saved profile report logged out.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertFalse(Constants.SessionState.userInfo.isLogin());
        assertFalse(UserInfo.load().isLogin());
        // materialize turns the error into a notification, so blockingFirst returns it instead of
        // throwing; the old session is now refused with HTTP 401.
        Throwable refused = RetrofitClient.getApiService().sendFeedback("x").materialize().blockingFirst().getError();
        assertEquals(401, ((retrofit2.HttpException) refused).code());
    }

    @Test
    public void sendsFeedbackAndRefusesAnEmptyOne() {
        loginAs("+8613700000004");
        MineFeedbackActivity activity = Robolectric.buildActivity(MineFeedbackActivity.class).setup().get();
        TextView left = (TextView) activity.findViewById(R.id.tv_words_left);
        // Sending with an empty field is refused with a toast.
        activity.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请写下你的意见或建议", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("很好用");
        // Three characters leave 297, so the counter counts down from a 300-character limit.
        assertEquals("还可以输入297字", left.getText().toString());
        activity.findViewById(R.id.tv_title_right).performClick();
        waitFor(activity::isFinishing);
        assertEquals("感谢你的反馈", ShadowToast.getTextOfLatestToast());
    }
}
