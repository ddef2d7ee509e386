/*
 * Shows a receipt's prepared SMS text, taken from the "sms" extra, in an editable field and shares
 * it as plain text through a chooser. The "id" extra is used only in the subject line.
 */
package com.dalvitix.loanreceipt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.LayoutIds;
import app.billing.ViewIds;

public class ViewReceiptSMSActivity extends AppCompatActivity {
    String smsText;
    EditText smsEdit;
    String receiptId;
    Button shareButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityViewReceiptSms);
        Intent intent = getIntent();

        smsText = intent.getStringExtra("sms");
        receiptId = intent.getStringExtra("id");
        smsEdit = findViewById(ViewIds.smsEdit);
        smsEdit.setText(smsText);
        shareButton = findViewById(ViewIds.shareButton);

        shareButton.setOnClickListener( new View.OnClickListener(){

            public void onClick(View v) {

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                // Reads the field at click time, so the user's edits are shared rather than the
                // original extra. This local hides the smsText field.
                String smsText =smsEdit.getText().toString();

                // Without an "id" extra the subject becomes "Loan Receipt null".
                share.putExtra(Intent.EXTRA_SUBJECT, "Loan Receipt " + receiptId);
                share.putExtra(Intent.EXTRA_TEXT, smsText);
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });



    }



}
