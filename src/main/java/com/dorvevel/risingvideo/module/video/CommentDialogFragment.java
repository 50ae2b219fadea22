/*
 * Dialog that lists a video's comments page by page and lets the user post one. onViewReady reads
 * the "video" argument and requests page 1. The presenter answers through showComments or
 * showResult, which fill or reset the adapter, clear its selectable flag and re-enable the input.
 * Sending a comment or toggling a like first checks the session login state, and a logged-out user
 * is taken to the login screen instead. After a successful post, showDuration broadcasts a
 * CommentEvent and reloads from page 1.
 */
package com.dorvevel.risingvideo.module.video;

import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.ui.BaseMvpDialogFragment;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;
import com.dorvevel.risingvideo.module.account.LoginActivity;
import com.dorvevel.risingvideo.module.video.adapter.CommentAdapter;
import com.dorvevel.risingvideo.module.video.bean.Comment;
import com.dorvevel.risingvideo.module.video.bean.CommentEvent;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.module.video.presenter.CommentPresenter;
import com.dorvevel.risingvideo.module.video.view.CommentView;
import com.dorvevel.risingvideo.network.response.BasePagerData;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CommentDialogFragment extends BaseMvpDialogFragment<CommentPresenter>
    implements CommentView {

  @BindView(R.id.tv_total)
  TextView mTvTotal;
  @BindView(R.id.rv_comment)
  CommonPagerRecyclerView mRvComment;
  @BindView(R.id.et_comment)
  EditText mEtComment;

  /**
   * Created in initViews and also holds the page number and page total used when loading more.
   */
  CommentAdapter adapter;
  /**
   * Read from the arguments in onViewReady; until then the send action ignores the key.
   */
  Video video;

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_video_comment;
  }

  @Override
  protected boolean isLoginTracked() {
    return false;
  }

  @Override
  protected void initViews() {
    mRvComment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
        .setEmptyIcon(R.mipmap.ic_comment_empty).setEmptyText(R.string.video_card_comment_empty)
        .setMessageColor(R.color.color_aaaaaa).setAdapter(
        adapter = new CommentAdapter(
            getContext(),
            R.layout.adapter_comment_list_item,
            new ArrayList<Comment>(),
            new CommentAdapter.OnZanClickListener() {
              @Override
              public void onZanClick(Comment item, int position) {
                // A logged-out user is sent to the login screen, and the like is not toggled.
                if (!Constants.SessionState.userInfo.isLogin()) {
                  ActivityNavigator.getInstance().startActivity(getActivity(), LoginActivity.class, null, false);
                } else {
                  getPresenter().toggleCommentLike(item, position);
                }
              }

              @Override
              public void onItemClick(Comment item, int position) {}
            })).setPagerListener(new CommonPagerRecyclerView.LoadListener() {
      @Override
      public void onRetry() {
        // The adapter is marked selectable before each request and unmarked in showComments or
        // showResult once the answer arrives.
        adapter.setSelectable(true);
        getPresenter().loadComments(video.getVid(), 1);
      }

      @Override
      public void onPageVisible(int pageIndex) { }

      @Override
      public void onLoadMore(int pageIndex) {
        // The next page is requested only while the adapter reports more; for example, with page
        // index 2 the request asks for page 3.
        if (adapter.hasMore()) {
          adapter.setSelectable(true);
          getPresenter().loadComments(video.getVid(), adapter.getPageIndex() + 1);
        }
      }
    });

    mEtComment.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    mEtComment.setSingleLine(false);
    mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean hasHandled = false;
        // Only the send action is handled, and only after video is set; returning true marks the
        // action as consumed.
        if (actionId == EditorInfo.IME_ACTION_SEND && video != null) {
          if (!Constants.SessionState.userInfo.isLogin()) {
            ActivityNavigator.getInstance().startActivity(getActivity(), LoginActivity.class, null, false);
          } else {
            // The text is trimmed before sending, and an empty result is still passed to the
            // presenter.
            getPresenter().sendComment(video.getVid(), mEtComment.getText().toString().trim());
          }
          hasHandled = true;
        }
        return hasHandled;
      }
    });
  }

  @Override
  protected void onViewReady() {
    // Requires a "video" parcelable in the arguments, because getVid on the next line needs a
    // non-null value.
    video = getArguments().getParcelable("video");
    adapter.setSelectable(true);
    getPresenter().loadComments(video.getVid(), 1);
  }

  @Override
  public CommentPresenter createPresenter() {
    return newPresenter();
  }

  public CommentPresenter newPresenter() {
    return new CommentPresenter();
  }

  @Override
  public void showComments(int pageno, BasePagerData<Comment> pagerData) {
    mTvTotal.setText(String.format(getString(R.string.video_card_comment_total), pagerData.getRecordTotal()));
    adapter.setPage(pagerData.getPageno(), pagerData.getPagetotal());
    // A page-1 answer from the first load, a retry or the reload after posting replaces the list.
    // The old items are cleared, then the page is appended at countItems, which is 0 after the
    // clear.
    if (pageno == 1 && adapter.countItems() > 0) {
      adapter.setItems(null);
    }
    adapter.insertItems(adapter.countItems(), pagerData.getList());
    adapter.setSelectable(false);
    mEtComment.setEnabled(true);
  }

  @Override
  public void showResult(int pageno, String result) {
    // A page-1 failure becomes the list's message and the adapter is refreshed to redraw it; a
    // later-page failure only shows a toast, so comments already loaded stay.
    if (pageno == 1) {
      mRvComment.setMessage(result);
      adapter.notifyDataSetChanged();
    } else {
      ToastUtil.show(ToastUtil.Result.ERROR, result);
    }
    adapter.setSelectable(false);
    mEtComment.setEnabled(true);
  }

  @Override
  public void showDuration(String msg, long id) {
    // Posts a CommentEvent for this video on the default EventBus, clears the input, and reloads
    // from page 1 by running onViewReady again.
    EventBus.getDefault().post(new CommentEvent(video.getVid()));
    mEtComment.setText(null);
    onViewReady();
  }

  @Override
  public void showErrorToast(String msg) {
    ToastUtil.show(ToastUtil.Result.ERROR, msg);
  }

  @Override
  public void showCommentUpdate(Comment item, int position) {
    // Replaces the single row at position with the updated comment.
    adapter.setItem(position, item);
  }

  @Override
  public void addReply(Comment result, String msg) {
    ToastUtil.show(ToastUtil.Result.ERROR, msg);
  }

  @OnClick({R.id.iv_close, R.id.v_blank})
  public void onClick(View view) {
    // The close icon and the blank area both dismiss the dialog.
    switch (view.getId()) {
      case R.id.iv_close:
      case R.id.v_blank:
        dismiss();
        break;
    }
  }
}
