/*
 * Declares four wallet navigation callbacks for an implementing screen.
 */
package com.tordelio.eatmubarak.api;

public interface WalletActions {

    void openWalletDetails();
    void openPurchaseCredit();
    void openWalletPay();
    void openPointsHistory();
}
