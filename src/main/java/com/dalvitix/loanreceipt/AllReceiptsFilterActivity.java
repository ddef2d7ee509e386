/*
 * Searches the receipts through DatabaseHelper, puts the matches in the list and shows their
 * summed amount. The search runs again each time the filter button is pressed. The first load uses
 * an empty query, so the screen opens with every receipt and the grand total.
 */
package com.dalvitix.loanreceipt;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.billing.DatabaseHelper;
import app.billing.LayoutIds;
import app.billing.ViewIds;
import core.ReceiptAdapter;

/**
 * Lists the receipts that match the query field, with their total. An empty query matches all.
 */
public class AllReceiptsFilterActivity extends AppCompatActivity {
    EditText queryEdit;
    TextView totalText;
    EmptyRecyclerView receiptList;
    DatabaseHelper dbHelper;

    /**
     * Sets a new adapter on every call so that EmptyRecyclerView checks its empty view again. Both
     * extra search arguments are passed empty. The total is formatted with two decimals, so a sum
     * of 12.5 shows as 12.50.
     */
    private void filterReceipts(String query) {
        receiptList.setAdapter(new ReceiptAdapter(dbHelper.searchReceipts(query, "", ""), getApplicationContext()));
        totalText.setText(String.format("%.2f", dbHelper.getReceiptsTotalBySearch(query, "", "")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_all_receipts_filter);
        dbHelper = new DatabaseHelper(this);
        queryEdit = findViewById(ViewIds.filterQueryEdit);
        totalText = findViewById(ViewIds.total_text);
        receiptList = findViewById(ViewIds.recycler_view);
        receiptList.setLayoutManager(new LinearLayoutManager(this));
        receiptList.setEmptyView(findViewById(ViewIds.empty_view));
        findViewById(ViewIds.filterButton).setOnClickListener(v -> filterReceipts(queryEdit.getText().toString()));
        filterReceipts("");
    }
}
