/*
 * Shows a searchable, scroll-loaded list of ShouZFL rows in a dialog and returns the picked row's
 * number to the target fragment through onActivityResult with request code 80. init fills
 * tvShouZFLNo and tvFrom from the arguments, then setAdapter queries the DAO and installs a fresh
 * adapter and scroll listener. Typing in etKey and returning from the add or edit dialog both run
 * setAdapter again. onResult is the exception: with a valid position it replaces one row in place.
 * pullList holds the shown rows, and the adapter reads it directly.
 */
package com.lorvinex.fuzxd.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.ShouZFL;
import com.lorvinex.checks.dao.ShouZFLDao;
import com.lorvinex.fuzxd.frag.BaseDialogFragment;
import com.lorvinex.fuzxd.frag.SetIncomeType2Frag_;
import com.lorvinex.fuzxd.utils.U;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class SelectIncomeTypeFrag extends BaseDialogFragment {
	private static final String TAG = SelectIncomeTypeFrag.class.getSimpleName();

	SelectIncomeTypeAdapter mAdapter;

	LinearLayout layout;
	FancyButton btnNo, btnClose, btnAdd;
	EditText etKey;
	TextView tvShouZFLNo, tvFrom;
	RecyclerView rvData;

	LinearLayoutManager mLayoutManager;

	/**
	 * Rows currently bound by the adapter; it grows from the full query result as the user
	 * scrolls, and onResult may replace entries by index.
	 */
	List<ShouZFL> pullList;

	void init() {
		U.visibleFragment(getContext(), layout);

		U.setDialogAlpha(getDialog());

		U.redrawFancyButton(getContext(), btnNo, "no");
		U.redrawFancyButton(getContext(), btnClose, "close");
		U.redrawFancyButton(getContext(), btnAdd, "add_circle");

		// setAdapter reads the highlighted number and the filter source back from these TextViews,
		// so they must be set before it runs.
		U.setArgmentItem(getArguments(), "shouZFLNo", tvShouZFLNo, "-1");
		U.setArgmentItem(getArguments(), "from", tvFrom, "");

		setAdapter();
	}

	/**
	 * Rebuilds the query, the adapter and the scroll listener from scratch on every call. Any
	 * exception is recorded and leaves the previous list in place.
	 */
	private void setAdapter() {
		try {
			QueryBuilder<ShouZFL> qb = U.getDaoSession(getActivity()).getShouZFLDao().queryBuilder();

			// Only when opened from "ShouZMX2" are rows restricted to ShanC 0; every other caller
			// also sees the other ShanC values.
			if (tvFrom.getText().toString().equals("ShouZMX2")) {
				qb.where(ShouZFLDao.Properties.ShanC.eq(0));
			}

			// Successive where calls on a greenDAO QueryBuilder are combined with AND, so every
			// filter here narrows the same result.
			qb.where(ShouZFLDao.Properties.PaiX.notEq(6));

			String key = etKey.getText().toString();
			// Key "abc" becomes LIKE "%abc%", a substring match on ShouZFLMC; an empty key adds no
			// name filter.
			if (key.length() > 0) {
				qb.where(ShouZFLDao.Properties.ShouZFLMC.like("%" + key + "%"));
			}

			// Rows are sorted by PaiX first, then by name within equal PaiX.
			String orderBy = String.format("%s, %s", ShouZFLDao.Properties.PaiX.columnName, ShouZFLDao.Properties.ShouZFLMC.columnName);
			qb.where(ShouZFLDao.Properties.ShiFQY.eq(1))
					.orderRaw(orderBy);

			List<ShouZFL> list = qb.list();
			// The null second argument starts a new visible list; the scroll listener later passes
			// the current pullList to extend it.
			pullList = U.addPullList(list, null);

			mAdapter = new SelectIncomeTypeAdapter(getContext(), this, tvShouZFLNo.getText().toString());
			mLayoutManager = new LinearLayoutManager(getContext());

			rvData.setLayoutManager(mLayoutManager);
			rvData.setAdapter(mAdapter);
			// Without the clear, each call would stack another listener holding an older query
			// result.
			rvData.clearOnScrollListeners();
			rvData.addOnScrollListener(onScrollListener(list, mLayoutManager));
		} catch (Exception e) {
			U.recordError(getActivity(), e, TAG);
		}
	}

	// Loads the next part of the list once the last item is visible and scrolling stops
	private RecyclerView.OnScrollListener onScrollListener(final List list, final LinearLayoutManager layoutManager) {
		return new RecyclerView.OnScrollListener() {
			int lastVisibleItem;
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// lastVisibleItem + 1 equal to the item count means the last row is on screen; for
				// example, 20 shown rows with index 19 visible gives 19 + 1 == 20.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
					// Equal sizes mean everything from the query is already shown, so nothing more
					// is loaded.
					if (pullList.size() != list.size()) {
						pullList = U.addPullList(list, pullList);
						mAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Tracked here because onScrollStateChanged gets no position; the idle check uses
				// the last value seen.
				lastVisibleItem = layoutManager.findLastVisibleItemPosition();
			}
		};
	}

	void onTextChange() {
		setAdapter();
	}

	/**
	 * Sends the result with an Intent that has no shouZFLNo extra. The dialog closes only when a
	 * target fragment exists.
	 */
	void onClickBtnNo() {
		try {
			Fragment frgmnt = getTargetFragment();
			if (frgmnt != null) {
				frgmnt.onActivityResult(80, Activity.RESULT_OK, new Intent());
				U.goneFragment(getContext(), this, layout);
			}
		} catch (Exception e) {
			U.recordError(getActivity(), e, TAG);
		}
	}

	void onClickBtnClose() {
		U.goneFragment(getContext(), this, layout);
	}

	/**
	 * Opens the editor with no arguments and this as target with request code 1, unlike the row
	 * edit button, which passes shouZFLNo and position.
	 */
	void onClickBtnAdd() {
		try {
			DialogFragment frag = new SetIncomeType2Frag_();
			frag.setTargetFragment(this, 1);
			U.showDialogFragment(getFragmentManager(), frag);
		} catch (Exception e) {
			U.recordError(getActivity(), e, TAG);
		}
	}

	void onResult(Intent data) {
		String posi = U.getStringExtra(data, "position", "-1");
		String ShouZFLNo = U.getStringExtra(data, "shouZFLNo", "-1");

		// If either extra is missing, the whole list is reloaded. Otherwise, for position "3", the
		// reloaded row replaces pullList index 3 and only that row is redrawn. A bad number or
		// index is caught and recorded.
		if (posi.equals("-1") || ShouZFLNo.equals("-1")) {
			setAdapter();
		} else {
			try {
				ShouZFL shouZFL = U.getDaoSession(getContext()).getShouZFLDao().load(ShouZFLNo);
				pullList.set(Integer.parseInt(posi), shouZFL);
				mAdapter.notifyItemChanged(Integer.parseInt(posi));
			} catch (Exception e) {
				U.recordError(getContext(), e, TAG);
			}
		}
	}

	void setLayout() {
		U.hideSoftInput(getContext(), layout);
	}

	class SelectIncomeTypeAdapter extends RecyclerView.Adapter<SelectIncomeTypeAdapter.MyViewHolder> {
		private Context mContext;
		private DialogFragment mFragment;
		/**
		 * Row number drawn with the yellow highlight; fixed when the adapter is built, so it
		 * changes only with a new setAdapter.
		 */
		private String CHECKEDSHOUZFL_NO;

		SelectIncomeTypeAdapter(Context context, DialogFragment fragment, String shouzfl_no) {
			mContext = context;
			mFragment = fragment;
			CHECKEDSHOUZFL_NO = shouzfl_no;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.spn_item, parent, false);
			return new MyViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(final MyViewHolder holder, final int position) {
			try {
				ShouZFL shouZFL = pullList.get(position);
				final String shouZFLNo = shouZFL.get_no();

				holder.tv.setText(U.subString(shouZFL.getShouZFLMC(), 30));

				if (shouZFL.getFenL() == 1) U.redrawFancyButton(mContext, holder.btnLeft, "income");
				else U.redrawFancyButton(mContext, holder.btnLeft, "exp");

				// INVISIBLE rather than GONE keeps the row layout the same width whether or not
				// editing is offered.
				if (shouZFL.getShanC() == 1) holder.btnEdit.setVisibility(View.INVISIBLE);
				else holder.btnEdit.setVisibility(View.VISIBLE);

				// Sends the row's number to the target fragment and closes the dialog; nothing
				// happens without a target.
				holder.layout.setOnClickListener(v -> {
					try {
						Fragment frgmnt = getTargetFragment();
						if (frgmnt != null) {
							frgmnt.onActivityResult(80, Activity.RESULT_OK, new Intent().putExtra("shouZFLNo", shouZFLNo));
							U.goneFragment(mContext, mFragment, layout);
						}
					} catch (Exception e) {
						U.recordError(getActivity(), e, TAG);
					}
				});

				holder.btnEdit.setOnClickListener(v -> {
					try {
						Bundle args = new Bundle();
						args.putString("shouZFLNo", shouZFLNo);
						// The position is read at click time, so it matches the row's current
						// place in pullList, which onResult later updates.
						args.putString("position", String.valueOf(holder.getAdapterPosition()));

						DialogFragment frag = new SetIncomeType2Frag_();
						frag.setArguments(args);
						frag.setTargetFragment(mFragment, 1);
						U.showDialogFragment(getFragmentManager(), frag);
					} catch (Exception e) {
						U.recordError(getActivity(), e, TAG);
					}
				});

				if (shouZFLNo.equals(CHECKEDSHOUZFL_NO))
					holder.layout.setBackgroundColor(getResources().getColor(R.color.Yellow));
				else
					holder.layout.setBackgroundColor(getResources().getColor(R.color.item_color));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getItemCount() {
			// Null-safe because the RecyclerView may ask before the first successful setAdapter
			// fills pullList.
			return pullList != null ? pullList.size() : 0;
		}

		class MyViewHolder extends RecyclerView.ViewHolder {
			TextView tv;
			LinearLayout layout;
			FancyButton btnEdit, btnLeft;

			MyViewHolder(View view) {
				super(view);
				tv = view.findViewById(R.id.tv);
				layout = view.findViewById(R.id.layout);
				btnEdit = view.findViewById(R.id.btnEdit);
				btnLeft = view.findViewById(R.id.btnLeft);
			}
		}
	}
}
