/*
 * Runs the track-tags request on the IO dispatcher and reports to the callback. A code of 200
 * leads to success; any other code, or any exception, leads to error with the message.
 */
package app.device.register

import com.blankj.utilcode.util.LogUtils
import com.talrevo.base.yok.YTrackTagCallBack
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TrackTagsTask(
    private val callback: YTrackTagCallBack,
    private val map: MutableMap<String, Any>,
) {
    suspend fun run() {
        try {
            val result = withContext(Dispatchers.IO) {
                TrackTagsRequest(map).invoke()
            }
            if (result.code == 200) {
                result.data?.let {
                    // Non-null data is turned into JSON text by Gson and then parsed into a
                    // JSONObject for the callback. A 200 with null data leads to success(null).
                    val toJson = Gson().toJson(result.data)
                    val json = JSONObject(toJson)
                    callback.success(json)
                } ?: let {
                    callback.success(null)
                }
            } else {
                callback.error(result.message)
            }
        } catch (e: Exception) {
            LogUtils.e(e.message)
            callback.error(e.toString())
        }
    }

}
