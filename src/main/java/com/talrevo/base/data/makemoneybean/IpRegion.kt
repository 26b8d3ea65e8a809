package com.talrevo.base.data.makemoneybean

// The data of channel/black-match: flag (true = black match) and the server time ts.
data class IpRegion(val flag: Boolean?, val ts: Long?)
