// Stand-in for the Play Store's in-app billing AIDL interface IInAppBillingService (the store
// cannot be reached here).
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The store's billing calls. Every response bundle carries a RESPONSE_CODE, where 0 means OK.
 */
public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken)
            throws RemoteException;

    /**
     * The one in-memory store of this process, returned for any binder. Billing is supported but
     * nothing can be bought: a buy intent is refused, so a product is owned only after a test
     * calls {@link #ownProductForTest}. The purchase token of an owned product is
     * "inapp:&lt;packageName&gt;:&lt;productId&gt;".
     */
    class Stub implements IInAppBillingService {

        private static final int BILLING_RESPONSE_RESULT_OK = 0;
        private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
        private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

        private static final Stub store = new Stub();
        private static final Set<String> ownedProducts = new LinkedHashSet<String>();

        private Stub() {
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            return store;
        }

        /** Marks a product as owned, as a completed purchase would. Only tests call this. */
        public static void ownProductForTest(String productId) {
            ownedProducts.add(productId);
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return BILLING_RESPONSE_RESULT_OK;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type,
                String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            // Only the product list is filled here; the store also returns purchase data and
            // signature lists.
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST",
                    new ArrayList<String>(ownedProducts));
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) {
            Bundle bundle = new Bundle();
            // Always refused here; the store returns a BUY_INTENT pending intent.
            bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            for (String productId : ownedProducts) {
                if (purchaseToken.equals("inapp:" + packageName + ":" + productId)) {
                    ownedProducts.remove(productId);
                    return BILLING_RESPONSE_RESULT_OK;
                }
            }
            return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
        }

        /** There is no binder behind the in-memory store. */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
