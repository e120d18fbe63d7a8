/*
 * Builds service proxies from one cached Retrofit instance, which is rebuilt whenever the app's
 * base URL changes, and supplies a socket factory for TLS connections. get compares the cached
 * instance's base URL with the current one plus a trailing slash. When they differ it rebuilds the
 * instance with the app's HTTPS client, the response-envelope converter over a null-serializing
 * Gson, and RxJava2 call adapters. TLSSocketFactory wraps the platform's default trust managers in
 * a TLS context and, on each socket it creates, enables every protocol version the socket
 * supports.
 */
package com.tencent.game.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.game.App;
import com.tencent.game.service.sconverter.SConvertFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 接口实例：以当前 baseUrl 创建，baseUrl 变化后重新创建
 */
public class RetrofitFactory {
    /**
     * Shared across threads, but read and replaced only inside the synchronized get.
     */
    private static Retrofit sRetrofit;

    public static synchronized <T> T get(Class<T> service) {
        // The slash is appended because Retrofit rejects a base URL whose path does not end in
        // '/'; the same form is then compared against the cached instance.
        String baseUrl = App.getBaseUrl() + "/";
        // Rebuilds on first use or after the base URL changed; proxies created earlier keep
        // pointing at the old URL.
        if (sRetrofit == null || !sRetrofit.baseUrl().toString().equals(baseUrl)) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(App.getSSLOkHttpClient())
                    .addConverterFactory(SConvertFactory.create(buildGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit.create(service);
    }

    public static Gson buildGson() {
        // serializeNulls makes Gson write null fields as explicit nulls instead of leaving them
        // out.
        return new GsonBuilder().serializeNulls().create();
    }

    /**
     * 使用系统自带的证书校验，并为每个连接开启系统支持的全部协议版本（旧系统默认未开启 TLSv1.2）
     */
    public static class TLSSocketFactory extends SSLSocketFactory {
        private final SSLSocketFactory delegate;
        private final X509TrustManager trustManager;

        public TLSSocketFactory() {
            try {
                // Initialising with a null KeyStore makes the factory use the platform's default
                // trusted certificates.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // The first manager is cast to X509TrustManager and is also exposed through
                // getTrustMananger, so a client can be handed the same manager.
                trustManager = (X509TrustManager) factory.getTrustManagers()[0];
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{trustManager}, null);
                delegate = context.getSocketFactory();
            } catch (GeneralSecurityException e) {
                // Turns a missing algorithm or a failed init into an unchecked exception, so the
                // constructor declares no checked exceptions.
                throw new IllegalStateException(e);
            }
        }

        public X509TrustManager getTrustMananger() {
            return trustManager;
        }

        private Socket enableTLS(Socket socket) {
            // Only SSL sockets are changed: setting the enabled protocols to the supported list
            // switches on every version the socket knows, and other sockets pass through
            // untouched.
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(((SSLSocket) socket).getSupportedProtocols());
            }
            return socket;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        /**
         * Layers TLS over an existing socket to host:port; autoClose decides whether closing the
         * TLS socket also closes s.
         */
        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return enableTLS(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return enableTLS(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return enableTLS(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return enableTLS(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return enableTLS(delegate.createSocket(address, port, localAddress, localPort));
        }
    }
}
