/*
 * Checks the receipt print screen under Robolectric. Most tests store a receipt through
 * DatabaseHelper, open PrintHtmlActivity on its id and inspect the HTML the activity loaded into
 * its WebView, or what a print or share button starts. recordPrintJobs swaps recording proxies
 * into the WebView and the print service, and the two shadow classes let the PDF share path run
 * without native code. The last tests cover the print preview, print image and SMS text screens.
 */
package com.dalvitix.loanreceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dalvitix.loanreceipt.Screens.chosen;
import static com.dalvitix.loanreceipt.Screens.shareAs;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.print.IPrintManager;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewProvider;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.billing.DatabaseHelper;
import app.billing.ViewIds;
import model.CompanyDetails;
import model.LoanReceipt;
import util.DateFormatter;

@RunWith(RobolectricTestRunner.class)
public class PrintTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Stores one receipt with fixed values and returns its row id as text, the form the activity's
     * id extra takes; a null signature stores none.
     */
    private String insertReceipt(byte[] signature) {
        LoanReceipt r = new LoanReceipt();
        r.setReceivedFrom("Alice");
        r.setReceivedBy("Bob");
        r.setReceivedFor("Rent");
        r.setAmount("150.5");
        r.setMethod("Cash");
        r.setDate("05-Mar-2024");
        r.setTime("10:30");
        r.setCurrency("EUR");
        r.setSignature(signature);
        return String.valueOf(new DatabaseHelper(app).insertReceipt(r));
    }

    /**
     * Builds a 4 by 4 all-red PNG, so the stored logo and signature are real image bytes the page
     * can embed as base64.
     */
    private static byte[] png() {
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * setup() runs the activity through resume, and the tests read the loaded page right after, so
     * the activity must have loaded it by then.
     */
    private PrintHtmlActivity open(String id) {
        Intent i = new Intent(app, PrintHtmlActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(PrintHtmlActivity.class, i).setup().get();
    }

    /**
     * Returns the HTML that the shadow recorded from the WebView's last loadDataWithBaseURL call.
     */
    private static String page(WebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Robolectric has no print service and its WebView makes no print adapters: stands in for
     * both and records "document name|job name" for each print call.
     */
    static List<String> recordPrintJobs(Activity activity, WebView webView) {
        List<String> jobs = new ArrayList<>();
        // The real provider is kept so that every call other than the print adapter is forwarded
        // to it unchanged.
        Object provider = ReflectionHelpers.getField(webView, "mProvider");
        ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(WebViewProvider.class.getClassLoader(),
                new Class<?>[] {WebViewProvider.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("createPrintDocumentAdapter")) return method.invoke(provider, args);
                    // The document name is added as its own entry; the print call below takes it
                    // back off the end and joins the job name to it.
                    jobs.add((String) args[0]);
                    return new PrintDocumentAdapter() {
                        @Override public void onLayout(PrintAttributes a, PrintAttributes b, CancellationSignal c, LayoutResultCallback d, Bundle e) {}
                        @Override public void onWrite(PageRange[] a, ParcelFileDescriptor b, CancellationSignal c, WriteResultCallback d) {}
                    };
                }));
        IPrintManager service = (IPrintManager) Proxy.newProxyInstance(IPrintManager.class.getClassLoader(),
                new Class<?>[] {IPrintManager.class}, (proxy, method, args) -> {
                    // The print call's first argument is the job name; removing the last entry and
                    // adding it back joined with '|' turns it into "document|job". A print call
                    // with no prior adapter request finds the list empty and throws.
                    if (method.getName().equals("print")) jobs.add(jobs.remove(jobs.size() - 1) + "|" + args[0]);
                    return null;
                });
        // Setting PRINT_SERVICE on the shadow of the activity's base context makes later
        // getSystemService calls return this PrintManager, so the activity must look up the
        // service after this method runs.
        ShadowContextImpl context = Shadow.extract(activity.getBaseContext());
        context.setSystemService(Context.PRINT_SERVICE, new PrintManager(activity, service, 0, 0));
        return jobs;
    }

    /**
     * Each part is searched from the end of the previous match, so both presence and order are
     * checked. Example: in "ab-cd", parts "ab","cd" pass, but "cd","ab" fail, as "ab" is not found
     * at or after index 5.
     */
    private static void assertInOrder(String text, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = text.indexOf(part, from);
            assertTrue("missing in order: " + part + " in " + text, at >= 0);
            from = at + part.length();
        }
    }

    @Test
    public void receiptPageHoldsTheStoredReceiptAndProfile() {
        // The settings are committed before the activity opens, as the page is built from them on
        // open; the footer's HTML tags appear unescaped in the page.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("Header", "Thank you").putString("Footer", "<i>See you</i>")
                .putString("TaxTitle", "GST").commit();
        DatabaseHelper db = new DatabaseHelper(app);
        // The stored company record is filled and written back; its contact is never set, and the
        // page then has no "Contact:" line, as checked below.
        CompanyDetails company = db.getCompanyDetails();
        company.setCompanyName("Acme");
        company.setAddress("1 Main St");
        company.setEmailId("a@acme.test");
        company.setWebsite("acme.test");
        company.setTaxId("T-42");
        db.updateCompanyDetails(company);
        String id = insertReceipt(null);

        String html = page(open(id).webView);
        // The expected date goes through the same formatter with the default locale's tag, so the
        // check holds in any host locale.
        String date = DateFormatter.format("dd-MMM-yyyy", Locale.getDefault().toLanguageTag(), "05-Mar-2024");
        // The expected order runs header, company lines, tax line under the configured title,
        // heading, number and date, the body sentence, method, receiver, then footer.
        assertInOrder(html, "Thank you", "<b>Acme</b>", "Address: 1 Main St", "Email: a@acme.test",
                "Website: acme.test", "GST: T-42", "Loan Receipt", "No: " + id, "Date: " + date,
                "from <b>Alice</b> amount of <b>150.5 EUR</b> for Payment of <b>Rent</b> on " + date + " at 10:30",
                "Method of Payment: <b>Cash</b>", "Received by: <b>Bob</b>", "<i>See you</i>");
        assertFalse(html.contains("Contact:"));
        assertFalse(html.contains("V O I D"));
        // No logo or signature is stored here, so the page holds no image at all.
        assertFalse(html.contains("<img"));
    }

    @Test
    public void voidBannerSignatureAndLogoRules() {
        DatabaseHelper db = new DatabaseHelper(app);
        CompanyDetails company = db.getCompanyDetails();
        company.setLogo(png());
        db.updateCompanyDetails(company);
        String id = insertReceipt(png());
        LoanReceipt stored = db.getReceipt(id);
        // Voiding goes through the helper, which also sets the stored amount to 0, as the body
        // line below shows.
        db.voidReceipt(stored);

        // sign-receipt setting unset ("0"): the stored signature is left out, only the logo shows
        String html = page(open(id).webView);
        // The logo comes before the heading and the void banner sits between the heading and the
        // number line.
        assertInOrder(html, "<img height='100px' src='data:image/png;base64,", "Loan Receipt",
                "=========== V O I D ===========", "No: " + id, "amount of <b>0 EUR</b>");
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // matches; one base64 image means the logo only.
        assertEquals(1, html.split("data:image/png;base64,", -1).length - 1);

        // The setting is the string "1", and the activity is opened anew to read it; the signature
        // then shows left-aligned between the method and receiver lines.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ChkSignReceipt", "1").commit();
        html = page(open(id).webView);
        assertInOrder(html, "data:image/png;base64,", "Method of Payment",
                "<div style='text-align:left'><img height='100px' src='data:image/png;base64,", "Received by:");
    }

    @Test
    public void printHandsThePageToThePrintManager() {
        String id = insertReceipt(null);
        PrintHtmlActivity activity = open(id);
        // The recording proxies must be in place after the activity exists and before the click,
        // as the click uses both the WebView and the print service.
        List<String> jobs = recordPrintJobs(activity, activity.webView);
        activity.findViewById(ViewIds.btn_print).performClick();
        // The document name joins a fixed prefix with the receipt id; the job name is a fixed
        // title.
        assertEquals(List.of("LoanReceipts" + id + "|Loan Receipt Print Test"), jobs);
    }

    @Test
    public void shareAsImageSharesTheStoredBitmap() {
        PrintHtmlActivity activity = open(insertReceipt(null));
        // Share option 1 takes the image path: the picture goes into the MediaStore and its uri is
        // shared as a JPEG.
        shareAs(activity, ViewIds.btn_share, 1);
        Intent send = chosen(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The first insert the shadow content resolver recorded is the stored picture; the shared
        // stream must be a row under that collection uri.
        Uri stored = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, stored);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith(stored + "/"));
        // The button row is visible once the share is done.
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.layout_buttons).getVisibility());
    }

    /**
     * Robolectric's host has no native PDF encoder, so PdfDocument cannot open; this test-only
     * stand-in keeps its pages' sizes and writes them as the document's text.
     */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        private final StringBuilder pages = new StringBuilder("%PDF stand-in");

        @Implementation
        protected void __constructor__() {
        }

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            pages.append(" page ").append(info.getPageWidth()).append("x").append(info.getPageHeight());
            // The page is built by reflection; its canvas then comes from ShadowPdfPage.
            return ReflectionHelpers.newInstance(PdfDocument.Page.class);
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
        }

        @Implementation
        protected void writeTo(OutputStream out) throws java.io.IOException {
            // The text is plain ASCII, so these bytes read back the same through
            // ByteArrayOutputStream.toString.
            out.write(pages.toString().getBytes());
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfDocument.Page.class)
    public static class ShadowPdfPage {
        @Implementation
        protected Canvas getCanvas() {
            // Each page gets a throwaway 1 by 1 canvas; whatever is drawn is lost and only the
            // page size reaches the output.
            return new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }
    }

    @Test
    @Config(shadows = {ShadowPdfDocument.class, ShadowPdfPage.class})
    public void shareAsPdfWritesTheChosenFileAndSharesIt() throws Exception {
        String id = insertReceipt(null);
        PrintHtmlActivity activity = open(id);
        // Option 2 asks for a file first: the activity starts ACTION_CREATE_DOCUMENT for a result,
        // with a suggested name holding the receipt id and twelve digits.
        shareAs(activity, ViewIds.btn_share, 2);
        Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertTrue(create.getStringExtra(Intent.EXTRA_TITLE).matches("Loan-Receipt-" + id + "-\\d{12}\\.pdf"));

        Uri chosen = Uri.parse("content://documents/receipt.pdf");
        boolean[] closed = {false};
        // close is overridden to set a flag, so the test can see the activity closed the stream
        // after writing.
        ByteArrayOutputStream file = new ByteArrayOutputStream() {
            @Override public void close() { closed[0] = true; }
        };
        shadowOf(activity.getContentResolver()).registerOutputStream(chosen, file);
        // Delivering RESULT_OK with the chosen uri runs the write and the share within this call,
        // so the checks below can follow at once.
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(chosen));
        View layout = activity.findViewById(ViewIds.layout_receipt);
        // One page is written, sized to the receipt layout's laid-out width and height.
        assertEquals("%PDF stand-in page " + layout.getWidth() + "x" + layout.getHeight(), file.toString());
        assertTrue(closed[0]);
        // The share is a chooser whose EXTRA_INTENT is the send intent, carrying the chosen file
        // as its stream.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertEquals(chosen, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void printPreviewPrintsItsSamplePageOnceLoaded() {
        PrintPreviewActivity activity = Robolectric.buildActivity(PrintPreviewActivity.class).setup().get();
        // The preview's WebView is private, so it is read by field name.
        WebView webView = ReflectionHelpers.getField(activity, "previewWebView");
        assertTrue(page(webView).contains("<h1>Loan Receipt</h1>"));
        List<String> jobs = recordPrintJobs(activity, webView);
        assertTrue(jobs.isEmpty());

        // Printing waits for the page to finish loading: no job is recorded until onPageFinished
        // is called here by hand.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        assertEquals(List.of("MyDocument|Loan Receipt Print Test"), jobs);
        // After printing, the activity drops its reference to the WebView.
        assertNull(ReflectionHelpers.getField(activity, "previewWebView"));
    }

    @Test
    public void printImageShowsItsLayout() {
        Activity activity = Robolectric.buildActivity(PrintImageActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The label is the first child of the layout's first child; only its text is checked.
        TextView label = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("Print image", label.getText().toString());
    }

    @Test
    public void smsShareOpensTheReceiptTextForEditingAndSharesIt() {
        String id = insertReceipt(null);
        PrintHtmlActivity page = open(id);
        // Share option 0 starts the SMS text screen rather than sending at once.
        shareAs(page, ViewIds.btn_share, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ViewReceiptSMSActivity.class.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ViewReceiptSMSActivity.class, next).setup().get();
        EditText edit = activity.findViewById(ViewIds.smsEdit);
        String date = DateFormatter.format("dd-MMM-yyyy", Locale.getDefault().toLanguageTag(), "05-Mar-2024");
        // The text is built from the stored fields: sender, amount with currency, purpose, date
        // and time, then the method after a blank line.
        assertEquals("Received with thanks from Alice amount of 150.5 EUR for Payment of Rent on " + date
                + " at 10:30. \n\nMethod of Payment: Cash", edit.getText().toString());

        // The edited text replaces the built one; the share sends what the field holds at click
        // time, with the receipt id in the subject.
        edit.setText("Thanks, Alice");
        activity.findViewById(ViewIds.shareButton).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Loan Receipt " + id, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Thanks, Alice", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
