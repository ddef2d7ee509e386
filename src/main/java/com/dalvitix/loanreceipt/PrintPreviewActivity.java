/*
 * Prints a fixed sample receipt. onCreate builds an off-screen WebView with built-in HTML, and
 * once the page has finished loading the system print dialog opens for it. No receipt data is
 * read.
 */
package com.dalvitix.loanreceipt;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.LayoutIds;
import app.billing.StringIds;


public class PrintPreviewActivity extends AppCompatActivity {
    /**
     * Holds the off-screen WebView from the start of loading until its page finishes, after which
     * it is set to null.
     */
    private WebView previewWebView;

    private void printView(WebView webView) {
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);

        // Every job from this screen uses the same document name, "MyDocument".
        PrintDocumentAdapter printAdapter =
                webView.createPrintDocumentAdapter("MyDocument");

        String jobName = this.getString(StringIds.app_name) + " Print Test";

        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }

    private void loadSampleReceipt() {
        // The WebView is created in code and never added to the layout; it exists only to render
        // the sample for printing.
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Printing waits for onPageFinished because the print adapter takes what the
                // WebView has rendered, and calling it earlier could print an empty page.
                printView(view);
                previewWebView = null;

            }

        });

        // Sample text with dotted blanks in place of real receipt values.
        String sampleHtml = "<html><body><h1>Loan Receipt</h1><p>Received with thanks from .... the amount of .... being .... by Loan </p>Thank you.<p></p></body></html>";
        webView.loadDataWithBaseURL(null, sampleHtml, "text/HTML", "UTF-8", null);
        previewWebView = webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_print_preview);
        this.loadSampleReceipt();
    }
}
