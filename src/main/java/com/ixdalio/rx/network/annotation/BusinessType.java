/*
 * Source-retained string constants naming business types; only course is defined.
 */
package com.ixdalio.rx.network.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @decs 业务类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BusinessType {
    String BUSINESS_TYPE_COURSE = "course";
}
