/*
 * One h5ip_ip row, where the caller supplies uid and ip may be null.
 */
package com.fenmezo.mocktools.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "h5ip_ip")
data class H5IpEntity(@PrimaryKey val uid: Int, @ColumnInfo(name = "ip") val ip: String?)
