package com.qualevel.net2vpn.domain.user

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
open class User(accessToken: String?, refreshToken: String?, ovpn: String?) {
    /**
     * uid stays null until Room assigns it on insert, because autoGenerate treats a null key as
     * unset.
     */
    @PrimaryKey(autoGenerate = true) var uid: Int? = null
        protected set

    @ColumnInfo(name = "accessToken") var accessToken: String? = ""
        protected set

    @ColumnInfo(name = "refreshToken") var refreshToken: String? = ""
        protected set

    @ColumnInfo(name = "ovpn") var ovpn: String? = ""
        protected set

    /**
     * The constructor arguments replace the "" defaults, so a null argument is stored as null.
     */
    init {
        this.accessToken = accessToken
        this.refreshToken = refreshToken
        this.ovpn = ovpn
    }

    override fun toString(): String {
        return "User(uid=$uid, accessToken=$accessToken, refreshToken=$refreshToken, ovpn=$ovpn)"
    }
}
