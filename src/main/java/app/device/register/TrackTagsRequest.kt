/*
 * Sends the map to the trackTags call of a CookieApiClient built with 7 and returns its result.
 */
package app.device.register

import app.core.http.CookieApiClient
import com.talrevo.base.yapi.YApiResult

class TrackTagsRequest(
    private val map: MutableMap<String, Any>,
) {
    suspend operator fun invoke(): YApiResult<Any> {
        return CookieApiClient(7).getService().trackTags(map)
    }
}
