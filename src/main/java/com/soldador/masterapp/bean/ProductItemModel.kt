/*
 * Product entry: name, image resource, dimension ratio and price text.
 */
package com.soldador.masterapp.bean

data class ProductItemModel(
    var goodName: String,
    var imagRes: Int,
    var dimensionRatio: Float,
    var price: String
)
