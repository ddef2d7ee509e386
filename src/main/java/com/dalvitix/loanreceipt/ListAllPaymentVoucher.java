/*
 * Lists payment vouchers with their total, in the same way as the receipt list. onCreate wires the
 * add button, the list, the total text and pull-to-refresh, then calls loadVouchers, which needs
 * dbHelper, voucherList and totalText already set. Each rebuild, on create, resume or pull, reads
 * all vouchers and getPaymentsTotal and installs a new PaymentVoucherAdapter. A submitted search
 * replaces the list and the total with searchPaymentVouchers and getPaymentsTotalBySearch results
 * until the next rebuild. The options menu opens settings, receipts, adding a voucher, backup and
 * restore, customers or email feedback.
 */
package com.dalvitix.loanreceipt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.billing.DatabaseHelper;
import app.billing.LayoutIds;
import core.MenuIds;
import core.PaymentVoucherAdapter;
import app.billing.ViewIds;

public class ListAllPaymentVoucher extends AppCompatActivity implements SearchView.OnQueryTextListener {

    Spinner statusSpinner;
    Spinner sortSpinner;
    FloatingActionButton addButton;
    RecyclerView.Adapter adapter;
    EmptyRecyclerView voucherList;
    DatabaseHelper dbHelper;
    /**
     * Latest voucher list from the database, handed to the current adapter.
     */
    ArrayList items;
    SearchView searchView;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Sum for the shown list with two decimals; for example, 250 becomes 250.00 under a
     * dot-decimal locale.
     */
    TextView totalText;


    /**
     * Reads all vouchers and their overall total on the calling thread. A new adapter replaces the
     * old one each time, so no change notifications are needed.
     */
    private void loadVouchers() {
        items = new ArrayList<>();
        items = dbHelper.getAllPaymentVouchers();
        adapter = new PaymentVoucherAdapter(items, getApplicationContext());
        voucherList.setAdapter(adapter);
        totalText.setText(String.format("%.2f", dbHelper.getPaymentsTotal()));
    }


    /**
     * Passes the query and two empty strings to both the search and the total query, so both use
     * the same arguments. Returning false leaves the SearchView its default submit handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        items = new ArrayList<>();
        items = dbHelper.searchPaymentVouchers(query,"","");
        // Formatted to two decimals, as loadVouchers does.
        totalText.setText(String.format("%.2f", dbHelper.getPaymentsTotalBySearch(query, "", "")));
        adapter = new PaymentVoucherAdapter(items, getApplicationContext());
        voucherList.setAdapter(adapter);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_list_all_payment_voucher);

        Log.d("starting","starting");

        dbHelper = new DatabaseHelper(this);
        addButton = findViewById(ViewIds.fab);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddPaymentVoucherActivity.class);
                startActivity(intent);
            }
        });
        statusSpinner = findViewById(ViewIds.status_spinner);
        sortSpinner = findViewById(ViewIds.sort_spinner);
        voucherList = findViewById(ViewIds.recycler_view);
        voucherList.setLayoutManager(new LinearLayoutManager(this));
        totalText = findViewById(ViewIds.total_text);
        View emptyView = findViewById(ViewIds.empty_view);
        voucherList.setEmptyView(emptyView);
        //SwipeRefreshLayout setup
        swipeRefresh = findViewById(ViewIds.swipe_refresh);
        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when the adapter's
        // contents change.
        voucherList.setHasFixedSize(true);
        voucherList.setLayoutManager(new LinearLayoutManager(this));
        // loadVouchers is synchronous, so the spinner can be stopped right after it returns;
        // otherwise the spinner would stay visible.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVouchers();
                swipeRefresh.setRefreshing(false);
            }
        });

        loadVouchers();

    }

    /**
     * Routes submitted queries from the search item's action view to onQueryTextSubmit; the cast
     * requires that view to be an androidx SearchView.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.menu_list_all_payment_voucher, menu);
        MenuItem myActionMenuItem = menu.findItem( ViewIds.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    /**
     * Each handled ID opens one screen or intent and returns true. action_more is consumed with no
     * action, and unmatched IDs go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == ViewIds.action_more) {
            return true;
        }

        if (id == ViewIds.action_settings) {
            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == ViewIds.action_receipts) {
            Intent intent = new Intent(getApplicationContext(), ListAllActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == ViewIds.action_add_voucher) {
            Intent intent = new Intent(getApplicationContext(), AddPaymentVoucherActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == ViewIds.action_backup_restore) {
            Intent intent = new Intent(getApplicationContext(), BackupRestoreActivity.class);
            startActivity(intent);
            return true;
        }
        // ACTION_SENDTO with a mailto URI offers only email apps, and the chooser lets the user
        // pick one.
        if (id == ViewIds.action_feedback) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@company.example"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Loan Receipt");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            Intent intent = Intent.createChooser(emailIntent, "Send Feedback");
            startActivity(intent);
            return true;
        }

        // Opens the customer list with an "action" extra of "edit", as the receipt list's menu
        // does.
        if (id == ViewIds.action_customers) {
            Intent intent = new Intent(getApplicationContext(), ListAllCustomerActivity.class);
            intent.putExtra("action", "edit");
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloading before super.onResume shows a voucher saved in AddPaymentVoucherActivity on
     * return, and it replaces any search result.
     */
    @Override
    protected void onResume() {
        loadVouchers();
        super.onResume();
    }
}
