/*
 * Fills the shared row with a customer's name, with phone and email side by side in the subtitle.
 * A tap opens ViewCustomerActivity and passes the customer id as the "id" extra.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvitix.loanreceipt.ViewCustomerActivity;

import java.util.ArrayList;

import model.Customer;

/**
 * Customer rows: name, phone and email. A row opens the customer.
 */
public class CustomerAdapter extends RowAdapter<Customer> {
    public CustomerAdapter(ArrayList<Customer> items, Context context) {
        super(items);
    }

    @Override
    void bind(Row row, Customer customer) {
        row.title.setText(customer.getName());
        row.subtitle.setText(customer.getPhone() + "  " + customer.getEmail());
    }

    @Override
    void open(Activity screen, Customer customer) {
        screen.startActivity(new Intent(screen, ViewCustomerActivity.class).putExtra("id", customer.getId()));
    }
}
