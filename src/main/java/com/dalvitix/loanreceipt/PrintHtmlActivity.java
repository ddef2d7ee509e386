/*
 * onCreate reads the receipt id, builds an HTML company header from the stored company details and
 * loads the receipt from the database. loadReceiptHtml then assembles the full page from the
 * preference header and footer, that company header and the receipt fields, and loads it into the
 * WebView. It also keeps a plain-text copy of the receipt body for sharing. The print button
 * prints that WebView, while the share dialog passes the text to an SMS screen or captures the
 * on-screen receipt layout as a bitmap for an image or a one-page PDF. The PDF sits in a field
 * from createPdf until onActivityResult writes it to the chosen location, offers it for sharing
 * and closes it.
 */
package com.dalvitix.loanreceipt;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import app.billing.BitmapUtils;
import app.billing.DatabaseHelper;
import app.billing.LayoutIds;
import app.billing.StringIds;
import app.billing.ViewIds;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import model.CompanyDetails;
import model.LoanReceipt;
import util.AppSettings;
import util.DateFormatter;

/**
 * Shows one loan receipt as generated HTML in a WebView, then prints it or shares it as text, an image
 * or a PDF. The receipt is looked up by the "id" extra of the starting intent.
 */
public class PrintHtmlActivity extends AppCompatActivity {
    WebView webView;
    Button printButton;
    /**
     * Set by loadReceiptHtml to the same view as webView; the print button prints from this
     * reference.
     */
    private WebView printWebView;
    Button shareButton;
    /**
     * PNG data of the receipt's signature, encoded as Base64; assigned only when the receipt has
     * signature bytes.
     */
    String signatureBase64;
    /**
     * Signature setting read in onCreate; the value "0" keeps the signature out of the page even
     * when one is stored.
     */
    String signatureSetting;
    String receiptId;
    /**
     * Tag-free text of the receipt body, produced in loadReceiptHtml and sent to the SMS screen as
     * the "sms" extra.
     */
    String receiptText;
    /**
     * Centred logo and company lines built in onCreate; loadReceiptHtml appends them below the
     * preference header.
     */
    StringBuilder headerHtml;
    LoanReceipt receipt;
    CompanyDetails company;
    DatabaseHelper database;
    private AdView adView;
    /**
     * Created by createPdf and used later in onActivityResult, which writes it and then closes it.
     */
    PdfDocument pdfDocument;

    /**
     * Reads the "Footer" string from the default shared preferences, with empty as the default;
     * both branches return the stored text itself.
     */
    private String getFooter() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String footer = pref.getString("Footer", "");

        String value = "";
        if (footer.equalsIgnoreCase("")) {
            value = "";
        } else {
            value = footer;
        }
        return value;
    }

    /**
     * Same lookup as getFooter, but for the "Header" preference key.
     */
    private String getHeader() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String header = pref.getString("Header", "");

        String value = "";
        if (header.equalsIgnoreCase("")) {
            value = "";
        } else {
            value = header;
        }
        return value;
    }

    /**
     * Hides the button bar while the receipt container is drawn into an RGB_565 bitmap, then shows
     * it again. The bitmap is added to the shared image store, and the returned content URI is
     * offered through a chooser as a JPEG image.
     */
    private void shareImage() {
        View buttonBar = findViewById(ViewIds.layout_buttons);
        buttonBar.setVisibility(View.GONE);
        LinearLayout includeContainer = findViewById(ViewIds.layout_receipt);
        Bitmap b = BitmapUtils.createBitmapFromView(includeContainer, Bitmap.Config.RGB_565);
        buttonBar.setVisibility(View.VISIBLE);
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), b, "Image Description - " + Calendar.getInstance().getTime(), null));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Image"));
    }

    /**
     * Decodes stored image bytes such as a logo or signature; BitmapFactory returns null when the
     * bytes are not a decodable image.
     */
    private Bitmap toBitmap(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    private void printView(WebView webView) {
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);


        // The print document is named after the receipt id, so id 42 gives "LoanReceipts42".
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter("LoanReceipts" + receipt.getId());

        String jobName = this.getString(StringIds.app_name) + " Print Test";

        // Default print attributes leave paper size and other choices to the system print dialog.
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }

    /**
     * Asked only below Android 10; the share dialog skips this check on newer versions.
     */
    private boolean hasStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void loadReceiptHtml() {
        webView = findViewById(ViewIds.web_view);
        // Returning false from shouldOverrideUrlLoading lets the WebView follow links itself
        // instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

        });

        // The signature is converted to a PNG Base64 string so it can be embedded as a data URI
        // without any file.
        if (receipt.getSignature() != null) {
            signatureBase64 = encodeBitmapToBase64(toBitmap(receipt.getSignature()));
        }
        //Now Build the html
        StringBuilder html = new StringBuilder("");
        html.append("<html><body>");
        String headerText = getHeader();
        html.append("<p style='text-align:center'>" +
                headerText + "</p>");
        html.append(headerHtml);
        html.append("<h2 style='text-align:center'>Loan Receipt</h2>");

        // A voidMe value of "1" adds a VOID banner above the receipt number; getVoidMe must not be
        // null for this comparison.
        if ((receipt.getVoidMe()).equals("1")) {
            html.append("<br><p style='text-align:center'><b>=========== V O I D ===========</p></b><br>");
        }
        html.append("<br>No: " + receipt.getId());
        // Dates are shown as day, short month name and four-digit year in the app's locale; the
        // same string is reused in the sentence below.
        String formattedDate = DateFormatter.format("dd-MMM-yyyy", AppSettings.getLocaleCode(this), String.valueOf(receipt.getDate()));
        html.append("<br>Date: " + formattedDate);

        // Amount and currency are joined with a space, so an amount of 500 in USD reads as "500
        // USD" in bold.
        String receiptHTML = "<br><p>Received with thanks from <b>" + receipt.getReceivedFrom() + "</b>" + " amount of <b>" + receipt.getAmount() + " " + receipt.getCurrency() + "</b>" + " for Payment of <b>" + receipt.getReceivedFor() + "</b> on " + formattedDate + " at " + receipt.getTime() + ". <br><br><p>Method of Payment: <b>" + receipt.getMethod() + "</b></p>";

        html.append(receiptHTML);
        // Converting this fragment drops its tags and turns line breaks into newlines; trim
        // removes the newline from the leading break, giving the text used by the SMS option.
        receiptText = HtmlCompat.fromHtml(receiptHTML, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim();


        // Both conditions are needed: signatureBase64 is set only when signature bytes exist, and
        // the setting can turn display off.
        if (!signatureSetting.equals("0") && receipt.getSignature() != null) {
            html.append("<div style='text-align:left'><img height='100px' src='data:image/png;base64," + signatureBase64 + "'/></div>");
        }
        html.append("<br><p>Received by: <b>" + receipt.getReceivedBy() + "</b></p>");

        String footerText = getFooter();
        html.append("<div style='text-align:center'>" + footerText + "</div>");
        html.append("</body></html>");
        Log.d("html", html.toString());
        // With no base URL the page is self-contained; the logo and signature are inline data
        // URIs, so nothing else is loaded.
        webView.loadDataWithBaseURL(null, html.toString(), "text/HTML", "UTF-8", null);
        printWebView = webView;
    }

    /**
     * Uses request code 1, which is separate from the 1000 used for the save dialog.
     */
    private void requestStoragePermission() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener is attached after loadAd is called, and both callbacks only pass through to
        // the default behaviour.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * Lets the user choose where to save the PDF; the suggested name joins the receipt id and the
     * current time to the minute in yyyyMMddHHmm form. Request code 1000 routes the result to
     * onActivityResult.
     */
    void openSaveDialog() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/octet-stream");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        String filename = "Loan-Receipt-" + receiptId + "-" + sdf.format(new Date());
        intent.putExtra(Intent.EXTRA_TITLE, filename + ".pdf");
        startActivityForResult(intent, 1000);
    }

    /**
     * Draws the receipt container into a bitmap and places it on a single page whose size in
     * points equals the bitmap's width and height in pixels. The first canvas is replaced by the
     * page canvas before drawing. The document stays open until the save dialog returns.
     */
    void createPdf() {
        LinearLayout root = findViewById(ViewIds.layout_receipt);
        Bitmap b = BitmapUtils.createBitmapFromView(root, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(b);
        pdfDocument = new PdfDocument();
        PdfDocument.PageInfo pageInfo =
                new PdfDocument.PageInfo.Builder(b.getWidth(), b.getHeight(), 1).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        canvas = page.getCanvas();
        Paint paint = new Paint();

        canvas.drawBitmap(b, 0, 0, paint);
        pdfDocument.finishPage(page);
        openSaveDialog();
    }

    /**
     * Returns an empty string for a null bitmap, so a failed decode adds an empty data URI rather
     * than throwing. PNG ignores the quality value, and NO_WRAP keeps the output on one line so it
     * fits inside an src attribute.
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
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled save dialog closes the document that createPdf made for it.
        if (resultCode != RESULT_OK) {
            if (requestCode == 1000) {
                pdfDocument.close();
            }
            return;
        }
        // When we save document, this will be called
        if (requestCode == 1000) {
            //We get the URI
            Uri currentUri = data.getData();

            // try-with-resources closes the output stream whether the write succeeds or throws.
            try (OutputStream outputStream = getContentResolver().openOutputStream(currentUri)) {

                pdfDocument.writeTo(outputStream);
                Toast.makeText(this, "PDF SAVED has been saved!", Toast.LENGTH_SHORT).show();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, currentUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(Intent.createChooser(shareIntent, "chooserTitle"));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "PDF could not be saved.", Toast.LENGTH_SHORT).show();
            }

            // Reached after a successful write and after an IOException, so the document is
            // released in both cases.
            pdfDocument.close();

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_print_html);

        printButton = findViewById(ViewIds.btn_print);
        shareButton = findViewById(ViewIds.btn_share);

        adView = findViewById(ViewIds.ad_view);
        this.loadAd();

        receiptId = getIntent().getStringExtra("id");
        database = new DatabaseHelper(this);
        signatureSetting = AppSettings.getSignReceiptFlag(this);
        if ((receiptId != null)) {

            company = database.getCompanyDetails();
            // A header line is added only for a company field that is both non-null and non-empty;
            // the tax line uses the tax title from the app settings.
            headerHtml = new StringBuilder("");
            if (company.getLogo() != null) {
                String logoBase64 = encodeBitmapToBase64(toBitmap(company.getLogo()));
                headerHtml.append("<div style='text-align:center'><img height='100px' src='data:image/png;base64," + logoBase64 + "'/></div>");
                headerHtml.append("<br>");
            }
            if (company.getCompanyName() != null && !(company.getCompanyName()).equals(""))
                headerHtml.append("<div style='text-align:center'><b>" + company.getCompanyName() + "</b></div>");

            if (company.getAddress() != null && !(company.getAddress()).equals("")) {
                headerHtml.append("<div style='text-align:center'>");
                headerHtml.append("Address: " + company.getAddress());
                headerHtml.append("</div>");
            }
            //Contact Person
            if (company.getPersonName() != null && !(company.getPersonName()).equals("")) {
                headerHtml.append("<div style='text-align:center'>");
                headerHtml.append("Contact: " + company.getPersonName());
                headerHtml.append("</div>");
            }
            if (company.getEmailId() != null && !(company.getEmailId()).equals("")) {
                headerHtml.append("<div style='text-align:center'>");
                headerHtml.append("Email: " + company.getEmailId());
                headerHtml.append("</div>");
            }
            if (company.getWebsite() != null && !(company.getWebsite()).equals("")) {
                headerHtml.append("<div style='text-align:center'>");
                headerHtml.append("Website: " + company.getWebsite());
                headerHtml.append("</div>");
            }
            if (company.getTaxId() != null && !(company.getTaxId()).equals("")) {
                headerHtml.append("<div style='text-align:center'>");
                headerHtml.append(AppSettings.getTaxTitle(this) + ": " + company.getTaxId());
                headerHtml.append("</div>");
            }

            receipt = new LoanReceipt();
            // The database result replaces the empty object created on the line above.
            receipt = database.getReceipt(receiptId);

        }
        loadReceiptHtml();
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printView(printWebView);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position of each option in this array is the value of which in the switch
                // below: 0 for text, 1 for image and 2 for PDF.
                CharSequence[] options = {"SMS/Text", "Image", "PDF"};

                AlertDialog.Builder chooseExport = new AlertDialog.Builder(PrintHtmlActivity.this);
                // Because the dialog cannot be cancelled, it closes only when an option or Cancel
                // is tapped.
                chooseExport.setCancelable(false);
                chooseExport.setTitle("Share as");
                chooseExport.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // SMS/Text opens the receipt text for editing before it is shared. Image
                        // and PDF need the storage permission only below Android 10 (Q), where the
                        // media store and file writes still require it.
                        switch (which) {
                            case 0:
                                Intent smsIntent = new Intent(PrintHtmlActivity.this, ViewReceiptSMSActivity.class);
                                smsIntent.putExtra("id", receiptId);
                                smsIntent.putExtra("sms", receiptText);
                                startActivity(smsIntent);
                                break;
                            case 1:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    shareImage();
                                } else {
                                    if (hasStoragePermission()) {
                                        shareImage();
                                    } else {
                                        requestStoragePermission();
                                    }
                                }
                                break;
                            case 2:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    createPdf();
                                } else {
                                    if (hasStoragePermission()) {
                                        createPdf();
                                    } else {
                                        requestStoragePermission();
                                    }
                                }
                                break;
                        }
                    }
                });
                chooseExport.setNegativeButton(PrintHtmlActivity.this.getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        //Nothing to do here
                    }
                });
                AlertDialog dialog = chooseExport.show();
            }
        });
    }
}
