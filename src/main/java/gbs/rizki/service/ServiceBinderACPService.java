/*
 * Binder that ACPService returns from onBind, letting a client in the same process reach the
 * service instance through getService.
 */
package gbs.rizki.service;

import android.os.Binder;

public class ServiceBinderACPService  extends Binder {
    private ACPService  acpService;

    public ServiceBinderACPService(ACPService s) {
        acpService = s;
    }
    public ACPService getService() {
        return acpService;
    }
}
