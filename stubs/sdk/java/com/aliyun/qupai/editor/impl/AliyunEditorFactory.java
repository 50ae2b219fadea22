// Stand-in for Aliyun's short-video SDK: makes the editor of a project file.
package com.aliyun.qupai.editor.impl;

import android.net.Uri;

import com.aliyun.editor.EditorCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;

public class AliyunEditorFactory {
    public static AliyunIEditor creatAliyunEditor(Uri project, EditorCallBack callback) {
        return new AliyunEditor(project, callback);
    }
}
