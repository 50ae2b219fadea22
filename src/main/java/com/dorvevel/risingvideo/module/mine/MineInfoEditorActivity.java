/*
 * Edits one line of text and returns it to the caller. The "type" extra picks a config from
 * configs, which sets the title, the right button text, the hint and the length limit. When
 * "local" is false, saving sends the text to the presenter, and the reply returns through
 * showMessage as "value". When "local" is true, the text goes straight back to the caller as
 * "content".
 */
package com.dorvevel.risingvideo.module.mine;

import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.module.mine.presenter.MineInfoEditorPresenter;
import com.dorvevel.risingvideo.module.mine.view.BindAccountView;
import com.dorvevel.risingvideo.utils.ToastUtil;
import com.dorvevel.risingvideo.utils.UserInputUtil;

public class MineInfoEditorActivity extends BaseMvpActivity<MineInfoEditorPresenter> implements BindAccountView {

    @BindView(R.id.et_content)
    EditText mEtContent;

    // type -> {title, right button text, hint, max length}
    SparseArray<int[]> configs = new SparseArray<int[]>() {
        {
            // Keys are the type codes. MineInfoActivity sends 1 for nickname and 2 for signature.
            put(1, new int[]{R.string.mine_info_nickname, R.string.save, R.string.mine_info_nickname_hint, 15});
            put(2, new int[]{R.string.mine_info_sign, R.string.save, R.string.mine_info_sign_hint, 15});
            put(3, new int[]{R.string.video_publish, R.string.confirm, R.string.video_publish_view_spot_hint, 20});
        }
    };

    /**
     * The config key, read from the intent in initViews.
     */
    int type;
    /**
     * When true, the edit is returned to the caller instead of being sent to the presenter.
     */
    boolean local;

    @Override
    public MineInfoEditorPresenter createPresenter() {
        return this.newPresenter();
    }

    public MineInfoEditorPresenter newPresenter() {
        return new MineInfoEditorPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_info_editor;
    }


    @Override
    public void initViews() {
        // Defaults to 1. Any type other than 1, 2 or 3 makes configs.get return null, so callers
        // must send one of those.
        type = getIntent().getIntExtra("type", 1);
        local = getIntent().getBooleanExtra("local", false);
        setTitleAction(R.mipmap.ic_arrow_left, configs.get(type)[0]).setRightText(configs.get(type)[1]);
        mEtContent.setHint(configs.get(type)[2]);
        // The input is capped at the config's length and passed through the no-emoji filter. For
        // example, type 3 allows 20 characters.
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(configs.get(type)[3]), new UserInputUtil.RegexInputFilter(UserInputUtil.RegexInputFilter.Filters.NO_EMOJI)});
    }

    @Override
    public void onRightOneClick(View view) {
        save();
    }

    /**
     * Gives the same result as the right button.
     */
    protected void onSaveClick() {
        save();
    }

    @Override
    protected void onViewReady() {
        mEtContent.setText(getIntent().getStringExtra("value"));
        // Selects the pre-filled text, so typing replaces it.
        Selection.selectAll(mEtContent.getText());
    }

    private void save() {
        // Trimmed, so text made only of spaces counts as empty.
        String content = mEtContent.getText().toString().trim();
        // Empty text is rejected only in remote mode, and the hint is used as the error message.
        // In local mode an empty string is returned.
        if (TextUtils.isEmpty(content) && !local) {
            ToastUtil.show(ToastUtil.Result.ERROR, mEtContent.getHint().toString());
        } else {
            if (!local) {
                getPresenter().updateField(type, content);
            } else {
                // Reuses the launching intent, so its original extras travel back along with
                // "content".
                setResult(RESULT_OK, getIntent().putExtra("content", content));
                finish();
            }
        }
    }

    @Override
    public void showMessage(String data) {
        // Returns the presenter's data under "value", the key MineInfoActivity reads.
        setResult(RESULT_OK, getIntent().putExtra("value", data));
        finish();
    }

    @Override
    public void showWarning(String warning) {
        ToastUtil.show(ToastUtil.Result.ERROR, warning);
    }
}
