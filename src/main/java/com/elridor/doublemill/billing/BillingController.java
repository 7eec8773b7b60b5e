/*
 * Binds the application context to the store's in-app billing service in onStart and records
 * whether the bind request was accepted. When the system delivers the binder, the inner connection
 * wraps it in a BillingService tied to the stored activity. It then hands that service to every
 * listener registered so far. disconnect unbinds and drops the activity, so a binder that arrives
 * afterwards is ignored. A listener added after the connection has arrived is never called back
 * for it.
 */
package com.elridor.doublemill.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a service connection to Android's billing api which works asynchronously. Broadcasts service
 * connection events to billing service listeners.
 * 
 */
public class BillingController {

    /**
     * Holds the result of bindService only; true means the bind was requested, not that a
     * BillingService exists yet.
     */
    private boolean billingAvailable;
    private BillingService billingService;
    private Activity activity;
    private List<BillingServiceListener> billingServiceListeners = new ArrayList<BillingServiceListener>();

    private BillingServiceConnection billingServiceConnection;

    public BillingController() {
    }

    /**
     * Each call creates a new connection object and stores only the newest one. Binding goes
     * through the application context rather than the activity itself.
     */
    public void onStart(Activity activity) {
        this.activity = activity;
        billingServiceConnection = new BillingServiceConnection();
        Intent serviceIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        boolean bound = this.activity.getApplicationContext().bindService(serviceIntent,
                billingServiceConnection, Context.BIND_AUTO_CREATE);
        billingAvailable = bound;
    }

    public void disconnect() {
        // Unbinding happens only while a service is stored, that is after onServiceConnected ran
        // and before onServiceDisconnected cleared it.
        if (billingAvailable && billingService != null) {
            activity.getApplicationContext().unbindService(billingServiceConnection);
        }
        activity = null;
    }

    public void addBillingServiceListener(BillingServiceListener billingServiceListener) {
        this.billingServiceListeners.add(billingServiceListener);
    }

    public boolean isBillingAvailable() {
        return billingAvailable;
    }

    private class BillingServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // activity is null after disconnect, so a binder delivered late creates no service and
            // notifies no listener.
            if (activity == null) {
                // fail fast
                return;
            }
            IInAppBillingService inAppBillingService = IInAppBillingService.Stub.asInterface(service);
            billingService = new BillingService(activity, inAppBillingService);
            fireBillingServiceConnected(billingService);
        }

        private void fireBillingServiceConnected(BillingService connectedBillingService) {
            for (int i = 0; i < billingServiceListeners.size(); i++) {
                BillingServiceListener billingServiceListener = billingServiceListeners.get(i);
                billingServiceListener.billingServiceConnected(connectedBillingService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // No listener is told about the loss, and any listener holding the old BillingService
            // keeps that reference.
            billingService = null;
        }

    }
}
