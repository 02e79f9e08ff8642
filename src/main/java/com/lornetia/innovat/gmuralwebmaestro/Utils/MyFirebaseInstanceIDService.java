/*
 * When Firebase signals a refreshed instance token, onTokenRefresh fetches the current token and
 * discards it, so nothing is stored or sent.
 */
package com.lornetia.innovat.gmuralwebmaestro.Utils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {

        FirebaseInstanceId.getInstance().getToken();

    }
}
