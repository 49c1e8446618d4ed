/*
 * Room queries on the h5ip_ip table: read all rows, find or delete rows by ip, insert rows and
 * delete a row by its key.
 */
package com.fenmezo.mocktools.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface H5IpDao {
    @Query("SELECT * FROM h5ip_ip")
    fun getAll(): List<H5IpEntity>

    /**
     * SQLite LIKE ignores ASCII case, and % or _ in ip act as wildcards.
     */
    @Query("SELECT * FROM h5ip_ip where ip LIKE :ip")
    fun queryByIp(ip: String): H5IpEntity?

    @Insert
    fun insertAll(vararg h5IpEntity: H5IpEntity)

    @Delete
    fun delete(user: H5IpEntity)

    @Query("delete FROM h5ip_ip where ip LIKE :ip")
    fun deleteByIp(ip: String)
}
