/*
 * Pages CourseInfo items through ListDataSource using the supplied page-and-size loader.
 */
package com.ixdalio.app.service.course

import com.ixdalio.app.service.course.model.CourseInfo

class CourseInfoListDataSource(loader: suspend (Int, Int) -> List<CourseInfo>) : ListDataSource<CourseInfo>(loader)
