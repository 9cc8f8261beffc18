package com.ixdalio.rx.network.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @decs    内容类型
 * */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceType {

    /**
     * 课程
     *
     */
    String SOURCE_TYPE_COURSE = "course_info";

    /**
     * 订单
     *
     */
    String SOURCE_TYPE_ORDER = "order";

    /**
     * 文本
     *
     */
    String SOURCE_TYPE_TEXT = "text";

    /**
     * 链接地址(外链)
     *
     */
    String EXTERNAL_URL = "external_url";

    /**
     * 地址链接(内链)
     *
     */
    String INTERNAL_URL = "internal_url";


}
