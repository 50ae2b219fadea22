// Stand-in for Aliyun's short-video SDK: the preview's GL textures, for custom rendering.
package com.qu.preview.callback;

public interface OnTextureIdCallBack {
    int onTextureIdBack(int textureId, int width, int height, float[] matrix);

    int onScaledIdBack(int textureId, int width, int height, float[] matrix);
}
