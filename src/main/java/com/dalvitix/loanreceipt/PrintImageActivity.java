/*
 * Shows the activity_print_image layout and nothing more; it looks up no views and loads no data.
 */
package com.dalvitix.loanreceipt;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.LayoutIds;

public class PrintImageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_print_image);

    }
}
