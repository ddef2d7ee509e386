/*
 * Shows a loan receipt form, blank for a new entry or filled read-only from the database when the
 * launching intent carries an "id" extra. onCreate binds the views and reads the currency, date
 * pattern, default receiver name and signing flag from settings. It then fills a fresh form with
 * initNewReceipt, switches to view mode when an id is present, and wires the listeners. Text
 * watchers and the payment spinner rebuild a one-sentence summary through updateSummary, and the
 * share menu can send that summary as text. Saving checks the fields in a fixed order, stores a
 * normalized amount and date (plus signature bytes when signing is on) through DatabaseHelper, and
 * opens the saved row in EditReceiptActivity. The share menu can also send a bitmap of the receipt
 * layout through MediaStore once the storage permission is granted, or open a print view.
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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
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
import android.widget.ImageView;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.billing.ArrayIds;
import app.billing.BitmapUtils;
import app.billing.DatabaseHelper;
import app.billing.LayoutIds;
import app.billing.StringIds;
import app.billing.ViewIds;

import model.CompanyDetails;
import model.LoanReceipt;

import util.AppSettings;

public class AddReceiptActivity extends AppCompatActivity {

    /**
     * Banner ad view, looked up and loaded in setupAds.
     */
    private AdView adView;
    /**
     * Shows the stored signature when signing is enabled; when signing is on, save reads its
     * drawable and stores it with the receipt.
     */
    ImageView receiptImage;
    TextView vatLabel;
    TextView emailLabel;
    TextView contactLabel;
    TextView addressLabel;
    TextView nameLabel;
    TextView currencyLabel;
    EditText timeText;
    /**
     * Raw-typed adapter over the currency string array, rebuilt on each initNewReceipt call; both
     * the new-receipt path and the view path call getPosition on it to select a currency code.
     */
    ArrayAdapter currencyAdapter;
    Button shareButton;
    Button newButton;
    Button saveButton;
    Button cancelButton;
    Button closeButton;
    Button deleteButton;
    Button customerButton;
    Button itemButton;
    Spinner currencySpinner;
    Spinner paymentSpinner;

    EditText summaryText;
    EditText refNumberText;
    EditText dateText;
    /**
     * Customer name field; it is filled by hand or from the customer picker result, and its text
     * becomes the receipt's received-from value.
     */
    EditText receivedFromText;
    EditText amountText;
    EditText forText;
    EditText receivedByText;
    /**
     * Holds the chosen currency code; the currency spinner's listener copies its selection here,
     * and save rejects it when empty or still the "Select Currency" prompt.
     */
    EditText currencyText;
    /**
     * Carries the id returned by the customer picker; save sets it on the receipt only when it is
     * non-empty.
     */
    EditText customerIdText;

    /**
     * Null for a new receipt, the "id" extra when viewing one, and replaced by the inserted row id
     * after a save; the print option passes it on.
     */
    String receiptId;
    /**
     * Currency code taken from settings, then from the stored receipt in view mode; used to pick
     * the spinner position.
     */
    String currency;
    /**
     * Signing flag captured once in onCreate; save stores the signature bytes only when it equals
     * "1".
     */
    String imageEnabled;
    String defaultByName;
    long usage;
    DatabaseHelper receiptDatabase;
    /**
     * Assigned in onCreate after the date field's click listener is set; the click reads the field
     * only when tapped, by which time onCreate has finished assigning it.
     */
    DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * Reads the "Currency" preference, which falls back to "USD" when the key was never written; a
     * stored empty string comes back as "", which callers treat as no currency to select.
     */
    private String getCurrency() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AddReceiptActivity.this);
        String defaultValue = "USD";
        String currency = sharedPref.getString("Currency", defaultValue);
        if (currency.equalsIgnoreCase("")) {
            return "";
        }
        return currency;
    }

    /**
     * Returns the user's SimpleDateFormat pattern ("dd-MMM-yyyy" when unset); the same pattern
     * formats new dates, picked dates and is used to parse the date back on save, so all three
     * must agree.
     */
    private String getDateFormat() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AddReceiptActivity.this);
        String defaultValue = "dd-MMM-yyyy";
        String dateFormat = sharedPref.getString("DateFormat", defaultValue);
        if (dateFormat.equalsIgnoreCase("")) {
            return "";
        }
        return dateFormat;
    }

    /**
     * Name prefilled into the received-by field of a new receipt, empty when no default was saved.
     */
    private String getDefaultByName() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AddReceiptActivity.this);
        String defaultValue = "";
        String name = sharedPref.getString("DefaultByName", defaultValue);
        if (name.equalsIgnoreCase("")) {
            return "";
        }
        return name;
    }

    /**
     * Every change to the watched field rebuilds the whole summary, including changes made by
     * setText, not just typing.
     */
    private void watchTextChanges(EditText name) {
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSummary();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The count is stored as a string; an unset or empty value gives 0, while a non-numeric stored
     * value makes Integer.parseInt throw NumberFormatException.
     */
    private long getUsage() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String defaultValue = "";
        String usageCount = sharedPref.getString("Usage", defaultValue);
        if (usageCount.equalsIgnoreCase("")) {
            return 0;
        }
        return Integer.parseInt(usageCount);
    }

    /**
     * Spinner items come from the currency array resource; the chosen item text is what the
     * spinner listener copies into currencyText.
     */
    private void loadCurrencyAdapter() {
        currencyAdapter = ArrayAdapter.createFromResource(this, ArrayIds.currency_array, LayoutIds.currency_spinner_item);
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(currencyAdapter);
    }

    /**
     * Payment methods come from a string array; onCreate looks a stored method up by text in the
     * same array, so a stored value must match an entry.
     */
    private void loadItemAdapter() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                ArrayIds.paymentTypes, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentSpinner.setAdapter(adapter);
    }

    /**
     * Resets the form to a new receipt: date and time from now, next reference number from the
     * database, empty inputs, and all editable controls enabled. It throws ParseException only if
     * the timestamp round trip fails, and then the rest of the reset does not run.
     */
    private void initNewReceipt() throws ParseException {
        setTitle("Add New Loan Receipt");
        // The current time is formatted with millisecond precision and parsed back with the same
        // pattern, then re-rendered with the user's date pattern; upper-casing turns a month
        // abbreviation such as "Mar" into "MAR".
        String timestamp = getTimestamp();
        SimpleDateFormat simpServerFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date date = simpServerFormat.parse(timestamp);
        SimpleDateFormat newFormat = new SimpleDateFormat(getDateFormat());
        dateText.setText(newFormat.format(date).toUpperCase());
        Date dateTime = new Date();
        String timeString = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(dateTime);
        timeText.setText(timeString);
        // The reference number comes from the database and the field is disabled below, so the
        // number shown is the one the database proposes rather than user input.
        int id = receiptDatabase.getNextReceiptId();
        refNumberText.setText(String.valueOf(id));
        receivedFromText.setText("");
        amountText.setText("");
        forText.setText("");
        summaryText.setText("");
        // Uses the field as it stands before the preference is re-read a few lines below; in
        // onCreate both come from getCurrency, so they agree.
        currencyText.setText(currency);
        receivedByText.setText(defaultByName);
        paymentSpinner.setSelection(0);
        deleteButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        customerButton.setEnabled(true);
        // The reference field stays disabled in every mode; it is only ever set from the database.
        refNumberText.setEnabled(false);
        receivedFromText.setEnabled(true);
        receivedByText.setEnabled(true);
        amountText.setEnabled(true);
        dateText.setEnabled(true);
        timeText.setEnabled(true);
        receivedFromText.setEnabled(true);
        forText.setEnabled(true);
        paymentSpinner.setEnabled(true);
        summaryText.setEnabled(true);
        currencyText.setEnabled(true);
        currencySpinner.setEnabled(true);
        receivedFromText.requestFocus();
        // Re-read here so the New button also picks up a default currency changed through the
        // spinner since the form opened.
        currency = getCurrency();
        // currency dropdown
        loadCurrencyAdapter();
        if (!currency.equalsIgnoreCase("")) {
            // getPosition matches the full item text, so the saved code must equal an entry of the
            // currency array exactly.
            int currencyPosition = currencyAdapter.getPosition(currency);
            currencySpinner.setSelection(currencyPosition);
        }
        // Hidden for a new receipt. In onCreate, loadReceiptImage runs last and shows it again
        // when receipts are signed.
        receiptImage.setVisibility(View.GONE);
    }

    /**
     * apply writes in the background; getCurrency reads go through the same SharedPreferences
     * instance, so later reads in this process see the new value at once.
     */
    private void saveCurrency(String value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AddReceiptActivity.this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("Currency", String.valueOf(value));
        editor.apply(); // async
    }

    /**
     * Builds the shareable sentence from the current payment method and field texts in a fixed
     * order, e.g. "Received in M from N the amount of USD 10.00 for F on D T. Received by R (Ref:
     * 7)". It needs the payment spinner to have a selected item, so its adapter must be loaded
     * before any watcher fires.
     */
    private void updateSummary() {
        summaryText.setText("Received in " + paymentSpinner.getSelectedItem().toString() + " from " + receivedFromText.getText() + " the amount of "
                + currencyText.getText() + " " + amountText.getText() + " for "
                + forText.getText() + " on "
                + dateText.getText() + " " + timeText.getText() + ". Received by "
                + receivedByText.getText() + " (Ref: " + refNumberText.getText() + ")");
    }

    /**
     * Called last in onCreate, after initNewReceipt has hidden the image, so the signing setting
     * decides the final visibility.
     */
    private void loadReceiptImage() {
        // The signature shows only when the sign-receipt setting is exactly "1".
        if (AppSettings.getSignReceiptFlag(this).equals("1")) {
            receiptImage.setVisibility(View.VISIBLE);
            // Opens its own DatabaseHelper instead of receiptDatabase, so it works regardless of
            // when that field is assigned.
            DatabaseHelper db = new DatabaseHelper(this);
            CompanyDetails companyDetails = new CompanyDetails();
            companyDetails = db.getCompanyDetails();
            byte[] imageByte = companyDetails.getSignature();
            // Without a stored signature the view is still made visible but keeps whatever drawable the
            // layout gives it.
            if (companyDetails.getSignature() != null) {
                Bitmap image = decodeImage(imageByte);
                receiptImage.setImageBitmap(image);
            }
        }
    }


    /**
     * Captures the receipt layout as a bitmap, stores it in the device gallery and offers it to
     * other apps through a share chooser.
     */
    private void shareImage() {
        LinearLayout linearLayout = findViewById(ViewIds.receiptContent); // id of linear layout
        LinearLayoutCompat actionButtons = findViewById(ViewIds.actionButtons);
        // The action buttons are hidden only while the bitmap is drawn, so they do not appear in
        // the shared picture, then shown again.
        actionButtons.setVisibility(View.GONE);
        // RGB_565 keeps no alpha channel, so transparent parts of the layout come out opaque in
        // the image.
        Bitmap bitm = BitmapUtils.createBitmapFromView(linearLayout, Bitmap.Config.RGB_565);
        actionButtons.setVisibility(View.VISIBLE);
        // insertImage stores the bitmap in MediaStore and returns its content URI as a string,
        // which is parsed and attached as the stream to share; the title contains the current
        // time.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitm, "Image Description - " + Calendar.getInstance().getTime(), null);
        Uri uri = Uri.parse(path);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    /**
     * BitmapFactory returns null for bytes it cannot decode; data itself must be non-null, which
     * the caller checks first.
     */
    private Bitmap decodeImage(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Granted only when WRITE_EXTERNAL_STORAGE has been granted, the permission shareImage depends
     * on for writing to MediaStore.
     */
    private boolean hasStoragePermission() {
        int readStorageCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readStorageCheck != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Request code 1 is the value onRequestPermissionsResult checks before retrying the share.
     */
    private void requestStoragePermission() {
        boolean readStorageRational = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    /**
     * Applies the request configuration before initialization and loading so the listed device
     * receives test ads, then starts the SDK and loads a banner into adView.
     */
    private void setupAds() {
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("8F8996E4EE40EAD4143B4EDCBCE92D44"))
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        // initialize Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(ViewIds.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Both callbacks only pass through to AdListener, so load results do not change the
        // screen.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * Millisecond-precision local timestamp; initNewReceipt parses it back with the same pattern,
     * so the two patterns must stay identical.
     */
    public String getTimestamp() {
        SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return timestampFormat.format(new Date());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the customer picker's result and 3 the item picker's. data is null
        // when the picker closes without setting a result, and then the fields are left unchanged.
        if (requestCode == 2 && data != null) {
            // The id is kept in customerIdText and copied to the receipt on save.
            customerIdText.setText(data.getStringExtra("cid"));
            receivedFromText.setText(data.getStringExtra("cname"));
        } else if (requestCode == 3 && data != null) {
            forText.setText(data.getStringExtra("iname"));
        }
    }

    /**
     * Order matters: views and settings first, then the database and payment adapter that
     * initNewReceipt needs, then view-mode filling, then text watchers so the fills above do not
     * trigger summary rebuilds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.addReceiptLayout);
        Intent prevActivity = getIntent();
        receiptId = prevActivity.getStringExtra("id");
        nameLabel = findViewById(ViewIds.nameLabel);
        addressLabel = findViewById(ViewIds.addressLabel);
        vatLabel = findViewById(ViewIds.vatLabel);
        emailLabel = findViewById(ViewIds.emailLabel);
        contactLabel = findViewById(ViewIds.contactLabel);
        paymentSpinner = findViewById(ViewIds.paymentSpinner);
        summaryText = findViewById(ViewIds.summaryText);
        refNumberText = findViewById(ViewIds.refNumberText);
        dateText = findViewById(ViewIds.dateText);
        timeText = findViewById(ViewIds.timeText);
        receivedFromText = findViewById(ViewIds.customerNameText);
        amountText = findViewById(ViewIds.amountText);
        forText = findViewById(ViewIds.forText);
        receivedByText = findViewById(ViewIds.receivedByText);
        currencyText = findViewById(ViewIds.currencyText);
        customerIdText = findViewById(ViewIds.customerIdText);
        customerButton = findViewById(ViewIds.customerButton);
        itemButton = findViewById(ViewIds.itemButton);
        currencySpinner = findViewById(ViewIds.currencySpinner);
        currencyLabel = findViewById(ViewIds.currencyLabel);
        receiptImage = findViewById(ViewIds.receiptImage);
        // Display style for the currency label; only the values "Currency Code" and "Currency
        // Symbol" change it, any other value leaves the layout's text.
        String currencyDisplay = AppSettings.getCurrencyFormat(this);
        shareButton = findViewById(ViewIds.shareButton);
        newButton = findViewById(ViewIds.newButton);
        saveButton = findViewById(ViewIds.saveButton);
        cancelButton = findViewById(ViewIds.cancelButton);
        deleteButton = findViewById(ViewIds.deleteButton);
        closeButton = findViewById(ViewIds.closeButton);
        deleteButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        usage = getUsage();
        currency = getCurrency();
        defaultByName = getDefaultByName();
        imageEnabled = AppSettings.getSignReceiptFlag(this);
        if (currencyDisplay.equals("Currency Code")) {
            currencyLabel.setText(currency);
        } else if (currencyDisplay.equals("Currency Symbol")) {
            currencyLabel.setText(AppSettings.getCurrencySymbol(this).toString());
        }
        setupAds();
        // Created before initNewReceipt, which asks it for the next receipt id.
        receiptDatabase = new DatabaseHelper(this);
        // Loaded before initNewReceipt so selecting position 0 picks the first payment type and
        // updateSummary can read a selected item.
        loadItemAdapter();
        try {
            initNewReceipt();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Company details show only when viewing a saved receipt; a new receipt hides them all.
        addressLabel.setVisibility(View.GONE);
        nameLabel.setVisibility(View.GONE);
        emailLabel.setVisibility(View.GONE);
        vatLabel.setVisibility(View.GONE);
        contactLabel.setVisibility(View.GONE);
        // A non-null id switches to view mode: the form is filled from the stored receipt and
        // every input is disabled.
        if (receiptId != null) {
            setTitle("View Loan Receipt");
            CompanyDetails companyDetails = receiptDatabase.getCompanyDetails();
            addressLabel.setVisibility(View.GONE);
            nameLabel.setVisibility(View.GONE);
            emailLabel.setVisibility(View.GONE);
            vatLabel.setVisibility(View.GONE);
            contactLabel.setVisibility(View.GONE);
            // Each company label is shown only when its stored value is non-empty; the texts are
            // set afterwards whatever the visibility.
            if (companyDetails.getCompanyName().equals("")) {
                nameLabel.setVisibility(View.GONE);
            } else {
                nameLabel.setVisibility(View.VISIBLE);
            }
            if (companyDetails.getAddress().equals("")) {
                addressLabel.setVisibility(View.GONE);
            } else {
                addressLabel.setVisibility(View.VISIBLE);
            }
            if (companyDetails.getEmailId().equals("")) {
                emailLabel.setVisibility(View.GONE);
            } else {
                emailLabel.setVisibility(View.VISIBLE);
            }
            if (companyDetails.getTaxId().equals("")) {
                vatLabel.setVisibility(View.GONE);
            } else {
                vatLabel.setVisibility(View.VISIBLE);
            }
            if (companyDetails.getPersonName().toString().equals("")) {
                contactLabel.setVisibility(View.GONE);
            } else {
                contactLabel.setVisibility(View.VISIBLE);
            }
            nameLabel.setText(companyDetails.getCompanyName());
            addressLabel.setText("Address: " + companyDetails.getAddress());
            emailLabel.setText("Email: " + companyDetails.getEmailId());
            vatLabel.setText("VAT/TAX/GST/BIN: " + companyDetails.getTaxId());
            contactLabel.setText("Contact: " + companyDetails.getPersonName());
            LoanReceipt loanReceipt = new LoanReceipt();
            // Replaces the empty LoanReceipt created above with the row for receiptId.
            loanReceipt = receiptDatabase.getReceipt(receiptId);
            refNumberText.setText(loanReceipt.getId());
            receivedFromText.setText(loanReceipt.getReceivedFrom());
            receivedByText.setText(loanReceipt.getReceivedBy());
            // The stored amount is re-parsed and shown with two decimals using the device's
            // default locale, so the separator follows that locale.
            String amount = String.format("%.2f", Double.valueOf(loanReceipt.getAmount().toString()));
            dateText.setText(loanReceipt.getDate());
            timeText.setText(loanReceipt.getTime());
            forText.setText(loanReceipt.getReceivedFor());
            currencyText.setText(loanReceipt.getCurrency());
            // The receipt's own currency replaces the settings default so the spinner shows what
            // was stored.
            currency = loanReceipt.getCurrency();
            amountText.setText(amount);
            if (!currency.equalsIgnoreCase("")) {
                int currencyPosition = currencyAdapter.getPosition(currency);
                currencySpinner.setSelection(currencyPosition);
            }
            Log.d("test", loanReceipt.getMethod().toString());
            // A second adapter over the same payment array is built only to find the stored
            // method's position by text.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    ArrayIds.paymentTypes, android.R.layout.simple_spinner_item);
            int spinnerPosition = adapter.getPosition(loanReceipt.getMethod().toString());
            paymentSpinner.setSelection(spinnerPosition);
            saveButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            customerButton.setEnabled(false);
            refNumberText.setEnabled(false);
            receivedFromText.setEnabled(false);
            receivedByText.setEnabled(false);
            amountText.setEnabled(false);
            dateText.setEnabled(false);
            timeText.setEnabled(false);
            receivedFromText.setEnabled(false);
            forText.setEnabled(false);
            currencyText.setEnabled(false);
            paymentSpinner.setEnabled(false);
            summaryText.setEnabled(false);
            // Disabling the currency spinner keeps its selection from being written back as the
            // saved default currency.
            currencySpinner.setEnabled(false);
        }
        // Cleared before the watchers are attached, so the form opens with an empty summary until
        // a field or the payment method changes.
        summaryText.setText("");
        receivedFromText.requestFocus();
        watchTextChanges(refNumberText);
        watchTextChanges(dateText);
        watchTextChanges(timeText);
        watchTextChanges(receivedFromText);
        watchTextChanges(amountText);
        watchTextChanges(forText);
        watchTextChanges(receivedByText);
        watchTextChanges(currencyText);

        // A payment method change also rebuilds the summary, since the method is the first value
        // in the sentence.
        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                updateSummary();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Request code 2 marks the customer picker in onActivityResult.
        customerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AddReceiptActivity.this, ListAllSelectCustomerActivity.class);
                startActivityForResult(intent, 2);
            }
        });

        // Request code 3 marks the item picker, whose name fills the "for" field.
        itemButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AddReceiptActivity.this, ListAllSelectItemActivity.class);
                startActivityForResult(intent, 3);
            }
        });

        // Because the watchers are attached by now, each setText in initNewReceipt rebuilds the
        // summary, so it is cleared and then refilled from the new values.
        newButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    initNewReceipt();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Asks for confirmation, then deletes by the id in refNumberText, which in view mode holds
        // the stored receipt's id, and closes the screen.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(AddReceiptActivity.this);
                builder.setCancelable(true);
                builder.setTitle("Delete this Loan Receipt?");
                builder.setPositiveButton(getString(StringIds.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        LoanReceipt loanReceipt = new LoanReceipt();
                        loanReceipt.setId(refNumberText.getText().toString());
                        receiptDatabase.deleteReceipt(loanReceipt);
                        finish();
                    }
                });
                builder.setNegativeButton(getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            }
        });

        // TYPE_NULL keeps the soft keyboard from opening, so the date is entered through the
        // picker dialog.
        dateText.setInputType(InputType.TYPE_NULL);
        dateText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                // The picker always opens at today's date, not at the date already in the field.
                DatePickerDialog dialog = new DatePickerDialog(AddReceiptActivity.this, dateSetListener, year, month, day);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.show();
            }
        });

        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, day);
                // Both HOUR and HOUR_OF_DAY are set to 0 along with the smaller fields, so the
                // picked date is midnight of that day before formatting.
                cal.set(Calendar.HOUR, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                Date date = cal.getTime();
                // Uses the same user pattern and upper-casing as initNewReceipt, so save can parse
                // the text back with that pattern.
                SimpleDateFormat newFormat = new SimpleDateFormat(getDateFormat());
                dateText.setText(newFormat.format(date).toUpperCase());
            }
        };

        // get time dialog
        timeText.setOnClickListener(new View.OnClickListener() {
            // The dialog opens at the current time with is24HourView false, yet the chosen time is
            // written to the field as 24-hour "HH:mm".
            public void onClick(View view) {
                final Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                // Se creo la instancia del TimePickerDialog
                TimePickerDialog mTimePicker = new TimePickerDialog(AddReceiptActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Only hour and minute are replaced on a fresh calendar; the date part is
                        // discarded by the "HH:mm" format.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, selectedHour);
                        cal.set(Calendar.MINUTE, selectedMinute);
                        Date time = cal.getTime();
                        String timeString = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time);
                        timeText.setText(timeString);
                    }
                }, hour, minute, false);
                mTimePicker.show();
            }
        });

        //save receipt
        saveButton.setOnClickListener(new View.OnClickListener() {
            // Checks the required fields in order (date, time, received from, currency, amount,
            // for, received by) and stops at the first empty one with a toast and focus on it.
            public void onClick(View v) {
                boolean receiptValidationFormPassed = false;
                View focusView = null;
                if (TextUtils.isEmpty(dateText.getText().toString())) {
                    focusView = dateText;
                    focusView.requestFocus();
                    Toast.makeText(getApplicationContext(), "Please enter Date.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(timeText.getText().toString())) {
                    focusView = timeText;
                    focusView.requestFocus();
                    Toast.makeText(getApplicationContext(), "Please enter Time.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(receivedFromText.getText().toString())) {
                    focusView = receivedFromText;
                    focusView.requestFocus();
                    Toast.makeText(getApplicationContext(), "Please enter receieved from.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(currencyText.getText().toString()) || TextUtils.equals(currencyText.getText().toString(), "Select Currency")) {
                    focusView = currencySpinner;
                    focusView.requestFocus();
                    Toast.makeText(getApplicationContext(), "Please enter currency.", Toast.LENGTH_SHORT).show();
                    currencySpinner.performClick();
                } else if (TextUtils.isEmpty(amountText.getText().toString())) {
                    focusView = amountText;
                    focusView.requestFocus();
                    Toast.makeText(getApplicationContext(), "Please enter amount?", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(forText.getText().toString())) {
                    focusView = forText;
                    focusView.requestFocus();
                    Toast.makeText(getApplicationContext(), "Please enter for what?", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(receivedByText.getText().toString())) {
                    focusView = receivedByText;
                    focusView.requestFocus();
                    Toast.makeText(getApplicationContext(), "Please enter receieved by.", Toast.LENGTH_SHORT).show();
                } else {
                    receiptValidationFormPassed = true;
                }
                if (receiptValidationFormPassed) {
                    setTitle("View Loan Receipt");
                    LoanReceipt loanReceipt = new LoanReceipt();
                    loanReceipt.setReceivedFrom(receivedFromText.getText().toString());
                    if (!customerIdText.getText().toString().equals("")) {
                        loanReceipt.setCustomerId(customerIdText.getText().toString());
                    }
                    loanReceipt.setReceivedBy(receivedByText.getText().toString());

                    // format with two decimals and a dot, whatever the device's locale
                    String amount = String.format(Locale.ROOT, "%.2f", Double.valueOf(amountText.getText().toString()));
                    // The amount must parse as a number, or valueOf throws. The two-decimal result
                    // is written back, so the field shows exactly what is stored.
                    amountText.setText(amount);

                    loanReceipt.setAmount(amount);
                    // The shown date is parsed with the user's pattern and stored as "dd-MMM-yyyy"
                    // whatever the display pattern, so stored dates share one format.
                    String dateChosenString = dateText.getText().toString();
                    Date dateChosen = null;
                    DateFormat df = new SimpleDateFormat(getDateFormat());
                    try {
                        // If the text no longer matches the current pattern (for example after the
                        // pattern setting changed), the save stops here with focus on the date
                        // field.
                        dateChosen = df.parse(dateChosenString);
                    } catch (ParseException e) {
                        Toast.makeText(getApplicationContext(), "Please enter Date.", Toast.LENGTH_SHORT).show();
                        dateText.requestFocus();
                        return;
                    }

                    SimpleDateFormat newFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    loanReceipt.setDate(newFormat.format(dateChosen));
                    loanReceipt.setTime(timeText.getText().toString());
                    loanReceipt.setReceivedFor(forText.getText().toString());
                    // The method is stored as the spinner's item text; view mode finds it again by
                    // that text.
                    loanReceipt.setMethod(paymentSpinner.getSelectedItem().toString());
                    loanReceipt.setCurrency(currencyText.getText().toString());
                    // When receipts are signed, the signature shown on screen is stored with the receipt
                    // as JPEG bytes at quality 100. This cast expects the ImageView to hold a
                    // BitmapDrawable.
                    if (imageEnabled.equals("1")) {
                        // store the shown image as JPEG bytes
                        Bitmap bitmap = ((BitmapDrawable) receiptImage.getDrawable()).getBitmap();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] imageBytes = baos.toByteArray();
                        loanReceipt.setSignature(imageBytes);
                    }
                    // After insert, the new row id replaces receiptId, and the saved receipt opens
                    // in EditReceiptActivity.
                    long saveReceiptId = receiptDatabase.insertReceipt(loanReceipt);
                    receiptId = String.valueOf(saveReceiptId);
                    Toast.makeText(getApplicationContext(), "Loan Receipt has been saved.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), EditReceiptActivity.class);
                    intent.putExtra("id", receiptId);
                    // finish does not return early, so the lines below still run on this activity
                    // while it closes.
                    startActivity(intent);
                    finish();
                    deleteButton.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                    refNumberText.setEnabled(false);
                    receivedFromText.setEnabled(false);
                    receivedByText.setEnabled(false);
                    amountText.setEnabled(false);
                    dateText.setEnabled(false);
                    timeText.setEnabled(false);
                    receivedFromText.setEnabled(false);
                    forText.setEnabled(false);
                    paymentSpinner.setEnabled(false);
                    currencyText.setEnabled(false);
                    customerButton.setEnabled(false);
                    currencyText.setEnabled(false);
                    currencySpinner.setEnabled(false);
                    summaryText.setEnabled(false);
                }
            }
        });

        // Offers three ways to share: the summary as plain text, a bitmap of the receipt, or a
        // print view of receiptId.
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final CharSequence[] options = {"SMS/Text", "Image", "Print Preview"};
                AlertDialog.Builder builder = new AlertDialog.Builder(AddReceiptActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Share as");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                //sms
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                String sms = summaryText.getText().toString();
                                // The subject carries the reference number and the body is the
                                // summary sentence built by updateSummary.
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Loan Receipt " + refNumberText.getText());
                                sendIntent.putExtra(Intent.EXTRA_TEXT, sms);
                                startActivity(Intent.createChooser(sendIntent, "Share via"));
                                break;
                            case 1:
                                // receipt image as image
                                if (hasStoragePermission()) {
                                    shareImage();
                                } else {
                                    requestStoragePermission();
                                }
                                break;
                            case 2:
                                // receipt print activity
                                Intent printIntent = new Intent(getApplicationContext(), PrintHtmlActivity.class);
                                // Passes receiptId, which is the id from the launching intent
                                // while this screen is open.
                                printIntent.putExtra("id", receiptId);
                                startActivity(printIntent);
                                break;
                        }
                    }
                });
                builder.setNegativeButton(getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            }
        });

        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Each selection on an editable form becomes the saved default currency. Copying it
                // into currencyText also refreshes the summary through that field's watcher.
                if (currencySpinner.isEnabled()) saveCurrency(currencySpinner.getSelectedItem().toString());
                currencyText.setText(currencySpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Reads the signing setting again and shows the signature when receipts are signed.
        loadReceiptImage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == ViewIds.deleteMenuItem) {
            deleteButton.performClick();
            return true;
        } else if (id == ViewIds.printMenuItem) {
            Toast.makeText(getApplicationContext(), "Print Selected", Toast.LENGTH_LONG).show();
            return true;
        } else if (id == ViewIds.duplicateMenuItem) {
            Toast.makeText(getApplicationContext(), "Duplicate", Toast.LENGTH_LONG).show();
            return true;
        } else if (id == ViewIds.voidMenuItem) {
            Toast.makeText(getApplicationContext(), "Void", Toast.LENGTH_LONG).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Code 1 is the storage request from the share menu; when granted, the image share runs
     * immediately, otherwise only a toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[
                    0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
                shareImage();
            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
}
