/*
 * Bundles a context and an intent into a Runnable, so starting the activity happens only when run
 * is called by whatever receives it.
 */
package com.mivorio.dev660614.app721521;

import android.content.Context;
import android.content.Intent;

public final class IntentLauncher implements Runnable {

    private final Context context;
    private final Intent intent;

    public IntentLauncher(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        context.startActivity(intent);
    }
}
