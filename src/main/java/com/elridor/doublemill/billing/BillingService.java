/*
 * Makes synchronous calls to the in-app billing interface, using API version 3 and product type
 * inapp, for the app's own package name, which is read once from the activity at construction. An
 * ownership check first asks whether billing is supported, then looks for the product ID in the
 * owned-items list. A purchase fetches a buy intent and launches it through the activity, which
 * later receives the result under the given request code. Every RemoteException is logged and
 * turned into false or no action instead of being thrown.
 */
package com.elridor.doublemill.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

public class BillingService {

    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";

    private static final int RESULT_OK = 0;
    private static final int API_VERSION = 3;
    private static final String LOG_TAG = "billing";
    private static final String INAPP = "inapp";

    private final String packageName;
    private final IInAppBillingService inAppBillingService;
    private final Activity activity;

    public BillingService(Activity activity, IInAppBillingService inAppBillingService) {
        super();
        this.activity = activity;
        this.inAppBillingService = inAppBillingService;
        packageName = activity.getPackageName();
    }

    public boolean hasProduct(String productId) {
        // Each ownership check makes two remote calls; when billing is unsupported, the
        // owned-items query is skipped and the answer is false.
        if (isBillingSupported()) {
            try {
                // A null continuation token asks for the first page of owned items, and only that
                // page is searched.
                Bundle ownedItems = inAppBillingService.getPurchases(API_VERSION, packageName,
                        INAPP, null);
                int response = ownedItems.getInt(RESPONSE_CODE);
                // Any non-zero response code yields false, the same answer as for a product that
                // is not owned.
                if (response == RESULT_OK) {
                    ArrayList<String> purchaseDataList = ownedItems
                            .getStringArrayList(INAPP_PURCHASE_ITEM_LIST);
                    return purchaseDataList.contains(productId);
                }
            } catch (RemoteException e) {
                Log.d(LOG_TAG, "Could not get purchases from in app billing to check for "
                        + productId, e);
            }
        }
        return false;
    }

    public boolean isBillingSupported() {
        try {
            int response = inAppBillingService.isBillingSupported(API_VERSION,
                    packageName, INAPP);
            // Only code 0 counts as supported; any other code, or a RemoteException, gives false.
            return response == RESULT_OK;
        } catch (RemoteException e) {
            Log.d(LOG_TAG, "Could not determine if in app billing is available", e);
        }
        return false;
    }

    public void purchaseProduct(String productId, int requestCode) {
        try {
            Bundle buyIntentBundle = inAppBillingService.getBuyIntent(API_VERSION, packageName,
                    productId, INAPP, null);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            // On a non-zero code no purchase UI is shown and the caller gets no signal.
            if (response == RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle
                        .getParcelable("BUY_INTENT");
                // The outcome reaches the activity's onActivityResult under requestCode; the empty
                // Intent and zero flags add no fill-in data.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                        new Intent(), 0, 0, 0);
            }
        } catch (RemoteException e) {
            Log.d(LOG_TAG, "Could not create buy intent to purchase " + productId, e);
        } catch (IntentSender.SendIntentException e) {
            Log.d(LOG_TAG, "Could not send intent to start in app purchase ui for product "
                    + productId, e);
        }
    }

    public boolean consumePurchase(String productId) {
        // The token is built locally from type, package and product ID, e.g. inapp:<package>:coins
        // for product coins, not read from a purchase record.
        String purchaseToken = INAPP + ":" + packageName + ":" + productId;
        try {
            int response = inAppBillingService.consumePurchase(API_VERSION, packageName,
                    purchaseToken);
            boolean consumed = response == RESULT_OK;
            // On success a long toast is shown on the activity, and Android toast creation fails
            // on a thread without a Looper.
            if (consumed) {
                String reverted = "Reverted purchase of " + productId;
                Toast.makeText(activity, reverted, Toast.LENGTH_LONG).show();
                return true;
            }
        } catch (RemoteException e) {
            Log.d(LOG_TAG, "Could not consume purchase of " + productId, e);
        }
        return false;
    }
}
