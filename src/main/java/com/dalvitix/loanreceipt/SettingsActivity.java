/*
 * Shows and edits receipt settings: the currency and its symbol, date and currency formats, text
 * alignment, header, footer, a default by name, two signature flags and a signature image. Each
 * value except the image is a string in the default SharedPreferences under a fixed key. The local
 * get helpers and AppSettings read these values in onCreate, and the local save helpers write them
 * back. The image is stored through DatabaseHelper. onCreate binds the views, loads the stored
 * values into them and then attaches listeners, so each spinner saves a new pick at once, while
 * Save writes everything and closes the screen. A picked signature is only displayed when it comes
 * back in onActivityResult; it reaches the database only when Save calls saveSignature.
 */
package com.dalvitix.loanreceipt;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.util.List;

import app.billing.ArrayIds;
import app.billing.DatabaseHelper;
import app.billing.DrawableIds;
import app.billing.LayoutIds;
import app.billing.ViewIds;

import model.CompanyDetails;
import util.AppSettings;

public class SettingsActivity extends AppCompatActivity {

    Spinner currencySpinner;
    Spinner dateFormatSpinner;
    Spinner currencyFormatSpinner;
    Spinner alignSpinner;

    EditText defaultByNameEdit;

    /**
     * Both setupDateFormatSpinner and setupCurrencyFormatSpinner assign this field. Each call
     * replaces the last, so after onCreate's setup calls it holds the currency-format adapter.
     */
    ArrayAdapter formatAdapter;
    ArrayAdapter alignAdapter;
    EditText currencySymbolEdit;

    /**
     * Filled from preferences in onCreate. The currency spinner listener also updates currency,
     * and compares each new pick against it to skip a pick that has not changed.
     */
    String currency;
    String dateFormat;
    String currencyFormat;
    String alignFormat;
    String defaultByName;

    Button profileButton;
    Button aboutButton;
    Button saveButton;
    Button customizeButton;
    TextView profileTextView;
    EditText headerEdit;
    EditText footerEdit;
    CheckBox signReceiptCheck;
    CheckBox presetSignatureCheck;
    ImageButton signatureImage;

    DatabaseHelper database;
    /**
     * Lists the ISO codes read from the database. onCreate uses it to find the saved currency's
     * position.
     */
    ArrayAdapter currencyAdapter;
    /**
     * Returns null if the bytes are not a decodable image. A null array throws here, so callers
     * check for null first.
     */
    private Bitmap decodeBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Returns the stored ISO code, or an empty string when the key is unset. onCreate treats an
     * empty result as nothing to restore and leaves the spinner where it is.
     */
    private String getCurrency() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String myString =settings.getString("Currency","");
        if (myString.equalsIgnoreCase("")) {
            return "";
        } else {
            return myString;
        }
    }




    /**
     * An unset key gives an empty symbol field. The currency listener overwrites this key whenever
     * a different currency is picked.
     */
    private String getCurrencySymbol() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String myString =settings.getString("CurrencySymbol","");
        if (myString.equalsIgnoreCase("")) {
            return "";
        } else {
            return myString;
        }
    }

    /**
     * Unset reads as an empty string, so the footer field starts blank.
     */
    private String getFooter() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String myString =settings.getString("Footer","");
        if (myString.equalsIgnoreCase("")) {
            return "";
        } else {
            return myString;
        }
    }

    /**
     * Unset reads as an empty string, so the header field starts blank.
     */
    private String getHeader() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String myString =settings.getString("Header","");
        if (myString.equalsIgnoreCase("")) {
            return "";
        } else {
            return myString;
        }
    }

    /**
     * The entries come from a string-array resource and are the exact strings saved under
     * CurrencyFormat, so getPosition can match a stored value against them.
     */
    private void setupCurrencyFormatSpinner() {

        formatAdapter = ArrayAdapter.createFromResource(this, ArrayIds.currencyFormats, android.R.layout.simple_spinner_item);
        formatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Apply adapter to spinner
        currencyFormatSpinner.setAdapter(formatAdapter);



    }

    private void setupCurrencySpinner() {
        // Opens its own DatabaseHelper instead of using the database field, and the order of codes
        // it returns is the order shown in the spinner.
        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        List<String> codes = db.getCurrencyIsoCodes();

        currencyAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, codes);
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Apply adapter to spinner
        currencySpinner.setAdapter(currencyAdapter);

    }

    /**
     * The later restore step reads this adapter back from the spinner, not from formatAdapter,
     * because setupCurrencyFormatSpinner reassigns that field afterwards.
     */
    private void setupDateFormatSpinner() {

        formatAdapter = ArrayAdapter.createFromResource(this, ArrayIds.dateFormats, android.R.layout.simple_spinner_item);
        formatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Apply adapter to spinner
        dateFormatSpinner.setAdapter(formatAdapter);

    }
    private void setupAlignSpinner() {

        // Unlike the other spinners, the closed view also uses the dropdown item layout.
        alignAdapter = ArrayAdapter.createFromResource(this, ArrayIds.textAlignFormats, android.R.layout.simple_spinner_dropdown_item);
        alignAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Apply adapter to spinner
        alignSpinner.setAdapter(alignAdapter);

    }

    /**
     * Writes the displayed image back as PNG. The cast assumes the ImageButton holds a
     * BitmapDrawable. That holds for a decoded signature, for what Glide loads and for the default
     * signature PNG.
     */
    private void saveSignature() {
        CompanyDetails companyDetails  = new CompanyDetails();
        Bitmap image= ((BitmapDrawable)signatureImage.getDrawable()).getBitmap();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        companyDetails.setSignature(stream.toByteArray());
        // Decodes the bytes about to be stored and shows them, so the button displays exactly what
        // goes to the database.
        Bitmap signature = decodeBitmap(companyDetails.getSignature());
        signatureImage.setImageBitmap(signature);
        // The fresh CompanyDetails passed here has only its signature set.
        database.updateCompanySignature(companyDetails);
    }

    /**
     * Each save helper writes one string key with apply(). That updates the in-memory preferences
     * at once and writes to disk in the background, so a read right after sees the new value.
     */
    private void saveCurrency(String currency) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("Currency", String.valueOf(currency));
        editor.apply();


    }


    private void saveCurrencyFormat(String format) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("CurrencyFormat", String.valueOf(format));
        editor.apply();


    }

    private void saveCurrencySymbol(String format) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("CurrencySymbol", String.valueOf(format));
        editor.apply();


    }

    private void saveDateFormat(String format) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("DateFormat", String.valueOf(format));
        editor.apply();


    }

    private void saveFooter(String footer) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("Footer", String.valueOf(footer));
        editor.apply();


    }



    private void saveHeader(String header) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("Header", String.valueOf(header));
        editor.apply();


    }

    private void saveDefaultByName(String defaultByName) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("DefaultByName", String.valueOf(defaultByName));
        editor.apply();


    }

    private void saveReceiptTextAlign(String alignFormat) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("ReceiptTextAlignFormat", String.valueOf(alignFormat));
        editor.apply();


    }


    /**
     * Tags the picker request, so onActivityResult can tell its result apart from others.
     */
    int pickerRequestCode = 200;
    void pickImage() {
        // Asks for any image type through ACTION_GET_CONTENT inside a chooser; the result arrives
        // in onActivityResult.
        Intent captureIntent = new Intent();
        captureIntent.setType("image/*");
        captureIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(captureIntent, "Select Picture"), pickerRequestCode);
    }

    public String getDateFormat() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to dd-MMM-yyyy when the key is unset, so on a first run the date spinner is
        // restored to that entry if the resource list holds it. A stored empty string still comes
        // back empty and is not restored.
        String myString =settings.getString("DateFormat","dd-MMM-yyyy");
        if (myString.equalsIgnoreCase("")) {
            return "";
        } else {
            return myString;
        }
    }

    /**
     * Returns the saved name or an empty string, and onCreate puts the result in the default by
     * name field.
     */
    public String getDefaultByName() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String myString =settings.getString("DefaultByName","");
        if (myString.equalsIgnoreCase("")) {
            return "";
        } else {
            return myString;
        }
    }
    /**
     * The flags are stored as "1" or "0". onCreate compares with "0", so any other stored text
     * reads as checked.
     */
    public void savePresetSignatureFlag( String flag) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("ChkPresetSignature", String.valueOf(flag));
        editor.apply();


    }

    public void saveSignReceiptFlag( String flag) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("ChkSignReceipt", String.valueOf(flag));
        editor.apply();


    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && reqCode == pickerRequestCode) {
            Uri resultUri = data.getData();
            if (resultUri != null) {

                com.bumptech.glide.Glide.with(getBaseContext())

                        .load(resultUri)

                        .into(signatureImage);
            }


        }
    }

    @Override
    public void onBackPressed() {
        // Back keeps the header and footer text. The typed currency symbol, both checkbox flags
        // and the signature image are written only by Save.
        saveHeader(headerEdit.getText().toString());
        saveFooter(footerEdit.getText().toString());
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySettings);

        currencySpinner = findViewById(ViewIds.currencySpinner);
        dateFormatSpinner = findViewById(ViewIds.dateFormatSpinner);
        currencyFormatSpinner = findViewById(ViewIds.currencyFormatSpinner);
        alignSpinner = findViewById(ViewIds.alignSpinner);
        signatureImage= findViewById(ViewIds.signatureImage);


        defaultByNameEdit = findViewById(ViewIds.defaultByNameEdit);

        profileButton = findViewById(ViewIds.profileButton);
        aboutButton = findViewById(ViewIds.aboutButton);
        headerEdit = findViewById(ViewIds.headerEdit);
        footerEdit = findViewById(ViewIds.footerEdit);
        profileTextView = findViewById(ViewIds.profileText);

        saveButton = findViewById(ViewIds.saveButton);
        customizeButton = findViewById(ViewIds.customizeButton);

        currencySymbolEdit = findViewById(ViewIds.currencySymbolEdit);
        signReceiptCheck =findViewById(ViewIds.signReceiptCheck);
        presetSignatureCheck =findViewById(ViewIds.presetSignatureCheck);

        // Used later by saveSignature; the image shown in onCreate is read through it.
        database = new DatabaseHelper(this);

        CompanyDetails companyDetails  = new CompanyDetails();




        // This replaces the empty CompanyDetails created just above. getSignature() is called on
        // the result, so getCompanyDetails must not return null.
        companyDetails  = database.getCompanyDetails();

        // Falls back to the bundled default image when no signature is stored, so the button
        // always holds an image that Save can write.
        if (companyDetails.getSignature()!= null) {
            Bitmap signature = decodeBitmap(companyDetails.getSignature());
            signatureImage.setImageBitmap(signature);
        } else {
            signatureImage.setImageResource(DrawableIds.defaultSignature);
        }





        signatureImage.setOnClickListener(new View.OnClickListener()                {
            @Override

            public void onClick(View v) {
             pickImage();




            }
        });



        // flag.equals needs both AppSettings getters to return non-null strings.
        String flag = AppSettings.getSignReceiptFlag(this);
        String presetSignatureFlag = AppSettings.getPresetSignatureFlag(this);
        // The image starts hidden and is shown only if the preset flag is not "0".
        signatureImage.setVisibility(View.GONE);

        if (flag.equals("0")) {
            signReceiptCheck.setChecked(false);
        } else {
            signReceiptCheck.setChecked(true);
        }
        if (presetSignatureFlag.equals("0")) {
            presetSignatureCheck.setChecked(false);
            signatureImage.setVisibility(View.GONE);
        } else {
            presetSignatureCheck.setChecked(true);
            signatureImage.setVisibility(View.VISIBLE);
        }

        // Only changes visibility; the preset flag itself is stored only when Save is pressed.
        presetSignatureCheck.setOnClickListener(v -> {

            if (        presetSignatureCheck.isChecked()) {
                signatureImage.setVisibility(View.VISIBLE);
            } else {
                signatureImage.setVisibility(View.GONE);
            }

        });


        // The adapters must exist before the restore steps below call getPosition on them.
        setupCurrencySpinner();
        setupDateFormatSpinner();
        setupCurrencyFormatSpinner();
        setupAlignSpinner();

        alignFormat = AppSettings.getAlignFormat(this);
        if (!alignFormat.equalsIgnoreCase("")) {
            // getPosition returns -1 when the stored text is not among the resource entries.
            int spinnerPosition = alignAdapter.getPosition(alignFormat);
            //set the default according to value
            alignSpinner.setSelection(spinnerPosition);

        }
        // Saves each alignment pick at once; the listener is attached after the stored entry is
        // restored.
        alignSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            public void onItemSelected(AdapterView parentView, View selectedItemView, int position, long id) {
                saveReceiptTextAlign( alignSpinner.getSelectedItem().toString());
            }

            public void onNothingSelected(AdapterView parentView) {
                // Do nothing.
            }


        });
        // currency has to be loaded before the currency listener is attached, because that
        // listener compares every selection against it.
        currency = getCurrency();
        defaultByName = getDefaultByName();
        dateFormat = getDateFormat();
        currencyFormat = AppSettings.getCurrencyFormat(this);
        headerEdit.setText(getHeader());
        footerEdit.setText(getFooter());
        currencySymbolEdit.setText(getCurrencySymbol());






        // Sets the same text a second time. It is harmless, since it repeats the setText above.
        currencySymbolEdit.setText(getCurrencySymbol());
        defaultByNameEdit.setText(defaultByName);

        // Writes every setting and then closes the screen. saveSignature runs even when the preset
        // box is unchecked, so the displayed image is always stored.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveHeader(headerEdit.getText().toString());
                saveFooter(footerEdit.getText().toString());
                saveDateFormat( dateFormatSpinner.getSelectedItem().toString());
                saveCurrencyFormat( currencyFormatSpinner.getSelectedItem().toString());
                saveCurrencySymbol( currencySymbolEdit.getText().toString());
                saveReceiptTextAlign( alignSpinner.getSelectedItem().toString());
                saveSignature();

                // Turns the checkbox states into "1" or "0", the same text onCreate checks against
                // "0".
                Boolean signReceipt = signReceiptCheck.isChecked();
                if (signReceipt) {
                    saveSignReceiptFlag("1");
                } else {
                    saveSignReceiptFlag("0");
                }

                Boolean preSetSignature = presetSignatureCheck.isChecked();
                if (preSetSignature) {
                    savePresetSignatureFlag("1");
                } else {
                    savePresetSignatureFlag("0");
                }


                finish();



            }
        });

        customizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newActivity = new Intent(getApplicationContext(), SettingsCustomizeActivity.class);
                startActivity(newActivity);



            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newActivity = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(newActivity);



            }
        });

        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AboutUsActivity.class);
                startActivity(intent);



            }
        });


        // The profile text opens the same ProfileActivity as the profile button.
        profileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newActivity = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(newActivity);



            }
        });
        // Saves the default by name on every edit, so it persists without Save or back. The
        // setText above runs before this watcher is added, so loading the stored value does not
        // save it again.
        defaultByNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saveDefaultByName(   defaultByNameEdit.getText().toString());
            }

        });

//Set up spinner to default to option Currently Set
        if (!currency.equalsIgnoreCase("")) {
            // Restoring the currency triggers onItemSelected on layout, which leaves the saved
            // symbol as it is because the currency has not changed.
            int spinnerPosition = currencyAdapter.getPosition(currency);
            //set the default according to value
            currencySpinner.setSelection(spinnerPosition);

        }




        // Example: with "USD" stored and restored, a report of "USD" returns early. Picking "EUR"
        // updates currency, saves it and replaces the symbol field with the database symbol for
        // "EUR".
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            public void onItemSelected(AdapterView parentView, View selectedItemView, int position, long id) {
                if (currencySpinner.getSelectedItem().toString().equals(currency)) {
                    return;
                }
                currency = currencySpinner.getSelectedItem().toString();
                saveCurrency( currencySpinner.getSelectedItem().toString());



                // Looking up the symbol here keeps the symbol field matched to a newly chosen
                // currency. Any hand-typed symbol is replaced.
                DatabaseHelper db = new DatabaseHelper(SettingsActivity.this);
                currencySymbolEdit.setText( db.getCurrencySymbol(currencySpinner.getSelectedItem().toString()));
                saveCurrencySymbol(currencySymbolEdit.getText().toString());

            }

            public void onNothingSelected(AdapterView parentView) {
                // Do nothing.
            }


        });


        // Reads the adapter from the spinner, because formatAdapter now holds the currency-format
        // list.
        if (!dateFormat.equalsIgnoreCase("")) {
            int spinnerPosition = ((ArrayAdapter) dateFormatSpinner.getAdapter()).getPosition(dateFormat);
            //set the default according to value
            dateFormatSpinner.setSelection(spinnerPosition);

        }

        dateFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            public void onItemSelected(AdapterView parentView, View selectedItemView, int position, long id) {
                saveDateFormat( dateFormatSpinner.getSelectedItem().toString());
            }

            public void onNothingSelected(AdapterView parentView) {
                // Do nothing.
            }


        });

        // formatAdapter is the currency-format adapter here, because setupCurrencyFormatSpinner
        // assigned it last.
        if (!currencyFormat.equalsIgnoreCase("")) {
            int spinnerPosition = formatAdapter.getPosition(currencyFormat);
            //set the default according to value
            currencyFormatSpinner.setSelection(spinnerPosition);

        }


        // Saves each currency-format pick at once, as the date and alignment spinners do.
        currencyFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            public void onItemSelected(AdapterView parentView, View selectedItemView, int position, long id) {
                saveCurrencyFormat( currencyFormatSpinner.getSelectedItem().toString());
            }

            public void onNothingSelected(AdapterView parentView) {
                // Do nothing.
            }


        });

    }
}
