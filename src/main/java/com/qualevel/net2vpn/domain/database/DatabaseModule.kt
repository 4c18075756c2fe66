package com.qualevel.net2vpn.domain.database

// Preferences 데이터 저장을 위한 키
internal const val VPN_PREFERENCES = "vpn_preferences"
