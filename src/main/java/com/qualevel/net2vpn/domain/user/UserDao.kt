/*
 * Room data-access interface for the user table: read all rows or rows by uid, insert, delete one
 * row by its primary key, or clear the table.
 */
package com.qualevel.net2vpn.domain.user

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface UserDao {
    @Query("SELECT * FROM user")
    fun getAll(): List<User>

    @Query("SELECT * FROM user WHERE uid IN (:userIds)")
    fun loadAllByIds(userIds: IntArray): List<User>

    /**
     * With the default conflict strategy, a duplicate uid aborts the insert.
     */
    @Insert
    fun insertAll(vararg users: User)

    @Delete
    fun delete(user: User)

    @Query("DELETE FROM user")
    fun deleteAll()
}
