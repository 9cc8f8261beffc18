/*
 * Mutable set of filters plus a page counter that ApiCourse.list and moduleList read through the
 * getters and send as query parameters. The constants list the sort, price and package-filter
 * values that callers pass to the setters.
 */
package com.ixdalio.rx.network.course;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RequestCourseListQueryParameter
{
    public static final String SORT_ALL = "";
    /**
     * 最新
     */
    public static final String SORT_NEW = "new";
    /**
     * 最热门
     */
    public static final String SORT_HOT = "hot";

    @Retention(RetentionPolicy.SOURCE)
    public @interface SortType
    {

    }

    public static final String PRICE_ALL = "";

    /**
     * 免费
     */
    public static final String PRICE_FREE = "free";

    /**
     * 收费
     */
    public static final String PRICE_CHARGE = "charge";

    @Retention(RetentionPolicy.SOURCE)
    public @interface PriceType
    {

    }

    /**
     * Values meant for setIsPackage, which list sends as the ispackage parameter.
     */
    public static final String FILTER_ALL = "";
    /**
     * 单品课程 0
     */
    public static final String FILTER_COURSE = "0";
    /**
     * 班级学习 1
     */
    public static final String FILTER_PACKAGE = "1";

    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterType
    {

    }


    /**
     * The setters for loginName, categoryId and word turn null into "", so these fields stay
     * non-null. isPackage, sort, price and from are stored exactly as given, and from starts out
     * null.
     */
    private String loginName = "";

    private String categoryId = "";

    private String word = "";

    private String isPackage = "";

    private String sort = "";

    private String price = "";

    private String from;

    /**
     * Page numbers start at 1. nextPage and prevPage change the number by one, and firstPage sets
     * it back to 1.
     */
    private int pageOffset = 1;

    public String getLoginName()
    {
        return loginName;
    }

    public void setLoginName(String loginName)
    {
        this.loginName = loginName == null ? "" : loginName;
    }

    public String getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(String categoryId)
    {
        this.categoryId = categoryId == null ? "" : categoryId;
    }

    public String getWord()
    {
        return word;
    }

    public void setWord(String word)
    {
        this.word = word == null ? "" : word;
    }

    public String getFrom()
    {
        return from;
    }

    public void setFrom(String from)
    {
        this.from = from;
    }

    public String getIsPackage()
    {
        return isPackage;
    }

    public void setIsPackage(String isPackage)
    {
        this.isPackage = isPackage;
    }

    /**
     * Returned as a string because the service declares page_offset as String. For example,
     * firstPage followed by two nextPage calls gives "3".
     */
    public String getPageOffset()
    {
        return String.valueOf(pageOffset);
    }

    public void firstPage()
    {
        pageOffset = 1;
    }

    public boolean isFirstPage()
    {
        return pageOffset == 1;
    }

    public void nextPage()
    {
        this.pageOffset++;
    }

    public void prevPage()
    {
        this.pageOffset--;
    }


    public String getSort()
    {
        return sort;
    }

    public void setSort(String sort)
    {
        this.sort = sort;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }
}
