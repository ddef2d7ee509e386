/*
 * Home screen with two card tiles: one opens the list of loan receipts and the other opens the
 * list of payment vouchers. It does not finish itself, so Back from either list returns here.
 */
package com.dalvitix.loanreceipt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.billing.LayoutIds;
import app.billing.ViewIds;

public class MainTilesActivity extends AppCompatActivity {

    CardView listReceiptsCard, paymentVoucherCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main_tiles);
        // Both card ids must exist in the activity_main_tiles layout, because the click listeners
        // below are attached without a null check.
        listReceiptsCard = findViewById(ViewIds.card_receipts);
        paymentVoucherCard = findViewById(ViewIds.card_payment_vouchers);

        listReceiptsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainTilesActivity.this, ListAllActivity.class));
            }
        });

        paymentVoucherCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainTilesActivity.this, ListAllPaymentVoucher.class));
            }
        });
    }
}
