/*
 * Shows all customers through a SelectAdapter, with a submit-only search, pull-to-refresh and an
 * add button that opens AddCustomerActivity. onCreate sets up dbHelper and the list before the
 * first loadCustomers call. The list is rebuilt with a new adapter on create, on every resume and
 * on each pull, which also replaces any search result. No onOptionsItemSelected override exists
 * here, so menu clicks get the default handling.
 */
package com.dalvitix.loanreceipt;

import android.content.Intent;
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

import app.billing.DatabaseHelper;
import app.billing.LayoutIds;
import core.MenuIds;
import core.SelectAdapter;
import app.billing.ViewIds;

public class ListAllSelectCustomerActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    FloatingActionButton addButton;
    RecyclerView.Adapter adapter;
    EmptyRecyclerView customerList;
    DatabaseHelper dbHelper;
    /**
     * Latest customer list from the database, handed to the current SelectAdapter.
     */
    ArrayList items;
    SearchView searchView;
    SwipeRefreshLayout swipeRefresh;


    /**
     * Reads every customer on the calling thread and installs a fresh SelectAdapter in place of
     * the old one.
     */
    private void loadCustomers() {
        items = new ArrayList<>();
        items = dbHelper.getAllCustomers();
        adapter = new SelectAdapter(items, getApplicationContext());
        customerList.setAdapter(adapter);
    }



    /**
     * The query and two empty strings go to searchCustomers; the results last until the next
     * resume or pull. Returning false leaves the SearchView its default submit handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        items = new ArrayList<>();
        items = dbHelper.searchCustomers(query,"","");
        adapter = new SelectAdapter(items, getApplicationContext());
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
        setContentView(LayoutIds.activity_list_all_select_customer);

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
        // loadCustomers finishes before setRefreshing(false), so the spinner stops once the new
        // list is set.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCustomers();
                swipeRefresh.setRefreshing(false);
            }
        });
        loadCustomers();
    }

    /**
     * Inflates this screen's menu and makes the activity the search listener; the cast requires
     * the action view to be an androidx SearchView.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.menu_list_all_select_customer, menu);
        MenuItem myActionMenuItem = menu.findItem( ViewIds.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(this);
        return true;
    }


    /**
     * Reloading before super.onResume makes a customer just added through the add button show up
     * on return.
     */
    @Override
    protected void onResume() {
        loadCustomers();
        super.onResume();
    }
}
