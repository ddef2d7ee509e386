/*
 * Robolectric tests of app start-up. The launcher screen must hand off to the receipt list and
 * finish itself. The list must start empty with a zero total. A fresh database helper must create
 * all six tables and know the EUR currency.
 */
package com.dalvitix.loanreceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.DatabaseHelper;
import app.billing.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheEmptyReceiptList() {
        // setup() takes the splash through create, start, resume and visible before the intent it
        // started is read back from its shadow.
        Activity splash = Robolectric.buildActivity(MainSplash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ListAllActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The list is built from the very intent the splash started, so it gets the same extras a
        // real launch would.
        Activity list = Robolectric.buildActivity(ListAllActivity.class, next).setup().get();
        assertEquals("0.00", ((TextView) list.findViewById(ViewIds.total_text)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(ViewIds.empty_view).getVisibility());
        assertEquals("Loan Receipts", list.getTitle().toString());
    }

    @Test
    public void freshDatabaseHasItsTablesAndCurrencies() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getReadableDatabase();
        for (String table : new String[] {"RECEIPTS", "PAYMENT_VOUCHER", "COMPANYDETAILS", "CUSTOMERS", "ITEMS", "CURRENCY"}) {
            // sqlite_master lists each schema object, so this count is 1 when a table of that name
            // exists and 0 when it does not.
            Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[] {table});
            c.moveToFirst();
            // The table name is the failure message, so a report names the missing table.
            assertEquals(table, 1, c.getInt(0));
            c.close();
        }
        db.close();
        assertTrue(helper.getCurrencyIsoCodes().contains("EUR"));
        assertEquals("€", helper.getCurrencySymbol("EUR"));
    }
}
