package com.ixdalio.examkit.net

/**
 * result is compared as a string, where yes means success and no means failure, and it is empty
 * when absent.
 */
class SubmitModel:BaseModel() {

    /**
     * 提交结果
     * yes:表示成功
     * no:表示失败
     */
    var result = ""
}
