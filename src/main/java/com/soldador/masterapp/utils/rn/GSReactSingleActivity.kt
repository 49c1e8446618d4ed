/*
 * Opens the same React Native page as GSReactActivity, under another activity class.
 */
package com.soldador.masterapp.utils.rn

class GSReactSingleActivity: GSReactActivity(){

}
