/*
 * Singleton that keeps per-session click records for an ad: each recorded click is stored under a
 * running click number, with its time measured from the first frame. The init block registers the
 * JSON field setters for ClickInfo once, guarded by a shared flag. Call onFirstFrameStarted before
 * recordClick, or firstFrameTime stays 0 and clickTime holds wall-clock milliseconds. Call
 * updateLastClickInfo after the recordClick it is meant to annotate. Callers read the stored
 * records back through the two getters.
 */
package com.kwai.network.feature.reward.model

import androidx.annotation.Keep
import com.kwai.network.core.ClickInfoJsonBinding
import com.kwai.network.core.JsonFieldRegistry
import com.kwai.network.core.JsonUtils
import com.kwai.network.core.Logger
import com.kwai.network.core.LruMap
import org.json.JSONObject

object UserAdDataCenter {

    private var clickPosition: IntArray? = null
    /**
     * This is both the click counter and the key of the newest record. It starts at 0, so the
     * first click is stored under 1.
     */
    private var clickCount = 0
    private var firstFrameTime = 0L
    /**
     * Keyed by click number, so whichever records the map keeps can still be found by their
     * number.
     */
    private var clickInfoCache = LruMap<Int, ClickInfo>(12L)

    init {
        // Runs on the first access to the object, so the field setters are registered before any
        // conversion that goes through this class.
        initJsonConvert()
    }

    // Registers the ClickInfo field setters once
    private fun initJsonConvert() {
        // The flag lives on ClickInfoJsonBinding rather than here, so registration happens at most
        // once per flag, whoever sets it.
        if (ClickInfoJsonBinding.registered) {
            return
        }
        ClickInfoJsonBinding.registered = true
        // Each call maps one JSON key to a setter. The keys match the names toString writes.
        JsonFieldRegistry.register(ClickInfo::class.java, "clickTime",
            object : JsonFieldRegistry.FieldSetter<ClickInfo, Long> {
                override fun set(obj: ClickInfo, value: Long) {
                    obj.clickTime = value;
                }
            })
        JsonFieldRegistry.register(ClickInfo::class.java, "viewName",
            object : JsonFieldRegistry.FieldSetter<ClickInfo, String?> {
                override fun set(obj: ClickInfo, value: String?) {
                    obj.viewName = value
                }
            })
        JsonFieldRegistry.register(ClickInfo::class.java, "clickPositionRatio",
            object : JsonFieldRegistry.FieldSetter<ClickInfo, DoubleArray?> {
                override fun set(obj: ClickInfo, value: DoubleArray?) {
                    obj.clickPositionRatio = value
                }
            })
        JsonFieldRegistry.register(ClickInfo::class.java, "clickDurationMS",
            object : JsonFieldRegistry.FieldSetter<ClickInfo, Long> {
                override fun set(obj: ClickInfo, value: Long) {
                    obj.clickDurationMS = value
                }
            })
        JsonFieldRegistry.register(ClickInfo::class.java, "pressure",
            object : JsonFieldRegistry.FieldSetter<ClickInfo, Float> {
                override fun set(obj: ClickInfo, value: Float) {
                    obj.pressure = value
                }
            })
        JsonFieldRegistry.register(ClickInfo::class.java, "size",
            object : JsonFieldRegistry.FieldSetter<ClickInfo, Float> {
                override fun set(obj: ClickInfo, value: Float) {
                    obj.size = value
                }
            })
        JsonFieldRegistry.register(ClickInfo::class.java, "extInfo",
            object : JsonFieldRegistry.FieldSetter<ClickInfo, String?> {
                override fun set(obj: ClickInfo, value: String?) {
                    obj.extInfo = value
                }
            })
    }

    fun getAllClickInfos(): List<ClickInfo> {
        // toList copies the values, so later clicks do not change a list already returned.
        return clickInfoCache.values.toList()
    }

    fun getNamedClickInfos(): List<ClickInfo> {
        // Keeps only records that have a viewName, normally those annotated by updateLastClickInfo
        // with an "element" parameter.
        val ret = mutableListOf<ClickInfo>()
        getAllClickInfos().forEach {
            if (it.viewName != null) {
                ret.add(it)
            }
        }
        return ret
    }

    fun setClickPosition(x: Int, y: Int) {
        clickPosition = intArrayOf(x, y)
    }

    fun recordClick(clickInfo: ClickInfo) {
        // The counter is incremented before the put, so keys run 1, 2, 3; the third click is
        // stored under 3.
        clickCount++
        clickInfo.clickTime = System.currentTimeMillis() - firstFrameTime
        clickInfoCache.put(clickCount, clickInfo)
    }

    fun updateLastClickInfo(parameters: Map<String, String>) {
        val viewName = parameters["element"]
        Logger.d("UserAdDataCenter", "updateLastClickInfo: " + viewName + "+" + parameters)
        // Looks up the newest click by the current counter. With no click recorded yet, or the
        // entry gone from the map, the lookup is null and nothing changes.
        val clickInfo = clickInfoCache.get(clickCount)
        // A parameter map without "element" sets viewName to null, which drops the record from
        // getNamedClickInfos.
        clickInfo?.viewName = viewName
        // Stores every parameter as JSON text, "element" included.
        clickInfo?.extInfo = JsonUtils.toJsonObject(parameters).toString()
    }

    fun onFirstFrameStarted(parameters: Map<String, String?>) {
        Logger.d("UserAdDataCenter", "onFirstFrameStarted: " + parameters)

        // Each call resets the base time for later clicks. The parameters are only logged.
        firstFrameTime = System.currentTimeMillis()
    }

    @Keep
    class ClickInfo {

        var clickTime = 0L
        var viewName: String? = null
        var clickPositionRatio: DoubleArray? = null
        var clickDurationMS = 0L
        var pressure = 0f
        var size = 0f
        var extInfo: String? = null

        override fun toString(): String {
            // Uses the same field names registered in initJsonConvert, and null fields print as
            // JSON null. Strings are quoted and escaped, so extInfo's own JSON stays one value.
            return buildString {
                append("{")
                append("\"clickTime\":" + clickTime + ",")
                append("\"viewName\":" + (if (viewName == null) "null" else JSONObject.quote(viewName)) + ",")
                // Example: a ratio of 0.5 and 0.25 prints as [0.5,0.25]. The doubles are joined
                // without quotes.
                append("\"clickPositionRatio\":" + (if (clickPositionRatio == null) "null" else "[" + clickPositionRatio?.joinToString(
                    ","
                ) + "]") + ",")
                append("\"clickDurationMS\":" + clickDurationMS + ",")
                // Floats print through Kotlin's toString, so the default pressure appears as 0.0.
                append("\"pressure\":" + pressure + ",")
                append("\"size\":" + size + ",")
                append("\"extInfo\":" + (if (extInfo == null) "null" else JSONObject.quote(extInfo)))
                append("}")
            }
        }
    }
}
