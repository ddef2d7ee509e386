/*
 * Drives one screen that creates a new loan receipt or shows a stored one. onCreate binds the
 * views, reads default shared preferences and first runs setupNewReceipt; when the launching
 * Intent carries an "id" extra, it then loads that receipt, shows the company header lines that
 * have text and disables the inputs so the screen is read-only. Text edits and payment-method
 * selections rebuild a one-line summary through updateSummaryText. Save checks the fields in a
 * fixed order, inserts a LoanReceipt and relaunches this activity with the new id. Share sends the
 * summary text, sends a captured image of the layout, or opens PrintHtmlActivity.
 */
package com.dalvitix.loanreceipt;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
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

public class EditReceiptActivity extends AppCompatActivity {
	/**
	 * Created in onCreate before setupNewReceipt runs, because that method asks it for the next
	 * receipt id; it also serves loading, insert and delete.
	 */
	DatabaseHelper database;
	/**
	 * All receipt inputs except customerIdText; summaryText is filled by updateSummaryText rather
	 * than by the user.
	 */
	EditText receivedFromText, refNumberText, amountText, forText, receivedByText, dateText, timeText, summaryText;
	TextView nameLabel, addressLabel, vatLabel, emailLabel, contactLabel;
	/**
	 * receiptId is null on a new form and selects view mode when set from the Intent; currency
	 * starts as the preference code and is replaced by the stored code in view mode; imageEnabled
	 * is the sign-receipt flag, read once in onCreate and checked at save.
	 */
	String receiptId, currency, defaultByName, imageEnabled;
	ArrayAdapter currencyAdapter;
	Button shareButton, resetButton, saveButton, cancelButton, deleteButton, selectCustomerButton,
			selectItemButton, backButton;
	long usage;
	Spinner receivedInSpinner, currencySpinner;
	EditText currencyText;
	TextView currencyLabel;
	/**
	 * Assigned in onCreate after dateText's click listener is registered, but before any click can
	 * run, so the picker always receives it.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener;
	EditText customerIdText;
	ImageView receiptImage;

	/**
	 * Returns the "Currency" preference, or "USD" when the key is absent; callers treat an empty
	 * result as having no currency to select in the spinner.
	 */
	private String readCurrencyPref() {
		String code;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		code = sp.getString("Currency", "USD");
		if (code.equalsIgnoreCase("")) {
			code = "";
		}
		return code;
	}

	/**
	 * The same pattern both formats dates for display and parses the field on save, so both sides
	 * agree as long as the setting is not changed in between.
	 */
	private String readDateFormatPref() {
		String format;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		format = sp.getString("DateFormat", "dd-MMM-yyyy");
		if (format.equalsIgnoreCase("")) {
			format = "";
		}
		return format;
	}

	/**
	 * Empty when unset; setupNewReceipt writes it into the received-by field of each new form.
	 */
	private String readDefaultByNamePref() {
		String code;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		code = sp.getString("DefaultByName", "");
		if (code.equalsIgnoreCase("")) {
			code = "";
		}
		return code;
	}

	/**
	 * The watcher also fires on programmatic setText, so later code that fills these fields, such
	 * as a reset or a picker result, rebuilds the summary as well.
	 */
	private void watchForChanges(EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				updateSummaryText();
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	/**
	 * A missing or empty "Usage" value gives 0. The text is parsed as an int, so non-numeric text
	 * or a value outside int range throws NumberFormatException.
	 */
	private long readUsagePref() {
		String usage;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		usage = sp.getString("Usage", "");
		long result = 0;
		if (!usage.equalsIgnoreCase("")) {
			result = Integer.parseInt(usage);
		}
		return result;
	}

	/**
	 * Builds a new adapter on every call; callers then look up a currency code with getPosition,
	 * which returns -1 when the code is not in the array.
	 */
	private void populateCurrencySpinner() {
		currencyAdapter = ArrayAdapter.createFromResource(this, ArrayIds.currency_array, LayoutIds.currency_spinner_item);
		currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		currencySpinner.setAdapter(currencyAdapter);
	}

	/**
	 * View mode builds a second adapter from the same array to find the stored method's position,
	 * which only matches because both come from one resource.
	 */
	private void populateReceivedInSpinner() {
		ArrayAdapter<CharSequence> accountAdapter = ArrayAdapter.createFromResource(this, ArrayIds.paymentTypes,
				android.R.layout.simple_spinner_item);
		accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		receivedInSpinner.setAdapter(accountAdapter);
	}

	/**
	 * Resets every field for a new receipt and enables the inputs. The date is produced by
	 * formatting the current time with a millisecond pattern, parsing it back with that pattern
	 * and formatting it again with the preferred pattern. The reference number is taken from the
	 * database and cannot be edited. currencyText first gets the field's current value; the
	 * preference is then re-read and, if it is not empty, selected in a freshly built currency
	 * adapter.
	 */
	private void setupNewReceipt() throws ParseException {
		setTitle("Add New Loan Receipt");
		String currentDateTime = currentTimestamp();
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(currentDateTime);
		DateFormat formatter = new SimpleDateFormat(readDateFormatPref());
		String dateString = formatter.format(date);
		// Upper-casing makes month names from MMM-style patterns appear in capitals.
		dateText.setText(dateString.toUpperCase());
		String currentTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
		timeText.setText(currentTime);
		// Only shown to the user here; the id actually stored is whatever insertReceipt returns on
		// save.
		int nextId = database.getNextReceiptId();
		refNumberText.setText(String.valueOf(nextId));
		receivedFromText.setText("");
		amountText.setText("");
		forText.setText("");
		summaryText.setText("");
		currencyText.setText(currency);
		receivedByText.setText(defaultByName);
		receivedInSpinner.setSelection(0);
		deleteButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		selectCustomerButton.setEnabled(true);
		refNumberText.setEnabled(false);
		receivedFromText.setEnabled(true);
		receivedByText.setEnabled(true);
		amountText.setEnabled(true);
		dateText.setEnabled(true);
		timeText.setEnabled(true);
		receivedFromText.setEnabled(true);
		forText.setEnabled(true);
		receivedInSpinner.setEnabled(true);
		summaryText.setEnabled(true);
		currencyText.setEnabled(true);
		currencySpinner.setEnabled(true);
		receivedFromText.requestFocus();
		currency = readCurrencyPref();
		populateCurrencySpinner();
		if (!currency.equalsIgnoreCase("")) {
			int spinnerPostion = currencyAdapter.getPosition(currency);
			currencySpinner.setSelection(spinnerPostion);
		}
		// Hidden on every reset; only loadReceiptImage, called at the end of onCreate, makes it
		// visible again.
		receiptImage.setVisibility(View.GONE);
	}

	/**
	 * apply() writes asynchronously; readCurrencyPref reads the value back under the same
	 * "Currency" key.
	 */
	private void saveCurrencyPref(String currency) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("Currency", String.valueOf(currency));
		editor.apply();
	}

	/**
	 * Joins the current field values into one sentence. For example, method M, from A, currency C
	 * and amount 5 give "Received in M from A the amount of C 5 for …". receivedInSpinner must
	 * already have a selected item, or getSelectedItem returns null and toString throws.
	 */
	private void updateSummaryText() {
		String summary = "Received in " + receivedInSpinner.getSelectedItem().toString() + " from "
				+ receivedFromText.getText() + " the amount of " + currencyText.getText() + " "
				+ amountText.getText() + " for " + forText.getText() + " on " + dateText.getText() + " "
				+ timeText.getText() + ". Received by " + receivedByText.getText() + " (Ref: "
				+ refNumberText.getText() + ")";
		summaryText.setText(summary);
	}

	/**
	 * The preset signature is shown only when the sign-receipt setting is "1". A company without a
	 * signature leaves the view visible with the layout's image.
	 */
	private void loadReceiptImage() {
		if (AppSettings.getSignReceiptFlag(this).equals("1")) {
			receiptImage.setVisibility(View.VISIBLE);
			// Reads the company signature through its own DatabaseHelper instance instead of the
			// activity's field.
			DatabaseHelper db = new DatabaseHelper(this);
			CompanyDetails company = new CompanyDetails();
			company = db.getCompanyDetails();
			if (company.getSignature() != null) {
				// BitmapFactory returns null for bytes it cannot decode, and that null is what
				// goes into the view.
				Bitmap bitmap = decodeImage(company.getSignature());
				receiptImage.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Captures the receipt layout as an RGB_565 bitmap, stores it in the MediaStore and offers it
	 * through a chooser as image/jpeg. The share dialog only calls this after the write-storage
	 * permission is confirmed or granted.
	 */
	private void shareReceiptImage() {
		// Hide the button bar while the receipt layout is captured
		final LinearLayoutCompat root = findViewById(ViewIds.buttonBar);
		// Hiding the button bar keeps the buttons out of the captured image; it is made visible
		// again right after the capture.
		root.setVisibility(View.GONE);
		Bitmap bitmap = BitmapUtils.createBitmapFromView(
				findViewById(ViewIds.receiptLayout), Bitmap.Config.RGB_565);
		root.setVisibility(View.VISIBLE);
		Uri bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, // Save image to getContentResolver()
				"Image Description - " + Calendar.getInstance().getTime(), null));
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		startActivity(Intent.createChooser(shareIntent, "Share Image"));
	}

	/**
	 * A null blob throws on .length; loadReceiptImage checks for null before calling.
	 */
	private Bitmap decodeImage(byte[] dbBlob) {
		return BitmapFactory.decodeByteArray(dbBlob, 0, dbBlob.length);
	}

	private boolean hasStoragePermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	private void requestStoragePermission() {
		ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Request code 1 is the value onRequestPermissionsResult matches before it retries the
		// image share.
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				1);
	}

	/**
	 * Millisecond timestamp whose pattern setupNewReceipt reuses to parse the value back into a
	 * Date.
	 */
	public String currentTimestamp() {
		@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return sdf.format(new Date());
	}

	/**
	 * Request code 2 is the customer picker, which fills the customer id and the received-from
	 * name; 3 is the item picker, which fills the purpose. Only a missing result Intent is
	 * ignored; resultCode is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			if (data != null) {
				// customerIdText is read only at save, where an empty value leaves the receipt's
				// customer id unset.
				customerIdText.setText(data.getStringExtra("cid"));
				receivedFromText.setText(data.getStringExtra("cname"));
			}
		} else if (requestCode == 3 && data != null) {
			forText.setText(data.getStringExtra("iname"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activityEditReceipt);
		Intent intent = getIntent();
		// Any non-null "id" switches the screen into view mode further down.
		receiptId = intent.getStringExtra("id");
		nameLabel = findViewById(ViewIds.companyNameText);
		addressLabel = findViewById(ViewIds.companyAddressText);
		vatLabel = findViewById(ViewIds.companyTaxText);
		emailLabel = findViewById(ViewIds.companyEmailText);
		contactLabel = findViewById(ViewIds.companyContactText);

		receivedInSpinner = findViewById(ViewIds.receivedInSpinner);

		summaryText = findViewById(ViewIds.summaryEdit);
		refNumberText = findViewById(ViewIds.refNumberEdit);
		dateText = findViewById(ViewIds.dateEdit);
		timeText = findViewById(ViewIds.timeEdit);
		receivedFromText = findViewById(ViewIds.receivedFromEdit);
		amountText = findViewById(ViewIds.amountEdit);
		forText = findViewById(ViewIds.purposeEdit);
		receivedByText = findViewById(ViewIds.receivedByEdit);
		currencyText = findViewById(ViewIds.currencyEdit);
		customerIdText = findViewById(ViewIds.customerIdEdit);

		selectCustomerButton = findViewById(ViewIds.selectCustomerButton);
		selectItemButton = findViewById(ViewIds.selectItemButton);

		currencySpinner = findViewById(ViewIds.currencySpinner);
		currencyLabel = findViewById(ViewIds.currencyLabel);

		receiptImage = findViewById(ViewIds.logoImage);

		// "Currency Code" shows the code and "Currency Symbol" shows the symbol in the label; any
		// other value leaves the label's layout text.
		String currencySymbolName = AppSettings.getCurrencyFormat(this);

		shareButton = findViewById(ViewIds.shareButton);
		resetButton = findViewById(ViewIds.resetButton);
		saveButton = findViewById(ViewIds.saveButton);
		cancelButton = findViewById(ViewIds.cancelButton);
		deleteButton = findViewById(ViewIds.deleteButton);
		backButton = findViewById(ViewIds.backButton);
		// New-form defaults; the view-mode branch below swaps these two buttons.
		deleteButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		usage = readUsagePref();
		currency = readCurrencyPref();
		defaultByName = readDefaultByNamePref();
		imageEnabled = AppSettings.getSignReceiptFlag(this);

		if (currencySymbolName.equals("Currency Code")) {
			currencyLabel.setText(currency);
		} else if (currencySymbolName.equals("Currency Symbol")) {
			currencyLabel.setText(AppSettings.getCurrencySymbol(this).toString());
		}

		database = new DatabaseHelper(this);

		// Must run before setupNewReceipt and before any summary rebuild, so the payment spinner
		// has items to select.
		populateReceivedInSpinner();

		// Runs in view mode too, where the loaded values then overwrite its defaults; a
		// ParseException is only printed and onCreate carries on.
		try {
			setupNewReceipt();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The company header is hidden on a new form; only view mode shows the lines whose values
		// are non-empty.
		addressLabel.setVisibility(View.GONE);
		nameLabel.setVisibility(View.GONE);
		emailLabel.setVisibility(View.GONE);
		vatLabel.setVisibility(View.GONE);
		contactLabel.setVisibility(View.GONE);

		if (receiptId != null) {
			setTitle("View Loan Receipt");
			CompanyDetails cd = database.getCompanyDetails();

			addressLabel.setVisibility(View.GONE);
			nameLabel.setVisibility(View.GONE);
			emailLabel.setVisibility(View.GONE);
			vatLabel.setVisibility(View.GONE);
			contactLabel.setVisibility(View.GONE);

			// Each header line is shown only when its company value is a non-empty string.
			if (cd.getCompanyName().equals("")) {
				nameLabel.setVisibility(View.GONE);
			} else {
				nameLabel.setVisibility(View.VISIBLE);
			}

			if (cd.getAddress().equals("")) {
				addressLabel.setVisibility(View.GONE);
			} else {
				addressLabel.setVisibility(View.VISIBLE);
			}

			if (cd.getEmailId().equals("")) {
				emailLabel.setVisibility(View.GONE);
			} else {
				emailLabel.setVisibility(View.VISIBLE);
			}

			if (cd.getTaxId().equals("")) {
				vatLabel.setVisibility(View.GONE);
			} else {
				vatLabel.setVisibility(View.VISIBLE);
			}

			if (cd.getPersonName().toString().equals("")) {
				contactLabel.setVisibility(View.GONE);
			} else {
				contactLabel.setVisibility(View.VISIBLE);
			}

			// Labels get fixed prefixes, e.g. an address value X shows as "Address: X".
			nameLabel.setText(cd.getCompanyName());
			addressLabel.setText("Address: " + cd.getAddress());
			emailLabel.setText("Email: " + cd.getEmailId());
			vatLabel.setText("VAT/TAX/GST/BIN: " + cd.getTaxId());
			contactLabel.setText("Contact: " + cd.getPersonName());
			LoanReceipt receiptDetails = new LoanReceipt();
			// Looks up the receipt by the id passed in the Intent.
			receiptDetails = database.getReceipt(receiptId);
			refNumberText.setText(receiptDetails.getId());
			receivedFromText.setText(receiptDetails.getReceivedFrom());
			receivedByText.setText(receiptDetails.getReceivedBy());
			// The stored amount is shown with two decimals, e.g. "12.5" becomes "12.50".
			// Non-numeric text makes Double.valueOf throw NumberFormatException.
			String amount = String.format("%.2f", Double.valueOf(receiptDetails.getAmount().toString()));
			dateText.setText(receiptDetails.getDate());
			timeText.setText(receiptDetails.getTime());
			forText.setText(receiptDetails.getReceivedFor());
			currencyText.setText(receiptDetails.getCurrency());
			// The stored currency replaces the preference value so the spinner below selects the
			// receipt's own code; currencyAdapter was built by setupNewReceipt.
			currency = receiptDetails.getCurrency();
			amountText.setText(amount);

			if (!currency.equalsIgnoreCase("")) {
				int spinnerPostion = currencyAdapter.getPosition(currency);
				currencySpinner.setSelection(spinnerPostion);
			}

			Log.d("test",receiptDetails.getMethod().toString());

			ArrayAdapter<CharSequence> accountAdapter = ArrayAdapter.createFromResource(this, ArrayIds.paymentTypes,
					android.R.layout.simple_spinner_item);
			// getPosition returns -1 when the stored method text is not in the payment-type array.
			int spinnerPostion = accountAdapter.getPosition(receiptDetails.getMethod().toString());
			receivedInSpinner.setSelection(spinnerPostion);
			// Read-only state: Delete replaces Save and every input is disabled.
			saveButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
			selectCustomerButton.setEnabled(false);
			refNumberText.setEnabled(false);
			receivedFromText.setEnabled(false);
			receivedByText.setEnabled(false);
			amountText.setEnabled(false);
			dateText.setEnabled(false);
			timeText.setEnabled(false);
			receivedFromText.setEnabled(false);
			forText.setEnabled(false);
			currencyText.setEnabled(false);
			receivedInSpinner.setEnabled(false);
			summaryText.setEnabled(false);
			currencySpinner.setEnabled(false);
		}

		// Cleared after loading; the watchers are attached only below, so the loading above did
		// not rebuild the summary.
		summaryText.setText("");
		receivedFromText.requestFocus();
		watchForChanges(refNumberText);
		watchForChanges(dateText);
		watchForChanges(timeText);
		watchForChanges(receivedFromText);
		watchForChanges(amountText);
		watchForChanges(forText);
		watchForChanges(receivedByText);
		watchForChanges(currencyText);
		// Changing the payment method rebuilds the summary the same way a text edit does.
		receivedInSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				updateSummaryText();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		selectCustomerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditReceiptActivity.this, ListAllSelectCustomerActivity.class);
				// Request code 2 is matched in onActivityResult to fill the customer fields.
				startActivityForResult(intent, 2);
			}
		});

		selectItemButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditReceiptActivity.this, ListAllSelectItemActivity.class);
				// Request code 3 is matched in onActivityResult to fill the purpose field.
				startActivityForResult(intent, 3);
			}
		});

		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Runs the new-form setup, so in view mode it also re-enables the inputs,
					// shows Save and hides Delete, while receiptId keeps its value.
					setupNewReceipt();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation first; only the positive button deletes, and the negative
				// one just dismisses.
				AlertDialog.Builder dialog_builder = new AlertDialog.Builder(EditReceiptActivity.this);
				dialog_builder.setCancelable(true);
				dialog_builder.setTitle("Delete this Loan Receipt?");
				dialog_builder.setPositiveButton(getString(StringIds.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg2) {
						LoanReceipt deleteReceipt = new LoanReceipt();
						// The row to delete is identified only by the id shown in the reference
						// field, which in view mode holds the stored receipt's id.
						deleteReceipt.setId(refNumberText.getText().toString());
						database.deleteReceipt(deleteReceipt);
						finish();
					}
				});
				dialog_builder.setNegativeButton(getString(StringIds.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dialog_builder.show();
			}
		});

		// TYPE_NULL suppresses the keyboard, so the date can only come from the picker, which
		// always opens on today's date.
		dateText.setInputType(InputType.TYPE_NULL);
		dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dialog = new DatePickerDialog(EditReceiptActivity.this, dateSetListener, year, month,
						day);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				dialog.show();
			}
		});

		// Builds the picked date with the time zeroed and shows it in the preferred pattern,
		// upper-cased like the initial value; DatePicker months are 0-based, the same as
		// Calendar.MONTH.
		dateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, month);
				cal.set(Calendar.DAY_OF_MONTH, day);
				cal.set(Calendar.HOUR, 00);
				cal.set(Calendar.MINUTE, 00);
				cal.set(Calendar.SECOND, 00);
				cal.set(Calendar.MILLISECOND, 00);
				cal.set(Calendar.HOUR_OF_DAY, 00);

				Date date = cal.getTime();
				DateFormat formatter = new SimpleDateFormat(readDateFormatPref());
				String dateString = formatter.format(date);
				dateText.setText(dateString.toUpperCase());
			}
		};

		// The picker opens at the current time in 12-hour mode (false), but the result is written
		// as 24-hour "HH:mm"; for example, 2:05 PM becomes "14:05".
		timeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Process to get Current Time
				final Calendar c = Calendar.getInstance();
				int mHour = c.get(Calendar.HOUR_OF_DAY);
				int mMinute = c.get(Calendar.MINUTE);

				// Launch Time Picker Dialog
				TimePickerDialog tpd = new TimePickerDialog(EditReceiptActivity.this,
						new TimePickerDialog.OnTimeSetListener() {

							@SuppressLint("SimpleDateFormat")
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								Calendar cal = Calendar.getInstance();
								cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
								cal.set(Calendar.MINUTE, minute);
								Date date = cal.getTime();
								SimpleDateFormat parseFormat;
								parseFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
								String displayValue = parseFormat.format(date);
								timeText.setText(displayValue);
							}
						}, mHour, mMinute, false);
				tpd.show();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in a fixed order and only the first failure is reported;
				// saveEnabled becomes true only when every check passes.
				boolean cancel = false;
				boolean saveEnabled = false;
				View focusView = null;
				if (TextUtils.isEmpty(dateText.getText().toString())) {
					Toast.makeText(getApplicationContext(), "Please enter Date.", Toast.LENGTH_SHORT).show();
					focusView = dateText;
					cancel = true;
				} else if (TextUtils.isEmpty(timeText.getText().toString())) {
					Toast.makeText(getApplicationContext(), "Please enter Time.", Toast.LENGTH_SHORT).show();
					focusView = timeText;
					cancel = true;
				} else if (TextUtils.isEmpty(receivedFromText.getText().toString())) {
					Toast.makeText(getApplicationContext(), "Please enter receieved from.", Toast.LENGTH_SHORT).show();
					focusView = receivedFromText;
					cancel = true;
				} else if (TextUtils.isEmpty(currencyText.getText().toString())
						|| TextUtils.equals(currencyText.getText().toString(), "Select Currency")) {
					// The placeholder "Select Currency" counts as missing; instead of focusing a
					// text field, the spinner is focused and opened.
					Toast.makeText(getApplicationContext(), "Please enter currency.", Toast.LENGTH_SHORT).show();
					currencySpinner.requestFocus();
					currencySpinner.performClick();
					cancel = true;
				} else if (TextUtils.isEmpty(amountText.getText().toString())) {
					Toast.makeText(getApplicationContext(), "Please enter amount?", Toast.LENGTH_SHORT).show();
					focusView = amountText;
					cancel = true;
				} else if (TextUtils.isEmpty(forText.getText().toString())) {
					Toast.makeText(getApplicationContext(), "Please enter for what?", Toast.LENGTH_SHORT).show();
					focusView = forText;
					cancel = true;
				} else if (TextUtils.isEmpty(receivedByText.getText().toString())) {
					Toast.makeText(getApplicationContext(), "Please enter receieved by.", Toast.LENGTH_SHORT).show();
					focusView = receivedByText;
					cancel = true;
				} else {
					saveEnabled = true;
				}

				// focusView stays null for the currency case, which has already moved focus to the
				// spinner.
				if (cancel && focusView != null) {
					focusView.requestFocus();
				}

				if (saveEnabled == true) {
					setTitle("View Loan Receipt");
					LoanReceipt loanReceipt = new LoanReceipt();

					loanReceipt.setReceivedFrom(receivedFromText.getText().toString());

					if (!customerIdText.getText().toString().equals("")) {
						loanReceipt.setCustomerId(customerIdText.getText().toString());
					}

					loanReceipt.setReceivedBy(receivedByText.getText().toString());
					// The amount is normalised to two decimals with a dot, whatever the device's
					// locale, and the field is updated to match what is stored.
					String amount = String.format(Locale.ROOT, "%.2f", Double.valueOf(amountText.getText().toString()));
					// For example, "7" is stored and shown as "7.00", and "7.5" as "7.50"; text
					// that is not a number throws NumberFormatException from Double.valueOf, which
					// is not caught here.
					amountText.setText(amount);
					loanReceipt.setAmount(amount);


					// The date is read back with the preferred display pattern and stored in the
					// fixed "dd-MMM-yyyy" form, so stored dates do not depend on the current
					// setting. Text that does not match the pattern is asked for again.
					String dateString =dateText.getText().toString();
					DateFormat inputDateFormat = new SimpleDateFormat(
							readDateFormatPref());
					Date date = null;
					try {
						date = inputDateFormat.parse(dateString);
					} catch (ParseException e) {
						Toast.makeText(getApplicationContext(), "Please enter Date.", Toast.LENGTH_SHORT).show();
						dateText.requestFocus();
						return;
					}

					DateFormat outputDateFormat = new SimpleDateFormat(
							"dd-MMM-yyyy");
					// The stored date always has the form "dd-MMM-yyyy", whatever the display
					// pattern is.
					loanReceipt.setDate(outputDateFormat.format(date));
					loanReceipt.setTime(timeText.getText().toString());
					loanReceipt.setReceivedFor(forText.getText().toString());
					loanReceipt.setMethod(receivedInSpinner.getSelectedItem().toString());
					loanReceipt.setCurrency(currencyText.getText().toString());
					// With the sign-receipt setting at "1", the displayed signature is stored with
					// the receipt as a JPEG at quality 100. This relies on loadReceiptImage having
					// put a BitmapDrawable into receiptImage.
					if (imageEnabled.equals("1")) {
						Bitmap bitmap = ((BitmapDrawable) receiptImage.getDrawable()).getBitmap();
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						loanReceipt.setSignature(stream.toByteArray());
					}
					// The new row id is passed to EditReceiptActivity and this screen finishes, so
					// the state changes that follow are not seen again.
					long insertedReceiptId = database.insertReceipt(loanReceipt);
					// Kept as a string because the relaunched activity and PrintHtmlActivity read
					// it from the "id" extra.
					receiptId = String.valueOf(insertedReceiptId);
					Toast.makeText(getApplicationContext(), "Loan Receipt has been saved.", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getApplicationContext(), EditReceiptActivity.class);
					intent.putExtra("id", receiptId);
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
					receivedInSpinner.setEnabled(false);
					currencyText.setEnabled(false);
					selectCustomerButton.setEnabled(false);
					currencyText.setEnabled(false);
					currencySpinner.setEnabled(false);
					summaryText.setEnabled(false);
				}

			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item index picks the action: 0 sends the summary as text, 1 shares a
				// captured image, 2 opens the print preview.
				final String[] items = {"SMS/Text", "Image", "Print Preview"};

				AlertDialog.Builder builder = new AlertDialog.Builder(
						EditReceiptActivity.this);

				builder.setCancelable(false);
				builder.setTitle("Share as");
				builder.setItems(items, new DialogInterface.OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(DialogInterface dialog, int item) {
						String title = "";
						Intent i;
						switch (item) {
							case 0:
								i = new Intent(android.content.Intent.ACTION_SEND);
								i.setType("text/plain");
								String content = summaryText.getText().toString();
								// The subject carries the reference number, e.g. "Loan Receipt 7".
								title = "Loan Receipt " + refNumberText.getText();
								i.putExtra(Intent.EXTRA_SUBJECT, title);
								i.putExtra(Intent.EXTRA_TEXT, content);
								startActivity(Intent.createChooser(i, "Share via"));
								break;
							case 1:
								// Without the permission, the share resumes in
								// onRequestPermissionsResult once access is granted.
								if (hasStoragePermission()) {
									shareReceiptImage();
								} else {
									requestStoragePermission();
								}
								break;
							case 2:
								i = new Intent(getApplicationContext(), PrintHtmlActivity.class);
								// On a form that has not been saved, receiptId is still null when
								// it is passed here.
								i.putExtra("id", receiptId);
								startActivity(i);
						}
					}
				});

				builder.setNegativeButton(getString(StringIds.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				builder.show();
			}
		});

		// The currency chosen on an editable form becomes the saved default for the next one.
		// Writing it into currencyText also rebuilds the summary through that field's watcher.
		currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (currencySpinner.isEnabled()) saveCurrencyPref(currencySpinner.getSelectedItem().toString());
				// The field is updated even while the spinner is disabled, so in view mode it
				// mirrors the selected code without changing the saved default.
				currencyText.setText(currencySpinner.getSelectedItem().toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Runs last, after setupNewReceipt has hidden the image, so a "1" sign-receipt flag makes
		// it visible again.
		loadReceiptImage();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();


		if (id == ViewIds.actionDelete) {

			// Reuses the delete button's handler, including its confirmation dialog.
			deleteButton.performClick();

			return true;
		}

		if (id == ViewIds.actionPrint) {

			// These menu actions only show a toast.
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Matches the request code used by requestStoragePermission; an empty grantResults array,
		// as from a cancelled request, is treated as denied.
		if (requestCode == 1) {

			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
				// The image share starts right away, so the user does not need to choose Image
				// again.
				shareReceiptImage();
			} else {
				//Displaying another toast if permission is not granted
				Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
			}
		}
	}
}
