package com.ixdalio.rx.network;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.ixdalio.rx.network";
  public static final String BUILD_TYPE = "release";
  public static final String URL_API = "https://api.example/";
  public static final String URL_API_4TRAIN = "https://train-api.example/";
  public static final String URL_RES = "http://res.example/customer/app/";
}
