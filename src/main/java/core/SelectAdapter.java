package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import model.Customer;

/**
 * Picker rows: a tapped customer goes back to the screen that asked, as "cid" and "cname".
 */
public class SelectAdapter extends RowAdapter<Customer> {
    public SelectAdapter(ArrayList<Customer> items, Context context) {
        super(items);
    }

    @Override
    void bind(Row row, Customer customer) {
        row.title.setText(customer.getName());
        row.subtitle.setText(customer.getPhone());
    }

    @Override
    void open(Activity screen, Customer customer) {
        screen.setResult(Activity.RESULT_OK, new Intent().putExtra("cid", customer.getId()).putExtra("cname", customer.getName()));
        screen.finish();
    }
}
