/*
 * Lists all customers with pull-to-refresh and a submit-only search, and offers adding a customer
 * and sending feedback. onCreate creates the DatabaseHelper and looks up the list before
 * loadCustomers runs. Each rebuild, on create, resume or pull, wraps the freshly read customers in
 * a new CustomerAdapter. A submitted query shows searchCustomers results only until the next
 * rebuild, so returning to this screen or pulling to refresh brings back the full list.
 */
package com.dalvitix.loanreceipt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import core.CustomerAdapter;
import app.billing.DatabaseHelper;
import app.billing.LayoutIds;
import core.MenuIds;
import app.billing.ViewIds;

/**
 * Lists customers with search and pull-to-refresh.
 */
public class ListAllCustomerActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    FloatingActionButton addButton;
    RecyclerView.Adapter adapter;
    EmptyRecyclerView customerList;
    DatabaseHelper dbHelper;
    /**
     * Latest customer list read from the database, handed to the current adapter.
     */
    ArrayList items;
    SearchView searchView;
    SwipeRefreshLayout swipeRefresh;


    /**
     * Reads every customer on the calling thread and replaces the adapter rather than updating it.
     * Nothing else on screen changes, since this screen keeps no total.
     */
    private void loadCustomers() {
        items = new ArrayList<>();
        items = dbHelper.getAllCustomers();
        adapter = new CustomerAdapter(items, getApplicationContext());
        customerList.setAdapter(adapter);

    }



    /**
     * The query and two empty strings go to searchCustomers, and the results replace the list
     * until the next rebuild. Returning false leaves the SearchView its default submit handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        items = new ArrayList<>();
        items = dbHelper.searchCustomers(query,"","");
        adapter = new CustomerAdapter(items, getApplicationContext());
        customerList.setAdapter(adapter);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_list_all_customer);

        dbHelper = new DatabaseHelper(this);
        addButton = findViewById(ViewIds.fab);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddCustomerActivity.class);
                startActivity(intent);
            }
        });
        customerList = findViewById(ViewIds.recycler_view);
        customerList.setLayoutManager(new LinearLayoutManager(this));
        View emptyView = findViewById(ViewIds.empty_view);
        customerList.setEmptyView(emptyView);
        //SwipeRefreshLayout setup
        swipeRefresh = findViewById(ViewIds.swipe_refresh);
        customerList.setHasFixedSize(true);
        customerList.setLayoutManager(new LinearLayoutManager(this));
        // loadCustomers is synchronous, so the spinner is stopped right after the data is in
        // place; without setRefreshing(false) it would keep spinning.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCustomers();
                swipeRefresh.setRefreshing(false);
            }
        });
        loadCustomers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.menu_list_all_customer, menu);
        MenuItem myActionMenuItem = menu.findItem( ViewIds.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    /**
     * Handles adding a customer and feedback, and each returns true to consume the click. The
     * feedback subject names this screen, unlike the subject on the receipt list. Other IDs go to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement

        if (id == ViewIds.action_add_customer) {
            Intent intent = new Intent(getApplicationContext(), AddCustomerActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == ViewIds.action_customer_feedback) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@company.example"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Loan Receipt | List All Customer Activity");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            Intent intent = Intent.createChooser(emailIntent, "Send Feedback");
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloading before super.onResume makes a customer saved in AddCustomerActivity appear on
     * return, and it drops any search result.
     */
    @Override
    protected void onResume() {
        loadCustomers();
        super.onResume();
    }
}
