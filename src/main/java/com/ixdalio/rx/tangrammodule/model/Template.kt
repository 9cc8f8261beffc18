package com.ixdalio.rx.tangrammodule.model

/**
 * A VirtualView template sent with the home data: its type name and the compiled template, Base64.
 */
data class Template(val name: String, val binary: String)
