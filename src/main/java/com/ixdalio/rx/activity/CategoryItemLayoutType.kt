/*
 * Item layout kinds with integer values; UserItem and CourseItem share 2.
 */
package com.ixdalio.rx.activity

/**
 * 页面数据转化Item类型
 */
enum class CategoryItemLayoutType(val value: Int) {
    Title(1),
    UserItem(2),
    CourseItem(2),
    TopImage(3),
}
