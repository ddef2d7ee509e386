/*
 * Shows every item in a pickable list, with pull-to-refresh and submit-only search callbacks, and
 * reloads from the database on create, on each resume and on each pull. onCreate has to set
 * dbHelper and itemList before the first loadItems call.
 */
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
import core.ItemSelectAdapter;
import app.billing.ViewIds;

/**
 * Item picker screen; its add button opens AddItemActivity, and the list and search read items
 * through getAllItems and searchItems.
 */
public class ListAllSelectItemActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    FloatingActionButton addButton;
    RecyclerView.Adapter adapter;
    EmptyRecyclerView itemList;
    DatabaseHelper dbHelper;
    /**
     * Latest item list from the database, handed to the current ItemSelectAdapter.
     */
    ArrayList items;
    SwipeRefreshLayout swipeRefresh;


    /**
     * Loads every item into an ItemSelectAdapter, replacing the previous adapter.
     */
    private void loadItems() {
        items = new ArrayList<>();
        items = dbHelper.getAllItems();
        adapter = new ItemSelectAdapter(items, getApplicationContext());
        itemList.setAdapter(adapter);
    }



    /**
     * The query and two empty strings go to searchItems, and the results replace the list only
     * until the next resume or pull. Returning false leaves the SearchView its default submit
     * handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        items = new ArrayList<>();
        items = dbHelper.searchItems(query,"","");
        adapter = new ItemSelectAdapter(items, getApplicationContext());
        itemList.setAdapter(adapter);
        return false;
    }

    /**
     * Typing alone changes nothing; returning false leaves the text change to the default
     * handling.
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
        itemList = findViewById(ViewIds.recycler_view);
        itemList.setLayoutManager(new LinearLayoutManager(this));
        View emptyView = findViewById(ViewIds.empty_view);
        itemList.setEmptyView(emptyView);
        //SwipeRefreshLayout setup
        swipeRefresh = findViewById(ViewIds.swipe_refresh);
        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when the adapter's
        // contents change.
        itemList.setHasFixedSize(true);
        itemList.setLayoutManager(new LinearLayoutManager(this));
        // loadItems is synchronous, so stopping the spinner right after it means the new list is
        // already set; without setRefreshing(false) the spinner would stay.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadItems();
                swipeRefresh.setRefreshing(false);
            }
        });
        loadItems();
    }

    /**
     * Runs loadItems before super.onResume, so an item saved in AddItemActivity shows when the
     * user comes back.
     */
    @Override
    protected void onResume() {
        loadItems();
        super.onResume();
    }
}
