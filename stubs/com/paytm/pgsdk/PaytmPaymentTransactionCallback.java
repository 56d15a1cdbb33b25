// Stand-in for the Paytm SDK's transaction callback, as MerchantActivity implements it.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void someUIErrorOccurred(String error);
    void onTransactionResponse(Bundle response);
    void networkNotAvailable();
    void clientAuthenticationFailed(String error);
    void onErrorLoadingWebPage(int code, String message, String url);
    void onBackPressedCancelTransaction();
    void onTransactionCancel(String error, Bundle response);
}
