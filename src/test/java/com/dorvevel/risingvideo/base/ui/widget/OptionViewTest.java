package com.dorvevel.risingvideo.base.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevel.risingvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionViewTest {

    @Test
    public void withoutAttributesTheTextsAreEmptyAndTheRightIconIsTheArrow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OptionView view = new OptionView(activity);
        assertEquals("", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        ImageView right = view.findViewById(R.id.iv_right_icon);
        assertEquals(R.mipmap.ic_arrow_right, shadowOf(right.getDrawable()).getCreatedFromResId());
    }
}
