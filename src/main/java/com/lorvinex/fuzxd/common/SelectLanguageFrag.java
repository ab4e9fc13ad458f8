/*
 * Lets the user pick an app language from LanguageUtils' list, with the current code highlighted.
 * Picking a different code writes it to the first Account row and restarts the app at the welcome
 * screen in a new task. init must run after the views are bound, because it fills
 * tvUserlanguageCode and the list adapter. setBtnClose only hides the dialog and saves nothing.
 */
package com.lorvinex.fuzxd.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.WelcomeAct_;
import com.lorvinex.checks.dao.Account;
import com.lorvinex.checks.dao.AccountDao;
import com.lorvinex.fuzxd.utils.LanguageUtils;
import com.lorvinex.fuzxd.utils.U;

import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class SelectLanguageFrag extends DialogFragment {
	private static final String TAG = SelectLanguageFrag.class.getSimpleName();

	LinearLayout layout;
	FancyButton btnClose;
	TextView tvUserlanguageCode;
	ListView lvData;

	LanguageUtils languageUtils = LanguageUtils.getInstance(getContext());

	void init() {
		U.visibleFragment(getContext(), layout);

		U.setDialogAlpha(getDialog());

		U.redrawFancyButton(getContext(), btnClose, "close");

		// The current code comes from the "languageCode" argument, falling back to English; the
		// adapter compares each row against it.
		U.setArgmentItem(getArguments(), "languageCode", tvUserlanguageCode, languageUtils.getENGLISH());

		lvData.setAdapter(new SelectLanguageAdapter(getActivity(), languageUtils.getLanguageList(), tvUserlanguageCode.getText().toString()));
	}

	void setBtnClose() {
		U.goneFragment(getContext(), this, layout);
	}

	class SelectLanguageAdapter extends BaseAdapter {
		private List<Map<String, String>> list;
		private LayoutInflater mInflater;
		private String userlanguagecode;

		SelectLanguageAdapter(Context context, List<Map<String, String>> list, String userlanguagecode) {
			this.mInflater = LayoutInflater.from(context);
			this.list = list;
			this.userlanguagecode = userlanguagecode;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder vh;
			// Recycled rows reuse the holder stored in the view's tag, so lookups run only when a
			// row is first inflated.
			if (convertView == null){
				convertView = mInflater.inflate(R.layout.spn_item, parent, false);
				vh = new ViewHolder();
				vh.tvData = convertView.findViewById(R.id.tv);
				vh.layout = convertView.findViewById(R.id.layout);
				vh.btn = convertView.findViewById(R.id.btnLeft);
				vh.btnEdit = convertView.findViewById(R.id.btnEdit);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			final Map<String, String> map = list.get(position);
			final String code = map.get("code");
			final String name = map.get("name");

			// The shared row layout carries edit and icon buttons that this list does not use.
			// GONE removes the edit button, while INVISIBLE keeps the icon's space.
			vh.btnEdit.setVisibility(View.GONE);
			vh.btn.setVisibility(View.INVISIBLE);

			// Each map needs a "code" entry; a row without one throws here, since equals is called
			// on it.
			if (code.equals(userlanguagecode))
				vh.layout.setBackgroundColor(getResources().getColor(R.color.RoyalBlue));
			else vh.layout.setBackgroundColor(getResources().getColor(R.color.White));

			vh.tvData.setText(name);

			vh.layout.setOnClickListener(v -> {
				try {
					// Tapping the already active language does nothing, avoiding a needless
					// restart.
					if (code.equals(userlanguagecode)) return;

					updateAccountLanguage(getContext(), code);

					// Restart the app from the welcome screen so the new language is applied
					Intent intent = new Intent(getContext(), WelcomeAct_.class);
					// CLEAR_TASK with NEW_TASK drops the existing activities, so the welcome
					// screen starts fresh under the new language.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					if (getContext() != null) {
						getContext().startActivity(intent);
						// Ending the process makes the restarted task start in a new process.
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				} catch (Exception e) {
					U.recordError(getActivity(), e, TAG);
				}
			});

			return convertView;
		}
	}

	class ViewHolder {
		LinearLayout layout;
		TextView tvData;
		FancyButton btnEdit, btn;
	}

	/**
	 * Only the first Account returned is changed, and an empty table leaves everything as is.
	 * Failures are recorded, and the restart still follows.
	 */
	private void updateAccountLanguage(Context from, String language) {
		try {
			AccountDao accountDao = U.getDaoSession(from).getAccountDao();
			List<Account> accountList = accountDao.queryBuilder().list();
			if (accountList.size() == 0) return;

			Account account = accountList.get(0);
			account.setLanguage(language);
			account.setUpdDay(U.now());
			// Marks the row as last updated by this fragment class, along with the update time.
			account.setPrgName(getClass().getName());

			accountDao.update(account);

			Log.d(TAG," ==========> updateAccountLanguage ok");
		} catch (Exception e) {
			U.recordError(getContext(), e, TAG);
		}
	}
}
