/*
 * Runs a vertical feed in which at most one row plays video at a time. playItemAt records
 * playingPosition and starts an AliyunVodPlayer on that row. The player and its disc-rotation
 * animator are stored as tags on the row's view, so stop, pause, resume and toggle find them again
 * by position. Each Video's playing flag has three states: null before the first frame or after
 * release, true while playing, and false when paused. Clicks read the item and position that
 * bindItemData tagged onto each control and pass them to ActionListener. The update methods patch
 * the counts of the playing row in place.
 */
package com.dorvevel.risingvideo.module.video.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.adapter.CommonViewHolder;
import com.dorvevel.risingvideo.module.video.bean.CommentEvent;
import com.dorvevel.risingvideo.module.video.bean.ShareEvent;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.module.video.bean.ZanEvent;
import com.dorvevel.risingvideo.utils.ImageHelper;
import com.dorvevel.risingvideo.utils.Logger;

import java.io.File;
import java.util.List;

public class VideoListAdapter extends BaseRecyclerAdapter<Video> {
    /**
     * Tag key under which a row view keeps its live player; releasePlayer clears it.
     */
    private final int playerTagId = R.id.tag_player;
    /**
     * Tag key for the row's disc ValueAnimator, set when the first frame starts.
     */
    private final int animationTagId = R.id.tag_animation;
    /**
     * Row last passed to playItemAt, or -1 until then; the surface callbacks compare against it.
     */
    private int playingPosition = -1;
    private ActionListener actionListener;

    @Override
    public RecyclerView getRecyclerView() {
        return super.getRecyclerView();
    }

    public VideoListAdapter(Context context, int layoutResId, List<Video> datas,
                            ActionListener actionListener, RecyclerItemClickListener<Video>
                                    listener) {
        super(context, layoutResId, datas, listener);
        this.actionListener = actionListener;
        //创建缓存目录
        File file = new File(Constants.CacheConfig.PLAYER_CACHE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void setItems(List<Video> newItems) {
        // Release the running player first, while its row can still be found by position.
        if (playingPosition > -1) {
            stopItemAt(playingPosition);
        }
        //清空原有View
        if (getRecyclerView() != null) {
            getRecyclerView().removeAllViews();
        }
        super.setItems(newItems);
    }

    @Override
    public void bindItemData(CommonViewHolder holder, Video item, int position) {
        super.bindItemData(holder, item, position);
        ImageView cover = (ImageView) holder.findView(R.id.iv_video_cover);
        ImageHelper.loadImage(context, item.getImgurl(), cover, 0, true);
        ImageHelper.loadImage(context, ApiConstants.FILE_URL + item.getPic(),
                (ImageView) holder.findView(R.id.iv_cover), 0);
        TextView zan = (TextView) holder.findView(R.id.tv_zan);
        zan.setText(String.valueOf(item.getGoodnum()));
        zan.setSelected(item.getGood() == 1);
        // onClick reads back the item and position tags on each clickable view.
        zan.setTag(R.id.tag_item_key, item);
        zan.setTag(R.id.tag_item_position, position);
        zan.setOnClickListener(this);
        TextView comment = (TextView) holder.findView(R.id.tv_comment);
        comment.setText(String.valueOf(item.getReviewnum()));
        comment.setTag(R.id.tag_item_key, item);
        comment.setTag(R.id.tag_item_position, position);
        comment.setOnClickListener(this);
        TextView share = (TextView) holder.findView(R.id.tv_share);
        share.setText(String.valueOf(item.getSharenum()));
        share.setTag(R.id.tag_item_key, item);
        share.setTag(R.id.tag_item_position, position);
        share.setOnClickListener(this);
        TextView location = (TextView) holder.findView(R.id.tv_location);
        if (!TextUtils.isEmpty(item.getViewpoint())) {
            location.setText(item.getViewpoint());
            location.setVisibility(View.VISIBLE);
        } else {
            location.setVisibility(View.GONE);
        }
        ImageView avatar = (ImageView) holder.findView(R.id.iv_avatar);
        ImageHelper.loadImage(context, ApiConstants.FILE_URL + item.getHeadpic(), avatar,
                R.mipmap.ic_avatar_default);
        avatar.setTag(R.id.tag_item_key, item);
        avatar.setTag(R.id.tag_item_position, position);
        avatar.setOnClickListener(this);
        TextView nickname = (TextView) holder.findView(R.id.tv_nickname);
        nickname.setText(item.getNickname());
        nickname.setTag(R.id.tag_item_key, item);
        nickname.setTag(R.id.tag_item_position, position);
        nickname.setOnClickListener(this);
        TextView introduction = (TextView) holder.findView(R.id.tv_introduction);
        if (!TextUtils.isEmpty(item.getDes())) {
            introduction.setText(item.getDes());
            introduction.setVisibility(View.VISIBLE);
        } else {
            introduction.setVisibility(View.GONE);
        }
        TextView music = (TextView) holder.findView(R.id.tv_music);
        // Shows the music label only when mid is set and non-zero; startPlayer uses the same test
        // before it switches to marquee.
        if (item.getMid() == null || item.getMid() == 0) {
            music.setVisibility(View.GONE);
        } else {
            music.setVisibility(View.VISIBLE);
            music.setText(item.getTitle() + "    ");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Video video = (Video) v.getTag(R.id.tag_item_key);
        int position = (int) v.getTag(R.id.tag_item_position);
        switch (v.getId()) {
            case R.id.tv_zan:
                if (actionListener != null) {
                    actionListener.onZanClick(video, position);
                }
                break;
            case R.id.tv_comment:
                if (actionListener != null) {
                    actionListener.onCommentClick(video, position);
                }
                break;
            case R.id.tv_share:
                if (actionListener != null) {
                    actionListener.onShareClick(video, position);
                }
                break;
            case R.id.iv_avatar:
            // Avatar and nickname share one callback.
            case R.id.tv_nickname:
                if (actionListener != null) {
                    actionListener.onAvatarClick(video, position);
                }
                break;
            default:
                break;
        }
    }

    public void playFirstItem() {
        // Right after setItems, row 0 may not be laid out yet. In that case the code waits for a
        // layout pass that contains it, plays it, then removes the listener so that later layouts
        // don't start it again.
        if (getRecyclerView().getLayoutManager().findViewByPosition(0) != null) {
            playItemAt(0);
        } else {
            getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener
                    (new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (getRecyclerView().getLayoutManager().findViewByPosition(0) != null) {
                                playItemAt(0);
                                getRecyclerView().getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }
    }

    public void stopItemAt(int position) {
        // The player lives on the row's view, so only a row that is currently laid out can be
        // released; -1 is ignored.
        if (position > -1) {
            View itemView = getRecyclerView().getLayoutManager().findViewByPosition(position);
            if (itemView != null) {
                //释放播放器和动画
                releasePlayer(itemView, position);
            }
        }
    }

    public void playItemAt(int position) {
        final View itemView = getRecyclerView().getLayoutManager().findViewByPosition(position);
        // playingPosition is set before startPlayer so the surface callbacks created there see
        // this row as current. If the row isn't laid out, nothing changes.
        if (itemView != null) {
            this.playingPosition = position;
            startPlayer(itemView, position);
        }
    }

    private void releasePlayer(View itemView, int position) {
        // Releases the player and sets the flag back to null, so toggle and pause treat the item
        // as not started. Cancelling the animator fires onAnimationCancel, which turns the disc
        // back to 0 and the music text back to ellipsized.
        AliyunVodPlayer player = (AliyunVodPlayer) itemView.getTag(playerTagId);
        if (player != null) {
            Logger.logError("stopItem========>release");
            player.release();
            getItems().get(position).setPlaying(null);
            itemView.setTag(playerTagId, null);
            View view = itemView.findViewById(R.id.iv_play);
            view.setVisibility(View.GONE);
            ValueAnimator animator = (ValueAnimator) itemView.getTag(animationTagId);
            if (animator != null) {
                animator.cancel();
                itemView.setTag(animationTagId, null);
            }
        }
    }

    private void startPlayer(final View itemView, final int position) {
        final Video video = getItems().get(position);
        // Without an STS token the row can't be prepared, and the listener gets onPlayError
        // instead.
        if (Constants.CacheConfig.audioStsToken != null) {
            AliyunVidSts vidSts = new AliyunVidSts();
            vidSts.setVid(video.getVideoid());
            vidSts.setAcId(Constants.CacheConfig.audioStsToken.getAccessKeyId());
            vidSts.setAkSceret(Constants.CacheConfig.audioStsToken.getAccessKeySecret());
            vidSts.setSecurityToken(Constants.CacheConfig.audioStsToken.getSecurityToken());
            final AliyunVodPlayer player = new AliyunVodPlayer(context);
            Logger.logError("playItem========>new AliyunVodPlayer");
            // Starts as soon as it is prepared and loops.
            player.setAutoPlay(true);
            player.setCirclePlay(true);
            player.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode
                    .VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            player.setPlayingCache(true, Constants.CacheConfig.PLAYER_CACHE_DIR, 120, 500);
            player.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
                @Override
                public void onFirstFrameStart() {
                    View disc = itemView.findViewById(R.id.fl_music_disc);
                    final TextView tv = (TextView) itemView.findViewById(R.id.tv_music);
                    // Measuring with UNSPECIFIED gives the full single-line width of the text,
                    // which is then fixed as the view's width.
                    tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int lineW = tv.getMeasuredWidth();
                    tv.getLayoutParams().width = lineW;
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setSelected(false);
                    // One full turn of the disc every 10 s at constant speed, repeating until it
                    // is paused or cancelled.
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            disc.setRotation((float) animation.getAnimatedValue());
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            if (video.getMid() != null && video.getMid() > 0) {
                                // Start and resume take 1 off the width and switch to marquee;
                                // pause and cancel add the 1 back and restore end ellipsis, so
                                // each pair leaves the width unchanged. This happens only when
                                // music is attached.
                                tv.getLayoutParams().width = tv.getMeasuredWidth() - 1;
                                tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                tv.setSelected(true);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            disc.setRotation(0f);
                            if (video.getMid() != null && video.getMid() > 0) {
                                tv.getLayoutParams().width = tv.getMeasuredWidth() + 1;
                                tv.setEllipsize(TextUtils.TruncateAt.END);
                                tv.setSelected(false);
                            }
                        }
                    });
                    animator.addPauseListener(new Animator.AnimatorPauseListener() {
                        @Override
                        public void onAnimationPause(Animator animation) {
                            if (video.getMid() != null && video.getMid() > 0) {
                                tv.getLayoutParams().width = tv.getMeasuredWidth() + 1;
                                tv.setEllipsize(TextUtils.TruncateAt.END);
                                tv.setSelected(false);
                            }
                        }

                        @Override
                        public void onAnimationResume(Animator animation) {
                            if (video.getMid() != null && video.getMid() > 0) {
                                tv.getLayoutParams().width = tv.getMeasuredWidth() - 1;
                                tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                tv.setSelected(true);
                            }
                        }
                    });
                    animator.setDuration(10 * 1000);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.setTarget(disc);
                    //animator添加到Tag
                    itemView.setTag(animationTagId, animator);
                    // False here means pauseCurrent ran before the first frame, because it sets
                    // false while the flag is still null. The player is then paused and the
                    // animator is left unstarted; otherwise the item is marked playing and the
                    // disc starts.
                    if (video.getPlaying() != null && !video.getPlaying()) {
                        player.pause();
                    } else {
                        video.setPlaying(true);
                        animator.start();
                    }
                }
            });
            player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
                @Override
                public void onError(int code, int extra, String message) {
                    switch (code) {
                        // Only these two codes reach onPlayError; all other errors are ignored.
                        case 4002:
                        case 4017:
                            if (actionListener != null) {
                                actionListener.onPlayError();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            //player添加到Tag
            itemView.setTag(playerTagId, player);
            final TextureView textureView = (TextureView) itemView.findViewById(R.id.sv_video);
            // The player is already tagged, so stopItemAt can release it while preparation is
            // still running.
            player.prepareAsync(vidSts);
            //setSurface
            if (textureView.isAvailable()) {
                // If the texture already exists, no available callback will follow, so the surface
                // is attached here; otherwise the listener below attaches it.
                player.setSurface(new Surface(textureView.getSurfaceTexture()));
            }
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                                      int height) {
                    // A Surface is wrapped on each callback, even when the row is no longer
                    // current and the surface goes unused.
                    Surface s = new Surface(surface);
                    //仅当前播放位置才设置surface
                    if (playingPosition == position && player != null) {
                        player.setSurface(s);
                        player.surfaceChanged();
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                                        int height) {
                    Surface s = new Surface(surface);
                    if (playingPosition == position && player != null) {
                        player.setSurface(s);
                        player.surfaceChanged();
                    }
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        } else {
            if (actionListener != null) {
                actionListener.onPlayError();
            }
        }
    }

    public void togglePlayback(Video video, int position) {
        // Acts only on the playing row, and only once the first frame has set its flag; while the
        // flag is null, taps are ignored.
        if (position == playingPosition && video.getPlaying() != null) {
            View itemView = getRecyclerView().getLayoutManager().findViewByPosition(playingPosition);
            if (itemView != null) {
                AliyunVodPlayer player = (AliyunVodPlayer) itemView.getTag(playerTagId);
                // Requires a tagged player that is either really playing or whose item is marked
                // paused, and whose loaded media carries this item's video id.
                if (player != null && (player.isPlaying() || !video.getPlaying()) && player.getMediaInfo().getVideoId()
                        .equals(video.getVideoid())) {
                    ValueAnimator animator = (ValueAnimator) itemView.getTag(animationTagId);
                    if (video.getPlaying()) {
                        player.pause();
                        if (animator != null) {
                            animator.pause();
                        }
                        video.setPlaying(false);
                    } else {
                        player.resume();
                        if (animator != null) {
                            animator.resume();
                        }
                        video.setPlaying(true);
                    }
                    View view = itemView.findViewById(R.id.iv_play);
                    // The play icon is visible only after a tap pause; resumeCurrent checks this
                    // icon.
                    view.setVisibility(video.getPlaying() ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    public void pauseCurrent() {
        if (playingPosition > -1) {
            Video video = getItems().get(playingPosition);
            // A pause before the first frame only sets the flag to false, and onFirstFrameStart
            // then pauses the player. The row's views are not touched, so the play icon stays
            // hidden.
            if (video.getPlaying() != null) {
                if (video.getPlaying()) {
                    View itemView = getRecyclerView().getLayoutManager().findViewByPosition
                            (playingPosition);
                    if (itemView != null) {
                        AliyunVodPlayer player = (AliyunVodPlayer) itemView.getTag(playerTagId);
                        if (player != null) {
                            player.pause();
                        }
                        ValueAnimator animator = (ValueAnimator) itemView.getTag(animationTagId);
                        if (animator != null) {
                            animator.pause();
                        }
                    }
                    video.setPlaying(false);
                }
            } else {
                video.setPlaying(false);
            }
        }
    }

    public void resumeCurrent() {
        if (playingPosition > -1) {
            Video video = getItems().get(playingPosition);
            // A flag that is null or true leaves nothing to resume.
            if (video.getPlaying() != null) {
                if (!video.getPlaying()) {
                    View itemView = getRecyclerView().getLayoutManager().findViewByPosition
                            (playingPosition);
                    if (itemView != null) {
                        AliyunVodPlayer player = (AliyunVodPlayer) itemView.getTag(playerTagId);
                        // Resumes only while the play icon is hidden. A tap pause shows the icon,
                        // so it survives this call; a pause from pauseCurrent leaves the icon
                        // hidden and is undone here.
                        if (player != null && player.isPlaying() && itemView.findViewById(R.id
                                .iv_play).getVisibility() == View.GONE) {
                            player.resume();
                            ValueAnimator animator = (ValueAnimator) itemView.getTag(animationTagId);
                            if (animator != null) {
                                animator.resume();
                            }
                            video.setPlaying(true);
                        }
                    }
                }
            }
        }
    }

    public void updateZan(ZanEvent event) {
        // Nothing is playing yet (-1), so there is no current row to update.
        if (playingPosition < 0) {
            return;
        }
        Video video = getItems().get(playingPosition);
        // For a matching video, the event's total and like state are written straight into the row
        // views; the Video object itself is not changed.
        if (video.getVid() == event.getVid()) {
            View itemView = getRecyclerView().getLayoutManager().findViewByPosition(playingPosition);
            if (itemView != null) {
                TextView zan = (TextView) itemView.findViewById(R.id.tv_zan);
                zan.setText(String.valueOf(event.getTotal()));
                zan.setSelected(!event.isCancel());
            }
        } else {
            notifyItemChanged(getItems().indexOf(video));
        }
    }

    public void updateComment(CommentEvent event) {
        if (playingPosition < 0) {
            return;
        }
        Video video = getItems().get(playingPosition);
        if (video.getVid() == event.getVid()) {
            // Each matching event adds one to the stored count and shows the new value in the row
            // if it is laid out.
            video.setReviewnum(video.getReviewnum() + 1);
            View itemView = getRecyclerView().getLayoutManager().findViewByPosition(playingPosition);
            if (itemView != null) {
                TextView tv = (TextView) itemView.findViewById(R.id.tv_comment);
                tv.setText(String.valueOf(video.getReviewnum()));
            }
        } else {
            notifyItemChanged(getItems().indexOf(video));
        }
    }

    public void updateShare(ShareEvent event) {
        if (playingPosition < 0) {
            return;
        }
        Video video = getItems().get(playingPosition);
        if (video.getVid() == event.getVid()) {
            // Same as comments: one share per event, written to the model and then to the visible
            // row.
            video.setSharenum(video.getSharenum() + 1);
            View itemView = getRecyclerView().getLayoutManager().findViewByPosition(playingPosition);
            if (itemView != null) {
                TextView tv = (TextView) itemView.findViewById(R.id.tv_share);
                tv.setText(String.valueOf(video.getSharenum()));
            }
        } else {
            notifyItemChanged(getItems().indexOf(video));
        }
    }

    public void refreshCurrent() {
        // Releases the playing row's player; playingPosition keeps its value.
        stopItemAt(playingPosition);
    }

    /**
     * Host callbacks for taps on row controls and for playback failures, meaning a missing STS
     * token or one of the two handled error codes.
     */
    public interface ActionListener {
        void onPlayError();

        void onZanClick(Video video, int position);

        void onCommentClick(Video video, int position);

        void onShareClick(Video video, int position);

        void onAvatarClick(Video video, int position);
    }
}
