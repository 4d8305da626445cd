/*
 * Builds and starts a Volley RequestQueue with a disk cache in the directory VolleyConfig names
 * and a network layer chosen by API level; each call returns a new running queue.
 */
package com.beldafen.advertisingsdk.volley;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public final class VolleyQueueFactory {
    public static RequestQueue requestQueue = null;

    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        File cacheDir = new File(VolleyConfig.Paths.cacheDir);
        String userAgent;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // Example: package com.example.app at version code 12 gives "com.example.app/12".
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // HurlStack goes in as Volley's own stack type: through the HttpStack type Volley would
        // adapt it to the Apache HTTP classes, which current Android no longer ships.
        BasicNetwork network;
        // From API 9 upward the stack argument is ignored and a new HurlStack is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            network = new BasicNetwork(new HurlStack());
        } else {
            network = new BasicNetwork(stack);
        }

        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        // Starting launches the cache and network dispatcher threads, so the queue accepts
        // requests as soon as it is returned.
        queue.start();
        return queue;
    }
}
