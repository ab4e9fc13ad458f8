/*
 * Hosts the main screen: a navigation drawer whose selections swap fragments into the content
 * container and set the action bar title. Before any view is built, attachBaseContext wraps the
 * context in the saved locale, so every getString call afterwards returns text in that language.
 * On creation it wires up the drawer, may open a help dialog, and rewrites the stored names of the
 * six built-in income categories when they no longer match the current language. The options menu
 * shows a message icon only while unread feedback exists, and the back key asks for confirmation
 * before closing.
 */
package com.lorvinex.fuzxd;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorvinex.checks.dao.Feedback;
import com.lorvinex.checks.dao.FeedbackDao;
import com.lorvinex.checks.dao.ShouZFL;
import com.lorvinex.checks.dao.ShouZFLDao;
import com.lorvinex.fuzxd.frag.BaseFragment;
import com.lorvinex.fuzxd.frag.Dev1Frag_;
import com.lorvinex.fuzxd.frag.FeedbackFrag_;
import com.lorvinex.fuzxd.frag.FrontPageFrag_;
import com.lorvinex.fuzxd.frag.HelpFrag_;
import com.lorvinex.fuzxd.frag.InventoryFrag_;
import com.lorvinex.fuzxd.frag.KeyInSaleFrag_;
import com.lorvinex.fuzxd.frag.MoveClothingFrag_;
import com.lorvinex.fuzxd.frag.OrderOfCustomerFrag_;
import com.lorvinex.fuzxd.frag.QueryClothingFrag_;
import com.lorvinex.fuzxd.frag.QuerySaleFrag_;
import com.lorvinex.fuzxd.frag.QueryStockFrag_;
import com.lorvinex.fuzxd.frag.ReportOfCommodityFrag_;
import com.lorvinex.fuzxd.frag.ReportOfCustomerFrag_;
import com.lorvinex.fuzxd.frag.ReportOfIncomeDetailFrag_;
import com.lorvinex.fuzxd.frag.ReportOfIncomeTotalFrag_;
import com.lorvinex.fuzxd.frag.ReportOfPurchaseFrag_;
import com.lorvinex.fuzxd.frag.ReportOfSaleDateFrag_;
import com.lorvinex.fuzxd.frag.ReportOfSaleMonthFrag_;
import com.lorvinex.fuzxd.frag.ReportOfSupplierFrag_;
import com.lorvinex.fuzxd.frag.ReturnOfCustomerFrag_;
import com.lorvinex.fuzxd.frag.SetAccountFrag_;
import com.lorvinex.fuzxd.frag.SetClothingTypeFrag_;
import com.lorvinex.fuzxd.frag.SetColorFrag_;
import com.lorvinex.fuzxd.frag.SetCustomerFrag_;
import com.lorvinex.fuzxd.frag.SetIncomeTypeFrag_;
import com.lorvinex.fuzxd.frag.SetSizFrag_;
import com.lorvinex.fuzxd.frag.SetSupplierFrag_;
import com.lorvinex.fuzxd.utils.LanguageUtils;
import com.lorvinex.fuzxd.utils.U;

import java.util.List;

public class MainAct extends AppCompatActivity implements NaviDrawerFrag.NavigationDrawerCallbacks {
	private static final String TAG = MainAct.class.getSimpleName();
	
	/**
	 * Drawer fragment declared in the layout; it must be looked up before setUp or isDrawerOpen is
	 * called.
	 */
	private NaviDrawerFrag mNaviDrawerFrag;
	/**
	 * Title shown by restoreActionBar; it starts as the activity title and is replaced on each
	 * drawer selection.
	 */
	private CharSequence mTitle;
	/**
	 * Fragment currently placed in the container; it stays null until the first drawer selection
	 * replaces it.
	 */
	private Fragment mFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_main);
		Log.d(TAG, " >>>> MainAct.onCreate!");
		// The cast assumes the view with id navi_drawer in act_main is a NaviDrawerFrag.
		mNaviDrawerFrag = (NaviDrawerFrag) getSupportFragmentManager().findFragmentById(R.id.navi_drawer);
		mTitle = getTitle();

		// Set up the drawer.
		mNaviDrawerFrag.setUp(R.id.navi_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
		initHelp();
		initIncomeType(getApplicationContext());
	}

	/**
	 * Returns rows whose ShanC equals 1, sorted by PaiX ascending, so the first element is the row
	 * with the lowest PaiX.
	 */
	private List<ShouZFL> genShouZFLList(ShouZFLDao shouZFLDao) {
		List<ShouZFL> list = shouZFLDao.queryBuilder().where(ShouZFLDao.Properties.ShanC.eq(1)).orderAsc(ShouZFLDao.Properties.PaiX).list();

		return list;
	}

	private void initIncomeType(Context context) {
		ShouZFLDao dao = U.getDaoSession(context).getShouZFLDao();
		List<ShouZFL> list = genShouZFLList(dao);

		// Only the lowest-PaiX row is checked: if its stored name differs from the sales-revenue
		// string in the current language, for example after the locale changes, all six fixed
		// categories are renamed in that language.
		if ((list.size() > 0) && !getIncomeNameByPaiX(context, dao, list.get(0).getPaiX()).equals(getString(R.string.income_sales_revenue))) {
			Log.d(TAG, " >>>>>> update FenL on newLanguage!");
			updateShouZFL(dao, 1, getString(R.string.income_sales_revenue));
			updateShouZFL(dao, 2, getString(R.string.income_purchase_cost));
			updateShouZFL(dao, 3, getString(R.string.income_return_to_supplier));
			updateShouZFL(dao, 4, getString(R.string.income_customer_refund));
			updateShouZFL(dao, 5, getString(R.string.income_cc_fee));
			updateShouZFL(dao, 6, getString(R.string.income_in_stock_not_view));
		}
	}

	/**
	 * Renames only the first row whose PaiX matches and stamps it with this class name; if no row
	 * matches, nothing changes, and exceptions are printed rather than thrown.
	 */
	private void updateShouZFL(ShouZFLDao dao, int paiX, String shouZFLMC) {
		try {
			List<ShouZFL> list = dao.queryBuilder().where(ShouZFLDao.Properties.PaiX.eq(paiX)).list();

			if (list.size() > 0) {
				ShouZFL t = list.get(0);

				t.setShouZFLMC(shouZFLMC);
				t.setPrgName(getClass().getName());
				dao.update(t);
				Log.d(TAG, " >>>>> updateShouZFL : " + shouZFLMC);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the name of the first row with the given PaiX; when no row exists, list.get(0)
	 * throws, the error is recorded, and the initial empty value is returned.
	 */
	private String getIncomeNameByPaiX(Context context, ShouZFLDao dao, int paiX) {
		String shouZFLMC = "";

		try {
			List<ShouZFL> list = dao.queryBuilder().where(ShouZFLDao.Properties.PaiX.eq(paiX)).list();

			shouZFLMC = list.get(0).getShouZFLMC();

		} catch (Exception e) {
			U.recordError(context, e, TAG);
		}

		return shouZFLMC;
	}

	/**
	 * The "mainAct_show_help" setting defaults to "yes", so help is shown unless that setting
	 * holds some other value.
	 */
	private void initHelp() {
		String help = U.getSys(getApplicationContext(), "mainAct_show_help", "yes");

		if (help.equals("yes")) {
			showHelpFrag();
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// The base context is wrapped before super is called so that resources, and therefore the
		// income names compared in onCreate, resolve in the chosen locale.
		LanguageUtils lu = LanguageUtils.getInstance(newBase);
		Context context = lu.wrapper(newBase, lu.getLocale());
		super.attachBaseContext(context);
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// The second column of the drawer's MENU row is a string resource id; getFragment maps it
		// to a fragment, and the same id supplies the title below.
		mFragment = getFragment(position);

		getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment).commit();
		mTitle = getString(NaviDrawerFrag.MENU[position][1]);
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(mTitle);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		((FuzxdApplication) getApplication()).menu = menu;

		// When the drawer is open, nothing is inflated here and the superclass result is returned
		// instead.
		if (!mNaviDrawerFrag.isDrawerOpen()) {
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem item = menu.findItem(R.id.mMessage);

			// The message item is visible exactly when hasUnReadMsg finds at least one matching
			// feedback row.
			if (hasUnReadMsg()) {
				item.setVisible(true);
			} else {
				item.setVisible(false);
			}

			restoreActionBar();
			return true;
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The negative button's listener is empty, so cancelling only dismisses the dialog;
			// finish runs only from the positive button.
			new AlertDialog.Builder(this).setMessage(R.string.msg_check_finish_app)
					.setPositiveButton(R.string.btn_confirm, (dialog, which) -> finish())
					.setNegativeButton(R.string.abbr_cancel, (dialog, which) -> { })
					.show();
			// Consume the key so the activity only closes after confirmation
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Counts feedback rows whose Sender is 1 and IsRead is 0; one such row is enough to return
	 * true.
	 */
	private boolean hasUnReadMsg() {
		boolean flag = false;
		FeedbackDao dao = U.getDaoSession(this).getFeedbackDao();
		List<Feedback> list = dao.queryBuilder()
				.where(FeedbackDao.Properties.Sender.eq(1), FeedbackDao.Properties.IsRead.eq(0))
				.list();

		if (list.size() > 0) {
			flag = true;
		}

		return flag;
	}

	/**
	 * Sends the simple class name of the current fragment to the help dialog as "className"; any
	 * exception while building or showing it is printed and ignored.
	 */
	private void showHelpFrag() {
		try {
			DialogFragment df = new HelpFrag_();
			Bundle bundle = new Bundle();
			
			bundle.putString("className", mFragment.getClass().getSimpleName());
			df.setArguments(bundle);
			
			U.showDialogFragment(mFragment.getFragmentManager(), df);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		try {
			if (id == R.id.mHelp) {
				showHelpFrag();
			} else if (id == R.id.mMessage) {
				// Opens the feedback screen directly without changing mTitle, so the action bar
				// keeps the previous title.
				getSupportFragmentManager().beginTransaction().replace(R.id.container, new FeedbackFrag_()).commit();
			}
		} catch (Exception e) {
			U.recordError(this, e, TAG);
		}

		// The superclass result is returned for every item, including the two handled above.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Chooses a new fragment instance from the string id in MENU[position][1]; any id not listed
	 * falls through to the front page.
	 */
	private Fragment getFragment(int position) {
		BaseFragment f = null;
		
		switch (NaviDrawerFrag.MENU[position][1]) {
		case R.string.menu_home:
			f = new FrontPageFrag_();
			break;
		case R.string.menu_sales_entry:
			f = new KeyInSaleFrag_();
			break;
		case R.string.menu_sales_daily:
			f = new ReportOfSaleDateFrag_();
			break;
		case R.string.menu_sales_monthly:
			f = new ReportOfSaleMonthFrag_();
			break;
		case R.string.menu_income_total:
			f = new ReportOfIncomeTotalFrag_();
			break;
		case R.string.menu_income_detail:
			f = new ReportOfIncomeDetailFrag_();
			break;
		case R.string.menu_order_memo:
			f = new OrderOfCustomerFrag_();
			break;
		case R.string.menu_check_inventory:
			f = new InventoryFrag_();
			break;
		case R.string.menu_query_sales:
			f = new QuerySaleFrag_();
			break;
		case R.string.menu_purchase_memo:
			f = new ReportOfPurchaseFrag_();
			break;
		case R.string.menu_commodity_performance:
			f = new ReportOfCommodityFrag_();
			break;
		case R.string.menu_customer_consumption:
			f = new ReportOfCustomerFrag_();
			break;
		case R.string.menu_supplier_performance:
			f = new ReportOfSupplierFrag_();
			break;
		case R.string.menu_customer:
			f = new SetCustomerFrag_();
			break;
		case R.string.menu_supplier:
			f = new SetSupplierFrag_();
			break;
		case R.string.menu_color:
			f = new SetColorFrag_();
			break;
		case R.string.menu_size:
			f = new SetSizFrag_();
			break;
		case R.string.menu_products_category:
			f = new SetClothingTypeFrag_();
			break;
		case R.string.menu_income_category:
			f = new SetIncomeTypeFrag_();
			break;
		case R.string.menu_products_entry:
			f = new QueryClothingFrag_();
			break;
		case R.string.menu_move_commodity:
			f = new MoveClothingFrag_();
			break;
		case R.string.menu_query_stocked_products:
			f = new QueryStockFrag_();
			break;
		case R.string.menu_customer_refund:
			f = new ReturnOfCustomerFrag_();
			break;
		case R.string.menu_settings:
			f = new SetAccountFrag_();
			break;
		case R.string.menu_suggest_bug:
			f = new FeedbackFrag_();
			break;
		case R.string.menu_dev1:
			f = new Dev1Frag_();
			break;
		case R.string.menu_dev2:
			f = null;
			break;				
		default:
			f = new FrontPageFrag_();
		}
		
		return f;
	}

	/**
	 * Only delegates to the superclass; no state is refreshed on resume or saved on pause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
