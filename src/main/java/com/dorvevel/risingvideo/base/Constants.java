/*
 * Holds the app's shared settings as nested static holders: fixed limits, sizes, timeouts and
 * route paths. It also holds mutable fields that act as app-wide state, such as the last click
 * time, a pending navigation intent with a weak reference to the starting context, the session
 * token, cookie and user, and the cached STS tokens. Nothing synchronizes those mutable fields.
 * SessionState, CacheConfig and WebCacheConfig build directory paths from ThisApp.getContext() in
 * their static initializers, and CacheConfig calls getCacheDir() on that context directly. These
 * classes must therefore not be touched before ThisApp.onCreate has set the context, or class
 * initialization fails.
 */
package com.dorvevel.risingvideo.base;

import android.content.Context;
import android.content.Intent;

import com.aliyun.struct.common.VideoQuality;
import com.dorvevel.risingvideo.ThisApp;
import com.dorvevel.risingvideo.module.common.bean.STSToken;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;
import com.dorvevel.risingvideo.utils.StorageUtils;
import com.dorvevel.risingvideo.utils.PreferenceHelper;

import java.lang.ref.WeakReference;

/**
 * 常量类
 */
public class Constants {

    /**
     * 加载数据类型枚举
     */
    public enum LoadType {
        /**
         * Normal data load
         */
        NORMAL(0),

        /**
         * Refresh data
         */
        REFRESH(1),

        /**
         * Load more data
         */
        MORE(2),

        /**
         * Cached data load
         */
        CACHE(3);

        /**
         * Numeric code of each constant. The values 0 to 3 follow declaration order, so the code
         * currently equals ordinal(), but it is written out per constant and would not shift if
         * constants were reordered or inserted. It is package-private with no getter, so only code
         * in this package can read it.
         */
        int loadType;

        LoadType(int loadType) {
            this.loadType = loadType;
        }
    }

    /**
     * 点击防抖相关常量
     */
    public static final class ClickThrottle {

        // 有效点击最小时间间隔
        public static final int CLICK_INTERVAL = 2000;
        // 上一次点击时间
        public static long lastClickTime = 0;
        // 当前显示页面的实例id(登录成功后只通知该页面)
        public static long currentPageId = 0;
    }

    /**
     * ARouter路由路径常量
     */
    public static final class ArouterPaths {

        // 首页路径
        public static final String MAIN_ACTIVITY_PATH = "/MainActivity/MainActivity";

        // 图片选择器路径
        public static final String PHOTO_SELECT_PATH = "/base/ui/PhotoSelectActivity";

        // 图片预览器路径
        public static final String PHOTO_BROWSER_PATH = "/base/ui/PhotoBrowserActivity";

        // Web容器路径
        public static final String WEB_ACTIVITY_PATH = "/base/ui/WebActivity";

        // 待处理跳转请求
        public static Intent pendingIntent = null;

        // 跳转前Activity上下文
        public static WeakReference<Context> contextRef = null;
    }

    /**
     * 用户登录状态常量
     */
    public static final class SessionState {

        // token
        public static String token;

        /**
         * Plain assignment with no check, so passing null clears the token; the field is public
         * and can also be written directly. Unlike cookie and userInfo, which are read from
         * PreferenceHelper and UserInfo.load() once when SessionState is first initialized, token
         * starts as null, and nothing in this class loads it from storage.
         */
        public static final void setToken(String token) {
            SessionState.token = token;
        }
        // 用户登录状态：已登录
        public static final int STATUS_NORMAL = 1;
        // 用户登录状态：注销中
        public static final int STATUS_PENDING = 2;
        // 上传图片类型：图片
        public static final int TYPE_IMAGE = 2;
        // 上传图片类型：视频
        public static final int TYPE_VIDEO = 3;
        // 上传图片类型：音频
        public static final int TYPE_AUDIO = 4;
        // 上传图片类型：视频封面
        public static final int TYPE_COVER = 5;
        // 图片最大宽度
        public static final float MAX_IMAGE_WIDTH = 1280;
        // 图片最大长度
        public static final float MAX_IMAGE_HEIGHT = 720;
        // 图片等比例压缩后的质量
        public static final int IMAGE_QUALITY = 100;
        // 缩略图图片等比例压缩后的大小
        public static final int THUMBNAIL_SIZE = 16;
        // 图片上传最大数量
        public static final int MAX_PHOTO_COUNT = 6;
        // 视频最大时长(单位：秒)
        public static final int MAX_VIDEO_DURATION = 15;
        // 录像最大时长(单位：秒)
        public static final int MAX_RECORD_DURATION = 15;
        // 视频帧率
        public static final int FRAME_RATE = 4;
        // 视频分辨率(长:宽)
        public static final int ASPECT_RATIO = 9;
        // 文件体积上限
        public static final float MAX_FILE_SIZE = 104857.6F;
        // 时间间隔(毫秒)
        public static final int REFRESH_INTERVAL = 60000;
        // 秒数
        public static final int SECOND_MILLIS = 1000;
        // 最大重试次数
        public static final int MAX_RETRY_COUNT = 10;
        // app缓存地址
        public static final String IMAGE_CACHE_DIR = StorageUtils.getCacheDirPath(ThisApp.getContext()) + "/IMAGE_CACHE";
        // Cookie信息
        public static String cookie = PreferenceHelper.getInstance().getString("Cookie");
        // 用户基本信息
        public static UserInfo userInfo = UserInfo.load();
    }

    /**
     * APP本地缓存配置常量
     */
    public static final class CacheConfig {

        // 上传视频流存储的STS认证票据
        public static STSToken videoStsToken = null;
        // 上传音频流存储的STS认证票据
        public static STSToken audioStsToken = null;
        // 视频宽
        public static final int VIDEO_WIDTH = 540;
        // 视频高
        public static final int VIDEO_HEIGHT = 960;
        // 视频封面的宽
        public static final int COVER_WIDTH = 540;
        // 视频封面的高
        public static final int COVER_HEIGHT = 960;
        // 至少保留的视频/封面文件数量
        public static final int MIN_VIDEO_COUNT = 1;
        // 服务器连接超时时间
        public static final int CONNECT_TIMEOUT = 10000;
        // 服务器读取数据超时时间
        public static final int READ_TIMEOUT = 60000;
        // 最大缓存存储空间
        public static final int MAX_CACHE_SIZE = 50000000;
        // 列表页面最大刷新页面数
        public static final int PAGE_SIZE = 50;
        // 评论列表显示的每页评论数量
        public static final int COMMENT_PAGE_SIZE = 20;
        // 列表页面每页数据量
        public static final int LIST_PAGE_SIZE = 50;
        // 视频介绍最大长度
        public static final int MAX_DESCRIPTION_LENGTH = 300;
        // 最大文字长度
        public static final int MAX_TEXT_LENGTH = 500;
        // 视频缓存地址
        public static final String VIDEO_CACHE_DIR = StorageUtils.getCacheDirPath(ThisApp.getContext()) + "/VIDEO_CACHE";
        // 音频缓存地址
        public static final String AUDIO_CACHE_DIR = StorageUtils.getCacheDirPath(ThisApp.getContext()) + "/AUDIO_CACHE";
        // 封面缓存地址
        public static final String COVER_CACHE_DIR = StorageUtils.getCacheDirPath(ThisApp.getContext()) + "/COVER_CACHE";
        // 视频播放器缓存目录
        public static final String PLAYER_CACHE_DIR = ThisApp.getContext().getCacheDir().getAbsolutePath() + "/PLAYER_CACHE";
        // 视频解析度
        public static final VideoQuality VIDEO_QUALITY = VideoQuality.SD;
    }

    /**
     * Web缓存配置常量
     */
    public static final class WebCacheConfig {
        // web缓存策略1
        public static final int WEB_CACHE_MODE_1 = 1;
        // web缓存策略2
        public static final int WEB_CACHE_MODE_2 = 2;
        // web缓存策略3
        public static final int WEB_CACHE_MODE_3 = 3;
        // app缓存地址
        public static final String WEB_APP_CACHE_DIR = StorageUtils.getCacheDirPath(ThisApp.getContext()) + "/WEB_APP_CACHE";
    }
}
