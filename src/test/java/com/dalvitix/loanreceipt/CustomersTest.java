/*
 * Robolectric tests that drive the customer and item screens against the real DatabaseHelper. Rows
 * are seeded through small helpers that insert directly. Each test then launches activities with
 * intents, clicks buttons and menu items, and checks toasts, finishing state, started intents,
 * picker results and the stored rows. Static helpers imported from Screens lay lists out, type
 * into fields, read them, confirm dialogs and return chosen intents. The first assertions in
 * several tests expect no customers or items, so each test relies on starting with an empty
 * database.
 */
package com.dalvitix.loanreceipt;

import static com.dalvitix.loanreceipt.Screens.chosen;
import static com.dalvitix.loanreceipt.Screens.confirm;
import static com.dalvitix.loanreceipt.Screens.laidOut;
import static com.dalvitix.loanreceipt.Screens.text;
import static com.dalvitix.loanreceipt.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.billing.DatabaseHelper;
import app.billing.ViewIds;
import model.Customer;
import model.Item;

@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    /**
     * Returns a new helper on every call, each opened on the test application. Every call
     * therefore reads the same database, including whatever earlier calls wrote.
     */
    private DatabaseHelper db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Inserts directly, without going through any screen. It returns the new id as a string so
     * that it can be compared with intent extras, which carry ids as text.
     */
    private String addCustomer(String name, String phone, String email) {
        Customer c = new Customer();
        c.setName(name);
        c.setPhone(phone);
        c.setEmail(email);
        return String.valueOf(db().insertCustomer(c));
    }

    /**
     * Works only for positions that are already bound, which is why callers lay the list out
     * first. An unbound position gives a null holder, and reading itemView then throws.
     */
    private View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the row's title view, which the customer and item adapters fill with the name.
     */
    private String title(View row) {
        return ((TextView) row.findViewById(ViewIds.rowTitle)).getText().toString();
    }

    @Test
    public void customerListShowsNewestFirstSearchesAndOpensScreens() {
        // The customers action on the receipts list must start ListAllCustomerActivity, and that
        // same intent is then used to build the customer screen.
        Activity receipts = Robolectric.buildActivity(ListAllActivity.class).setup().get();
        receipts.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_customers));
        Intent open = shadowOf(receipts).getNextStartedActivity();
        assertEquals(ListAllCustomerActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<ListAllCustomerActivity> controller = Robolectric.buildActivity(ListAllCustomerActivity.class, open).setup();
        ListAllCustomerActivity screen = controller.get();
        // No customers exist yet, so the empty view is visible.
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.empty_view).getVisibility());

        addCustomer("Alice", "111", "a@x.example");
        String bobId = addCustomer("Bob", "222", "b@x.example");
        // Pausing and resuming reloads the list, which is needed because the rows were inserted
        // after the screen was built. Bob was inserted last and is expected first, so the list
        // must be ordered newest first.
        controller.pause().resume();
        RecyclerView list = laidOut(screen);
        assertEquals(View.GONE, screen.findViewById(ViewIds.empty_view).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Bob", title(row(list, 0)));

        // "lic" matches inside "Alice", so the search matches within the name, not only at the
        // start.
        screen.onQueryTextSubmit("lic");
        list = laidOut(screen);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Alice", title(row(list, 0)));

        // Resuming again brings back the full list, so row 0 is Bob again and tapping it must open
        // ViewCustomerActivity with Bob's id.
        controller.pause().resume();
        list = laidOut(screen);
        row(list, 0).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewCustomerActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(bobId, view.getStringExtra("id"));

        // The floating button and the add menu item must both open AddCustomerActivity. Each
        // getNextStartedActivity call takes one started intent, so each check has to follow its
        // own click.
        screen.findViewById(ViewIds.fab).performClick();
        assertEquals(AddCustomerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(ViewIds.action_add_customer);
        assertEquals(AddCustomerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(ViewIds.action_customer_feedback);
        // The feedback action's intent, as returned by chosen, must be a SENDTO with a mailto
        // address.
        Intent mail = chosen(screen);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void addCustomerNeedsANameThenSavesAndTheListShowsIt() {
        ActivityController<ListAllCustomerActivity> controller = Robolectric.buildActivity(ListAllCustomerActivity.class).setup();
        ListAllCustomerActivity screen = controller.get();
        screen.findViewById(ViewIds.fab).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        // The list is paused while the add screen runs, as on a real launch, so the resume further
        // down reloads it.
        controller.pause();

        AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class, open).setup().get();
        assertEquals("Add New Customer", add.getTitle().toString());
        // Saving with no name shows the name prompt, keeps the screen open and stores nothing.
        add.findViewById(ViewIds.saveButton).performClick();
        assertEquals("Please Enter Customer Name", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(db().getAllCustomers().isEmpty());
        type(add, ViewIds.customerName, "Typo");
        type(add, ViewIds.customerContact, "0");
        // Reset empties both typed fields, so the joined text is only the separator.
        add.findViewById(ViewIds.resetButton).performClick();
        assertEquals("|", text(add, ViewIds.customerName) + "|" + text(add, ViewIds.customerContact));

        type(add, ViewIds.customerName, "Carol");
        type(add, ViewIds.customerContact, "555-0100");
        // Whatever is typed into customerAddress is stored as the customer's email, as the
        // assertions below check.
        type(add, ViewIds.customerAddress, "carol@x.example");
        add.findViewById(ViewIds.saveButton).performClick();
        assertEquals("Customer has been saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        ArrayList<Customer> all = db().getAllCustomers();
        assertEquals(1, all.size());
        assertEquals("Carol", all.get(0).getName());
        assertEquals("555-0100", all.get(0).getPhone());
        assertEquals("carol@x.example", all.get(0).getEmail());

        // Resuming the paused list reloads it, and the saved customer appears as its only row.
        controller.resume();
        RecyclerView list = laidOut(screen);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Carol", title(row(list, 0)));
    }

    @Test
    public void editCustomerLoadsItAndUpdateStoresTheEdits() {
        String id = addCustomer("Dan", "123", "dan@x.example");
        // An "id" extra puts the add screen into edit mode: the edit title, the fields loaded from
        // the stored row, and a visible update button.
        AddCustomerActivity edit = Robolectric.buildActivity(AddCustomerActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        assertEquals("Edit Customer", edit.getTitle().toString());
        assertEquals("Dan", text(edit, ViewIds.customerName));
        assertEquals("123", text(edit, ViewIds.customerContact));
        assertEquals("dan@x.example", text(edit, ViewIds.customerAddress));
        assertEquals(View.VISIBLE, edit.findViewById(ViewIds.updateButton).getVisibility());

        type(edit, ViewIds.customerName, "Daniel");
        type(edit, ViewIds.customerContact, "456");
        type(edit, ViewIds.customerAddress, "daniel@x.example");
        // Update rewrites the same row instead of inserting a new one, so the customer count stays
        // at one.
        edit.findViewById(ViewIds.updateButton).performClick();
        assertEquals("Customer has been updated.", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        Customer stored = db().getCustomer(id);
        assertEquals("Daniel", stored.getName());
        assertEquals("456", stored.getPhone());
        assertEquals("daniel@x.example", stored.getEmail());
        assertEquals(1, db().getAllCustomers().size());
    }

    @Test
    public void viewCustomerShowsSharesEditsAndDeletes() {
        String id = addCustomer("Eve", "789", "eve@x.example");
        ViewCustomerActivity view = Robolectric.buildActivity(ViewCustomerActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        assertEquals("Eve", text(view, ViewIds.customerName));
        assertEquals("789", text(view, ViewIds.customerPhone));
        assertEquals("eve@x.example", text(view, ViewIds.customerEmail));

        view.findViewById(ViewIds.editButton).performClick();
        Intent edit = shadowOf(view).getNextStartedActivity();
        assertEquals(AddCustomerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getStringExtra("id"));

        // Share wraps a text/plain SEND in a chooser. The body puts the three fields on three
        // labelled lines.
        view.findViewById(ViewIds.shareButton).performClick();
        Intent share = chosen(view);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Customer Name: Eve\nCustomer Phone: 789\nCustomer Email: eve@x.example",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Delete asks for confirmation first. After confirm, the screen finishes and the customer
        // is gone.
        shadowOf(view).clickMenuItem(ViewIds.actionDelete);
        confirm();
        assertTrue(view.isFinishing());
        assertTrue(db().getAllCustomers().isEmpty());
    }

    @Test
    public void blankUpdateAndCancelledDeleteKeepTheCustomerAndNoMatchShowsEmptyView() {
        String id = addCustomer("Fay", "1", "f@x.example");
        AddCustomerActivity edit = Robolectric.buildActivity(AddCustomerActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // Clearing the name and then updating is refused with the same prompt as on add, and the
        // stored name is left unchanged.
        type(edit, ViewIds.customerName, "");
        edit.findViewById(ViewIds.updateButton).performClick();
        assertEquals("Please Enter Customer Name", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("Fay", db().getCustomer(id).getName());

        ViewCustomerActivity view = Robolectric.buildActivity(ViewCustomerActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        shadowOf(view).clickMenuItem(ViewIds.actionDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isFinishing());
        assertEquals(1, db().getAllCustomers().size());

        // A new list shows Fay, so its empty view is hidden. Searching for "zzz" matches nothing,
        // and the empty view shows again.
        ListAllCustomerActivity list = Robolectric.buildActivity(ListAllCustomerActivity.class).setup().get();
        assertEquals(View.GONE, list.findViewById(ViewIds.empty_view).getVisibility());
        list.onQueryTextSubmit("zzz");
        assertEquals(View.VISIBLE, list.findViewById(ViewIds.empty_view).getVisibility());
    }

    @Test
    public void customerPickerSearchesAddsAndReturnsTheTappedCustomer() {
        addCustomer("Gina", "10", "g@x.example");
        String hankId = addCustomer("Hank", "20", "h@x.example");
        ListAllSelectCustomerActivity picker = Robolectric.buildActivity(ListAllSelectCustomerActivity.class).setup().get();
        assertEquals(2, laidOut(picker).getAdapter().getItemCount());

        // The picker's floating button also opens AddCustomerActivity.
        picker.findViewById(ViewIds.fab).performClick();
        assertEquals(AddCustomerActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        // "an" matches Hank but not Gina. Tapping that row finishes the picker with RESULT_OK,
        // Hank's id as "cid" and his name as "cname".
        picker.onQueryTextSubmit("an");
        RecyclerView list = laidOut(picker);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(hankId, shadowOf(picker).getResultIntent().getStringExtra("cid"));
        assertEquals("Hank", shadowOf(picker).getResultIntent().getStringExtra("cname"));
    }

    /**
     * Inserts directly and returns the id as text, ready to use as an "id" extra.
     */
    private String addItem(String name, String description, String price) {
        Item item = new Item();
        item.setName(name);
        item.setDescription(description);
        item.setUnitPrice(price);
        return String.valueOf(db().insertItem(item));
    }

    @Test
    public void itemPickerListsItemsReturnsTheTappedOneAndOpensAddItem() {
        addCustomer("Ivy", "30", "i@x.example");
        addItem("Gold ring", "22 carat", "120.50");
        addItem("Watch", "steel", "80");
        ListAllSelectItemActivity picker = Robolectric.buildActivity(ListAllSelectItemActivity.class).setup().get();
        picker.findViewById(ViewIds.fab).performClick();
        assertEquals(AddItemActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        // Watch was added last and is listed first.
        RecyclerView list = laidOut(picker);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Watch", title(row(list, 0)));
        // "ring" matches only "Gold ring". Tapping it finishes the picker and returns the name as
        // "iname".
        picker.onQueryTextSubmit("ring");
        list = laidOut(picker);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Gold ring", shadowOf(picker).getResultIntent().getStringExtra("iname"));
    }

    @Test
    public void storedItemLoadsUpdatesInPlaceResetsAndDeletesOnlyItself() {
        // The customer is seeded so that the end of the test can show that deleting the item
        // leaves customers untouched.
        String customerId = addCustomer("Ivy", "30", "i@x.example");
        String id = addItem("Gold ring", "22 carat", "120.50");
        // The same intent is used again below to reopen the item after the update.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddItemActivity.class).putExtra("id", id);
        AddItemActivity edit = Robolectric.buildActivity(AddItemActivity.class, open).setup().get();
        assertEquals("Edit Item", edit.getTitle().toString());
        assertEquals("Gold ring|22 carat|120.50", text(edit, ViewIds.itemName) + "|" + text(edit, ViewIds.itemDescription) + "|" + text(edit, ViewIds.itemPrice));
        // Reset empties the fields but keeps the edit title, so the screen stays tied to the
        // stored item.
        edit.findViewById(ViewIds.resetButton).performClick();
        assertEquals("Edit Item||", edit.getTitle() + "|" + text(edit, ViewIds.itemName) + "|" + text(edit, ViewIds.itemPrice));
        type(edit, ViewIds.itemName, "Silver ring");
        type(edit, ViewIds.itemPrice, "40");
        // Saving in edit mode changes the stored item in place and leaves a single row.
        edit.findViewById(ViewIds.saveButton).performClick();
        ArrayList<Item> items = db().getAllItems();
        assertEquals(1, items.size());
        assertEquals("Silver ring|40", items.get(0).getName() + "|" + items.get(0).getUnitPrice());

        // Reopened with the id, the screen shows the done button. Here that button deletes the
        // item once the dialog is confirmed.
        AddItemActivity again = Robolectric.buildActivity(AddItemActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(ViewIds.doneButton).getVisibility());
        again.findViewById(ViewIds.doneButton).performClick();
        confirm();
        assertTrue(again.isFinishing());
        assertTrue(db().getAllItems().isEmpty());
        // Reading the customer back shows that the delete removed only the item.
        assertEquals("Ivy", db().getCustomer(customerId).getName());
    }

    @Test
    public void addItemNeedsANameThenStoresWhatWasTyped() {
        AddItemActivity add = Robolectric.buildActivity(AddItemActivity.class).setup().get();
        assertEquals("Add New Item", add.getTitle().toString());
        add.findViewById(ViewIds.saveButton).performClick();
        assertEquals("Please Enter Item Name", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        type(add, ViewIds.itemName, "Gold ring");
        type(add, ViewIds.itemDescription, "22 carat");
        type(add, ViewIds.itemPrice, "120.50");
        add.findViewById(ViewIds.saveButton).performClick();
        assertEquals("Item has been saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        // Queries ITEMS directly with SQL so that the raw column values are checked without
        // DatabaseHelper's mapping in between. The test depends on the column names ItemName,
        // ItemDesc and UnitPrice.
        SQLiteDatabase sql = db().getReadableDatabase();
        Cursor c = sql.rawQuery("SELECT ItemName, ItemDesc, UnitPrice FROM ITEMS", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Gold ring", c.getString(0));
        assertEquals("22 carat", c.getString(1));
        assertEquals("120.50", c.getString(2));
        // Closes the cursor first and then the database it came from.
        c.close();
        sql.close();
    }
}
