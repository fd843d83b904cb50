/*
 * Answers web page requests for the device location. Permission is granted only when the
 * requesting origin matches the url extra in the Web activity's intent. The answer is never
 * retained, so each request is decided again.
 */
package com.fw.gps.tracker.activity;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

class WebGeolocationClient extends WebChromeClient {
    final Web web;

    WebGeolocationClient(Web web) {
        this.web = web;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, isPageOrigin(origin), false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * Scheme and host compare case-insensitively and ports must be equal; Uri.getPort gives -1
     * when absent, so an origin with port 443 does not match a page URL without a port.
     */
    private boolean isPageOrigin(String origin) {
        String pageUrl = web.getIntent() != null ? web.getIntent().getStringExtra("url") : null;
        // A missing url extra or origin denies every request.
        if (origin == null || pageUrl == null) {
            return false;
        }
        Uri originUri = Uri.parse(origin);
        Uri pageUri = Uri.parse(pageUrl);
        return originUri.getScheme() != null && originUri.getScheme().equalsIgnoreCase(pageUri.getScheme())
                && originUri.getHost() != null && originUri.getHost().equalsIgnoreCase(pageUri.getHost())
                && originUri.getPort() == pageUri.getPort();
    }

}
