/*
 * Shows a searchable list of nation codes and returns the picked phone code to its caller. The
 * presenter loads the codes when the view is ready and filters them by keyword. Every filter
 * result, including the first unfiltered one, reaches the adapter through showFilteredNationCodes.
 * A load error hides the list and shows an error view whose action reloads.
 */
package com.dorvevel.risingvideo.module.account;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.base.ui.adapter.BaseListAdapter;
import com.dorvevel.risingvideo.base.ui.listener.SimpleTextWatcher;
import com.dorvevel.risingvideo.base.ui.widget.ErrorView;
import com.dorvevel.risingvideo.module.account.adapter.NationCodeAdapter;
import com.dorvevel.risingvideo.module.account.bean.NationCode;
import com.dorvevel.risingvideo.module.account.presenter.NationCodeListPresenter;
import com.dorvevel.risingvideo.module.account.view.NationCodeListView;

import java.util.ArrayList;
import java.util.List;

public class NationCodeListActivity extends BaseMvpActivity<NationCodeListPresenter> implements NationCodeListView {

  @BindView(R.id.lv_nation_codes) ListView mLvNationCodes;
  @BindView(R.id.v_error) ErrorView mErrorView;

  NationCodeAdapter adapter;

  @Override public NationCodeListPresenter createPresenter() {
    return createNationCodePresenter();
  }

  @Override protected boolean isLoginTracked() {
    return false;
  }

  public NationCodeListPresenter createNationCodePresenter() {
    return new NationCodeListPresenter();
  }

  @Override public int getLayoutId() {
    return R.layout.activity_nation_code_list;
  }

  @Override public void initViews() {
    setTitleAction(R.mipmap.ic_arrow_left, R.string.login_nation_code_title);

    // The search bar sits in the list header; each text change sends the trimmed text to the
    // presenter as the filter keyword.
    View header = LayoutInflater.from(this).inflate(R.layout.layout_nation_code_search_bar, null);
    EditText etSearch = (EditText) header.findViewById(R.id.et_search);
    etSearch.setHint(R.string.login_nation_code_hint);
    etSearch.addTextChangedListener(new SimpleTextWatcher() {
      @Override public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        getPresenter().filterNationCodes(editable.toString().trim());
      }
    });
    // The false flag makes the header row not selectable.
    mLvNationCodes.addHeaderView(header, null, false);

    // Picking an item returns RESULT_OK with the launching intent plus the item's phone code under
    // nation_code, the key LoginActivity reads.
    adapter = new NationCodeAdapter(this, new ArrayList<NationCode>(), new BaseListAdapter.ListItemClickListener<NationCode>() {
      @Override public void onItemClick(NationCode value, int position) {
        setResult(RESULT_OK, getIntent().putExtra("nation_code", value.getPhonecode()));
        finish();
      }
    });
    mLvNationCodes.setAdapter(adapter);
  }

  @Override protected void onViewReady() {
    getPresenter().loadNationCodes();
  }

  @Override public void showNationCodes(List<NationCode> nationCodes) {
    mErrorView.setVisibility(View.GONE);
    mLvNationCodes.setVisibility(View.VISIBLE);
    // The list passed in is not used here; a null keyword asks the presenter for the unfiltered
    // list, which comes back through showFilteredNationCodes.
    getPresenter().filterNationCodes((String) null);
  }

  @Override public void showError(String error) {
    mLvNationCodes.setVisibility(View.GONE);
    mErrorView.setMessage(error);
    // Retry calls onViewReady, repeating the whole load.
    mErrorView.setOnActionClickListener(new ErrorView.OnActionClickListener() {
      @Override public void onActionClick() {
        onViewReady();
      }
    });
    mErrorView.setVisibility(View.VISIBLE);
  }

  @Override public void showFilteredNationCodes(String keyword, List<NationCode> filteredNationCodes) {
    adapter.replaceAll(filteredNationCodes);
  }
}
