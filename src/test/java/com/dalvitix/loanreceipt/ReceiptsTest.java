/*
 * Exercises the receipt screens and the database helper under Robolectric: tests store receipts,
 * start activities, drive their fields, buttons and menus, and check texts, totals, started
 * intents and toasts, while others call the helper directly for search, totals, voiding, ids and a
 * schema upgrade. Each test starts with an empty database, so the first stored receipt always gets
 * id 1 and numbers such as "No. 2" are fixed. Small helpers read texts by view id, read rows from
 * a laid-out list, check which screen was started and build activities with setup().
 */
package com.dalvitix.loanreceipt;

import static com.dalvitix.loanreceipt.Screens.chosen;
import static com.dalvitix.loanreceipt.Screens.confirm;
import static com.dalvitix.loanreceipt.Screens.laidOut;
import static com.dalvitix.loanreceipt.Screens.shareAs;
import static com.dalvitix.loanreceipt.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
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

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.billing.DatabaseHelper;
import app.billing.ViewIds;
import model.CompanyDetails;
import model.LoanReceipt;

@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A new helper per call; all of them open the same database, so a change made through one is
     * seen by the next.
     */
    private DatabaseHelper db() {
        return new DatabaseHelper(app);
    }

    /**
     * Stores a receipt with fixed time, method and currency and returns the id insertReceipt
     * gives, 1, 2, 3 in insert order.
     */
    private long addReceipt(String from, String by, String amount, String forWhat, String date) {
        LoanReceipt r = new LoanReceipt();
        r.setReceivedFrom(from);
        r.setReceivedBy(by);
        r.setAmount(amount);
        r.setReceivedFor(forWhat);
        r.setDate(date);
        r.setTime("10:30");
        r.setMethod("Cheque");
        r.setCurrency("EUR");
        return db().insertReceipt(r);
    }

    /**
     * Joins the texts of the given views with '|' so one assert covers several fields; two empty
     * fields read as "|".
     */
    private static String text(Activity a, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) a.findViewById(ids[i])).getText().toString();
        }
        return String.join("|", texts);
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows not yet laid out, so callers pass a
     * list returned by laidOut.
     */
    private static String row(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call consumes one
     * and calls must follow the order the screens were started in.
     */
    private static Intent opened(Activity a, Class<?> screen) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * The id is passed as a string extra whatever type the caller gives.
     */
    private EditReceiptActivity view(Object id) {
        return Robolectric.buildActivity(EditReceiptActivity.class,
                new Intent(app, EditReceiptActivity.class).putExtra("id", String.valueOf(id))).setup().get();
    }

    /**
     * The casts expect a BitmapDrawable; tests tell which picture is shown by its width.
     */
    private static Bitmap shownBitmap(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void listShowsNewestFirstWithTotalRefreshesAndOpensARow() throws Exception {
        addReceipt("Ann", "Bob", "12.5", "Rent", "01-MAR-2024");
        addReceipt("Carl", "Bob", "7.25", "Loan", "02-MAR-2024");
        ListAllActivity list = start(ListAllActivity.class);
        // The total sums the stored amounts: 12.5 + 7.25 = 19.75; with rows present the empty view
        // is gone.
        assertEquals("19.75", text(list, ViewIds.total_text));
        assertEquals(View.GONE, list.findViewById(ViewIds.empty_view).getVisibility());
        RecyclerView rows = laidOut(list);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Newest first: the second receipt is at position 0, and its subtitle joins number and
        // stored date.
        assertEquals("Carl", row(rows, 0, ViewIds.rowTitle));
        assertEquals("No. 2  02-MAR-2024", row(rows, 0, ViewIds.rowSubtitle));
        assertEquals("7.25 EUR", row(rows, 0, ViewIds.rowAmount));

        addReceipt("Dora", "Bob", "1", "Fee", "03-MAR-2024"); // then pull to refresh
        // SwipeRefreshLayout keeps its listener in a private field; calling onRefresh directly
        // runs the screen's reload without a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.findViewById(ViewIds.swipe_refresh))).onRefresh();
        // The refresh reloads both the total, 19.75 + 1 = 20.75, and the rows, so the list is laid
        // out again before reading.
        assertEquals("20.75", text(list, ViewIds.total_text));
        rows = laidOut(list);
        assertEquals("Dora", row(rows, 0, ViewIds.rowTitle));

        // After the refresh, position 1 holds the second receipt, so its id "2" is passed on.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("2", opened(list, EditReceiptActivity.class).getStringExtra("id"));
    }

    @Test
    public void submittedSearchListsTheMatchesAndTheirTotal() {
        addReceipt("Ann", "Bob", "12.5", "Rent", "01-MAR-2024");
        addReceipt("Carl", "Bob", "7.25", "House rent", "02-APR-2024");
        addReceipt("Dora", "Eve", "3", "Loan", "03-APR-2024");
        ListAllActivity list = start(ListAllActivity.class);
        list.onQueryTextSubmit("rent");
        // The query matches a purpose in any case and at any point in it: 12.5 + 7.25 = 19.75, and
        // the third receipt is left out.
        assertEquals("19.75", text(list, ViewIds.total_text));
        assertEquals(2, laidOut(list).getAdapter().getItemCount());
        list.onQueryTextSubmit("Zed");
        // No match gives "0.00", with two decimals, and shows the empty view.
        assertEquals("0.00", text(list, ViewIds.total_text));
        assertEquals(View.VISIBLE, list.findViewById(ViewIds.empty_view).getVisibility());
    }

    @Test
    public void listMenuOpensWhatEachItemNames() {
        ListAllActivity list = start(ListAllActivity.class);
        // Each row pairs a menu id with the screen it should start; only the customer list gets an
        // "edit" action extra, the others none.
        Object[][] screens = {
                {ViewIds.action_settings, SettingsActivity.class},
                {ViewIds.action_add_receipt, AddReceiptActivity.class},
                {ViewIds.action_backup_restore, BackupRestoreActivity.class},
                {ViewIds.action_customers, ListAllCustomerActivity.class},
                {ViewIds.action_filter, AllReceiptsFilterActivity.class}};
        for (Object[] s : screens) {
            assertTrue(shadowOf(list).clickMenuItem((Integer) s[0]));
            Intent next = opened(list, (Class<?>) s[1]);
            assertEquals(s[1] == ListAllCustomerActivity.class ? "edit" : null, next.getStringExtra("action"));
        }
        // Feedback leaves the app as a SENDTO intent on a mailto uri with a fixed subject; the two
        // chat items open VIEW intents whose hosts are checked.
        shadowOf(list).clickMenuItem(ViewIds.action_feedback);
        Intent mail = chosen(list);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Feedback for Loan Receipt", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        for (String host : new String[] {"m.me", "wa.me"}) {
            shadowOf(list).clickMenuItem(host.equals("m.me") ? ViewIds.action_messenger : ViewIds.action_whatsapp);
            Intent chat = shadowOf(list).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, chat.getAction());
            assertEquals(host, chat.getData().getHost());
        }
        // The floating button opens the add screen too.
        list.findViewById(ViewIds.fab).performClick();
        opened(list, AddReceiptActivity.class);
    }

    @Test
    public void addReceiptChecksTheFieldsAndSavesIt() {
        // Currency and default receiver are set before the screen opens so it can prefill them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("Currency", "EUR").putString("DefaultByName", "Bob").commit();
        // One stored receipt makes the next reference number 2.
        addReceipt("Old", "Bob", "1", "Fee", "01-MAR-2024");
        AddReceiptActivity add = start(AddReceiptActivity.class);
        // The screen shows today's date upper-cased; the time is only checked as two digits,
        // colon, two digits.
        String today = new SimpleDateFormat("dd-MMM-yyyy").format(new Date()).toUpperCase();
        assertTrue(text(add, ViewIds.dateText, ViewIds.timeText, ViewIds.refNumberText, ViewIds.receivedByText)
                .matches(today + "\\|\\d\\d:\\d\\d\\|2\\|Bob"));
        assertEquals("EUR", ((Spinner) add.findViewById(ViewIds.currencySpinner)).getSelectedItem());

        type(add, ViewIds.amountText, "12.5");
        // With only the amount filled, save is refused with a toast and no screen starts.
        add.findViewById(ViewIds.saveButton).performClick();
        assertEquals("Please enter receieved from.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());

        ((Spinner) add.findViewById(ViewIds.paymentSpinner)).setSelection(1);
        type(add, ViewIds.customerNameText, "Ann");
        type(add, ViewIds.forText, "Rent");
        // The summary text follows the fields as they are typed.
        assertTrue(text(add, ViewIds.summaryText).startsWith("Received in Cheque from Ann the amount of EUR 12.5 for Rent on " + today));
        add.findViewById(ViewIds.saveButton).performClick();
        assertEquals("Loan Receipt has been saved.", ShadowToast.getTextOfLatestToast());
        // Saving opens the stored receipt by its new id and finishes the add screen.
        assertEquals("2", opened(add, EditReceiptActivity.class).getStringExtra("id"));
        assertTrue(add.isFinishing());
        LoanReceipt r = db().getReceipt("2");
        // The stored date is compared without the upper-casing the shown date gets.
        assertEquals("Ann|12.5|" + new SimpleDateFormat("dd-MMM-yyyy").format(new Date()) + "|Cheque|EUR|Rent|Bob",
                String.join("|", r.getReceivedFrom(), r.getAmount(), r.getDate(), r.getMethod(), r.getCurrency(),
                        r.getReceivedFor(), r.getReceivedBy()));
    }

    @Test
    public void amountIsStoredWithADotAndAllItsDigitsInAnyLocale() {
        // Under a German default locale the decimal separator is a comma; both screens must still
        // store the amount with a dot and all eleven digits.
        Locale.setDefault(Locale.GERMANY);
        // Row 0 holds the add screen's field ids and row 1 the edit screen's, in the order of the
        // values below.
        int[][] fields = {{ViewIds.customerNameText, ViewIds.amountText, ViewIds.forText, ViewIds.receivedByText},
                {ViewIds.receivedFromEdit, ViewIds.amountEdit, ViewIds.purposeEdit, ViewIds.receivedByEdit}};
        // Both screens start before either saves; the add screen saves id 1, then the edit screen,
        // started without an id, saves id 2.
        Activity[] screens = {start(AddReceiptActivity.class), start(EditReceiptActivity.class)};
        for (int i = 0; i < screens.length; i++) {
            String[] values = {"Ann", "123456789.99", "Rent", "Bob"};
            for (int f = 0; f < values.length; f++) type(screens[i], fields[i][f], values[f]);
            screens[i].findViewById(ViewIds.saveButton).performClick();
            assertEquals("123456789.99", db().getReceipt(String.valueOf(i + 1)).getAmount());
        }
        // Reopening id 2 shows the stored amount back in the German form, with a comma.
        assertEquals("123456789,99", text(view(2), ViewIds.amountEdit));
    }

    @Test
    public void addReceiptPickersNewAndLeave() {
        AddReceiptActivity add = start(AddReceiptActivity.class);
        add.findViewById(ViewIds.customerButton).performClick();
        // The pickers answer through results: the customer pick fills id and name from "cid" and
        // "cname", the item pick fills the purpose from "iname".
        shadowOf(add).receiveResult(opened(add, ListAllSelectCustomerActivity.class), Activity.RESULT_OK, new Intent().putExtra("cid", "4").putExtra("cname", "Ann"));
        assertEquals("4|Ann", text(add, ViewIds.customerIdText, ViewIds.customerNameText));
        add.findViewById(ViewIds.itemButton).performClick();
        shadowOf(add).receiveResult(opened(add, ListAllSelectItemActivity.class), Activity.RESULT_OK, new Intent().putExtra("iname", "Gold ring"));
        assertEquals("4|Ann|Gold ring", text(add, ViewIds.customerIdText, ViewIds.customerNameText, ViewIds.forText));

        type(add, ViewIds.amountText, "5");
        // New clears the fields, so name and amount read as two empty pieces.
        add.findViewById(ViewIds.newButton).performClick();
        assertEquals("|", text(add, ViewIds.customerNameText, ViewIds.amountText));
        // Cancel and close each finish their screen.
        add.findViewById(ViewIds.cancelButton).performClick();
        assertTrue(add.isFinishing());
        AddReceiptActivity other = start(AddReceiptActivity.class);
        other.findViewById(ViewIds.closeButton).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void storedReceiptOpensReadOnlyWithCompanyLinesAndDeletes() {
        // Only name and email are set, so those lines show and the empty address line is hidden.
        CompanyDetails company = db().getCompanyDetails();
        company.setCompanyName("Acme");
        company.setEmailId("a@acme.example");
        db().updateCompanyDetails(company);
        long id = addReceipt("Ann", "Bob", "12.5", "Rent", "01-MAR-2024");
        EditReceiptActivity view = view(id);
        // Opened with an id, the edit screen is a read-only view: its title changes, the amount
        // shows two decimals and the inputs are disabled.
        assertEquals("View Loan Receipt", view.getTitle().toString());
        assertEquals(View.VISIBLE, view.findViewById(ViewIds.companyNameText).getVisibility());
        assertEquals(View.GONE, view.findViewById(ViewIds.companyAddressText).getVisibility());
        assertEquals("Acme|Email: a@acme.example|1|Ann|12.50|01-MAR-2024|10:30|Rent|Bob|EUR",
                text(view, ViewIds.companyNameText, ViewIds.companyEmailText, ViewIds.refNumberEdit, ViewIds.receivedFromEdit,
                        ViewIds.amountEdit, ViewIds.dateEdit, ViewIds.timeEdit, ViewIds.purposeEdit, ViewIds.receivedByEdit,
                        ViewIds.currencyEdit));
        assertEquals("Cheque", ((Spinner) view.findViewById(ViewIds.receivedInSpinner)).getSelectedItem());
        assertFalse(view.findViewById(ViewIds.amountEdit).isEnabled());

        // Delete asks first; after confirm() the screen finishes and no receipt is left.
        view.findViewById(ViewIds.deleteButton).performClick();
        confirm();
        assertTrue(view.isFinishing());
        assertTrue(db().getAllReceipts().isEmpty());
    }

    @Test
    public void signReceiptFlagShowsPresetSignatureAndSavedReceiptKeepsIt() {
        // The flag is stored as the string "1", not a boolean.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ChkSignReceipt", "1").commit();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 20 by 10 PNG lets the shown picture be recognised by its width of 20.
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        CompanyDetails company = db().getCompanyDetails();
        company.setSignature(png.toByteArray());
        // The signature is saved with its own update call, not updateCompanyDetails.
        db().updateCompanySignature(company);

        AddReceiptActivity add = start(AddReceiptActivity.class);
        assertEquals(20, shownBitmap(add, ViewIds.receiptImage).getWidth());
        type(add, ViewIds.customerNameText, "Ann");
        type(add, ViewIds.amountText, "3");
        type(add, ViewIds.forText, "Fee");
        type(add, ViewIds.receivedByText, "Bob");
        add.findViewById(ViewIds.saveButton).performClick();
        // With the flag on, the preset signature's bytes are stored with the new receipt.
        assertTrue(db().getReceipt("1").getSignature().length > 0);

        EditReceiptActivity view = view(1);
        // The view screen shows the stored signature in its logo image view.
        assertEquals(20, shownBitmap(view, ViewIds.logoImage).getWidth());
    }

    @Test
    public void shareSendsTextImageAndPrintPreview() {
        // One stored receipt makes the unsaved receipt on the add screen number 2, as the subject
        // shows.
        long id = addReceipt("Ann", "Bob", "12.5", "Rent", "01-MAR-2024");
        AddReceiptActivity add = start(AddReceiptActivity.class);
        type(add, ViewIds.customerNameText, "Carl");
        // Option 0 shares the summary as plain text, including the name typed before the share.
        shareAs(add, ViewIds.shareButton, 0);
        Intent sms = chosen(add);
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals("text/plain", sms.getType());
        assertEquals("Loan Receipt 2", sms.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text(add, ViewIds.summaryText), sms.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).contains(" from Carl "));

        EditReceiptActivity view = view(id);
        // Option 2 opens the print page on the stored id.
        shareAs(view, ViewIds.shareButton, 2);
        assertEquals(String.valueOf(id), opened(view, PrintHtmlActivity.class).getStringExtra("id"));

        // Option 1 asks for write storage permission before it shares anything.
        shareAs(view, ViewIds.shareButton, 1);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(view).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(view).getNextStartedActivity(); // the permission dialog
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The result is delivered by hand since no dialog runs; a denial shows a toast and starts
        // nothing.
        view.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivity());
        // The grant is recorded in the shadow first, so the screen's own permission check also
        // passes, and the picture is then shared as a JPEG by content uri.
        shadowOf(view.getApplication()).grantPermissions(storage);
        view.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent image = chosen(view);
        assertEquals(Intent.ACTION_SEND, image.getAction());
        assertEquals("image/jpeg", image.getType());
        assertEquals("content", ((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void filterScreenListsTheMatchesAndTheirTotal() {
        addReceipt("Ann", "Bob", "12.5", "Rent", "01-MAR-2024");
        addReceipt("Carl", "Bob", "7.25", "Loan", "02-MAR-2024");
        AllReceiptsFilterActivity filter = start(AllReceiptsFilterActivity.class);
        // The filter screen opens listing every receipt and their total, 12.5 + 7.25 = 19.75.
        assertEquals("19.75", text(filter, ViewIds.total_text));
        // The lower-case query matches one name from its start, so the total drops to 7.25 and one
        // row is left.
        type(filter, ViewIds.filterQueryEdit, "car");
        filter.findViewById(ViewIds.filterButton).performClick();
        assertEquals("7.25", text(filter, ViewIds.total_text));
        RecyclerView rows = laidOut(filter);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Carl", row(rows, 0, ViewIds.rowTitle));
    }

    @Test
    public void searchMatchesFieldsByPrefixAndPurposeAnywhere() {
        addReceipt("Ann Lee", "Bob", "120", "Invoice 12", "05-MAR-2024");
        addReceipt("Lee Ann", "Eve", "30", "Loan", "12-APR-2024");
        DatabaseHelper db = db();
        // Each case pairs a query with the ids it should return, newest first. Names match only
        // from their start, so a name holding the query later is left out and "ee" finds nothing;
        // "voice" matches inside a purpose, "30" an amount, "eve" a receiver in any case.
        String[][] cases = {{"Ann", "1"}, {"eve", "2"}, {"30", "2"}, {"voice", "1"}, {"2", "2,1"}, {"ee", ""}, {"12", "2,1"}, {"", "2,1"}};
        for (String[] c : cases) {
            StringBuilder ids = new StringBuilder();
            for (Object r : db.searchReceipts(c[0], "", "")) {
                ids.append(ids.length() == 0 ? "" : ",").append(((LoanReceipt) r).getId());
            }
            // The query is the failure message, naming the case that failed.
            assertEquals(c[0], c[1], ids.toString());
        }
        // An empty query sums every receipt: 120 + 30 = 150.
        assertEquals(150.0, db.getReceiptsTotalBySearch("", "", ""), 0);
        assertEquals(30.0, db.getReceiptsTotalBySearch("eve", "", ""), 0);
        // "12" lists the second receipt by its date, and the total sums it too
        assertEquals(150.0, db.getReceiptsTotalBySearch("12", "", ""), 0);
    }

    @Test
    public void voidZeroesTheAmountAndNextIdIsTheOneTheInsertGives() {
        DatabaseHelper db = db();
        // An empty table gives next id 1.
        assertEquals(1, db.getNextReceiptId());
        addReceipt("Ann", "Bob", "12.5", "Rent", "01-MAR-2024");
        addReceipt("Carl", "Bob", "7.25", "Loan", "02-MAR-2024");
        addReceipt("Dora", "Bob", "1", "Fee", "03-MAR-2024");
        assertEquals(4, db.getNextReceiptId());
        // The void flag is "0" for a live receipt and "1" once voided, and voiding also sets the
        // amount to 0.
        assertEquals("0", db.getReceipt("1").getVoidMe());
        db.voidReceipt(db.getReceipt("1"));
        LoanReceipt voided = db.getReceipt("1");
        assertEquals("1|0", voided.getVoidMe() + "|" + voided.getAmount());
        // The voided receipt stays listed but adds nothing: 7.25 + 1 = 8.25.
        assertEquals(8.25, db.getReceiptsTotal(), 1e-9);
        assertEquals(3, db.getAllReceipts().size());
        // After deleting id 3 two rows remain, yet the next id stays 4 and the next insert gets 4,
        // so deleted ids are not reused and the next id is not the row count plus one.
        db.deleteReceipt(db.getReceipt("3"));
        assertEquals(4, db.getNextReceiptId());
        assertEquals(4, addReceipt("Eve", "Bob", "2", "Fee", "04-MAR-2024"));
    }

    @Test
    public void upgradeFromVersionFourKeepsReceiptsAndAddsWhatIsNew() {
        // A version 4 database is built by hand under the file name the helper opens: a receipts
        // table without the newer columns, holding one row.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("SQLiteDatabase.db"), null);
        old.execSQL("CREATE TABLE RECEIPTS (id INTEGER PRIMARY KEY AUTOINCREMENT, rdate TEXT, rtime TEXT,"
                + " rfrom TEXT, ramount REAL, rfor TEXT, rby TEXT, rmethod TEXT)");
        old.execSQL("INSERT INTO RECEIPTS (rdate, rtime, rfrom, ramount, rfor, rby, rmethod)"
                + " VALUES ('01-JAN-2015', '09:00', 'Ann', 5.5, 'Rent', 'Bob', 'Cash')");
        // The stored version 4 makes the helper upgrade the file when it opens it.
        old.setVersion(4);
        // Closed first so the helper opens the file itself.
        old.close();

        DatabaseHelper db = db();
        // The old row survives the upgrade with its fields and amount.
        assertEquals("Ann", ((LoanReceipt) db.getAllReceipts().get(0)).getReceivedFrom());
        assertEquals(5.5, db.getReceiptsTotal(), 0);
        addReceipt("Carl", "Bob", "2", "Loan", "02-MAR-2024");
        LoanReceipt added = db.getReceipt("2");
        // After the upgrade, new rows default to currency EUR and void flag 0, company details
        // exist with an empty name, the currency list holds USD and the voucher table exists
        // empty.
        assertEquals("EUR|0", added.getCurrency() + "|" + added.getVoidMe());
        assertEquals("", db.getCompanyDetails().getCompanyName());
        assertTrue(db.getCurrencyIsoCodes().contains("USD"));
        assertTrue(db.getAllPaymentVouchers().isEmpty());
    }
}
