/*
 * Defines the layout kinds of title-list rows, each carrying an Int value.
 */
package com.ixdalio.rx.activity

internal enum class TitleItemLayoutType(val value:Int){
    Title(1), UserItem(2), TopImage(3)
}
