package com.soldador.masterapp.ui.home

/**
 * Shared key string. Its value must stay identical wherever it is read and written.
 */
const val SP_KEY_ISROLEVIEW = "isRoleView"
