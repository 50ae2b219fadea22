// Stand-in for Aliyun's short-video SDK: the font of a text effect.
package com.aliyun.struct.asset;

import android.graphics.Typeface;

public class TypefaceConfig {
    public Typeface typeface;
    public boolean fakeBold;

    public TypefaceConfig() {
    }

    public TypefaceConfig(Typeface typeface) {
        this.typeface = typeface;
    }
}
