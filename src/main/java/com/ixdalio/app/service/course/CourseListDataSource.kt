/*
 * Pages ResourceItem results through ListDataSource using the supplied page-and-size loader.
 */
package com.ixdalio.app.service.course

import com.ixdalio.app.service.course.model.ResourceItem

class CourseListDataSource(loader: suspend (Int, Int) -> List<ResourceItem>) : ListDataSource<ResourceItem>(loader)
