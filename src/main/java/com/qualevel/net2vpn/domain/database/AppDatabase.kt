package com.qualevel.net2vpn.domain.database

import androidx.room.RoomDatabase
import com.qualevel.net2vpn.domain.user.UserDao

abstract class AppDatabase: RoomDatabase() {
    /**
     * Room generates this accessor's implementation.
     */
    abstract fun userDao(): UserDao
}
