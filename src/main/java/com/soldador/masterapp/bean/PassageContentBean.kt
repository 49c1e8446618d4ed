/*
 * Pairs a text with a check flag, both mutable and Serializable.
 */
package com.soldador.masterapp.bean

import java.io.Serializable

class PassageContentBean constructor(var text: String, var check: Boolean) : Serializable
