/*
 * Shows the app name with the installed package's version name under it, in one text view, when
 * the screen is created.
 */
package com.dalvitix.loanreceipt;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.LayoutIds;
import app.billing.StringIds;
import app.billing.ViewIds;

/**
 * Shows the app's name and version.
 */
public class AboutUsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_about_us);
        // Starts empty so that, if the package lookup fails, the text still reads "Version " with
        // nothing after it rather than the screen failing.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView aboutText = findViewById(ViewIds.aboutText);
        aboutText.setText(getString(StringIds.app_name) + "\nVersion " + version);
    }
}
