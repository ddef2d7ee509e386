/*
 * Lets the user enter, view, share and delete a single payment voucher on one form. onCreate binds
 * the views, reads the currency and default-payer preferences, opens the database and calls
 * resetForm to fill add mode; when the intent carries an "id" extra, the stored voucher and
 * company details are then loaded over that and every input is disabled. Text watchers and the
 * paid-in spinner listener rebuild a one-sentence description from the fields whenever they
 * change. Save checks fields in a fixed order, inserts the voucher and keeps the returned row id
 * in voucherId and the Ref field. Share sends the description as text, a rendered image of the
 * receipt layout after a storage permission round trip on request code 1, or opens print preview
 * with voucherId, while the customer picker answers on request code 2.
 */
package com.dalvitix.loanreceipt;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.billing.ArrayIds;
import app.billing.BitmapUtils;
import app.billing.DatabaseHelper;
import app.billing.LayoutIds;
import app.billing.StringIds;
import app.billing.VoucherDetails;
import app.billing.ViewIds;
import model.CompanyDetails;

/**
 * The form's mode lives in the views themselves: in add mode the inputs are enabled and Save is
 * shown, while after a save or when opened with an id the inputs are disabled and Delete is shown
 * instead. The currency listener reads currencySpinner.isEnabled() to tell these two modes apart.
 */
public class AddPaymentVoucherActivity extends AppCompatActivity {

    EditText dateField;
    EditText timeField;
    EditText purposeField;
    EditText amountField;
    EditText payToField;
    EditText paidByField;
    EditText currencyField;
    EditText refNumber;
    EditText description;
    /**
     * Filled from the customer picker's "cid" extra; the save handler builds the voucher from the
     * other fields.
     */
    EditText customerIdField;
    /**
     * Assigned near the end of onCreate, after the date field's click listener is registered; this
     * works because the field is only read when that listener runs, once onCreate has finished.
     */
    DatePickerDialog.OnDateSetListener dateSetListener;
    long usageCount;
    /**
     * Row id of the voucher on screen: the "id" intent extra in view mode, the insert result after
     * Save, and null for a form that has been neither saved nor loaded.
     */
    String voucherId;

    Spinner paidInSpinner;
    Button shareButton;
    TextView companyNameView;
    TextView addressView;
    TextView emailView;
    TextView contactView;
    TextView vatView;
    Button newButton;
    Button saveButton;
    Button closeButton;
    Button deleteButton;
    Button selectCustomerButton;

    Spinner currencySpinner;
    /**
     * Replaced by every resetForm call, so position lookups later in onCreate use the adapter the
     * spinner currently shows.
     */
    ArrayAdapter currencyAdapter;
    /**
     * The form's currency text: the saved preference for a new form, replaced by the stored
     * voucher's currency when one is loaded.
     */
    String currency;
    /**
     * Prefill for the paid-by field, read once in onCreate and reapplied by each resetForm.
     */
    String defaultByName;
    /**
     * Created in onCreate before resetForm, which needs it for the next reference number.
     */
    DatabaseHelper database;
    /**
     * Returns the stored "Currency" string, or "" when the key was never written, since "" is also
     * the default passed to getString.
     */
    private String readCurrencyPreference() {

        String pref = "Currency";
        String result = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddPaymentVoucherActivity.this);
        String data = prefs.getString(pref, "");
        if(data.equalsIgnoreCase("")){
            result = "";
        }else{
            result = data;
        }
        return result;
    }

    /**
     * Same lookup for the "DefaultByName" key; nothing in this class writes that key.
     */
    private String readDefaultByNamePreference() {

        String pref = "DefaultByName";
        String result = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddPaymentVoucherActivity.this);
        String data = prefs.getString(pref, "");
        if(data.equalsIgnoreCase("")){
            result = "";
        }else{
            result = data;
        }
        return result;
    }
    /**
     * Attaches a watcher that rebuilds the whole description on each change to the field, whether
     * typed or set in code. The watchers are attached only at the end of onCreate, so the setText
     * calls made while loading a voucher do not fire them, while later resetForm calls do.
     */
    private void watchForChanges(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires per change rather than after editing ends, so a method that sets several
                // watched fields in a row rebuilds the description once per field.
                updateDescription();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * Usage is kept as a string and parsed here: a missing key counts as 0, and stored text that
     * is not an int throws NumberFormatException out of onCreate.
     */
    private long readUsageCount() {


        String pref = "Usage";
        long result = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddPaymentVoucherActivity.this);
        String data = prefs.getString(pref, "");
        if(data.equalsIgnoreCase("")){
            result = 0;
        }else{
            result = Integer.parseInt(data);
        }
        return result;
    }

    /**
     * Creates a new adapter from the currency array on each call; resetForm relies on it being set
     * before it looks up the saved currency's position.
     */
    private void setupCurrencySpinner() {

        currencyAdapter = ArrayAdapter.createFromResource(this, ArrayIds.currency_array, LayoutIds.currency_spinner_item);

        // Specify the layout to use when the list of choices appears
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        currencySpinner.setAdapter(currencyAdapter);

    }

    /**
     * Set once in onCreate; the adapter must be in place before resetForm selects item 0 and
     * before updateDescription reads the selected item.
     */
    private void setupPaidInSpinner() {
        // Create an ArrayAdapter using the string array and a default view
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, ArrayIds.paymentTypes, android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        paidInSpinner.setAdapter(adapter);

    }
    /**
     * Returns the screen to add mode: current date and time, the next reference number, blank
     * entry fields, the default currency and payer, and every input enabled. Called from onCreate
     * before any voucher is loaded, and again by the New button.
     */
    private void resetForm() {
        setTitle("Add New Payment Voucher");
        // Day, abbreviated month and four-digit year, upper-cased so the text has the same shape
        // as what the date picker writes.
        String currentDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date());
        dateField.setText(currentDate.toUpperCase());
        String currentTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        timeField.setText(currentTime);

        // Only shown on screen; on save the insert's returned row id replaces it in the Ref field.
        int nextId = database.getNextReceiptId();
        refNumber.setText(String.valueOf(nextId));

        payToField.setText("");
        purposeField.setText("");
        amountField.setText("");
        // When New is pressed the watchers are already attached, so setting currency and payer on
        // the next lines rebuilds the description again, and it ends up filled rather than blank.
        description.setText("");

        currencyField.setText(currency);
        paidByField.setText(defaultByName);
        paidInSpinner.setSelection(0);

        deleteButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        selectCustomerButton.setEnabled(true);
        // The Ref field is never editable in any mode; its value always comes from the database.
        refNumber.setEnabled(false);
        payToField.setEnabled(true);
        paidByField.setEnabled(true);
        amountField.setEnabled(true);
        dateField.setEnabled(true);
        timeField.setEnabled(true);
        payToField.setEnabled(true);
        purposeField.setEnabled(true);
        paidInSpinner.setEnabled(true);
        currencyField.setEnabled(true);
        currencySpinner.setEnabled(true);
        description.setEnabled(true);

        payToField.requestFocus();

        // Read again so a currency picked on an earlier form becomes the default for this one.
        currency = readCurrencyPreference();
        setupCurrencySpinner();
        if (!currency.equalsIgnoreCase("")) {
            // getPosition returns -1 when the saved text is not one of the currency array's
            // entries.
            int spinnerPosition = currencyAdapter.getPosition(currency);
            currencySpinner.setSelection(spinnerPosition);
        }
    }
    /**
     * Written with apply(), which updates the in-memory preferences at once and saves to disk
     * later, so the next readCurrencyPreference call in this process already sees the new value.
     */
    private void saveCurrencyPreference(String strBuffer) {
        String pref = "Currency";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AddPaymentVoucherActivity.this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(pref, String.valueOf(strBuffer));
        editor.apply();
    }
    //update description with the correct details when user changes information in date, time, payto, amount, purpose or paidBy
    private void updateDescription() {
        // Joins the fields in a fixed order into one sentence, for example "Paid in <method> to
        // <payee> the amount of USD 12.50 for <purpose> on <date> <time>. Paid by <payer> (Ref:
        // 7)". Empty fields leave gaps in the sentence rather than being skipped.
        String description_text = "Paid in " +
                paidInSpinner.getSelectedItem().toString() + " to " +
                payToField.getText() + " the amount of " +
                currencyField.getText() + " " +
                amountField.getText() + " for " +
                purposeField.getText() + " on " +
                dateField.getText() + " " + timeField.getText() + ". Paid by " +
                paidByField.getText() + " (Ref: " + refNumber.getText() + ")";
        // Replaces whatever was typed into the description, so hand edits last only until the next
        // change to a watched field or the paid-in spinner.
        description.setText(description_text);
    }
    /**
     * Draws the receipt layout into an RGB_565 bitmap, which has no alpha and uses 16 bits per
     * pixel, inserts it into the media store and sends its content URI through a share chooser.
     * Reached either from the Share dialog when permission is already held, or from
     * onRequestPermissionsResult once it is granted.
     */
    private void shareImage() {

        LinearLayoutCompat bottomLayout = findViewById(ViewIds.bottom_layout);
        bottomLayout.setVisibility(View.GONE);
        // Render the receipt layout into a bitmap while the bottom bar is hidden
        LinearLayout receiptLayout = findViewById(ViewIds.receipt_layout);
        Bitmap screenBitmap = BitmapUtils.createBitmapFromView(receiptLayout, Bitmap.Config.RGB_565);
        // Shown again straight after capture, so the bar is hidden only for the duration of the
        // drawing call.
        bottomLayout.setVisibility(View.VISIBLE);

        // The title includes the current time, so each share adds a new gallery entry rather than
        // reusing an earlier one.
        Uri imageUri = Uri.parse(android.provider.MediaStore.Images.Media.insertImage(
                getContentResolver(), screenBitmap, "Image Description - " + Calendar.getInstance().getTime(), null));

        Intent share = new Intent(Intent.ACTION_SEND);
        // insertImage stores the bitmap compressed as JPEG, which is why this MIME type is
        // declared.
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);

        startActivity(Intent.createChooser(share, "Share Image"));
    }
    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted; the image share writes to the media store
     * and checks this first.
     */
    private boolean hasStoragePermission() {
        int isStoragePermissionGranted = ContextCompat.checkSelfPermission(AddPaymentVoucherActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isStoragePermissionGranted != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * The request code 1 must match the check in onRequestPermissionsResult, which completes the
     * image share on grant. The rationale branch is empty, so the request is made either way.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(AddPaymentVoucherActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
        }
        //And finally ask for the permission
        ActivityCompat.requestPermissions(AddPaymentVoucherActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
    /**
     * Request code 2 is the customer picker launched by selectCustomerButton; its "cid" and
     * "cname" extras fill the customer id and payee fields. When the picker returns no intent, the
     * form is left unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            if (data != null) {
                String customerId = data.getStringExtra("cid");
                customerIdField.setText(customerId);
                String customerName = data.getStringExtra("cname");
                // The watcher on payToField is attached by this time, so this also rebuilds the
                // description with the new payee.
                payToField.setText(customerName);
            }
        }
    }
    /**
     * Setup order matters here: views are bound, preferences read and the database created, the
     * paid-in adapter set, and then resetForm fills add mode. Only after that is a passed id
     * loaded over those fields, and listeners are attached last so that loading does not fire the
     * description watchers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_add_payment_voucher);


        // A null extra means a new voucher; any value switches the screen to view mode below.
        voucherId = getIntent().getStringExtra("id");

        companyNameView = findViewById(ViewIds.tv_company_name);
        addressView = findViewById(ViewIds.tv_address);
        vatView = findViewById(ViewIds.tv_vat);
        emailView = findViewById(ViewIds.tv_email);
        contactView = findViewById(ViewIds.tv_contact);

        paidInSpinner = findViewById(ViewIds.spinner_paid_in);
        description = findViewById(ViewIds.et_description);
        refNumber = findViewById(ViewIds.et_ref_number);
        dateField = findViewById(ViewIds.et_date);
        timeField = findViewById(ViewIds.et_time);
        purposeField = findViewById(ViewIds.et_purpose);
        amountField = findViewById(ViewIds.et_amount);
        payToField = findViewById(ViewIds.et_pay_to);
        paidByField = findViewById(ViewIds.et_paid_by);
        currencyField = findViewById(ViewIds.et_currency);
        customerIdField = findViewById(ViewIds.et_customer_id);
        selectCustomerButton = findViewById(ViewIds.btn_select_customer);
        currencySpinner = findViewById(ViewIds.spinner_currency);

        shareButton = findViewById(ViewIds.btn_share);
        newButton = findViewById(ViewIds.btn_new);
        saveButton = findViewById(ViewIds.btn_save);
        closeButton = findViewById(ViewIds.btn_close);
        deleteButton = findViewById(ViewIds.btn_delete);
        deleteButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        usageCount = readUsageCount();

        currency = readCurrencyPreference();
        defaultByName = readDefaultByNamePreference();
        database = new DatabaseHelper(AddPaymentVoucherActivity.this);
        setupPaidInSpinner();
        resetForm();
        // The company header stays hidden on a new form; only view mode shows it.
        addressView.setVisibility(View.GONE);
        companyNameView.setVisibility(View.GONE);
        emailView.setVisibility(View.GONE);
        vatView.setVisibility(View.GONE);
        contactView.setVisibility(View.GONE);

        // View mode: reads the company details and the stored voucher, overwrites the fields that
        // resetForm filled, then disables every input.
        if (voucherId != null) {
            setTitle("View Payment Voucher");
            CompanyDetails companyDetails = database.getCompanyDetails();

            addressView.setVisibility(View.GONE);
            companyNameView.setVisibility(View.GONE);
            emailView.setVisibility(View.GONE);
            vatView.setVisibility(View.GONE);
            contactView.setVisibility(View.GONE);

            // Each header line is shown only when its value is non-empty, so a blank address hides
            // the whole "Address:" line instead of showing the label alone.
            if (companyDetails.getCompanyName().equals("")) {
                companyNameView.setVisibility(View.GONE);
            } else {
                companyNameView.setVisibility(View.VISIBLE);
            }
            if (companyDetails.getAddress().equals("")) {
                addressView.setVisibility(View.GONE);
            } else {
                addressView.setVisibility(View.VISIBLE);
            }
            if (companyDetails.getEmailId().equals("")) {
                emailView.setVisibility(View.GONE);
            } else {
                emailView.setVisibility(View.VISIBLE);
            }
            if (companyDetails.getTaxId().equals("")) {
                vatView.setVisibility(View.GONE);
            } else {
                vatView.setVisibility(View.VISIBLE);
            }
            if (companyDetails.getPersonName().toString().equals("")) {
                contactView.setVisibility(View.GONE);
            } else {
                contactView.setVisibility(View.VISIBLE);
            }
            companyNameView.setText(companyDetails.getCompanyName());
            addressView.setText("Address: " + companyDetails.getAddress());
            emailView.setText("Email: " + companyDetails.getEmailId());
            vatView.setText("VAT/TAX/GST/BIN: " + companyDetails.getTaxId());
            contactView.setText("Contact: " + companyDetails.getPersonName());

            //get voucher update details
            VoucherDetails voucher = new VoucherDetails();
            voucher = database.getPaymentVoucher(voucherId);
            // The Ref field now holds the stored id, which the Delete handler reads back.
            refNumber.setText( voucher.getId() );
            payToField.setText( voucher.getPaidTo() );
            paidByField.setText( voucher.getPaidBy() );
            // The stored amount is parsed and shown with two decimals, so "1500" becomes
            // "1500.00"; stored text that is not a number throws NumberFormatException here.
            String result1 = voucher.getAmount().toString();
            String output1 = "";
            double f;
            f = Double.valueOf(result1.toString());
            output1 = String.format("%.2f", f);
            dateField.setText( voucher.getDate() );
            timeField.setText( voucher.getTime() );
            purposeField.setText( voucher.getPaidFor() );
            currencyField.setText( voucher.getCurrency() );
            // Overrides the preference currency so the spinner lookup below picks the voucher's
            // own currency.
            currency = voucher.getCurrency();

            amountField.setText( output1 );

            if (!currency.equalsIgnoreCase("")) {
                // Uses the adapter that resetForm created above; getPosition gives -1 if the
                // stored currency is not in the array.
                int spinnerPosition = currencyAdapter.getPosition(currency);
                currencySpinner.setSelection(spinnerPosition);
            }

            Log.d("test", voucher.getPaidMethod().toString());
            // A second adapter over the same array is built only to map the stored method name to
            // its index; getPosition gives -1 when the name is not in the list.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, ArrayIds.paymentTypes, android.R.layout.simple_spinner_item);
            int spinnerPosition = adapter.getPosition( voucher.getPaidMethod().toString() );
            paidInSpinner.setSelection( spinnerPosition );

            // Swaps Save for Delete and disables the inputs; Share and New stay usable, and New
            // returns the screen to add mode.
            saveButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            selectCustomerButton.setEnabled(false);
            refNumber.setEnabled(false);
            paidByField.setEnabled(false);
            amountField.setEnabled(false);
            dateField.setEnabled(false);
            timeField.setEnabled(false);
            payToField.setEnabled(false);
            purposeField.setEnabled(false);
            currencyField.setEnabled(false);
            paidInSpinner.setEnabled(false);
            description.setEnabled(false);
            currencySpinner.setEnabled(false);


        }

        // Blanked before the watchers are attached. The paid-in spinner reports its first
        // selection during layout, and its listener then fills the description from the loaded or
        // default fields.
        description.setText("");
        payToField.requestFocus();

        // Ref and currency are watched too, so the row id set after Save and a currency copied in
        // from the spinner both show up in the text.
        watchForChanges(refNumber);
        watchForChanges(dateField);
        watchForChanges(timeField);
        watchForChanges(payToField);
        watchForChanges(amountField);
        watchForChanges(purposeField);
        watchForChanges(paidByField);
        watchForChanges(currencyField);

        // Picking a payment method rebuilds the description, since the method is the first word
        // group of the sentence.
        paidInSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Here you get the current item that is selected by its position
                updateDescription();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });

        selectCustomerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddPaymentVoucherActivity.this, ListAllSelectCustomerActivity.class);
                // Request code 2 ties this launch to the branch in onActivityResult.
                startActivityForResult(intent, 2);

            }
        });
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the entries and re-enables the inputs without touching the database; any
                // saved voucher stays stored.
                resetForm();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancelable, so tapping outside the dialog dismisses it in the same way as
                // Cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(AddPaymentVoucherActivity.this);
                builder.setCancelable(true);
                builder.setTitle("Delete this Payment Voucher?");
                builder.setPositiveButton(getString(StringIds.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        VoucherDetails listItem  = new VoucherDetails();
                        // Deletes by the Ref field's text, which in view mode and after a save
                        // holds the row id.
                        listItem.setId(refNumber.getText().toString());
                        database.deletePaymentVoucher(listItem);
                        // Closes the screen once deleted, so the removed voucher is not left on
                        // display.
                        finish();
                    }
                });
                builder.setNegativeButton(getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                builder.show();
            }
        });
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at today's date, not at the date already in the field.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        AddPaymentVoucherActivity.this, dateSetListener, year, month, day);
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                datePickerDialog.show();
            }
        });
        // Builds a Calendar at midnight of the picked day and writes it in the same upper-cased
        // day-month-year pattern as resetForm. The month argument is zero-based, as Calendar.MONTH
        // expects, so it is passed through unchanged.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                Date date = calendar.getTime();
                String dateLong = new SimpleDateFormat("dd-MMM-yyyy").format(date);
                dateField.setText(dateLong.toUpperCase());
            }

        };
        timeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current time; the false argument shows a 12-hour clock,
                // but the result is written as 24-hour HH:mm, so 2:05 PM becomes "14:05".
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(AddPaymentVoucherActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker TimePicker, int selectedHour, int selectedMinute) {

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calendar.set(Calendar.MINUTE, selectedMinute);
                        Date date = calendar.getTime();

                        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
                        timeField.setText(time);
                    }
                }, hour, minute, false);

                mTimePicker.show();
            }
        });
        // Checks the fields one at a time and stops at the first empty one, showing a toast and
        // moving focus there. cancel becomes true only in the final else, when every check passed,
        // and that is the signal to build and insert the voucher.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean cancel = false;
                View focusView = null;
                if (TextUtils.isEmpty(dateField.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please enter Date.", Toast.LENGTH_SHORT).show();
                    focusView = dateField;
                    focusView.requestFocus();
                } else if (TextUtils.isEmpty(timeField.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please enter Time.", Toast.LENGTH_SHORT).show();
                    focusView = timeField;
                    focusView.requestFocus();
                } else if (TextUtils.isEmpty(payToField.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please enter pay to.", Toast.LENGTH_SHORT).show();
                    focusView = payToField;
                    focusView.requestFocus();
                } else if (TextUtils.isEmpty(currencyField.getText().toString())|| TextUtils.equals(currencyField.getText().toString(), "Select Currency")) {
                    Toast.makeText(getApplicationContext(), "Please enter currency.", Toast.LENGTH_SHORT).show();
                    focusView = currencySpinner;
                    currencySpinner.requestFocus();
                    currencySpinner.performClick();
                } else if (TextUtils.isEmpty(amountField.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please enter amount?", Toast.LENGTH_SHORT).show();
                    focusView = amountField;
                    focusView.requestFocus();
                } else if (TextUtils.isEmpty(purposeField.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please enter for what?", Toast.LENGTH_SHORT).show();
                    focusView = purposeField;
                    focusView.requestFocus();
                } else if (TextUtils.isEmpty(paidByField.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please enter Paid by", Toast.LENGTH_SHORT).show();
                    focusView = paidByField;
                    focusView.requestFocus();
                } else {
                    cancel = true;
                }

                if (cancel == true) {
                    // The title switches to view mode because the form is locked at the end of
                    // this branch.
                    setTitle("View Payment Voucher");
                    VoucherDetails listItem = new VoucherDetails();
                    listItem.setPaidTo(payToField.getText().toString());
                    listItem.setPaidBy(paidByField.getText().toString());
                    String result1 = amountField.getText().toString();
                    String output1 = "";
                    double f;
                    // Double.valueOf throws NumberFormatException on text that is not a number,
                    // such as "." or "-". A double keeps the cents of 123456789.99.
                    f = Double.valueOf(result1.toString());
                    // Formats with a dot whatever the device's locale, since the stored text is
                    // read back as a number: "12.5" becomes "12.50" and "3" becomes "3.00".
                    output1 = String.format(Locale.ROOT, "%.2f", f);
                    // Writing the formatted amount back also rebuilds the description through the
                    // amount watcher.
                    amountField.setText(output1);
                    listItem.setAmount(output1);
                    listItem.setDate(dateField.getText().toString());
                    listItem.setTime(timeField.getText().toString());
                    listItem.setPaidFor(purposeField.getText().toString());
                    // Stores the spinner's display text; the loader in onCreate maps it back to a
                    // position by looking it up in the same array.
                    listItem.setPaidMethod(paidInSpinner.getSelectedItem().toString());
                    listItem.setCurrency(currencyField.getText().toString());

                    // The returned row id becomes voucherId, which print preview passes on, and
                    // the Ref field, which Delete and the text share read. On a form that was never
                    // saved or loaded, voucherId is null.
                    long id = database.insertPaymentVoucher(listItem);
                    voucherId = String.valueOf(id);
                    refNumber.setText(voucherId);

                    Toast.makeText(getApplicationContext(), "Payment Voucher has been saved.", Toast.LENGTH_SHORT).show();
                    // Locks the form like view mode, with Save hidden and Delete shown, so the
                    // same entries are not inserted again.
                    deleteButton.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                    refNumber.setEnabled(false);
                    payToField.setEnabled(false);
                    paidByField.setEnabled(false);
                    amountField.setEnabled(false);
                    dateField.setEnabled(false);
                    timeField.setEnabled(false);
                    payToField.setEnabled(false);
                    purposeField.setEnabled(false);
                    paidInSpinner.setEnabled(false);
                    currencyField.setEnabled(false);
                    selectCustomerButton.setEnabled(false);
                    currencyField.setEnabled(false);
                    currencySpinner.setEnabled(false);
                    description.setEnabled(false);
                }


            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Positions 0, 1 and 2 are the switch cases below, so reordering this array
                // changes which action each row runs.
                final CharSequence[] items = {"SMS/Text", "Image", "Print Preview"};

                AlertDialog.Builder builder = new AlertDialog.Builder(AddPaymentVoucherActivity.this);
                // Not cancelable by tapping outside; only an item or the Cancel button closes it.
                builder.setCancelable(false);
                builder.setTitle("Share as");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {

                        Intent shareIntent = null;
                        switch (pos) {
                            case 0:
                                shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                // The body is the current description sentence; the subject
                                // carries the Ref field, which holds the row id once the voucher
                                // is saved or loaded.
                                String shareBody = description.getText().toString();
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Loan Receipt "+refNumber.getText());
                                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                startActivity(Intent.createChooser(shareIntent, "Share via"));
                                break;
                            case 1:
                                // Here we need to check if the permission is already granted.
                                if (hasStoragePermission()){
                                    shareImage();
                                }else{
                                    requestStoragePermission();
                                }

                                break;
                            case 2:
                                shareIntent = new Intent(getApplicationContext(), PrintHtmlPaymentVoucherActivity.class);
                                shareIntent.putExtra("id", voucherId);
                                startActivity(shareIntent);
                                break;
                            default:
                                break;

                        }
                    }
                });

                builder.setNegativeButton(getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.show();

            }
        });

        // Every selection copies the item into currencyField, including selections made in code by
        // resetForm and the voucher loader; only an editable form's writes the currency
        // preference, so a stored voucher's currency does not become the default. Spinner reports
        // its selection during layout, so this runs on screen open too, and the description is
        // rebuilt through the currencyField watcher.
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Here you get the current item that is selected by its position
                if (currencySpinner.isEnabled()) saveCurrencyPreference(currencySpinner.getSelectedItem().toString());
                currencyField.setText(currencySpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
    }

    /**
     * Delete goes through the Delete button's click handler, so the same confirmation dialog runs;
     * the print, duplicate and void items only show a toast.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        if (id == ViewIds.action_delete){
            // performClick runs the Delete button's listener whatever the button's visibility.
            deleteButton.performClick();
            return true;
        }else if (id == ViewIds.action_print) {
            Toast.makeText(getApplicationContext(), "Print Selected", Toast.LENGTH_LONG).show();
            return true;
        } else if (id == ViewIds.action_duplicate) {
            Toast.makeText(getApplicationContext(), "Duplicate", Toast.LENGTH_LONG).show();
            return true;
        } else if (id == ViewIds.action_void){
            Toast.makeText(getApplicationContext(), "Void", Toast.LENGTH_LONG).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only request code 1 from requestStoragePermission is handled; an empty grantResults array
     * counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
                // Finishes the image share that was started from the Share dialog before the
                // permission prompt appeared.
                shareImage();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
}
