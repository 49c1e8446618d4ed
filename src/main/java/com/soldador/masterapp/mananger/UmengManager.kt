/*
 * Declares a class with no members or behavior of its own.
 */
package com.soldador.masterapp.mananger

class UmengManager
