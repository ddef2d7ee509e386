package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import model.Item;

/**
 * Item picker rows: name, description and unit price. A tapped item's name goes back to the
 * screen that asked, as "iname".
 */
public class ItemSelectAdapter extends RowAdapter<Item> {
    public ItemSelectAdapter(ArrayList<Item> items, Context context) {
        super(items);
    }

    @Override
    void bind(Row row, Item item) {
        row.title.setText(item.getName());
        row.subtitle.setText(item.getDescription());
        row.amount.setText(item.getUnitPrice());
    }

    @Override
    void open(Activity screen, Item item) {
        screen.setResult(Activity.RESULT_OK, new Intent().putExtra("iname", item.getName()));
        screen.finish();
    }
}
