package com.ixdalio.examkit.net;

/**
 * What the host app hands to the exam kit (see {@link Network#setNetworkConfig}): how to build a
 * service for a base URL, the exam server's base URL and the signed-in user's login name.
 */
public interface NetworkConfig {

    <T> T load(Class<T> service, String url);

    String getBaseUrl();

    String getLoginName();
}
