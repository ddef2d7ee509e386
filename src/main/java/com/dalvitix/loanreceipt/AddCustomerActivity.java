/*
 * Screen that adds a new customer or edits a stored one, chosen by whether the launching intent
 * carries an "id" extra. onCreate binds the form, fills it from the stored customer when editing,
 * and wires the buttons. Save checks for a non-empty name and inserts a row. Update makes the same
 * check and rewrites the row with the loaded id. Both then close the screen. The share dialog can
 * capture the content layout as an image once the storage permission is held, and
 * onRequestPermissionsResult retries the share after a grant; customerId and the DatabaseHelper
 * are the state the listeners share.
 */
package com.dalvitix.loanreceipt;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;

import app.billing.BitmapUtils;
import app.billing.DatabaseHelper;
import app.billing.LayoutIds;
import app.billing.StringIds;
import app.billing.ViewIds;
import model.Customer;

public class AddCustomerActivity extends AppCompatActivity {

    public AddCustomerActivity() {

    }

    EditText nameEdit;
    EditText contactEdit;
    EditText addressEdit;
    Button shareButton;
    Button resetButton;
    Button saveButton;
    Button cancelButton;
    Button doneButton;
    Button updateButton;
    /**
     * Row id of the customer on screen, in the string form the "id" extra uses. It is null while
     * adding and is set from the inserted row id after Save.
     */
    String customerId;
    /**
     * Created in onCreate and used by every listener that reads or writes a customer.
     */
    DatabaseHelper database;

    /**
     * Puts the form in its add-new state: empty fields, the add title, and Update and Share
     * hidden. customerId and the Save and Done buttons are left alone, so on an edit screen Reset
     * keeps Done shown and Save hidden.
     */
    private void resetForm () {
        setTitle("Add New Customer");
        nameEdit.setText("");
        contactEdit.setText("");
        addressEdit.setText("");
        updateButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
    }

    /**
     * Renders the content layout to an RGB_565 bitmap and adds it to the device's image media
     * store. It is then offered through a share chooser as an image/jpeg stream. Callers check
     * hasStoragePermission first, or arrive here from a granted permission result.
     */
    private void shareImage () {
        // hide the button bar while the content layout is captured as a bitmap
        LinearLayoutCompat la = findViewById(ViewIds.buttonBar);
        la.setVisibility(View.GONE);
        LinearLayout ll = findViewById(ViewIds.contentLayout);
        Bitmap image = BitmapUtils.createBitmapFromView(ll, Bitmap.Config.RGB_565);
        // The bar is restored right after the capture, so only the saved image lacks it.
        la.setVisibility(View.VISIBLE);
        // insertImage returns the new entry's content URI as a string. The current time in the
        // title tells saved images apart.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), image, "Image Description - " + Calendar.getInstance().getTime(), null);
        Uri uri = Uri.parse(path);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    private boolean hasStoragePermission () {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both branches send the same request with code 1, so a pending rationale does not change the
     * flow. The answer arrives in onRequestPermissionsResult.
     */
    private void requestStoragePermission () {
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            ActivityCompat.requestPermissions(this, new String[] {permission}, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[] {permission}, 1);
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityAddCustomer);
        Intent dataIntent = getIntent();
        // A null extra means add mode. Otherwise the string is the row id used to load the
        // customer and later to update it.
        customerId = dataIntent.getStringExtra("id");
        nameEdit = findViewById(ViewIds.customerName);
        contactEdit = findViewById(ViewIds.customerContact);
        addressEdit = findViewById(ViewIds.customerAddress);
        shareButton = findViewById(ViewIds.shareButton);
        resetButton = findViewById(ViewIds.resetButton);
        updateButton = findViewById(ViewIds.updateButton);
        saveButton = findViewById(ViewIds.saveButton);
        cancelButton = findViewById(ViewIds.cancelButton);
        doneButton = findViewById(ViewIds.doneButton);
        // Start in add mode, with Save shown and Done and Update hidden. The edit branch below
        // flips these.
        doneButton.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        database = new DatabaseHelper(this);
        // Runs before the edit branch, so the cleared fields and add title it sets are replaced
        // there by the stored values.
        resetForm();
        if (customerId != null) {
            setTitle("Edit Customer");
            Customer source = database.getCustomer(customerId);
            updateButton.setVisibility(View.VISIBLE);
            // The address field is filled from the customer's email property, and both save paths
            // write it back there.
            nameEdit.setText(source.getName());
            contactEdit.setText(source.getPhone());
            addressEdit.setText(source.getEmail());
            Customer customer = new Customer();
            customer = database.getCustomer(customerId);
            nameEdit.setText(customer.getName());
            contactEdit.setText(customer.getPhone());
            addressEdit.setText(customer.getEmail());
            // In edit mode only Update writes, and Done closes the screen without saving.
            saveButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        } else {
            setTitle("Add New Customer");
        }
        nameEdit.requestFocus();
        // Reset clears the fields, restores the title and hides Update and Share.
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                resetForm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick (View view) {
                finish();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                finish();
            }
        });
        // Only the name is required; contact and address may be blank. The customer is rebuilt
        // from the fields with the loaded customerId, so updateCustomer targets that row.
        updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                boolean valid = true;
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please Enter Customer Name", Toast.LENGTH_SHORT).show();
                    nameEdit.requestFocus();
                    valid = false;
                }
                if (valid == true) {
                    setTitle("View Loan Receipt");
                    Customer customer = new Customer();
                    customer.setId(customerId);
                    customer.setName(nameEdit.getText().toString());
                    customer.setPhone(contactEdit.getText().toString());
                    customer.setEmail(addressEdit.getText().toString());
                    database.updateCustomer(customer);
                    Toast.makeText(getApplicationContext(), "Customer has been updated.", Toast.LENGTH_SHORT).show();
                    doneButton.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                    finish();
                }
            }
        });
        // Same name check as Update. insertCustomer returns the new row id, which is kept as a
        // string (42 becomes "42"), matching the intent extra.
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                boolean valid = true;
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please Enter Customer Name", Toast.LENGTH_SHORT).show();
                    nameEdit.requestFocus();
                    valid = false;
                }
                if (valid == true) {
                    setTitle("View Loan Receipt");
                    Customer customer = new Customer();
                    customer.setName(nameEdit.getText().toString());
                    customer.setPhone(contactEdit.getText().toString());
                    customer.setEmail(addressEdit.getText().toString());
                    long id = database.insertCustomer(customer);
                    customerId = String.valueOf(id);
                    Toast.makeText(getApplicationContext(), "Customer has been saved.", Toast.LENGTH_SHORT).show();
                    doneButton.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                    finish();
                }
            }
        });
        // Non-cancelable dialog: it closes only through an option or the Cancel button. The option
        // order fixes the index the switch receives.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                CharSequence options[] = new CharSequence[] {"SMS/Text", "Image", "Print Preview"};
                AlertDialog.Builder builder = new AlertDialog.Builder(AddCustomerActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Share as");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                //sms
                                break;
                            case 1:
                                //image
                                if (hasStoragePermission()) {
                                    shareImage();
                                } else {
                                    requestStoragePermission();
                                }
                                break;
                            case 2:
                                // Passes customerId under "id"; on an unsaved new customer it is
                                // null.
                                Intent toCall = new Intent(getApplicationContext(), PrintHtmlActivity.class);
                                toCall.putExtra("id", customerId);
                                startActivity(toCall);
                                break;
                            default:
                                break;// do nothing
                        }
                    }
                });
                builder.setNegativeButton(getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
                final AlertDialog alertDialog = builder.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        int id = item.getItemId();
        // The delete menu action clicks Done, which only closes the screen, so no row is removed
        // here.
        if (id == ViewIds.actionDelete) {
            doneButton.performClick();
            return true;
        }
        // These actions only show a toast and report the event as handled.
        if (id == ViewIds.actionPrint) {
            Toast.makeText(getApplicationContext(), "Print Selected", Toast.LENGTH_LONG).show();
            return true;
        }
        if (id == ViewIds.actionDuplicate) {
            Toast.makeText(getApplicationContext(), "Duplicate", Toast.LENGTH_LONG).show();
            return true;
        }
        if (id == ViewIds.actionVoid) {
            Toast.makeText(getApplicationContext(), "Void", Toast.LENGTH_LONG).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the code requestStoragePermission uses. An empty grantResults array falls to
        // the denied branch.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
                shareImage();
            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

}
