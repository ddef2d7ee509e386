/*
 * Robolectric tests of the payment-voucher screens and their storage. The tiles screen opens the
 * voucher list, which totals, searches and refreshes. The add screen presets, validates, saves,
 * shares, prints and deletes. The database helper assigns ids and answers searches. Vouchers are
 * either inserted through the helper and read back through a screen, or entered on a screen and
 * read back from the helper; each click is followed by idle() before anything is asserted.
 */
package com.dalvitix.loanreceipt;

import static com.dalvitix.loanreceipt.Screens.chosen;
import static com.dalvitix.loanreceipt.Screens.confirm;
import static com.dalvitix.loanreceipt.Screens.idle;
import static com.dalvitix.loanreceipt.Screens.laidOut;
import static com.dalvitix.loanreceipt.Screens.shareAs;
import static com.dalvitix.loanreceipt.Screens.text;
import static com.dalvitix.loanreceipt.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.billing.DatabaseHelper;
import app.billing.ViewIds;
import app.billing.VoucherDetails;
import model.CompanyDetails;

@RunWith(RobolectricTestRunner.class)
public class VouchersTest {
    /**
     * Reused by every test for direct inserts and lookups; the id checks below assume each test
     * starts with an empty voucher table.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Inserts straight through the helper, bypassing the screens, with method "Cheque", date
     * 01-JAN-2025 and time 10:30 fixed; later assertions expect exactly those values. The returned
     * row id is what the id and delete checks compare against.
     */
    private long addVoucher(String to, String by, String amount, String forWhat, String currency) {
        VoucherDetails v = new VoucherDetails();
        v.setPaidTo(to);
        v.setPaidBy(by);
        v.setAmount(amount);
        v.setPaidFor(forWhat);
        v.setPaidMethod("Cheque");
        v.setDate("01-JAN-2025");
        v.setTime("10:30");
        v.setCurrency(currency);
        return db.insertPaymentVoucher(v);
    }

    /**
     * Reads the stored company row, changes three fields and writes it back, so other fields keep
     * what the helper already held; passing "" for a field is how tests make its line disappear.
     */
    private void setCompany(String name, String address, String email) {
        CompanyDetails c = db.getCompanyDetails();
        c.setCompanyName(name);
        c.setAddress(address);
        c.setEmailId(email);
        db.updateCompanyDetails(c);
    }

    /**
     * Every click is followed by idle(), so each assertion sees the screen after the click's work
     * has run rather than midway.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Fills every field that save requires except date and time, which a new voucher screen
     * presets; only the amount varies between callers.
     */
    private static void fillNewVoucher(Activity a, String amount) {
        type(a, ViewIds.et_pay_to, "Carl");
        type(a, ViewIds.et_currency, "USD");
        type(a, ViewIds.et_amount, amount);
        type(a, ViewIds.et_purpose, "Rent");
        type(a, ViewIds.et_paid_by, "Boss");
    }

    /**
     * Returns only the most recent toast, so a check must directly follow the action that showed
     * it; if that action showed none, an older toast would be read.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Matches the screen's date format: dd-MMM-yyyy gives e.g. 01-Jan-2025, and upper-casing turns
     * the month into JAN.
     */
    private static String today() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date()).toUpperCase();
    }

    @Test
    public void tileOpensTheListWhichShowsRowsTotalAndRefreshes() throws Exception {
        Activity tiles = Robolectric.buildActivity(MainTilesActivity.class).setup().get();
        click(tiles, ViewIds.card_payment_vouchers);
        // The click only records the start intent in the shadow; the list is then built by hand
        // from that intent.
        Intent next = shadowOf(tiles).getNextStartedActivity();
        assertEquals(ListAllPaymentVoucher.class.getName(), next.getComponent().getClassName());

        // Built before any voucher exists, so the first reads show total 0.00 and the empty view.
        ListAllPaymentVoucher list = Robolectric.buildActivity(ListAllPaymentVoucher.class, next).setup().get();
        assertEquals("0.00", text(list, ViewIds.total_text));
        assertEquals(View.VISIBLE, list.findViewById(ViewIds.empty_view).getVisibility());

        // Rows added after the list is shown appear only after the refresh below reloads it: 12.50
        // + 37.50 gives the 50.00 total checked later, summed across USD and EUR alike.
        addVoucher("Ann Lee", "Boss", "12.50", "Rent", "USD");
        addVoucher("Bob", "Boss", "37.50", "Fuel", "EUR");
        // the pull gesture calls the layout's refresh listener
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(list.findViewById(ViewIds.swipe_refresh))).onRefresh();

        assertEquals("50.00", text(list, ViewIds.total_text));
        assertEquals(View.GONE, list.findViewById(ViewIds.empty_view).getVisibility());
        // laidOut is used before reading rows, since findViewHolderForAdapterPosition returns null
        // for positions the RecyclerView has not yet bound.
        RecyclerView rows = laidOut(list);
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ann Lee", ((TextView) row.findViewById(ViewIds.rowTitle)).getText().toString());
        assertEquals("No. 1  01-JAN-2025", ((TextView) row.findViewById(ViewIds.rowSubtitle)).getText().toString());
        // Though inserted as "12.50", the row shows "12.5" followed by a space and the currency
        // code.
        assertEquals("12.5 USD", ((TextView) row.findViewById(ViewIds.rowAmount)).getText().toString());
        row.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AddPaymentVoucherActivity.class.getName(), open.getComponent().getClassName());
        // The row passes its id as a String extra, not a number; the first row's id is 1.
        assertEquals("1", open.getStringExtra("id"));
    }

    @Test
    public void menuItemsOpenWhatTheyName() {
        ListAllPaymentVoucher list = Robolectric.buildActivity(ListAllPaymentVoucher.class).setup().get();
        // ids and screens are parallel arrays: the menu id at index i must start the activity
        // class at the same index.
        int[] ids = {ViewIds.action_settings, ViewIds.action_receipts, ViewIds.action_add_voucher,
                ViewIds.action_backup_restore, ViewIds.action_customers};
        Class<?>[] screens = {SettingsActivity.class, ListAllActivity.class, AddPaymentVoucherActivity.class,
                BackupRestoreActivity.class, ListAllCustomerActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(shadowOf(list).clickMenuItem(ids[i]));
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (ids[i] == ViewIds.action_customers) assertEquals("edit", next.getStringExtra("action"));
        }
        // Feedback is checked apart from the others because it opens a chooser; chosen(list) reads
        // back the mail intent offered in it.
        shadowOf(list).clickMenuItem(ViewIds.action_feedback);
        Intent mail = chosen(list);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:feedback@company.example"), mail.getData());
    }

    @Test
    public void submittedSearchListsMatchesAndTheirTotal() {
        addVoucher("Ann Lee", "Boss", "12.50", "Rent", "USD");
        addVoucher("Bob", "Boss", "37.50", "Fuel", "USD");
        ListAllPaymentVoucher list = Robolectric.buildActivity(ListAllPaymentVoucher.class).setup().get();
        // The submit handler is called directly, without a search view; "Ann" matches only the
        // first voucher, so the total falls from the full 50.00 to 12.50.
        list.onQueryTextSubmit("Ann");
        assertEquals("12.50", text(list, ViewIds.total_text));
        RecyclerView rows = laidOut(list);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Ann Lee", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ViewIds.rowTitle)).getText().toString());
    }

    @Test
    public void addScreenPresetsChecksSavesAndPrintsTheNewRow() {
        // commit() writes synchronously, so the add screen already finds "EUR" and "Boss" when it
        // presets currency and paid-by on create.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Currency", "EUR").putString("DefaultByName", "Boss").commit();
        // Inserting and deleting one voucher leaves the table empty while id 1 is used up; the
        // screen's preset reference then reads 1 but the saved row gets id 2, and later checks
        // show which of the two each place uses.
        long old = addVoucher("Old", "Boss", "1", "x", "USD");
        db.deletePaymentVoucher(voucher(old));

        ListAllPaymentVoucher list = Robolectric.buildActivity(ListAllPaymentVoucher.class).setup().get();
        click(list, ViewIds.fab);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AddPaymentVoucherActivity.class.getName(), next.getComponent().getClassName());
        // The clock is read before and after setup; the preset time must equal one of the two
        // readings, which tolerates a minute boundary passing during setup.
        String before = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        AddPaymentVoucherActivity a = Robolectric.buildActivity(AddPaymentVoucherActivity.class, next).setup().get();
        String after = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        idle();

        assertEquals("Add New Payment Voucher", a.getTitle().toString());
        assertEquals(today(), text(a, ViewIds.et_date));
        String time = text(a, ViewIds.et_time);
        assertTrue(time, time.equals(before) || time.equals(after));
        assertEquals("1", text(a, ViewIds.et_ref_number));
        assertEquals("EUR", text(a, ViewIds.et_currency));
        assertEquals("Boss", text(a, ViewIds.et_paid_by));

        // Date and time are preset, so the first save fails on the next required field, pay-to.
        click(a, ViewIds.btn_save);
        assertEquals("Please enter pay to.", toast());

        click(a, ViewIds.btn_select_customer);
        // The customer picker is started for a result; receiveResult hands back cid and cname as
        // the picker would, and only cname lands in pay-to.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ListAllSelectCustomerActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cid", "3").putExtra("cname", "Carl"));
        assertEquals("Carl", text(a, ViewIds.et_pay_to));

        type(a, ViewIds.et_amount, "12.5");
        type(a, ViewIds.et_purpose, "Rent");
        ((Spinner) a.findViewById(ViewIds.spinner_paid_in)).setSelection(1);
        idle();
        // The description is rebuilt from the fields: method, payee, currency before amount,
        // purpose, date and time, paid-by, and the preset reference 1.
        assertEquals("Paid in Cheque to Carl the amount of EUR 12.5 for Rent on " + today() + " " + time
                + ". Paid by Boss (Ref: 1)", text(a, ViewIds.et_description));

        click(a, ViewIds.btn_save);
        assertEquals("Payment Voucher has been saved.", toast());
        // After save the field shows two decimals ("12.5" becomes "12.50") while the stored amount
        // stays "12.5", and the save button is hidden.
        assertEquals("12.50", text(a, ViewIds.et_amount));
        assertEquals(View.GONE, a.findViewById(ViewIds.btn_save).getVisibility());
        VoucherDetails saved = db.getPaymentVoucher("2");
        assertEquals("Carl", saved.getPaidTo());
        assertEquals("12.5", saved.getAmount());
        assertEquals("Cheque", saved.getPaidMethod());
        assertEquals("EUR", saved.getCurrency());
        assertEquals(today(), saved.getDate());

        // Share option 2 opens the print screen with the stored id 2, not the preset reference 1.
        shareAs(a, ViewIds.btn_share, 2);
        Intent print = shadowOf(a).getNextStartedActivity();
        assertEquals(PrintHtmlPaymentVoucherActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("2", print.getStringExtra("id"));

        // New clears the entered fields and restores editing and the save button.
        click(a, ViewIds.btn_new);
        assertEquals("", text(a, ViewIds.et_pay_to));
        assertEquals("", text(a, ViewIds.et_amount));
        assertEquals(View.VISIBLE, a.findViewById(ViewIds.btn_save).getVisibility());
        assertTrue(a.findViewById(ViewIds.et_pay_to).isEnabled());

        click(a, ViewIds.btn_close);
        assertTrue(a.isFinishing());
    }

    /**
     * Builds a voucher that carries only an id, which is all these tests pass to
     * deletePaymentVoucher.
     */
    private static VoucherDetails voucher(long id) {
        VoucherDetails v = new VoucherDetails();
        v.setId(String.valueOf(id));
        return v;
    }

    @Test
    public void openedByIdShowsTheVoucherReadOnlyAndDeleteRemovesIt() {
        // Of the company lines checked, only the address is non-empty, so it alone is shown, with
        // its "Address: " prefix.
        setCompany("Acme", "1 Main St", "");
        addVoucher("Ann Lee", "Boss", "12.5", "Rent", "USD");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddPaymentVoucherActivity.class).putExtra("id", "1");
        AddPaymentVoucherActivity a = Robolectric.buildActivity(AddPaymentVoucherActivity.class, open).setup().get();
        idle();

        assertEquals("View Payment Voucher", a.getTitle().toString());
        assertEquals("Acme", text(a, ViewIds.tv_company_name));
        assertEquals("Address: 1 Main St", text(a, ViewIds.tv_address));
        assertEquals(View.VISIBLE, a.findViewById(ViewIds.tv_address).getVisibility());
        assertEquals(View.GONE, a.findViewById(ViewIds.tv_email).getVisibility());
        assertEquals(View.GONE, a.findViewById(ViewIds.tv_vat).getVisibility());
        assertEquals(View.GONE, a.findViewById(ViewIds.tv_contact).getVisibility());
        assertEquals("1", text(a, ViewIds.et_ref_number));
        assertEquals("Ann Lee", text(a, ViewIds.et_pay_to));
        assertEquals("Boss", text(a, ViewIds.et_paid_by));
        // Opened by id, the stored "12.5" is shown as "12.50", and the fields below are read-only
        // with save hidden.
        assertEquals("12.50", text(a, ViewIds.et_amount));
        assertEquals("01-JAN-2025", text(a, ViewIds.et_date));
        assertEquals("10:30", text(a, ViewIds.et_time));
        assertEquals("Rent", text(a, ViewIds.et_purpose));
        assertEquals("USD", text(a, ViewIds.et_currency));
        assertEquals("Cheque", ((Spinner) a.findViewById(ViewIds.spinner_paid_in)).getSelectedItem().toString());
        assertFalse(a.findViewById(ViewIds.et_amount).isEnabled());
        assertEquals(View.GONE, a.findViewById(ViewIds.btn_save).getVisibility());

        // Delete waits for confirmation; confirm() accepts it, and a missing row then shows up as
        // a voucher whose id is null.
        click(a, ViewIds.btn_delete);
        confirm();
        assertNull(db.getPaymentVoucher("1").getId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void amountIsStoredWithADotAndAllItsDigitsInAnyLocale() {
        // Under the German locale the comma is the decimal separator; the amount is still stored
        // as "123456789.99" with all eleven digits, and only the reopened screen shows a comma.
        Locale.setDefault(Locale.GERMANY);
        AddPaymentVoucherActivity a = Robolectric.buildActivity(AddPaymentVoucherActivity.class).setup().get();
        idle();
        fillNewVoucher(a, "123456789.99");
        click(a, ViewIds.btn_save);
        assertEquals("Payment Voucher has been saved.", toast());
        assertEquals("123456789.99", db.getPaymentVoucher("1").getAmount());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddPaymentVoucherActivity.class).putExtra("id", "1");
        AddPaymentVoucherActivity view = Robolectric.buildActivity(AddPaymentVoucherActivity.class, open).setup().get();
        assertEquals("123456789,99", text(view, ViewIds.et_amount));
    }

    @Test
    public void deleteRightAfterSaveRemovesTheSavedVoucherOnly() {
        // Three seeded rows take ids 1 to 3, so the voucher saved from the screen becomes id 4,
        // and its reference and description follow that id.
        for (int i = 0; i < 3; i++) addVoucher("Old", "Boss", "1", "x", "USD");
        AddPaymentVoucherActivity a = Robolectric.buildActivity(AddPaymentVoucherActivity.class).setup().get();
        idle();
        fillNewVoucher(a, "5");
        click(a, ViewIds.btn_save);
        assertEquals("4", text(a, ViewIds.et_ref_number));
        assertTrue(text(a, ViewIds.et_description).endsWith("(Ref: 4)"));

        // Deleting straight after save removes row 4 only, leaving the three seeded rows.
        click(a, ViewIds.btn_delete);
        confirm();
        assertNull(db.getPaymentVoucher("4").getId());
        assertEquals(3, db.getAllPaymentVouchers().size());
    }

    @Test
    public void shareSendsTheDescriptionAndAnImageOnceStorageIsAllowed() {
        AddPaymentVoucherActivity a = Robolectric.buildActivity(AddPaymentVoucherActivity.class).setup().get();
        idle();
        type(a, ViewIds.et_pay_to, "Carl");
        // Option 0 sends the description as plain text, with the subject "Loan Receipt " followed
        // by the reference, here 1.
        shareAs(a, ViewIds.btn_share, 0);
        Intent sms = chosen(a);
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals(text(a, ViewIds.et_description), sms.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).contains(" to Carl "));
        assertEquals("Loan Receipt 1", sms.getStringExtra(Intent.EXTRA_SUBJECT));

        // Option 1 shares an image and needs storage permission first; without it the screen
        // requests it, and Robolectric records the permission request activity.
        shareAs(a, ViewIds.btn_share, 1);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        // Request code 1 with a denial shows the denial toast and starts nothing.
        a.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Oops you just denied the permission", toast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Once the permission is granted, option 1 goes straight to a chooser carrying a JPEG
        // stream from the media store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shareAs(a, ViewIds.btn_share, 1);
        Intent image = chosen(a);
        assertEquals("image/jpeg", image.getType());
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.toString().startsWith("content://media/"));
        assertEquals(View.VISIBLE, a.findViewById(ViewIds.bottom_layout).getVisibility());
    }

    @Test
    public void printPageHoldsTheVoucherAndPrintReachesThePrintManager() {
        // The address is empty and the email is set, so the page shows the email line and no
        // "Address:" text at all.
        setCompany("Acme", "", "info@acme.example");
        addVoucher("Ann Lee", "Boss", "12.50", "Rent", "USD");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PrintHtmlPaymentVoucherActivity.class).putExtra("id", "1");
        Activity p = Robolectric.buildActivity(PrintHtmlPaymentVoucherActivity.class, open).setup().get();
        String html = shadowOf((WebView) p.findViewById(ViewIds.web_view)).getLastLoadDataWithBaseURL().data;
        // Each fragment is asserted on its own so a failure names the one missing; the amount
        // reads "12.5 USD" though it was inserted as "12.50".
        for (String part : new String[] {"<b>Acme</b>", "Email: info@acme.example", "Payment Voucher", "No: 1",
                "Date: 01-JAN-2025", "Paid to <b>Ann Lee</b>", "amount of <b>12.5 USD</b>", "Payment of <b>Rent</b>",
                "at 10:30", "Method of Payment: <b>Cheque</b>", "Paid by: <b>Boss"}) {
            assertTrue(part, html.contains(part));
        }
        assertFalse(html.contains("Address:"));

        WebView webView = p.findViewById(ViewIds.web_view);
        java.util.List<String> jobs = PrintTest.recordPrintJobs(p, webView);
        click(p, ViewIds.btn_print);
        // The single recorded entry is the job name PaymentVoucher1, built from the voucher id,
        // joined by "|" to the second value.
        assertEquals(java.util.List.of("PaymentVoucher1|Loan Receipt Print Test"), jobs);
    }

    @Test
    public void saveChecksTheFieldsInOrder() {
        AddPaymentVoucherActivity a = Robolectric.buildActivity(AddPaymentVoucherActivity.class).setup().get();
        idle();
        // no saved currency: the spinner's first item "Select Currency" counts as missing
        int[] fields = {ViewIds.et_date, ViewIds.et_time, ViewIds.et_pay_to, ViewIds.et_currency,
                ViewIds.et_amount, ViewIds.et_purpose, ViewIds.et_paid_by};
        String[] toasts = {"Please enter Date.", "Please enter Time.", "Please enter pay to.",
                "Please enter currency.", "Please enter amount?", "Please enter for what?", "Please enter Paid by"};
        String[] values = {"01-JAN-2025", "10:30", "Ann", "USD", "3", "Rent", "Boss"};
        // Paid-by starts filled from preferences, so it is cleared first; the last pass can then
        // fail on it.
        type(a, ViewIds.et_paid_by, "");
        // Each pass blanks one field, expects its toast, then refills it, showing that save stops
        // at the first missing field in the listed order; pass 3, for example, sets currency to
        // "Select Currency" and expects "Please enter currency.".
        for (int i = 0; i < fields.length; i++) {
            type(a, fields[i], i == 3 ? "Select Currency" : "");
            click(a, ViewIds.btn_save);
            assertEquals(toasts[i], toast());
            type(a, fields[i], values[i]);
        }
        // None of the failed saves stored a row; only the last save, with all seven fields filled,
        // inserts one.
        assertTrue(db.getAllPaymentVouchers().isEmpty());
        click(a, ViewIds.btn_save);
        assertEquals("Payment Voucher has been saved.", toast());
        assertEquals(1, db.getAllPaymentVouchers().size());
    }

    @Test
    public void insertReturnsNewIdsAndSearchMatchesItsFields() {
        assertEquals(1, addVoucher("Ann Lee", "Boss", "12.5", "House rent", "USD"));
        assertEquals(2, addVoucher("Bob", "Carla", "30", "Fuel", "USD"));
        db.deletePaymentVoucher(voucher(2));
        // Ids are not reused: after id 2 is deleted, the next insert gets 3, and the remaining
        // total is 12.5 + 7.5 = 20.0.
        assertEquals(3, addVoucher("Dan", "Boss", "7.5", "Food", "USD"));
        assertEquals(2, db.getAllPaymentVouchers().size());
        assertEquals(20.0, db.getPaymentsTotal(), 0.0);
        assertNull(db.getPaymentVoucher("2").getId());

        // paid to, paid by, amount and id match from the start; "for" matches anywhere
        String[] queries = {"Ann", "Lee", "Bo", "12", "2.5", "rent", "3", "Zed"};
        // Remaining rows are 1 (Ann Lee, Boss, 12.5, House rent) and 3 (Dan, Boss, 7.5). "Lee"
        // finds nothing because paid-to matches only from its start. "Bo" hits Boss in paid-by
        // twice, for 20.0. "2.5" misses because no amount starts with it. "3" matches id 3, for
        // 7.5.
        int[] counts = {1, 0, 2, 1, 0, 1, 1, 0};
        double[] totals = {12.5, 0, 20.0, 12.5, 0, 12.5, 7.5, 0};
        for (int i = 0; i < queries.length; i++) {
            assertEquals(queries[i], counts[i], db.searchPaymentVouchers(queries[i], "", "").size());
            // Totals are compared with a tolerance of 0.0, so the summed doubles must match
            // exactly.
            assertEquals(queries[i], totals[i], db.getPaymentsTotalBySearch(queries[i], "", ""), 0.0);
        }
    }
}
