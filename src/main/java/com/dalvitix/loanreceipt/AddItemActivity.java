/*
 * Screen that adds a new item or edits a stored one, chosen by whether the launching intent
 * carries an "id" extra. onCreate binds the form, fills it from the stored item when editing, and
 * wires the buttons. Save checks for a non-empty name, then inserts or updates depending on
 * itemId. Delete asks for confirmation before removing the item. Both close the screen. The share
 * dialog can capture the content layout as an image once the storage permission is held, and
 * onRequestPermissionsResult retries the share after a grant; itemId and the DatabaseHelper are
 * the state the listeners share.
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
import model.Item;

public class AddItemActivity extends AppCompatActivity {

    public AddItemActivity() {

    }

    EditText nameEdit;
    EditText descriptionEdit;
    EditText priceEdit;
    Button shareButton;
    Button resetButton;
    Button saveButton;
    Button cancelButton;
    Button deleteButton;
    Button updateButton;
    /**
     * Row id of the item on screen, as a string. It is null until a new item is saved.
     */
    String itemId;
    /**
     * Created in onCreate and used by the load, save and delete paths.
     */
    DatabaseHelper database;

    /**
     * Clears the fields; the item being edited, if any, stays the one that Save updates.
     */
    private void resetForm () {
        // The title follows itemId, so Reset on an edit screen keeps "Edit Item".
        setTitle(itemId == null ? "Add New Item" : "Edit Item");
        nameEdit.setText("");
        descriptionEdit.setText("");
        priceEdit.setText("");
        // Delete and Save keep their current visibility, so an edit screen can still delete or
        // save after a Reset.
        updateButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
    }

    /**
     * Draws the content layout into an RGB_565 bitmap and stores it in the device's image media
     * store. It then hands the returned URI to a share chooser as an image/jpeg stream. It needs
     * the write-storage permission, so it is reached only after hasStoragePermission passes or a
     * grant comes back.
     */
    private void shareImage () {
        // hide the button bar while the content layout is captured as a bitmap
        LinearLayoutCompat la = findViewById(ViewIds.buttonBar);
        la.setVisibility(View.GONE);
        LinearLayout ll = findViewById(ViewIds.contentLayout);
        Bitmap image = BitmapUtils.createBitmapFromView(ll, Bitmap.Config.RGB_565);
        // The bar is made visible again immediately after capture, so it is missing only from the
        // saved image.
        la.setVisibility(View.VISIBLE);
        // The returned string is the new entry's content URI, parsed for EXTRA_STREAM. The title
        // carries the time of sharing.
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
     * Either branch sends the same request with code 1. The user's answer is handled in
     * onRequestPermissionsResult, which then shares.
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
        setContentView(LayoutIds.activityAddItem);
        Intent dataIntent = getIntent();
        // A null "id" extra means a new item is being added. A non-null one loads that item, which
        // Save then updates and Delete removes.
        itemId = dataIntent.getStringExtra("id");
        nameEdit = findViewById(ViewIds.itemName);
        descriptionEdit = findViewById(ViewIds.itemDescription);
        priceEdit = findViewById(ViewIds.itemPrice);
        shareButton = findViewById(ViewIds.shareButton);
        resetButton = findViewById(ViewIds.resetButton);
        // deleteButton takes the doneButton id, which this layout labels Delete.
        updateButton = findViewById(ViewIds.updateButton);
        saveButton = findViewById(ViewIds.saveButton);
        cancelButton = findViewById(ViewIds.cancelButton);
        deleteButton = findViewById(ViewIds.doneButton);
        // Start in add mode: Save shown, Delete and Update hidden.
        deleteButton.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        database = new DatabaseHelper(this);
        // resetForm runs before the stored item is loaded, since it clears the fields.
        resetForm();
        if (itemId == null) {
            setTitle("Add New Item");
        } else {
            // Edit mode fills the fields from the stored row and shows Delete. Save stays visible
            // because it also updates.
            Item source = database.getItem(itemId);
            nameEdit.setText(source.getName());
            descriptionEdit.setText(source.getDescription());
            priceEdit.setText(source.getUnitPrice());
            deleteButton.setVisibility(View.VISIBLE);
        }
        nameEdit.requestFocus();
        // Only clears fields, so saving after a Reset on an edit screen writes the blanked values
        // to the same row, if a name is entered.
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
        deleteButton.setOnClickListener(new View.OnClickListener () {
           public void onClick (View v) {
               AlertDialog.Builder builder = new AlertDialog.Builder(AddItemActivity.this);
               // Cancelable, so Back or a tap outside dismisses without deleting, the same as
               // Cancel.
               builder.setCancelable(true);
               builder.setTitle("Delete this Item?");
               builder.setPositiveButton(getString(StringIds.confirm), new DialogInterface.OnClickListener() {
                   public void onClick (DialogInterface dialog, int which) {
                       // An Item carrying itemId as its id is passed to deleteItem, and the screen
                       // closes once the call returns.
                       Item item = new Item();
                       item.setId(itemId);
                       database.deleteItem(item);
                       finish();
                   }
               });
               builder.setNegativeButton(getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                   public void onClick (DialogInterface dialog, int which) {
                   }
               });
               final AlertDialog alertDialog = builder.show();
           }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                // Only the name is required. Description and price are stored as typed, with the
                // price kept as its text.
                boolean valid = true;
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please Enter Item Name", Toast.LENGTH_SHORT).show();
                    nameEdit.requestFocus();
                    valid = false;
                }
                if (valid == true) {
                    // The title and button changes below are applied just before finish closes the
                    // screen.
                    setTitle("View Item");
                    Item item = new Item();
                    item.setName(nameEdit.getText().toString());
                    item.setDescription(descriptionEdit.getText().toString());
                    item.setUnitPrice(priceEdit.getText().toString());
                    // A stored item is updated. A new one's row id is kept in itemId as a string,
                    // matching the form of the intent extra.
                    if (itemId == null) {
                        long id = database.insertItem(item);
                        itemId = String.valueOf(id);
                    } else {
                        item.setId(itemId);
                        database.updateItem(item);
                    }
                    Toast.makeText(getApplicationContext(), "Item has been saved.", Toast.LENGTH_SHORT).show();
                    deleteButton.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                    finish();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Index 0, 1 and 2 in this array are the which values the switch below handles.
                CharSequence options[] = new CharSequence[] {"SMS/Text", "Image", "Print Preview"};
                AlertDialog.Builder builder = new AlertDialog.Builder(AddItemActivity.this);
                // Non-cancelable: the dialog closes only through an option or Cancel.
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
                                // Sends itemId under "id". For an item not yet saved it is null.
                                Intent toCall = new Intent(getApplicationContext(), PrintHtmlActivity.class);
                                toCall.putExtra("id", itemId);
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
        // Routes the menu delete through the Delete button's listener, so it gets the same
        // confirmation dialog.
        if (id == ViewIds.actionDelete) {
            deleteButton.performClick();
            return true;
        }
        // These three actions only show a toast and mark the selection handled.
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
        // Matches the request code 1 sent by requestStoragePermission. An empty grantResults array
        // is treated as a denial and shows the denied toast.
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
