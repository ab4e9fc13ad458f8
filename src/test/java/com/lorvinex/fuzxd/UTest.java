/*
 * Checks U's helpers against a Robolectric application context. The helpers covered are the sys
 * key-value store, error recording, sync status reading, date arithmetic, money and number
 * formatting, and list paging. Storage results are read back both through U and directly through
 * the DAO session U hands out, so the tests check the stored rows as well as U's answers.
 */
package com.lorvinex.fuzxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorvinex.checks.dao.ErrorRecord;
import com.lorvinex.checks.dao.SysTable;
import com.lorvinex.checks.dao.SysTableDao;
import com.lorvinex.fuzxd.utils.U;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The rules of the shared helper that settings, error upload, sync and money entry rest on. */
@RunWith(RobolectricTestRunner.class)
public class UTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Queries the SysTable rows for a key straight from the DAO, so tests can count rows instead
     * of trusting getSys.
     */
    private List<SysTable> rows(String key) {
        return U.getDaoSession(context).getSysTableDao().queryBuilder()
                .where(SysTableDao.Properties.SysKey.eq(key)).list();
    }

    @Test
    public void getSysStoresTheDefaultOnceAndSetSysUpdatesTheOneRow() {
        // With no default given, getSys is expected to answer empty and write no row.
        assertEquals("", U.getSys(context, "mode"));
        assertEquals(0, rows("mode").size());

        assertEquals("grid", U.getSys(context, "mode", "grid"));
        // The first default is stored, and the later "list" default is ignored because the row
        // already exists.
        assertEquals("grid", U.getSys(context, "mode", "list"));

        SysTable row = rows("mode").get(0);
        // Disabling the row first shows that setSys also sets enab back to 1 while keeping a
        // single row.
        row.setEnab(0);
        U.getDaoSession(context).getSysTableDao().update(row);
        U.setSys(context, "mode", "list");

        assertEquals(1, rows("mode").size());
        assertEquals("list", U.getSys(context, "mode"));
        assertEquals(1, rows("mode").get(0).getEnab());
    }

    @Test
    public void recordErrorStoresARowAndNeverThrows() {
        U.recordError(context, new IllegalStateException("boom"), "T");
        // A fragment already detached passes no context: the open database still takes the row.
        U.recordError(null, new RuntimeException("late"), "T");

        List<ErrorRecord> list = U.getDaoSession(context).getErrorRecordDao().loadAll();
        // Both calls must leave a row, including the one made with a null context.
        assertEquals(2, list.size());
        assertTrue(list.get(0).getErrorLog().contains("boom"));
        assertEquals("-1", list.get(0).getUId());
    }

    @Test
    public void isSyncSuccessReadsStatusMinusOne() throws Exception {
        assertTrue(U.isSyncSuccess(new JSONObject("{\"status\":\"-1\",\"result\":[]}")));
        assertFalse(U.isSyncSuccess(new JSONObject("{\"status\":\"9999\",\"result\":[]}")));
        // A missing status counts as failure.
        assertFalse(U.isSyncSuccess(new JSONObject("{}")));
    }

    @Test
    public void addDateKeepsTheSortableDateTimeForm() {
        // Adding twenty seconds to 23:59:50 rolls over the minute, hour, day, month and year at
        // once.
        assertEquals("2025/01/01 00:00:10", U.addDate("2024/12/31 23:59:50", 20));
    }

    @Test
    public void formattedMoneyReadsBackAndNegativesNeedSigned() {
        String shown = U.formatCurrency(context, 2, "1234.567", "0", 1);
        assertEquals(U.getCurrencySymb(context) + "1,234.57", shown);
        // parseDouble must accept the symbol and grouping commas that formatCurrency adds, reading
        // 1,234.57 back within 0.001.
        assertEquals(1234.57, U.parseDouble(context, shown), 0.001);
        assertEquals("0", U.formatNumber(context, 2, "0", false, "x", 2));
        // With signed false, a negative input gives the fallback, while the three-argument form
        // keeps the sign.
        assertEquals("1.0", U.formatNumber(context, 2, "-3", false, "1.0"));
        assertEquals("-3.0", U.formatNumber(context, 2, "-3"));
        // Large values come back without grouping or an exponent.
        assertEquals("12345678.9", U.formatNumber(context, 2, "12345678.9"));
        assertEquals("-1", U.formatInt("-2", false, "-1"));
        assertEquals("0", U.formatInt("", false, "0"));
    }

    @Test
    public void addPullListAddsOnePageAtATime() {
        List<Integer> full = Arrays.asList(1, 2, 3, 4, 5);
        List<Integer> page = U.addPullList(full, null, 2);
        assertEquals(Arrays.asList(1, 2), page);
        page = U.addPullList(full, page, 2);
        page = U.addPullList(full, page, 2);
        // Starting from null gives the first page, and three calls with page size 2 reach all 5
        // items.
        assertEquals(full, page);
    }
}
