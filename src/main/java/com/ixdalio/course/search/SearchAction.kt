/*
 * Defines the actions the search model accepts; there is only the category fetch.
 */
package com.ixdalio.course.search

sealed interface SearchAction {
    data object GetCategoryList : SearchAction
}
