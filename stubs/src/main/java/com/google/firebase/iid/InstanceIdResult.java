/*
 * Stand-in for Firebase Instance ID (com.google.firebase.iid.InstanceIdResult), written from the
 * app's callers: the result of getInstanceId, holding the token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
