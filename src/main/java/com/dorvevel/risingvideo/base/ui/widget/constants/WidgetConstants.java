/*
 * Shared default values for custom widgets: sizes, lengths, padding, scale end points, an
 * animation duration, empty text and black.
 */
package com.dorvevel.risingvideo.base.ui.widget.constants;

import android.graphics.Color;

public interface WidgetConstants {
    int DEFAULT_SIZE = 60;
    int NONE = 0;
    int DEFAULT_LENGTH = 60;
    float FULL_SCALE = 1;
    float NO_SCALE = 0;
    int ANIMATION_DURATION = 800;
    String EMPTY_TEXT = "";
    int DEFAULT_PADDING = 16;
    int DEFAULT_COLOR = Color.BLACK;
}
