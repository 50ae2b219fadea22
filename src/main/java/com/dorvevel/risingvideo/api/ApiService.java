/*
 * Declares the app's server calls as a Retrofit interface. Every method is a POST to a path
 * relative to the Retrofit base URL, and every one returns a Flowable of BaseResponse whose type
 * argument is the result, with BasePagerData wrapping paged lists. Methods marked FormUrlEncoded
 * send their Field arguments as form pairs. The others either send a Body object through the
 * registered converter or send no parameters at all. Each BaseResponse carries a server code and
 * message, which BaseSubscriber reads to route the emission to onSuccess or onFailure.
 */
package com.dorvevel.risingvideo.api;

import com.dorvevel.risingvideo.module.account.bean.NationCode;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.audio.bean.MusicCategory;
import com.dorvevel.risingvideo.module.audio.bean.MusicRequest;
import com.dorvevel.risingvideo.module.common.bean.AppVersion;
import com.dorvevel.risingvideo.module.common.bean.STSToken;
import com.dorvevel.risingvideo.module.mine.bean.MyVideoRequest;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;
import com.dorvevel.risingvideo.module.video.bean.Comment;
import com.dorvevel.risingvideo.module.video.bean.CommentRequest;
import com.dorvevel.risingvideo.module.video.bean.PublishRequest;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.module.video.bean.VideoRequest;
import com.dorvevel.risingvideo.network.request.BasePagerRequest;
import com.dorvevel.risingvideo.network.response.BasePagerData;
import com.dorvevel.risingvideo.network.response.BaseResponse;
import com.dorvevel.risingvideo.network.response.FileUploadRequest;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at runtime, so each call is defined only by its annotations:
 * changing a path string or a Field name changes what the server receives, with no compile error.
 * The five edit methods all post to user/v1/edit with a single field each, so one call changes one
 * profile attribute. Retrofit leaves a null Field value out of the form. This matters for
 * getUserInfo, the only method taking a boxed Long. The int and long fields cannot be null, so
 * they are always sent.
 */
public interface ApiService {

    /*-------------------- 账号相关 --------------------*/

    // 获取手机验证码
    @FormUrlEncoded
    @POST("sms/v1/getcode")
    Flowable<BaseResponse<String>> getSmsCode(@Field("mobile") String mobile);

    // 核验验证码
    @FormUrlEncoded
    @POST("sms/v1/checkcode")
    Flowable<BaseResponse<String>> checkSmsCode(@Field("mobile") String mobile, @Field("smscode") String smsCode);

    // 账号登录
    @FormUrlEncoded
    @POST("user/v1/fast/login")
    Flowable<BaseResponse<UserInfo>> fastLogin(@Field("mobile") String mobile, @Field("smscode") String smsCode,
                                                 @Field("devicetype") int deviceType, @Field("devicetoken") String deviceToken);

    // 检查手机号
    @FormUrlEncoded
    @POST("sms/v1/checkmobile")
    Flowable<BaseResponse<String>> checkMobile(@Field("mobile") String mobile);

    // 绑定新的手机号
    @FormUrlEncoded
    @POST("user/v1/modifymobile")
    Flowable<BaseResponse<String>> modifyMobile(@Field("mobile") String mobile, @Field("smscode") String smsCode);

    // 获取国家区号
    @POST("unit/v1/nationlist")
    Flowable<BaseResponse<List<NationCode>>> getNationList();

    /*-------------------- 个人信息相关 --------------------*/

    // 编辑个人资料(修改性别)
    @FormUrlEncoded
    @POST("user/v1/edit")
    Flowable<BaseResponse<String>> editSex(@Field("sex") int sex);

    // 编辑个人资料(修改生日)
    @FormUrlEncoded
    @POST("user/v1/edit")
    Flowable<BaseResponse<String>> editBirthday(@Field("birthday") String birthday);

    // 编辑个人资料(修改昵称)
    @FormUrlEncoded
    @POST("user/v1/edit")
    Flowable<BaseResponse<String>> editNickname(@Field("nickname") String nickname);

    // 编辑个人资料(修改头像)
    @FormUrlEncoded
    @POST("user/v1/edit")
    Flowable<BaseResponse<String>> editHeadPic(@Field("headpic") String headPic);

    // 编辑个人资料(修改签名)
    @FormUrlEncoded
    @POST("user/v1/edit")
    Flowable<BaseResponse<String>> editSign(@Field("sign") String sign);

    // 用户退出
    @POST("user/v1/logout")
    Flowable<BaseResponse<String>> logout();

    // 查看个人资料
    @FormUrlEncoded
    @POST("user/v1/userinfo")
    Flowable<BaseResponse<UserInfo>> getUserInfo(@Field("uid") Long uid);

    // 获取STS认证票据
    @FormUrlEncoded
    @POST("user/v1/ststoken")
    Flowable<BaseResponse<STSToken>> getStsToken(@Field("type") int type);

    /*-------------------- 视频相关 --------------------*/

    // 发布视频
    @POST("video/v1/publish")
    Flowable<BaseResponse<String>> publishVideo(@Body PublishRequest request);

    // 发布评论
    @FormUrlEncoded
    @POST("video/v1/review")
    Flowable<BaseResponse<String>> reviewVideo(@Field("vid") long vid, @Field("content") String content);

    // 获取评论列表
    @POST("video/v1/review/list")
    Flowable<BaseResponse<BasePagerData<Comment>>> getComments(@Body CommentRequest request);

    // 视频点赞
    @FormUrlEncoded
    @POST("video/v1/good")
    Flowable<BaseResponse<String>> likeVideo(@Field("vid") long vid);

    // 视频分享
    @FormUrlEncoded
    @POST("video/v1/share")
    Flowable<BaseResponse<String>> shareVideo(@Field("vid") long vid);

    // 评论点赞
    @FormUrlEncoded
    @POST("video/v1/review/good")
    Flowable<BaseResponse<String>> likeReview(@Field("reviewid") long reviewId);

    // 按页获取视频列表
    @POST("video/v1/list")
    Flowable<BaseResponse<BasePagerData<Video>>> getVideoList(@Body VideoRequest request);

    /*-------------------- 音乐库相关 --------------------*/

    // 提交用户反馈
    @FormUrlEncoded
    @POST("user/v1/feed")
    Flowable<BaseResponse<String>> sendFeedback(@Field("content") String content);

    // 获取音频列表
    @POST("music/v1/list")
    Flowable<BaseResponse<BasePagerData<Music>>> getMusicList(@Body MusicRequest request);

    // 音乐库收藏/取消收藏
    @FormUrlEncoded
    @POST("music/v1/favor")
    Flowable<BaseResponse<String>> favorMusic(@Field("mid") long mid, @Field("oper") int oper);

    // 获取音乐库分类
    @POST("musictype/v1/list")
    Flowable<BaseResponse<BasePagerData<MusicCategory>>> getMusicCategories(@Body BasePagerRequest request);

    /*-------------------- 其它 --------------------*/

    // 上传文件
    @POST("file/v1/upload")
    Flowable<BaseResponse<String>> uploadFile(@Body FileUploadRequest fileUploadRequest);

    // 获取用户协议
    @POST("sys/v1/rprotocol")
    Flowable<BaseResponse<String>> getProtocol();

    // 关于我们
    @POST("sys/v1/about")
    Flowable<BaseResponse<String>> getAbout();

    // 检查客户端更新
    @FormUrlEncoded
    @POST("sys/v1/update")
    Flowable<BaseResponse<AppVersion>> checkUpdate(@Field("version") String version, @Field("devicetype") int deviceType);

    // 获取我的视频列表
    @POST("video/v1/mylist")
    Flowable<BaseResponse<BasePagerData<Video>>> getMyVideos(@Body MyVideoRequest request);
}
