/*
 * Base adapter for the list screens. It keeps the list it is given, inflates one list_row layout
 * for each holder, and on every bind passes the item to the subclass's bind and attaches a click
 * that calls the subclass's open. Subclasses decide which text goes into the three views and what
 * a tap does.
 */
package core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.billing.LayoutIds;
import app.billing.ViewIds;

/**
 * The row that the list adapters share: a title, a subtitle and an amount. A tapped row is handed
 * to the screen that shows the list.
 */
abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.Row> {
    private final ArrayList<T> items;

    RowAdapter(ArrayList<T> items) {
        this.items = items;
    }

    static class Row extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;
        final TextView amount;

        Row(View view) {
            super(view);
            title = view.findViewById(ViewIds.rowTitle);
            subtitle = view.findViewById(ViewIds.rowSubtitle);
            amount = view.findViewById(ViewIds.rowAmount);
        }
    }

    abstract void bind(Row row, T item);

    abstract void open(Activity screen, T item);

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        final T item = items.get(position);
        bind(row, item);
        // The view's context is cast to Activity, so the list must sit in an Activity's own
        // layout. The listener is set again on every bind because a recycled holder shows a
        // different item.
        row.itemView.setOnClickListener(v -> open((Activity) v.getContext(), item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
