/*
 * Edits the stored company profile. onCreate fills the text fields and logo from the database,
 * using a default image when no logo is stored. Tapping the logo opens an image picker, and the
 * picked image is loaded into the logo view by Glide. The save button, Back and the Up button all
 * call saveProfile, which builds a new CompanyDetails from the fields and the bitmap currently
 * shown, stores it and finishes the activity.
 */
package com.dalvitix.loanreceipt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;

import app.billing.DatabaseHelper;
import app.billing.DrawableIds;
import app.billing.LayoutIds;
import app.billing.ViewIds;

import model.CompanyDetails;

import util.AppSettings;

public class ProfileActivity extends AppCompatActivity {

    DatabaseHelper database;
    /**
     * bankInput is loaded from getWhatsappNumber and saved through setWhatsappNumber.
     */
    EditText companyNameInput, phoneInput, addressInput, contactPersonInput, emailInput, websiteInput, taxIdInput, bankInput;
    Button saveButton;
    ImageView logoImage;
    /**
     * Request code that matches the picker result in onActivityResult.
     */
    int pickImageRequest = 200;
    TextView taxLabel;

    private void saveProfile() {

        CompanyDetails company = new CompanyDetails();
        company.setCompanyName(companyNameInput.getText().toString());
        company.setContactNumber(phoneInput.getText().toString());
        company.setAddress(addressInput.getText().toString());
        company.setTaxId(taxIdInput.getText().toString());
        company.setPersonName(contactPersonInput.getText().toString());
        company.setEmailId(emailInput.getText().toString());
        company.setWebsite(websiteInput.getText().toString());
        company.setWhatsappNumber(bankInput.getText().toString());

        // The logo is read back from the view rather than kept in a field, so whatever it shows is
        // saved: the stored logo, a picked image or the default. The cast requires the drawable to
        // be a BitmapDrawable.
        Bitmap imageBitmap = ((BitmapDrawable) logoImage.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so the stored bytes keep the image
        // exactly.
        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        company.setLogo(byteArray);
        // The stored bytes are decoded and shown again just before the activity finishes.
        Bitmap b = toBitmap(company.getLogo());
        logoImage.setImageBitmap(b);

        database.updateCompanyDetails(company);
        Toast.makeText(getApplicationContext(), "Company Details has been saved.", Toast.LENGTH_SHORT).show();
        finish();
    }

    private Bitmap toBitmap(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Opens a chooser for any image type; the result comes back to onActivityResult with request
     * code pickImageRequest.
     */
    void pickLogo() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickImageRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When an Image is picked
        if (resultCode == RESULT_OK && requestCode == pickImageRequest) {

            // Get the Image from data
            Uri imageUri = data.getData();
            if (imageUri != null) {
                // Glide loads the picked image into the view asynchronously, as a bitmap even when
                // the image is animated, so saveProfile can read it back.
                Glide.with(this.getBaseContext()).asBitmap().load(imageUri).into(logoImage);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first, and saveProfile then stores the fields and calls
        // finish as well.
        saveProfile();
        Toast.makeText(getApplicationContext(), "save back.", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_profile);
        companyNameInput = findViewById(ViewIds.input_company_name);
        phoneInput = findViewById(ViewIds.input_phone);
        addressInput = findViewById(ViewIds.input_address);
        taxIdInput = findViewById(ViewIds.input_tax_id);
        emailInput = findViewById(ViewIds.input_email);
        contactPersonInput = findViewById(ViewIds.input_contact_person);
        websiteInput = findViewById(ViewIds.input_website);
        bankInput = findViewById(ViewIds.input_bank_details);
        taxLabel = findViewById(ViewIds.label_tax_id);
        // The tax field label uses the same configurable tax title that appears on printed
        // receipts.
        taxLabel.setText(AppSettings.getTaxTitle(this));
        logoImage = findViewById(ViewIds.image_logo);

        database = new DatabaseHelper(this);
        CompanyDetails company = new CompanyDetails();

        company = database.getCompanyDetails();
        companyNameInput.setText(company.getCompanyName());
        phoneInput.setText(company.getContactNumber());
        addressInput.setText(company.getAddress());
        taxIdInput.setText(company.getTaxId());
        emailInput.setText(company.getEmailId());
        contactPersonInput.setText(company.getPersonName());
        websiteInput.setText(company.getWebsite());
        bankInput.setText(company.getWhatsappNumber());
        // When no logo is stored the default image is shown, and saving afterwards stores that
        // default image as the logo.
        if (company.getLogo() != null) {
            Bitmap b = toBitmap(company.getLogo());
            logoImage.setImageBitmap(b);
        } else {
            logoImage.setImageResource(DrawableIds.default_logo);
        }
        saveButton = findViewById(ViewIds.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveProfile();
            }
        });
        logoImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickLogo();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The Up button saves first and then returns false, so normal menu handling continues
            // instead of being consumed here.
            case android.R.id.home:
                saveProfile();
                ret = false;
                Toast.makeText(getApplicationContext(), "save back. up btutton", Toast.LENGTH_SHORT).show();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
