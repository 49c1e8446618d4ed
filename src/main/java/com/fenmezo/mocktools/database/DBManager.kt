/*
 * Builds one Room MockDatabase in the file database-mock on first use and returns that instance on
 * later calls.
 */
package com.fenmezo.mocktools.database

import android.content.Context
import androidx.room.Room

object DBManager {

    @Volatile
    private var mMockDatabase: MockDatabase? = null

    fun getDBManager(context: Context): MockDatabase {
        if (mMockDatabase == null) {
            // Uses the application context, so the database does not hold on to the caller's
            // Activity.
            mMockDatabase = Room.databaseBuilder(context.applicationContext,
                MockDatabase::class.java, "database-mock").build()
        }
        return mMockDatabase!!
    }
}
