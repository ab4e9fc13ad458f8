/*
 * Shows the app's menu as a list in a drawer and reports each chosen row index to the host
 * activity through NavigationDrawerCallbacks. onCreateView builds the list from MENU. A tap goes
 * to selectItem, which records the position, checks the row, closes the drawer and calls back. The
 * position is saved in the state bundle and reported again from onCreate after recreation. The
 * activity must call setUp after its layout is set, because the drawer, its toggle and
 * isDrawerOpen depend on the fields that setUp fills.
 */
package com.lorvinex.fuzxd;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer of MainAct. Each MENU row is {icon glyph, title string id}; the title id
 * is also the key MainAct.getFragment switches on. The selection is reported to the activity,
 * starting with position 0 (home) when the drawer is created.
 */
public class NaviDrawerFrag extends Fragment {

    /**
     * Bundle key for mCurrentSelectedPosition, written in onSaveInstanceState and read in
     * onCreate.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Row order defines the reported positions: row i becomes list position i, so inserting a row
     * shifts every later position. Column 0 is a Unicode code point shown in tvIcon, and column 1
     * is the title's string resource id.
     */
    public static final int[][] MENU = {
            {0xf015, R.string.menu_home},
            {0xf0fe, R.string.menu_products_entry},
            {0xf07a, R.string.menu_sales_entry},
            {0xf002, R.string.menu_query_sales},
            {0xf1b3, R.string.menu_query_stocked_products},
            {0xf14a, R.string.menu_check_inventory},
            {0xf0ec, R.string.menu_move_commodity},
            {0xf0e2, R.string.menu_customer_refund},
            {0xf249, R.string.menu_order_memo},
            {0xf073, R.string.menu_sales_daily},
            {0xf080, R.string.menu_sales_monthly},
            {0xf0d6, R.string.menu_income_total},
            {0xf03a, R.string.menu_income_detail},
            {0xf0d1, R.string.menu_purchase_memo},
            {0xf091, R.string.menu_commodity_performance},
            {0xf0c0, R.string.menu_customer_consumption},
            {0xf275, R.string.menu_supplier_performance},
            {0xf007, R.string.menu_customer},
            {0xf1ad, R.string.menu_supplier},
            {0xf1fc, R.string.menu_color},
            {0xf07e, R.string.menu_size},
            {0xf02c, R.string.menu_products_category},
            {0xf07b, R.string.menu_income_category},
            {0xf013, R.string.menu_settings},
            {0xf075, R.string.menu_suggest_bug},
            {0xf121, R.string.menu_dev1},
    };

    /**
     * Implemented by the host activity; position is the MENU row index of the chosen item.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;
    /**
     * Starts at 0, so a fresh fragment reports the first MENU row; the saved value replaces it on
     * recreation.
     */
    private int mCurrentSelectedPosition = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement NavigationDrawerCallbacks, or this cast throws
        // ClassCastException during attach.
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
        setHasOptionsMenu(true);
        // No list or drawer exists yet, so only the callback fires here. mCallbacks is already set
        // because onAttach runs before onCreate.
        selectItem(mCurrentSelectedPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_navi_drawer, container, false);
        mDrawerListView = view.findViewById(R.id.lvMenu);
        List<String> titles = new ArrayList<>();
        for (int[] row : MENU) {
            titles.add(getString(row[1]));
        }
        // ArrayAdapter fills tvTitle from titles, and getView adds the icon from the same MENU
        // position.
        mDrawerListView.setAdapter(new ArrayAdapter<String>(inflater.getContext(), R.layout.frag_navi_drawer_item, R.id.tvTitle, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                TextView tvIcon = row.findViewById(R.id.tvIcon);
                // Character.toChars gives the UTF-16 chars of the code point. Every glyph in MENU
                // is below 0x10000, so each icon is a one-char string.
                tvIcon.setText(new String(Character.toChars(MENU[position][0])));
                return row;
            }
        });
        mDrawerListView.setOnItemClickListener((parent, v, position, id) -> selectItem(position));
        // Restores the check mark for the position chosen in onCreate, which ran before the list
        // existed.
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
        return view;
    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has stored the drawer layout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /** Called by the activity once its layout is set: fragmentId is this fragment's view. */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Needs getActivity() to be non-null, so setUp only works while the fragment is attached.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // MainAct builds its options menu only while the drawer is closed.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Posting defers syncState to a later main-thread pass, so the toggle icon matches the
        // drawer's state once the layout has settled.
        mDrawerLayout.post(mDrawerToggle::syncState);
    }

    /**
     * Each step is guarded so the method works at any point in the lifecycle. The list is null
     * before onCreateView, the drawer is null before setUp, and the callback is null after
     * onDetach.
     */
    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Keeps selectItem from calling into an activity that is no longer attached.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home-button tap to open or close the drawer. Before setUp there
        // is no toggle, and the item goes to the default handling.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
