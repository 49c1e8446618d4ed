/*
 * Declares an empty class with no fields or methods.
 */
package com.soldador.masterapp.bean

class HGoWarningMessageBean {
}
