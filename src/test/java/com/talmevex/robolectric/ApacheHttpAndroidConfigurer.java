package com.talmevex.robolectric;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * android-all 15 still ships a handful of legacy org.apache.http classes (conn.ssl.*, params.*,
 * conn.scheme.*). Robolectric's sandbox class loader prefers android-all over the test classpath,
 * so httpclient 4.5.14 would be mixed with those old copies (NoSuchFieldError INSTANCE in
 * SSLConnectionSocketFactory). Telling the sandbox not to acquire org.apache.http.* makes them load
 * from the normal classpath, i.e. httpclient/httpcore 4.5.x only.
 *
 * Registered via META-INF/services/org.robolectric.config.AndroidConfigurer (Robolectric's injector
 * looks up a service implementation even for this concrete class).
 */
public class ApacheHttpAndroidConfigurer extends AndroidConfigurer {
    public ApacheHttpAndroidConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
