package com.talrevo.base.ywall.ybean

// EventBus message posted by the live wallpaper (typeCode 4369 when it is set).
class YWallMsg(val typeCode: Int)
