/*
 * Shows one payment voucher as generated HTML and prints it. onCreate reads the voucher id, builds
 * a centred company header from the stored details and loads the voucher. loadVoucherHtml then
 * combines that header with the voucher fields and loads the result into the WebView. It reuses
 * the receipt print layout, and only the print button is wired here.
 */
package com.dalvitix.loanreceipt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;

import app.billing.DatabaseHelper;
import app.billing.LayoutIds;
import app.billing.StringIds;
import app.billing.ViewIds;
import app.billing.VoucherDetails;

import model.CompanyDetails;

public class PrintHtmlPaymentVoucherActivity extends AppCompatActivity {
    WebView webView;
    Button printButton;
    /**
     * Points at the same WebView as webView once loadVoucherHtml has run; the print button uses
     * this reference.
     */
    private WebView printWebView;
    String voucherId;
    /**
     * Logo and company lines built in onCreate and appended at the top of the page.
     */
    StringBuilder headerHtml;
    VoucherDetails voucher;
    CompanyDetails company;
    DatabaseHelper database;

    /**
     * Decodes the stored logo bytes; BitmapFactory returns null when they are not an image.
     */
    private Bitmap toBitmap(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    private void printView(WebView webView) {
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);


        // The print document is named after the voucher id, so id 7 gives "PaymentVoucher7".
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter("PaymentVoucher" + voucher.getId());

        String jobName = this.getString(StringIds.app_name) + " Print Test";

        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }

    private void loadVoucherHtml() {
        webView = findViewById(ViewIds.web_view);
        // Returning false lets the WebView load any followed link itself.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

        });


        //Now Build the html
        StringBuilder html = new StringBuilder("");
        html.append("<html><body>");

        html.append(headerHtml);
        html.append("<h2 style='text-align:center'>Payment Voucher</h2>");
        html.append("<br>No: " + voucher.getId());
        // Unlike the receipt page, the stored date is printed as is, without locale formatting.
        html.append("<br>Date: " + voucher.getDate());

        // The "Paid by" line is part of this fragment, so the page has no separate signature or
        // footer.
        String voucherHtml = "<br><p>Paid to <b>" + voucher.getPaidTo() + "</b>" + " amount of <b>" + voucher.getAmount() + " " + voucher.getCurrency() + "</b>" + " for Payment of <b>" + voucher.getPaidFor() + "</b> on " + voucher.getDate() + " at " + voucher.getTime() + ". <br><br><p>Method of Payment: <b>" + voucher.getPaidMethod() + "</b></p> <br> <p>Paid by: <b>" + voucher.getPaidBy() + "</p>";

        html.append(voucherHtml);
        html.append("</body></html>");
        // A null base URL keeps the page self-contained; the logo is an inline data URI.
        webView.loadDataWithBaseURL(null, html.toString(), "text/HTML", "UTF-8", null);
        printWebView = webView;
    }

    /**
     * Returns an empty string for a null bitmap. Otherwise it returns single-line Base64 of a PNG,
     * ready for a data URI.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        String imageEncoded = "";
        if (image != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            imageEncoded = android.util.Base64.encodeToString(imageBytes, android.util.Base64.NO_WRAP);
        }
        return imageEncoded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_print_html);

        printButton = findViewById(ViewIds.btn_print);

        // The id comes from the "id" extra; the header and voucher are loaded only when it is
        // present.
        voucherId = getIntent().getStringExtra("id");
        database = new DatabaseHelper(this);
        if ((voucherId != null)) {

            company = database.getCompanyDetails();
            headerHtml = new StringBuilder("");
            if (company.getLogo() != null) {
                String logoBase64 = encodeBitmapToBase64(toBitmap(company.getLogo()));
                headerHtml.append("<div style='text-align:center'><img height='100px' src='data:image/png;base64," + logoBase64 + "'/></div>");
                headerHtml.append("<br>");
            }
            // These checks call equals directly on each field, so every company field except the
            // logo must be non-null here.
            if (!(company.getCompanyName()).equals(""))
                headerHtml.append("<div style='text-align:center'><b>" + company.getCompanyName() + "</b></div>");

            if (!(company.getAddress()).equals("")) {
                headerHtml.append("<div style='text-align:center'>");
                headerHtml.append("Address: " + company.getAddress());
                headerHtml.append("</div>");
            }
            if (!(company.getEmailId()).equals("")) {
                headerHtml.append("<div style='text-align:center'>");
                headerHtml.append("Email: " + company.getEmailId());
                headerHtml.append("</div>");
            }
            if (!(company.getPersonName()).equals("")) {
                headerHtml.append("<div style='text-align:center'>");
                headerHtml.append("Contact: " + company.getPersonName());
                headerHtml.append("</div>");
            }
            if (!(company.getTaxId()).equals("")) {
                headerHtml.append("<div style='text-align:center'>");
                // The tax label is a fixed text here rather than the configurable tax title used
                // on the receipt page.
                headerHtml.append("VAT/TAX/GST/BIN: " + company.getTaxId());
                headerHtml.append("</div>");
            }

            voucher = new VoucherDetails();
            // The database result replaces the empty VoucherDetails created just above.
            voucher = database.getPaymentVoucher(voucherId);
        }
        // Runs after the header and voucher are set, because loadVoucherHtml reads both.
        loadVoucherHtml();
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printView(printWebView);
            }
        });

    }
}
