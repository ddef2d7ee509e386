/*
 * Opens the receipt list as soon as it is created and finishes itself, so Back from the list skips
 * this screen.
 */
package com.dalvitix.loanreceipt;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainSplash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(MainSplash.this, ListAllActivity.class));
        finish();
    }
}
