/*
 * Room database at schema version 1 whose only table holds H5IpEntity rows, reached through
 * h5IpDao.
 */
package com.fenmezo.mocktools.database

import androidx.room.Database
import androidx.room.RoomDatabase

//H5 IP数据表
@Database(entities = [H5IpEntity::class], version = 1, exportSchema = false)
abstract class MockDatabase : RoomDatabase() {
    abstract fun h5IpDao(): H5IpDao
}
