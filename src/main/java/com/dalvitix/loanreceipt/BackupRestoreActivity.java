/*
 * Copies bytes between a document the user picks in the system picker and the app's database file.
 * Backup writes the file out to the document, and restore writes the document's bytes over the
 * file in place. The picker is launched with one of two request codes, and when the result comes
 * back to onActivityResult that code decides which way the copy goes.
 */
package com.dalvitix.loanreceipt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.billing.DatabaseHelper;
import app.billing.LayoutIds;
import app.billing.ViewIds;

/**
 * Backs the database file up to a document the user picks, and restores it from one.
 */
public class BackupRestoreActivity extends AppCompatActivity {
    /**
     * These codes tag each picker launch, and onActivityResult compares against them, so the two
     * values must stay distinct.
     */
    int backupRequestCode = 300;
    int restoreRequestCode = 301;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_backup_restore);
        findViewById(ViewIds.backupButton).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_TITLE, "LoanReceipt-backup.db");
            startActivityForResult(intent, backupRequestCode);
        });
        findViewById(ViewIds.restoreButton).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, restoreRequestCode);
        });
    }

    /**
     * Every DatabaseHelper call closes the database when it returns, so the file is whole here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result with no document address, returns here before the
        // database file is touched.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // The helper is created only to get the database name, and getDatabasePath turns that name
        // into the full file path.
        File databaseFile = getDatabasePath(new DatabaseHelper(this).getDatabaseName());
        try {
            if (requestCode == backupRequestCode) {
                copy(new FileInputStream(databaseFile), getContentResolver().openOutputStream(uri));
                Toast.makeText(this, "Backup has been saved.", Toast.LENGTH_SHORT).show();
            } else if (requestCode == restoreRequestCode) {
                // Restore replaces the database file's contents with the chosen document's bytes,
                // copied exactly as they are.
                copy(getContentResolver().openInputStream(uri), new FileOutputStream(databaseFile));
                Toast.makeText(this, "Backup has been restored.", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // Any stream error lands here and is shown with its message, including a failure to
            // open the document.
            Toast.makeText(this, "Backup/Restore failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies in 8 KB chunks until read reports no more bytes, and closes both streams in the
     * finally block, even when a read or write throws.
     */
    private void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
