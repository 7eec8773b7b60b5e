/*
 * Callback that receives the BillingService once the billing binder connects.
 */
package com.elridor.doublemill.billing;

public interface BillingServiceListener {

    void billingServiceConnected(BillingService billingService);
}
