/*
 * Helpers for user input: a global click throttle, hiding the soft keyboard for a field, and an
 * input filter that strips out text matched by a fixed pattern.
 */
package com.dorvevel.risingvideo.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorvevel.risingvideo.base.Constants;

import java.util.regex.Pattern;

/**
 * 用户输入：防抖点击、隐藏键盘、输入过滤
 */
public class UserInputUtil {

    /**
     * True when this click comes within CLICK_INTERVAL of the last one that passed.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The time lives in Constants.ClickThrottle and is shared by every caller, so a click on
        // one view can block a click on another. Only a click that passes moves it forward, so if
        // the last pass was at t, every click before t plus CLICK_INTERVAL is blocked, however
        // many come.
        if (now - Constants.ClickThrottle.lastClickTime < Constants.ClickThrottle.CLICK_INTERVAL) {
            return true;
        }
        Constants.ClickThrottle.lastClickTime = now;
        return false;
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The field's window token picks the window whose keyboard is closed; 0 means no extra
            // flags.
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Drops typed text that the filter's pattern matches.
     */
    public static class RegexInputFilter implements InputFilter {

        public enum Filters {
            NO_EMOJI("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udc00-\\ud83e\\udfff]|[\\u2600-\\u27ff]");

            final Pattern pattern;

            Filters(String regex) {
                // Compiled once when the enum constant is created and reused on every filter call.
                pattern = Pattern.compile(regex);
            }
        }

        private final Filters filter;

        public RegexInputFilter(Filters filter) {
            this.filter = filter;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence typed = source.subSequence(start, end);
            // Returning null tells the field to keep the typed text as it is.
            if (!filter.pattern.matcher(typed).find()) {
                return null;
            }
            // Otherwise the typed text is kept with every match removed, so typed text made only
            // of matches becomes empty and nothing is inserted.
            return filter.pattern.matcher(typed).replaceAll("");
        }
    }
}
