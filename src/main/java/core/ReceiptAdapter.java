/*
 * Fills the shared row with a receipt's payer, number, date and amount. A tap opens
 * EditReceiptActivity with the receipt id as the "id" extra.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvitix.loanreceipt.EditReceiptActivity;

import java.util.ArrayList;

import model.LoanReceipt;

/**
 * Receipt rows: number and date, received from, amount with currency. A row opens its receipt.
 */
public class ReceiptAdapter extends RowAdapter<LoanReceipt> {
    public ReceiptAdapter(ArrayList<LoanReceipt> items, Context context) {
        super(items);
    }

    @Override
    void bind(Row row, LoanReceipt receipt) {
        row.title.setText(receipt.getReceivedFrom());
        // The subtitle is "No. " followed by the id, two spaces and then the stored date, so
        // receipt 7 reads "No. 7" and then its date.
        row.subtitle.setText("No. " + receipt.getId() + "  " + receipt.getDate());
        row.amount.setText(receipt.getAmount() + " " + receipt.getCurrency());
    }

    @Override
    void open(Activity screen, LoanReceipt receipt) {
        screen.startActivity(new Intent(screen, EditReceiptActivity.class).putExtra("id", receipt.getId()));
    }
}
