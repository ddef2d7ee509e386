package app.billing;

import model.PaymentVoucher;

/**
 * The payment voucher under the name that DatabaseHelper and the voucher screens use.
 */
public class VoucherDetails extends PaymentVoucher {
}
