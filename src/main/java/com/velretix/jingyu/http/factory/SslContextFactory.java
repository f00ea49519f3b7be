/*
 * Builds a TLS socket factory that decides whether to trust a server only from the certificates in
 * the raw cacerts keystore, not from the system store. Any failure while loading or initialising
 * is printed and leads to a null return, so callers must handle null.
 */
package com.velretix.jingyu.http.factory;

import com.velretix.jingyu.R;
import com.velretix.jingyu.application.JingYuApplication;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public final class SslContextFactory {
    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(JingYuApplication.getInstance().getResources().openRawResource(R.raw.cacerts), "changeit".toCharArray());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // No key managers are given, so no client certificate is offered, and the null random
            // source selects the default one.
            sslContext.init(null, trustManagers, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
