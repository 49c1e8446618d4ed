/*
 * Declares one mutable top-level flag, isFavorite, which starts as true.
 */
package com.soldador.masterapp.ui.home.song

var isFavorite = true
