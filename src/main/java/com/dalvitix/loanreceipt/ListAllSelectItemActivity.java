package com.dalvitix.loanreceipt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.billing.DatabaseHelper;
import app.billing.LayoutIds;
import core.SelectAdapter;
import app.billing.ViewIds;

/**
 * Item picker screen; its add button opens AddItemActivity, but the list and search read customers
 * through getAllCustomers and searchCustomers.
 */
public class ListAllSelectItemActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    FloatingActionButton addButton;
    RecyclerView.Adapter adapter;
    EmptyRecyclerView receiptList;
    DatabaseHelper dbHelper;
    ArrayList items;
    SwipeRefreshLayout swipeRefresh;


    /**
     * Despite the name, this loads every customer into a SelectAdapter, replacing the previous
     * adapter.
     */
    private void loadItems() {
        items = new ArrayList<>();
        items = dbHelper.getAllCustomers();
        adapter = new SelectAdapter(items, getApplicationContext());
        receiptList.setAdapter(adapter);
    }



    /**
     * Declared as the search callback, but this class never registers itself with a SearchView, so
     * only a caller that does so reaches it.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        items = new ArrayList<>();
        items = dbHelper.searchCustomers(query,"","");
        adapter = new SelectAdapter(items, getApplicationContext());
        receiptList.setAdapter(adapter);
        return false;
    }

    /**
     * Never filters on typing.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_list_all_select_item);

        dbHelper = new DatabaseHelper(this);
        addButton = findViewById(ViewIds.fab);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddItemActivity.class);
                startActivity(intent);
            }
        });
        receiptList = findViewById(ViewIds.recycler_view);
        receiptList.setLayoutManager(new LinearLayoutManager(this));
        View emptyView = findViewById(ViewIds.empty_view);
        receiptList.setEmptyView(emptyView);
        //SwipeRefreshLayout setup
        swipeRefresh = findViewById(ViewIds.swipe_refresh);
        receiptList.setHasFixedSize(true);
        // Replaces the earlier layout manager; needed before the first load.
        receiptList.setLayoutManager(new LinearLayoutManager(this));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadItems();
                // Reload finishes synchronously, so the indicator stops here.
                swipeRefresh.setRefreshing(false);
            }
        });
        loadItems();
    }

    @Override
    protected void onResume() {
        // Reloads before super.onResume so the list reflects changes made in other screens.
        loadItems();
        super.onResume();
    }
}
