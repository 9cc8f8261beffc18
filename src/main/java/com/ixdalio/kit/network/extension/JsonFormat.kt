/*
 * Pretty-prints compact JSON in one pass over its characters. Quoted literals are copied verbatim,
 * and a newline plus two spaces per nesting level follow each comma and opener and precede each
 * closer. For example, {"a":1} becomes {, then "a":1 indented two spaces, then }. Any exception
 * returns the input unchanged.
 */
package com.ixdalio.kit.network.extension

fun String.formatJson(): String{
    return try {
        var chs = toCharArray()
        val json = StringBuilder()
        var depth = 0

        var i = 0
        while (i < chs.size){
            val ch = chs[i]
            if(ch == '"'){
                json.append(ch)
                i++
                // copy the string literal up to its closing, unescaped quote
                while (i < chs.size && !(chs[i] == '"' && isDoubleSerialBackslash(chs, i - 1))){
                    json.append(chs[i])
                    i++
                }
                // An unterminated literal ends the scan here, with nothing appended.
                if (i < chs.size) {
                    json.append(chs[i])
                }
            }else if (ch == ',') {
                json.append(',')
                    .append('\n')
                    .append(getEmpty(depth))
            }else if(ch == '{' || ch == '['){
                depth++
                json.append(ch)
                    .append('\n')
                    .append(getEmpty(depth))
            }else if(ch == '}' || ch == ']'){
                // Unbalanced closers can push depth below zero, and getEmpty then yields no
                // indent.
                depth--
                json.append('\n')
                    .append(getEmpty(depth))
                    .append(chs[i])
            }else{
                json.append(ch)
            }
            // After a literal, this step also moves past its closing quote.
            i++
        }
        json.toString()
    }catch (e: Exception){
        e.printStackTrace()
        this
    }
}

/**
 * An even run of backslashes, zero included, ends just before the index, so the next quote is
 * unescaped; in \\" the two backslashes cancel.
 */
private fun isDoubleSerialBackslash(chs: CharArray, index: Int):Boolean{
    var i = index
    var count = 0
    while (i > -1 && chs[i] == '\\'){
        count++
        i--
    }

    return count % 2 == 0
}

private fun getEmpty(count: Int):String{
    val builder = StringBuilder()
    var i = 0
    while(i < count){
        builder.append("  ")
        i++
    }
    return builder.toString()
}
