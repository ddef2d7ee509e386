/*
 * Edits one setting, the tax title. onCreate fills the field from AppSettings, and Save writes the
 * text to the default SharedPreferences under "TaxTitle" and closes the screen. Back only closes,
 * so typed text is lost unless Save was pressed.
 */
package com.dalvitix.loanreceipt;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.LayoutIds;
import app.billing.ViewIds;

import util.AppSettings;

public class SettingsCustomizeActivity extends AppCompatActivity {
    EditText taxTitleEdit;
    Button saveButton;


    /**
     * Uses apply(), so the new title is visible to readers of the same preferences at once, while
     * the disk write happens in the background.
     */
    private void saveTaxTitle(String taxTitle) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("TaxTitle", String.valueOf(taxTitle));
        editor.apply();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySettingsCustomize);

        taxTitleEdit = findViewById(ViewIds.taxTitleEdit);
        saveButton = findViewById(ViewIds.saveButton);

        taxTitleEdit.setText(AppSettings.getTaxTitle(this));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTaxTitle(taxTitleEdit.getText().toString());
                finish();



            }
        });
    }
}
