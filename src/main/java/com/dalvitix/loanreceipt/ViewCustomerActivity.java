/*
 * Shows one customer's name, phone and email, looked up by the "id" extra, and offers edit, share
 * and delete. The fields are filled in onCreate and again in onResume, so coming back from the
 * edit screen shows the updated record. Edit passes the same id to AddCustomerActivity. Share
 * sends the on-screen text through a chooser. Delete asks for confirmation, removes the customer
 * by id through DatabaseHelper and closes the screen.
 */
package com.dalvitix.loanreceipt;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.DatabaseHelper;
import app.billing.LayoutIds;
import core.MenuIds;
import app.billing.StringIds;
import app.billing.ViewIds;

import model.Customer;

public class ViewCustomerActivity extends AppCompatActivity {
    /**
     * Replaced in onCreate by the "id" extra. It is null when no extra was passed, and then the
     * fields stay blank.
     */
    String customerId ="";

    TextView nameView;
    TextView phoneView;
    TextView emailView;
    Button editButton;
    Button shareButton;
    private void bindViews() {
        nameView = findViewById(ViewIds.customerName);
        phoneView = findViewById(ViewIds.customerPhone);
        emailView = findViewById(ViewIds.customerEmail);
        editButton = findViewById(ViewIds.editButton);
        shareButton = findViewById(ViewIds.shareButton);
    }

    /**
     * Blanks the title and the fields first, so that without an id the screen stays empty.
     */
    private void clearDetails() {

        setTitle("View Customer");
        nameView.setText("");
        phoneView.setText("");
        emailView.setText("");
    }


    /**
     * Created in onCreate and created again in each onResume.
     */
    DatabaseHelper database;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityViewCustomer);
        Intent intent = getIntent();

        customerId = intent.getStringExtra("id");
        bindViews();
        clearDetails();

        database= new DatabaseHelper(this);
        // getCustomer's result is used directly, so it must return a customer for any id passed
        // in.
        if (customerId != null) {
            setTitle("View Customer");
            Customer customer= database.getCustomer(customerId);
            nameView.setText(customer.getName());
            phoneView.setText(customer.getPhone());
            emailView.setText(customer.getEmail());
        }

        editButton.setOnClickListener( v -> openEditCustomer(v));
        shareButton.setOnClickListener( v -> shareCustomer(v));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.viewCustomer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the positive button deletes. setCancelable(true) lets back or a tap outside the
        // dialog close it without deleting.
        if (id == ViewIds.actionDelete) {

            androidx.appcompat.app.AlertDialog.Builder alertbox = new androidx.appcompat.app.AlertDialog.Builder(this);
            alertbox.setCancelable(true);
            alertbox.setTitle("Delete this Customer?");
            alertbox.setPositiveButton(getString(StringIds.confirm), new DialogInterface.OnClickListener() {
                // click listener on the alert box
                public void onClick(DialogInterface arg0, int arg1) {

                    // deleteCustomer receives a Customer that carries only the id.
                    Customer customer = new Customer();
                    customer.setId(customerId);
                    database.deleteCustomer(customer);
                    finish();
                }
            });

            alertbox.setNegativeButton(getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                // click listener on the alert box
                public void onClick(DialogInterface arg0, int arg1) {

                }
            });


            alertbox.show();


            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the customer is read twice.
        database= new DatabaseHelper(this);
        if (customerId != null) {
            setTitle("View Customer");
            Customer customer= database.getCustomer(customerId);
            nameView.setText(customer.getName());
            phoneView.setText(customer.getPhone());
            emailView.setText(customer.getEmail());


        }
    }

    private void openEditCustomer(View v) {

        Intent newActivity = new Intent(getApplicationContext(), AddCustomerActivity.class);
        // With a null id, String.valueOf passes the text "null" to the edit screen.
        newActivity.putExtra("id", String.valueOf(customerId));
        startActivity(newActivity);



    }

    /**
     * Builds the text from the views, not the database, so it shares exactly what is on screen,
     * e.g. "Customer Name: " followed by the name, then phone and email on separate lines.
     */
    private void shareCustomer(View v) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        String customerDetails = "";
        customerDetails = "Customer Name: " + nameView.getText() + "\n" +
                "Customer Phone: " +phoneView.getText() + "\n" +
                "Customer Email: " +emailView.getText();

        share.putExtra(Intent.EXTRA_SUBJECT, "Loan Receipt - Customer");
        share.putExtra(Intent.EXTRA_TEXT, customerDetails);
        startActivity(Intent.createChooser(share, "Share via"));
    }
}
