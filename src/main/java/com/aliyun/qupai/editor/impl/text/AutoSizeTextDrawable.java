/*
 * Picks the text size whose wrapped layout best fills layoutHeight by bisecting between 0 and
 * layoutHeight and building a StaticLayout of layoutWidth for each guess.
 */
package com.aliyun.qupai.editor.impl.text;

import android.text.StaticLayout;

public class AutoSizeTextDrawable extends TextDrawable {

    @Override
    protected StaticLayout buildLayout() {

        float spaceHeight = this.layoutHeight; // 可使用的高度
        // Example: with layoutHeight 100 the first guess is 50; a 120-tall layout sets max to 50
        // and tries 25, then an 80-tall one sets min to 25 and tries 37.5.
        float textSize = (0 + spaceHeight) / 2;
        StaticLayout layout = null;

        float min = 0;
        float max = spaceHeight;

        // 计算一次，比较layout的高度
        while (true) {
            layout = createLayout(textSize);

            // last same
            if (textSize == min) {
                break;
            }

            // Once the guess reaches max, the interval has collapsed, so the loop retries with
            // min, the last size known to fit, and returns that layout on the next pass.
            if (textSize == max) {
                textSize = min;
                continue;
            }

            int layoutHeight = layout.getHeight();

            if (layoutHeight < spaceHeight) {
                min = textSize;
                textSize = (max + textSize) / 2;
            } else if (layoutHeight > spaceHeight) {
                max = textSize;
                textSize = (min + textSize) / 2;
            } else {
                break;
            }
        }

        return layout;
    }
}
