/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.ixdalio.qx;

public class DataBindingTriggerClass {}
