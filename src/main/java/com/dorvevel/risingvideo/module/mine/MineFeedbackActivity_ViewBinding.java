/*
 * Connects a MineFeedbackActivity to its layout by finding the feedback EditText and the
 * words-left TextView in a source view and storing them in the activity's fields. A TextWatcher
 * then forwards each finished edit to the activity's onTextChanged. unbind undoes this and may run
 * only once.
 */
package com.dorvevel.risingvideo.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;

public class MineFeedbackActivity_ViewBinding implements Unbinder {
  private MineFeedbackActivity target;

  private View feedbackView;

  private TextWatcher feedbackTextWatcher;

  @UiThread
  public MineFeedbackActivity_ViewBinding(MineFeedbackActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view has to be in
    // place before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineFeedbackActivity_ViewBinding(final MineFeedbackActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_feedback, "field 'mEtFeedback' and method 'onTextChanged'");
    target.mEtFeedback = Utils.castView(view, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
    feedbackView = view;
    // Only afterTextChanged forwards to the activity and the other two callbacks are empty, so the
    // activity receives the final Editable once per change.
    feedbackTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(feedbackTextWatcher);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_words_left, "field 'mTvTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtFeedback = null;
    target.mTvTotal = null;

    ((TextView) feedbackView).removeTextChangedListener(feedbackTextWatcher);
    feedbackTextWatcher = null;
    feedbackView = null;
  }
}
