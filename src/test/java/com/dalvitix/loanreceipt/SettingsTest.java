/*
 * Robolectric tests that drive the settings, customize, profile, about, backup and home screens as
 * a user would, then check what was kept: preferences read back through AppSettings, rows read
 * back through DatabaseHelper, and what screens opened later show. Most tests write on one screen,
 * open a fresh instance of the same or another activity, and read the values back. Any test that
 * picks an image first swaps in a Glide whose executors run jobs inline, answers the image chooser
 * with a file Uri, and compares a single corner pixel of the shown and the stored image.
 */
package com.dalvitix.loanreceipt;

import static com.dalvitix.loanreceipt.Screens.idle;
import static com.dalvitix.loanreceipt.Screens.text;
import static com.dalvitix.loanreceipt.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import app.billing.DatabaseHelper;
import app.billing.ViewIds;
import model.CompanyDetails;
import model.LoanReceipt;
import util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * pickImage builds its own Glide with inline executors, so it is torn down after each test;
     * every later pickImage call sets it up again.
     */
    @After
    public void resetGlide() {
        Glide.tearDown();
    }

    /**
     * setup() carries the activity through create, start and resume, and idle() then runs work
     * posted to the main looper, so fields filled asynchronously are set before any assertion
     * reads them.
     */
    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /**
     * getPosition returns -1 for a value the adapter lacks, so the assertion fails with that value
     * as its message instead of selecting a wrong row. The idle after setSelection lets the
     * selection listener run, e.g. the currency spinner filling the symbol field.
     */
    private static void select(Activity a, int id, String value) {
        Spinner spinner = a.findViewById(id);
        int position = ((ArrayAdapter) spinner.getAdapter()).getPosition(value);
        assertTrue(value, position >= 0);
        spinner.setSelection(position);
        idle();
    }

    /**
     * Returns the adapter item of the current selection as text, so it compares directly with the
     * strings given to select.
     */
    private static String selected(Activity a, int id) {
        return ((Spinner) a.findViewById(id)).getSelectedItem().toString();
    }

    // The top-left pixel: Robolectric's canvas does not scale, so Glide's fitted bitmap holds the
    // picked image only in its corner. The default images are white there.
    private static int shownPixel(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Decodes image bytes kept in the database and reads the same corner as shownPixel, so a
     * stored red pick reads as Color.RED just like the shown one.
     */
    private static int storedPixel(byte[] png) {
        return BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
    }

    private static Uri redPng() throws Exception {
        Bitmap b = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        File f = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /**
     * Makes the same solid red image with AWT and writes it as GIF, to check a non-PNG pick.
     * ImageIO.write returns false when it has no writer for the format, hence the assertion.
     */
    private static Uri redGif() throws Exception {
        BufferedImage image = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(java.awt.Color.RED);
        g.fillRect(0, 0, 8, 4);
        File f = File.createTempFile("pick", ".gif", RuntimeEnvironment.getApplication().getCacheDir());
        assertTrue(ImageIO.write(image, "gif", f));
        return Uri.fromFile(f);
    }

    /**
     * Default pick used by tests that only need some red image.
     */
    private void pickImage(Activity activity) throws Exception {
        pickImage(activity, redPng());
    }

    /** Answers the image chooser with a file:// image; Glide runs its jobs on this thread, as in its own tests. */
    private void pickImage(Activity activity, Uri picked) throws Exception {
        // This GlideExecutor constructor is not public, so it is reached by reflection. The
        // wrapped service runs each Runnable at once on the calling thread, making loads
        // synchronous; its lifecycle methods do nothing and report never shut down.
        Constructor<GlideExecutor> c = GlideExecutor.class.getDeclaredConstructor(ExecutorService.class);
        c.setAccessible(true);
        GlideExecutor direct = c.newInstance(new AbstractExecutorService() {
            public void execute(Runnable r) { r.run(); }
            public void shutdown() { }
            public List<Runnable> shutdownNow() { return null; }
            public boolean isShutdown() { return false; }
            public boolean isTerminated() { return false; }
            public boolean awaitTermination(long t, TimeUnit u) { return true; }
        });
        // Glide is set up before the result is delivered, so the load that the result starts uses
        // these inline source and disk-cache executors.
        Glide.init(RuntimeEnvironment.getApplication(),
                new GlideBuilder().setSourceExecutor(direct).setDiskCacheExecutor(direct));
        // The click done before calling this must have started a chooser for result wrapping
        // ACTION_GET_CONTENT; getNextStartedActivityForResult consumes that request and fails here
        // if none was started.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        // Returning the chooser intent lets the shadow match the original request code; the picked
        // Uri comes back as the result's data, as an image picker returns it.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
    }

    /**
     * Walks the full settings round trip: choose values, pick a signature, save, reopen settings,
     * then check that a new receipt and its print page use them.
     */
    @Test
    public void savedSettingsReachTheReceiptAndItsPrintPage() throws Exception {
        SettingsActivity s = open(SettingsActivity.class);
        Spinner currencies = s.findViewById(ViewIds.currencySpinner);
        HashSet<Object> codes = new HashSet<>();
        // HashSet.add returns false for a repeat, so any currency listed twice fails with its
        // name.
        for (int i = 0; i < currencies.getAdapter().getCount(); i++) {
            assertTrue("once: " + currencies.getAdapter().getItem(i), codes.add(currencies.getAdapter().getItem(i)));
        }
        select(s, ViewIds.currencySpinner, "EUR");
        assertEquals("€", text(s, ViewIds.currencySymbolEdit));
        select(s, ViewIds.dateFormatSpinner, "dd/MM/yyyy");
        select(s, ViewIds.currencyFormatSpinner, "Currency Symbol");
        select(s, ViewIds.alignSpinner, "Center");
        type(s, ViewIds.defaultByNameEdit, "Bob Cashier");
        type(s, ViewIds.headerEdit, "Head text");
        type(s, ViewIds.footerEdit, "Foot text");
        // Sign receipt must be checked before preset signature; the preset box is what shows the
        // signature image, whose click opens the image chooser.
        s.findViewById(ViewIds.signReceiptCheck).performClick();
        s.findViewById(ViewIds.presetSignatureCheck).performClick();
        assertEquals(View.VISIBLE, s.findViewById(ViewIds.signatureImage).getVisibility());
        s.findViewById(ViewIds.signatureImage).performClick();
        pickImage(s);
        assertEquals(Color.RED, shownPixel(s, ViewIds.signatureImage));
        s.findViewById(ViewIds.saveButton).performClick();
        // Save finishes the activity; the signature then has to be in the company details row, not
        // only in the view.
        assertTrue(s.isFinishing());
        assertEquals(Color.RED, storedPixel(new DatabaseHelper(s).getCompanyDetails().getSignature()));

        SettingsActivity again = open(SettingsActivity.class);
        assertEquals("EUR", selected(again, ViewIds.currencySpinner));
        assertEquals("€", text(again, ViewIds.currencySymbolEdit));
        assertEquals("dd/MM/yyyy", selected(again, ViewIds.dateFormatSpinner));
        assertEquals("Currency Symbol", selected(again, ViewIds.currencyFormatSpinner));
        assertEquals("Center", selected(again, ViewIds.alignSpinner));
        assertEquals("Bob Cashier", text(again, ViewIds.defaultByNameEdit));
        assertEquals("Head text", text(again, ViewIds.headerEdit));
        assertEquals("Foot text", text(again, ViewIds.footerEdit));
        assertTrue(((CheckBox) again.findViewById(ViewIds.signReceiptCheck)).isChecked());
        assertTrue(((CheckBox) again.findViewById(ViewIds.presetSignatureCheck)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(ViewIds.signatureImage).getVisibility());
        assertEquals(Color.RED, shownPixel(again, ViewIds.signatureImage));

        // A new receipt takes its currency, received-by name, date format and signature image from
        // the saved settings. The expected date is today formatted with the chosen pattern and
        // upper-cased.
        AddReceiptActivity r = open(AddReceiptActivity.class);
        assertEquals("EUR", selected(r, ViewIds.currencySpinner));
        assertEquals("EUR", text(r, ViewIds.currencyText));
        assertEquals("€", text(r, ViewIds.currencyLabel));
        assertEquals("Bob Cashier", text(r, ViewIds.receivedByText));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()).toUpperCase(), text(r, ViewIds.dateText));
        assertEquals(View.VISIBLE, r.findViewById(ViewIds.receiptImage).getVisibility());
        assertEquals(Color.RED, shownPixel(r, ViewIds.receiptImage));
        type(r, ViewIds.customerNameText, "Ann");
        type(r, ViewIds.amountText, "12.5");
        type(r, ViewIds.forText, "Loan");
        r.findViewById(ViewIds.saveButton).performClick();
        // Saving the receipt starts another activity with the new record's "id" extra, which the
        // print page below is given.
        String id = shadowOf(r).getNextStartedActivity().getStringExtra("id");

        PrintHtmlActivity p = Robolectric.buildActivity(PrintHtmlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrintHtmlActivity.class).putExtra("id", id)).setup().get();
        // The print page loads its HTML through loadDataWithBaseURL; the shadow keeps the last
        // data passed so the markup can be searched for the header, footer, currency and an inline
        // base64 PNG signature.
        String html = shadowOf((WebView) p.findViewById(ViewIds.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Head text"));
        assertTrue(html.contains("Foot text"));
        assertTrue(html.contains(" EUR</b>"));
        assertTrue(html.contains("Received by: <b>Bob Cashier"));
        assertTrue(html.contains("<img height='100px' src='data:image/png;base64,"));
    }

    /**
     * A symbol typed by hand outlives save and reopen, rather than being reset to the symbol of
     * the stored currency, and is replaced only when another currency is picked.
     */
    @Test
    public void reopenedSettingsKeepAHandTypedSymbolUntilAnotherCurrencyIsPicked() {
        SettingsActivity s = open(SettingsActivity.class);
        select(s, ViewIds.currencySpinner, "EUR");
        type(s, ViewIds.currencySymbolEdit, "Euro");
        s.findViewById(ViewIds.saveButton).performClick();

        SettingsActivity again = open(SettingsActivity.class);
        assertEquals("Euro", text(again, ViewIds.currencySymbolEdit));
        assertEquals("Euro", AppSettings.getCurrencySymbol(again));
        select(again, ViewIds.currencySpinner, "USD");
        assertEquals("$", text(again, ViewIds.currencySymbolEdit));
    }

    /**
     * Back saves header, footer and spinner choices but drops the typed symbol and the sign flag;
     * symbol holds the value from before editing to compare against.
     */
    @Test
    public void settingsBackKeepsHeaderFooterAndSpinnersButNotTheRest() {
        SettingsActivity s = open(SettingsActivity.class);
        String symbol = AppSettings.getCurrencySymbol(s);
        select(s, ViewIds.dateFormatSpinner, "yyyy-MM-dd");
        type(s, ViewIds.headerEdit, "Back head");
        type(s, ViewIds.footerEdit, "Back foot");
        type(s, ViewIds.currencySymbolEdit, "XX");
        s.findViewById(ViewIds.signReceiptCheck).performClick();
        View preset = s.findViewById(ViewIds.presetSignatureCheck);
        // Preset signature is toggled on then off, so the image is shown and then hidden again
        // before leaving.
        preset.performClick();
        assertEquals(View.VISIBLE, s.findViewById(ViewIds.signatureImage).getVisibility());
        preset.performClick();
        assertEquals(View.GONE, s.findViewById(ViewIds.signatureImage).getVisibility());
        s.onBackPressed();
        assertTrue(s.isFinishing());

        SettingsActivity again = open(SettingsActivity.class);
        assertEquals("Back head", text(again, ViewIds.headerEdit));
        assertEquals("Back foot", text(again, ViewIds.footerEdit));
        assertEquals("yyyy-MM-dd", selected(again, ViewIds.dateFormatSpinner));
        assertEquals(symbol, text(again, ViewIds.currencySymbolEdit));
        assertFalse(((CheckBox) again.findViewById(ViewIds.signReceiptCheck)).isChecked());
        // The sign flag is kept as the string "0" when off.
        assertEquals("0", AppSettings.getSignReceiptFlag(again));
    }

    @Test
    public void settingsButtonsOpenTheirScreens() {
        SettingsActivity s = open(SettingsActivity.class);
        // views and screens are parallel arrays: each click is paired with the activity it must
        // start. getNextStartedActivity consumes each intent, so every loop step sees only its
        // own.
        int[] views = {ViewIds.profileButton, ViewIds.profileText, ViewIds.customizeButton, ViewIds.aboutButton};
        Class<?>[] screens = {ProfileActivity.class, ProfileActivity.class, SettingsCustomizeActivity.class, AboutUsActivity.class};
        for (int i = 0; i < views.length; i++) {
            s.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void receiptShowsTheCurrencyCodeAndNoImageWhenNotSigning() {
        // Preferences are written straight under the keys the app reads, and commit() stores them
        // at once, so the activity sees them on open.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Currency", "GBP").putString("CurrencySymbol", "£")
                .putString("CurrencyFormat", "Currency Code").commit();
        AddReceiptActivity r = open(AddReceiptActivity.class);
        // With the "Currency Code" format the label shows the code, not the symbol; with no stored
        // date format the date uses dd-MMM-yyyy, and with no sign flag the receipt image is
        // hidden.
        assertEquals("GBP", text(r, ViewIds.currencyLabel));
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()).toUpperCase(), text(r, ViewIds.dateText));
        assertEquals(View.GONE, r.findViewById(ViewIds.receiptImage).getVisibility());
    }

    /**
     * Back must leave the tax title at its default, while save keeps it and the profile screen
     * uses it as the tax id label.
     */
    @Test
    public void taxTitleIsSavedOnlyBySaveAndLabelsTheProfile() {
        SettingsCustomizeActivity c = open(SettingsCustomizeActivity.class);
        assertEquals("VAT/TAX/GST/BIN", text(c, ViewIds.taxTitleEdit));
        type(c, ViewIds.taxTitleEdit, "Discarded");
        c.onBackPressed();
        assertEquals("VAT/TAX/GST/BIN", AppSettings.getTaxTitle(c));

        c = open(SettingsCustomizeActivity.class);
        type(c, ViewIds.taxTitleEdit, "GSTIN");
        c.findViewById(ViewIds.saveButton).performClick();
        assertTrue(c.isFinishing());
        assertEquals("GSTIN", text(open(SettingsCustomizeActivity.class), ViewIds.taxTitleEdit));
        assertEquals("GSTIN", text(open(ProfileActivity.class), ViewIds.label_tax_id));
    }

    @Test
    public void profileIsSavedAndReloaded() throws Exception {
        // The join below follows this array's order, so each typed "v" + i must come back from the
        // getter at the same position.
        int[] inputs = {ViewIds.input_company_name, ViewIds.input_phone, ViewIds.input_address, ViewIds.input_tax_id,
                ViewIds.input_email, ViewIds.input_contact_person, ViewIds.input_website, ViewIds.input_bank_details};
        ProfileActivity p = open(ProfileActivity.class);
        for (int i = 0; i < inputs.length; i++) {
            assertEquals("", text(p, inputs[i]));
            type(p, inputs[i], "v" + i);
        }
        p.findViewById(ViewIds.image_logo).performClick();
        pickImage(p);
        p.findViewById(ViewIds.btn_save).performClick();
        // The toast text is checked exactly, so wording changes in the app break this test.
        assertEquals("Company Details has been saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());

        CompanyDetails c = new DatabaseHelper(p).getCompanyDetails();
        assertEquals("v0 v1 v2 v3 v4 v5 v6 v7", String.join(" ", c.getCompanyName(), c.getContactNumber(), c.getAddress(),
                c.getTaxId(), c.getEmailId(), c.getPersonName(), c.getWebsite(), c.getWhatsappNumber()));
        assertEquals(Color.RED, storedPixel(c.getLogo()));
        ProfileActivity again = open(ProfileActivity.class);
        for (int i = 0; i < inputs.length; i++) {
            assertEquals("v" + i, text(again, inputs[i]));
        }
        assertEquals(Color.RED, shownPixel(again, ViewIds.image_logo));
    }

    /**
     * Same save path as the PNG case, but with a GIF pick; the stored logo must still decode with
     * a red corner.
     */
    @Test
    public void profileSavesAPickedGifLogo() throws Exception {
        ProfileActivity p = open(ProfileActivity.class);
        p.findViewById(ViewIds.image_logo).performClick();
        pickImage(p, redGif());
        p.findViewById(ViewIds.btn_save).performClick();
        assertEquals("Company Details has been saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, storedPixel(new DatabaseHelper(p).getCompanyDetails().getLogo()));
    }

    /**
     * Both back and the home/up item save the profile. With no pick the default logo is stored,
     * whose corner is white.
     */
    @Test
    public void profileBackAndUpSaveTooWithTheDefaultLogo() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        ProfileActivity p = open(ProfileActivity.class);
        type(p, ViewIds.input_company_name, "Back Co");
        p.onBackPressed();
        assertTrue(p.isFinishing());
        assertEquals("Back Co", db.getCompanyDetails().getCompanyName());
        assertEquals(Color.WHITE, storedPixel(db.getCompanyDetails().getLogo()));

        p = open(ProfileActivity.class);
        type(p, ViewIds.input_company_name, "Up Co");
        // RoboMenuItem with android.R.id.home stands for the toolbar's up arrow.
        p.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals("Up Co", db.getCompanyDetails().getCompanyName());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        // The about text is the app name and version on two lines.
        assertEquals("Loan Receipt\nVersion 1.0", text(open(AboutUsActivity.class), ViewIds.aboutText));
    }

    /**
     * Backs up the database to a document Uri, deletes the only receipt, restores from the same
     * bytes, and checks the list shows the record again.
     */
    @Test
    public void backupThenRestoreBringsBackARecord() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        LoanReceipt receipt = new LoanReceipt();
        receipt.setReceivedFrom("Kept");
        receipt.setAmount("5.00");
        receipt.setDate("01-Jan-2024");
        receipt.setId(String.valueOf(db.insertReceipt(receipt)));
        // A document provider's Uri; the shadow resolver serves the registered streams for it.
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/backup.db");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.registerOutputStream(document, saved);

        BackupRestoreActivity b = open(BackupRestoreActivity.class);
        b.findViewById(ViewIds.backupButton).performClick();
        ShadowActivity.IntentForResult create = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
        // The returned request code must equal the activity's backupRequestCode, since that is
        // what routes the result to the backup handler.
        assertEquals(b.backupRequestCode, create.requestCode);
        shadowOf(b).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(document));
        assertEquals("Backup has been saved.", ShadowToast.getTextOfLatestToast());
        // The first 15 bytes of an SQLite database file spell this header, so the backup is a copy
        // of the database file itself.
        assertEquals("SQLite format 3", new String(saved.toByteArray(), 0, 15));

        db.deleteReceipt(receipt);
        assertEquals(0, db.getAllReceipts().size());
        // The restore reads the backup bytes back through an input stream registered for the same
        // Uri.
        resolver.registerInputStream(document, new ByteArrayInputStream(saved.toByteArray()));
        b.findViewById(ViewIds.restoreButton).performClick();
        ShadowActivity.IntentForResult restore = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, restore.intent.getAction());
        assertEquals(b.restoreRequestCode, restore.requestCode);
        shadowOf(b).receiveResult(restore.intent, Activity.RESULT_OK, new Intent().setData(document));
        assertEquals("Backup has been restored.", ShadowToast.getTextOfLatestToast());

        // After restore the list total equals the one record's amount and the adapter holds
        // exactly one row.
        ListAllActivity list = open(ListAllActivity.class);
        assertEquals("5.00", text(list, ViewIds.total_text));
        assertEquals(1, ((RecyclerView) list.findViewById(ViewIds.recycler_view)).getAdapter().getItemCount());
    }

    /**
     * Each home tile opens its list; each started intent is consumed before the next click.
     */
    @Test
    public void tilesOpenTheTwoLists() {
        MainTilesActivity home = open(MainTilesActivity.class);
        home.findViewById(ViewIds.card_receipts).performClick();
        assertEquals(ListAllActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(ViewIds.card_payment_vouchers).performClick();
        assertEquals(ListAllPaymentVoucher.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
