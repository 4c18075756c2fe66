/*
 * Room database whose only entity is User, at schema version 1, reached through userDao.
 */
package com.qualevel.net2vpn.domain.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.qualevel.net2vpn.domain.user.User
import com.qualevel.net2vpn.domain.user.UserDao

@Database(entities = [User::class], version = 1)
abstract class AppDatabase: RoomDatabase() {
    abstract fun userDao(): UserDao
}
