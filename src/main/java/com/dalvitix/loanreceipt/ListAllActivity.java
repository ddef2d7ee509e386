/*
 * Shows every loan receipt in a scrolling list with a total below it, and its menu leads to the
 * app's other screens. onCreate creates the DatabaseHelper and looks up the views, wires
 * pull-to-refresh, calls loadReceipts and then starts the ad banner. loadReceipts needs dbHelper,
 * receiptList and totalText already set, so it can't move above those lookups. The list is rebuilt
 * from the database on create, on every resume and on each pull, each time with a new
 * ReceiptAdapter. A submitted search swaps in a filtered list and its own total until the next
 * rebuild.
 */
package com.dalvitix.loanreceipt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;

import app.billing.DatabaseHelper;
import app.billing.LayoutIds;
import core.MenuIds;
import core.ReceiptAdapter;
import app.billing.ViewIds;

public class ListAllActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    Spinner statusSpinner;
    Spinner sortSpinner;
    FloatingActionButton addButton;
    RecyclerView.Adapter adapter;
    EmptyRecyclerView receiptList;
    DatabaseHelper dbHelper;
    /**
     * Holds the raw list from the last load or search, the one handed to the current adapter.
     */
    ArrayList items;
    SearchView searchView;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Shows the sum for the list on screen with two decimals: the full total after loadReceipts,
     * the search total after a submitted query.
     */
    TextView totalText;

    //Admob
    private AdView adView;

    /**
     * Reads all receipts and the overall total on the calling thread and installs a new
     * ReceiptAdapter instead of updating the old one, so no change notifications are needed.
     * String.format uses the default locale, so a total of 1234.5 shows as 1234.50, or as 1234,50
     * where the comma is the decimal mark.
     */
    private void loadReceipts() {
        items = new ArrayList<>();
        items = dbHelper.getAllReceipts();
        adapter = new ReceiptAdapter(items, getApplicationContext());
        receiptList.setAdapter(adapter);
        totalText.setText(String.format("%.2f", dbHelper.getReceiptsTotal()));
    }

    /**
     * Sets the test device IDs before MobileAds.initialize, because a request configuration
     * applies to ad requests made after it is set, then loads one banner into list_adView. The
     * initialization and ad listener callbacks only defer to the defaults, so a failed load is not
     * retried here.
     */
    private void initAds() {
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        RequestConfiguration requestConfiguration = builder.setTestDeviceIds(Arrays.<String>asList("8F8996E4EE40EAD4143B4EDCBCE92D44", "4D4E121DBF7603E59547B24DCC770C41")).build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(ViewIds.list_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * Runs only when the user submits, not on each keystroke. The query and two empty strings go
     * to both searchReceipts and getReceiptsTotalBySearch, so the list and the total use the same
     * arguments. Returning false lets the SearchView also do its default submit handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        items = new ArrayList<>();
        items = dbHelper.searchReceipts(query,"","");
        totalText.setText(String.format("%.2f",dbHelper.getReceiptsTotalBySearch(query,"","")));
        adapter = new ReceiptAdapter(items, getApplicationContext());
        receiptList.setAdapter(adapter);
        return false;
    }

    /**
     * Typing alone changes nothing; returning false leaves the change to the SearchView's default
     * handling.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_list_all);

        dbHelper = new DatabaseHelper(this);
        addButton = findViewById(ViewIds.fab);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddReceiptActivity.class);
                startActivity(intent);
            }
        });
        statusSpinner = findViewById(ViewIds.status_spinner);
        sortSpinner = findViewById(ViewIds.sort_spinner);
        receiptList = findViewById(ViewIds.recycler_view);
        receiptList.setLayoutManager(new LinearLayoutManager(this));
        totalText = findViewById(ViewIds.total_text);
        View emptyView = findViewById(ViewIds.empty_view);
        receiptList.setEmptyView(emptyView);
        //SwipeRefreshLayout setup
        swipeRefresh = findViewById(ViewIds.swipe_refresh);
        // setHasFixedSize(true) tells RecyclerView that adapter changes won't alter its own size,
        // so it can skip re-measuring itself.
        receiptList.setHasFixedSize(true);
        receiptList.setLayoutManager(new LinearLayoutManager(this));
        // loadReceipts runs synchronously, so the data is in place by the time
        // setRefreshing(false) is reached; without that call the refresh spinner would stay on
        // screen.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadReceipts();
                swipeRefresh.setRefreshing(false);
            }
        });

        loadReceipts();

        // init Ads
        initAds();

    }

    /**
     * Inflates the menu and makes this activity the query listener of the search item's action
     * view, so submitted queries reach onQueryTextSubmit. The cast requires that view to be an
     * androidx SearchView.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.menu_list_all, menu);
        MenuItem myActionMenuItem = menu.findItem( ViewIds.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    /**
     * Compares the item ID against each handled action in turn. A match starts one screen or
     * intent and returns true to consume the click; unmatched IDs fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == ViewIds.action_more) {
            // Consumed without starting anything.
            return true;
        }
        if (id == ViewIds.action_settings) {
            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == ViewIds.action_add_receipt) {
            Intent intent = new Intent(getApplicationContext(), AddReceiptActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == ViewIds.action_backup_restore) {
            Intent intent = new Intent(getApplicationContext(), BackupRestoreActivity.class);
            startActivity(intent);
            return true;
        }
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the chooser lets
        // the user pick one each time.
        if (id == ViewIds.action_feedback) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@company.example"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Loan Receipt");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            Intent intent = Intent.createChooser(emailIntent, "Send Feedback");
            startActivity(intent);
            return true;
        }
        if (id == ViewIds.action_messenger) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.me/examplepage"));
            startActivity(intent);
            return true;
        }
        // Any exception from starting the view intent, such as no app that can open the URL, is
        // caught and printed, and the click still counts as handled.
        if (id == ViewIds.action_whatsapp) {
            try {
                Intent sendIntent = new Intent("android.intent.action.VIEW");
                String url = "https://wa.me/" + "+15550100000";
                url += "/?text=";
                sendIntent.setData(Uri.parse(url));
                startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
                return true;
        }
        if (id == ViewIds.action_customers) {
            Intent intent = new Intent(getApplicationContext(), ListAllCustomerActivity.class);
            intent.putExtra("action", "edit");
            startActivity(intent);
            return true;
        }
        if (id == ViewIds.action_filter) {
            Intent intent = new Intent(getApplicationContext(), AllReceiptsFilterActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads before super.onResume, so coming back from the add, settings, backup/restore or
     * filter screens shows current data. This also replaces any search result that was on screen.
     */
    @Override
    protected void onResume() {
        loadReceipts();
        super.onResume();
    }
}
