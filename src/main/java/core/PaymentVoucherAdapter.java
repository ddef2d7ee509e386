/*
 * Fills the shared row with a voucher's payee in the title and its number and date in the
 * subtitle. A tap opens AddPaymentVoucherActivity with the voucher id as the "id" extra.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvitix.loanreceipt.AddPaymentVoucherActivity;

import java.util.ArrayList;

import model.PaymentVoucher;

/**
 * Voucher rows: number and date, paid to, amount with currency. A row opens its voucher.
 */
public class PaymentVoucherAdapter extends RowAdapter<PaymentVoucher> {
    public PaymentVoucherAdapter(ArrayList<PaymentVoucher> items, Context context) {
        super(items);
    }

    @Override
    void bind(Row row, PaymentVoucher voucher) {
        row.title.setText(voucher.getPaidTo());
        row.subtitle.setText("No. " + voucher.getId() + "  " + voucher.getDate());
        // Amount and currency are joined exactly as stored, so an amount of 250 with currency USD
        // shows as "250 USD".
        row.amount.setText(voucher.getAmount() + " " + voucher.getCurrency());
    }

    @Override
    void open(Activity screen, PaymentVoucher voucher) {
        screen.startActivity(new Intent(screen, AddPaymentVoucherActivity.class).putExtra("id", voucher.getId()));
    }
}
