/*
 * Builds the app's custom views inside a plain Robolectric activity and checks them directly. It
 * checks OptionView's defaults, and that OptionView, ErrorView and CommonPagerRecyclerView still
 * update their own child views after being detached and attached again. It also checks that a
 * paged list takes its empty-state icon, text and colour from attributes, and that an EmptyView
 * shows the text and image set before it is attached.
 */
package com.dorvevel.risingvideo.base.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.xrecycleview.EmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void withoutAttributesTheTextsAreEmptyAndTheRightIconIsTheArrow() {
        OptionView view = new OptionView(activity);
        // Built without attributes, the title is an empty string and the right icon falls back to
        // ic_arrow_right.
        assertEquals("", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        ImageView right = view.findViewById(R.id.iv_right_icon);
        assertEquals(R.mipmap.ic_arrow_right, shadowOf(right.getDrawable()).getCreatedFromResId());
    }

    /** As a recycled list or pager page is: detached, attached again, then detached once more. */
    private void detachTwice(View view) {
        FrameLayout parent = new FrameLayout(activity);
        // The parent is set as the activity's content so the view is really attached to a window,
        // which is what fires its attach and detach callbacks.
        activity.setContentView(parent);
        for (int i = 0; i < 2; i++) {
            parent.addView(view);
            parent.removeView(view);
        }
        parent.addView(view);
    }

    @Test
    public void viewsAttachedAgainKeepTheirBindings() {
        OptionView option = new OptionView(activity);
        detachTwice(option);
        // Setters called after the detach and attach cycle must still reach the child views that
        // are currently showing.
        option.setTitle("昵称");
        assertEquals("昵称", option.getTitle());

        ErrorView error = new ErrorView(activity);
        detachTwice(error);
        error.setMessage("出错了");
        assertEquals("出错了", ((TextView) error.findViewById(R.id.tv_emptyText)).getText().toString());

        CommonPagerRecyclerView list = new CommonPagerRecyclerView(activity);
        detachTwice(list);
        list.setMessage("空");
        assertEquals("空", ((TextView) list.findViewById(R.id.tv_emptyText)).getText().toString());
    }

    @Test
    public void aPagedListShowsTheEmptyIconTextAndColourFromItsLayout() {
        // The framework attributes icon, text and textColor are passed as a built AttributeSet,
        // the way a layout would set them.
        CommonPagerRecyclerView list = new CommonPagerRecyclerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.icon, "@mipmap/ic_music_empty")
                .addAttribute(android.R.attr.text, "@string/home_search_video_empty")
                .addAttribute(android.R.attr.textColor, "#ff0000")
                .build());
        // The error view is made visible by hand so its empty text and icon can be checked.
        list.findViewById(R.id.v_error).setVisibility(View.VISIBLE);
        TextView text = list.findViewById(R.id.tv_emptyText);
        assertEquals("没有找到相关视频", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        ImageView icon = list.findViewById(R.id.img_emptyImg);
        assertEquals(R.mipmap.ic_music_empty, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEmptyViewShowsTheTextAndImageSetBeforeIt() {
        // Built with one text and no image (0), then changed before being added, so the later
        // values must be the ones shown.
        EmptyView empty = new EmptyView(activity, "旧的", 0);
        empty.setEmptyText("新的");
        empty.setEmptyImg(R.mipmap.ic_music_empty);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(empty);
        empty.setVisibility(View.VISIBLE);
        assertEquals("新的", ((TextView) empty.findViewById(R.id.tv_emptyText)).getText().toString());
        ImageView image = empty.findViewById(R.id.img_emptyImg);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(R.mipmap.ic_music_empty, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
