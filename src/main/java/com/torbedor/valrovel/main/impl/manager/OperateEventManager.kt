/*
 * Fetches operation-event configurations from the bookstore position list endpoint for three slot
 * types: home dialog (1), splash (2) and float ball (3). It filters them, then picks one for
 * display using display records kept locally. request feeds loadData, which filters with isValid;
 * pickModel then checks the survivors against splashRecords or homeDialogRecords. After the caller
 * shows the event, onEventShown stamps the matching record and writes the whole list as JSON into
 * MainConfig. initCache should run before any pick, or the stored records are ignored and then
 * overwritten on the next save.
 */
package com.torbedor.valrovel.main.impl.manager

import com.google.gson.GsonBuilder
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.valrovel.main.impl.model.OperateEventConfigModel
import app.config.MainConfig
import com.google.gson.reflect.TypeToken
import log.Logger
import app.net.request.ApiResult
import app.net.request.bindResponse
import app.operate.OperateEventControlModel

/**
 * 运营事件配置信息管理类
 */
object OperateEventManager {

    private const val TAG = "OperateEventManager"
    private val listUrl = "${http().getHostPath()}/bookstore/open/position/list"
    /**
     * serializeSpecialFloatingPointValues lets NaN or Infinity fields be written instead of making
     * Gson throw during toJson.
     */
    private val gson = GsonBuilder().serializeSpecialFloatingPointValues().create()
    /**
     * The same list type is used to parse records in initCache and to write them in onEventShown,
     * so the stored format round-trips.
     */
    private val recordListType = object : TypeToken<List<OperateEventControlModel>>() {}.type

    // 开屏展示记录
    private var splashRecords: MutableList<OperateEventControlModel> = ArrayList()
    // 弹窗展示记录
    private var homeDialogRecords: MutableList<OperateEventControlModel> = ArrayList()

    /**
     * Replaces each in-memory record list with the one stored in MainConfig, and leaves the list
     * unchanged when the stored string is null or blank. Malformed JSON makes Gson throw, and that
     * exception reaches the caller.
     */
    fun initCache() {
        MainConfig.splashConfig?.takeIf { it.isNotBlank() }?.let {
            log(2, "开屏展示记录--->${MainConfig.splashConfig}")
            splashRecords = gson.fromJson(MainConfig.splashConfig,
                recordListType
            )
        }
        MainConfig.homePageDialogConfig?.takeIf { it.isNotBlank() }?.let {
            log(1, "弹窗展示记录--->${MainConfig.homePageDialogConfig}")
            homeDialogRecords = gson.fromJson(
                MainConfig.homePageDialogConfig, recordListType
            )
        }
    }

    /**
     * Subclassing TypeToken captures the generic List<OperateEventConfigModel?> type so request
     * can hand it to ApiResult.
     */
    class ConfigListType : TypeToken<List<OperateEventConfigModel?>>()

    suspend fun loadHomeDialogData(position: Int): OperateEventConfigModel? {
        /**
         * Sixty-second cooldown after the last dialog. If the dialog was shown at 1,000,000 ms,
         * every call returns null until 1,060,000 ms.
         */
        if (MainConfig.homePageDialogShowTime + 60 * 1000 > System.currentTimeMillis()) {
            Logger.v3.d(TAG, "弹窗展示还在1分钟冷却中")
            return null
        }
        var model: OperateEventConfigModel? = null
        /**
         * Only the dialog path rejects position 0; loadSplashData passes 0 on purpose.
         */
        if (position == 0) {
            log(1, "position异常")
            return null
        }
        /**
         * pickModel may add a new record to homeDialogRecords, but it is saved only when
         * onEventShown runs.
         */
        loadData(1, position)?.let {
            log(1, "弹窗${it.size}个配置通过数据校验")
            model = pickModel(it, 1)
        }
        if (model == null) {
            log(1, "没有可用的弹窗数据")
        }
        return model
    }

    /**
     * The float ball has no cooldown and no display records. It returns every validated config
     * unpicked, or null when none survive.
     */
    suspend fun loadFloatBallData(position: Int): List<OperateEventConfigModel>? {
        return loadData(3, position)
    }

    /**
     * The splash has no cooldown or position check and always asks for position 0.
     */
    suspend fun loadSplashData(): OperateEventConfigModel? {
        var model: OperateEventConfigModel? = null
        loadData(2, 0)?.let {
            log(2, "开屏${it.size}个配置通过数据校验")
            model = pickModel(it, 2)
        }
        if (model != null) {
            log(2, "展示id = ${model?.id ?: ""} 的开屏")
        } else {
            log(2, "没有可用的开屏数据")
        }
        return model
    }

    private suspend fun loadData(resType: Int, position: Int): List<OperateEventConfigModel>? {
        val model = request(resType, position)
        if (resType == 2) {
            log(resType, "开屏网络请求结束时间戳：${System.currentTimeMillis()}")
        }
        // A failed request and an empty list both come back as null, so callers cannot tell them
        // apart.
        if (model.isNullOrEmpty()) {
            log(resType, "网络请求返回空列表")
            return null
        }
        log(resType, "返回 ${model.size} 个数据")
        val validList = ArrayList<OperateEventConfigModel>()
        // 对包含的事件配置信息遍历校验
        model.forEach {
            if (isValid(it, resType)) {
                // isValid returns false for null entries, so the non-null assertion holds here.
                validList.add(it!!)
            }
        }
        if (validList.isEmpty()) {
            log(resType, "返回的数据均未通过数据校验")
            return null
        }
        return validList
    }

    // 校验活动配置的有效性，展示间隔与展示次数在选取时校验
    private fun isValid(model: OperateEventConfigModel?, resType: Int): Boolean {
        // Checks run in order, and the first failure logs a reason and rejects the config. Only
        // the end time is compared with now, so an event whose start lies in the future still
        // passes.
        if (model == null) {
            log(resType, "空活动")
            return false
        }
        if (model.id.isNullOrEmpty()) {
            log(resType, "空活动id")
            return false
        }
        if (model.resType != resType) {
            log(resType, "id = ${model.id} 的活动与请求的资源位类型不一致")
            return false
        }
        // A zero start or end time is treated as missing.
        if (model.startTime == 0L || model.endTime == 0L) {
            log(resType, "id = ${model.id} 的活动缺少起止时间")
            return false
        }
        if (model.startTime >= model.endTime) {
            log(resType, "id = ${model.id} 的活动起止时间错误")
            return false
        }
        if (System.currentTimeMillis() >= model.endTime) {
            log(resType, "id = ${model.id} 的活动已结束")
            return false
        }
        if (model.pic.isNullOrBlank()) {
            log(resType, "id = ${model.id} 的活动缺少pic")
            return false
        }
        if (model.routePath.isNullOrBlank()) {
            log(resType, "id = ${model.id} 的活动缺少routePath")
            return false
        }
        // A total limit is required only for dialogs, because pickModel compares totalTimes
        // against it only for resType 1.
        if (model.resType == 1 && model.totalLimit <= 0) {
            log(resType, "id = ${model.id} 的活动总次数限制不正确")
            return false
        }
        // A splash with operateType 2 also needs a title and a background picture.
        if (model.resType == 2 && model.operateType == 2) {
            if (model.title.isNullOrBlank()) {
                log(resType, "id = ${model.id} 的活动缺少书籍title")
                return false
            }
            if (model.bgPic.isNullOrBlank()) {
                log(resType, "id = ${model.id} 的活动缺少背景图链接")
                return false
            }
        }
        return true
    }

    // 如果无缓存记录，则直接缓存并选取此数据
    // 如果有缓存记录且通过展示校验，则选取此数据
    private fun pickModel(
        list: List<OperateEventConfigModel>,
        resType: Int
    ): OperateEventConfigModel? {
        // The first config in list order that qualifies wins. The return inside the inline forEach
        // leaves pickModel itself.
        when (resType) {
            1 -> {
                list.forEach {
                    var hasDataInCache = false
                    // 是否符合展示条件
                    var shouldShow = false
                    // Every record with a matching id is visited, so a duplicate record can set
                    // shouldShow even if another record with that id fails.
                    homeDialogRecords.forEach { record ->
                        if (it.id == record.id) {
                            hasDataInCache = true
                            // 起止时间变化后总展示次数清零
                            if (it.startTime != record.startTime || it.endTime != record.endTime) {
                                log(resType, "id = ${it.id} 的总展示次数清零")
                                record.totalTimes = 0
                                record.startTime = it.startTime
                                record.endTime = it.endTime
                            }
                            // 是否与上次展示的时间间隔大于interval间隔
                            if (record.lastShowTime + it.interval * 1000L <= System.currentTimeMillis()) {
                                log(resType, "id = ${it.id} lastShowTime = ${record.lastShowTime}")
                                log(resType, "id = ${it.id} interval = ${it.interval * 1000L}")
                                log(resType, "id = ${it.id} now = ${System.currentTimeMillis()}")
                                // With totalLimit 3, the dialog may show at totalTimes 0, 1 and 2,
                                // but not at 3.
                                if (record.totalTimes < it.totalLimit) {
                                    shouldShow = true
                                } else {
                                    log(resType, "id = ${it.id} 的事件没有通过总展示次数限制的校验，不展示")
                                }
                            } else {
                                log(resType, "id = ${it.id} 的事件没有通过展时间间隔的校验，不展示")
                            }
                        }
                    }
                    // A config with no record skips the interval and count checks, is returned at
                    // once, and gets a fresh record.
                    if (!hasDataInCache) {
                        // 如果活动从未展示，比如新的活动，则不进行上述校验
                        log(resType, "id = ${it.id} 没有展示记录，可以进入下阶段校验")
                        homeDialogRecords.add(toControlModel(it))
                        return it
                    } else {
                        // 缓存命中数据，并且校验通过后，则展示此活动
                        if (shouldShow) {
                            log(resType, "id = ${it.id} 有展示记录且通过了校验，可以进入下阶段校验")
                            return it
                        }
                    }
                }
            }
            2 -> {
                list.forEach {
                    var hasDataInCache = false
                    var shouldShow = false
                    // Splash records are checked only for the interval. They have no total limit
                    // and no reset when the period changes.
                    splashRecords.forEach { removeModel ->
                        if (it.id == removeModel.id) {
                            hasDataInCache = true
                            // 是否与上次展示的时间间隔大于interval间隔
                            if (removeModel.lastShowTime + it.interval * 1000L <= System.currentTimeMillis()) {
                                log(resType, "id = ${it.id} lastShowTime = ${removeModel.lastShowTime}")
                                log(resType, "id = ${it.id} interval = ${it.interval * 1000L}")
                                log(resType, "id = ${it.id} now = ${System.currentTimeMillis()}")
                                shouldShow = true
                            } else {
                                log(resType, "id = ${it.id} 的事件没有通过时间间隔的校验，不展示")
                            }
                        }
                    }
                    if (!hasDataInCache) {
                        // 如果活动从未展示，则不进行上述校验
                        log(resType, "id = ${it.id} 没有展示记录，展示")
                        splashRecords.add(toControlModel(it))
                        return it
                    } else {
                        // 缓存命中数据，并且校验通过后，则展示此活动
                        if (shouldShow) {
                            log(resType, "id = ${it.id} 有展示记录且通过了校验，展示")
                            return it
                        }
                    }
                }
            }
        }
        // Reached when no config qualifies, or when resType is neither 1 nor 2.
        return null
    }

    // 更新展示时间并保存展示记录
    fun onEventShown(id: String?, resType: Int) {
        // A null or blank id is ignored and nothing is saved.
        if (id.isNullOrBlank()) {
            return
        }
        when (resType) {
            1 -> {
                // Stamps the show time and adds one to the count on every record with this id. The
                // list is saved even when no record matches.
                homeDialogRecords.forEach { record ->
                    if (record.id == id) {
                        record.lastShowTime = System.currentTimeMillis()
                        record.totalTimes = record.totalTimes + 1
                    }
                }
                // The whole dialog record list is written back, including records added or reset
                // in memory by pickModel.
                MainConfig.homePageDialogConfig = gson.toJson(homeDialogRecords, recordListType)
            }
            2 -> {
                // 启动开屏，则进行时间戳记录
                splashRecords.forEach { record ->
                    if (record.id == id) {
                        /**
                         * Splash records only get the time stamp; totalTimes is not incremented
                         * for them.
                         */
                        record.lastShowTime = System.currentTimeMillis()
                    }
                }
                MainConfig.splashConfig = gson.toJson(splashRecords, recordListType)
            }
        }
    }

    /**
     * Builds the record for a config seen for the first time, from its id and its start and end
     * times, with zero for the other two arguments.
     */
    private fun toControlModel(configModel: OperateEventConfigModel): OperateEventControlModel {
        return OperateEventControlModel(configModel.id, 0, configModel.startTime, configModel.endTime, 0)
    }

    /**
     * Returns null when the request fails or yields no usable body, so loadData treats failures
     * like an empty list.
     */
    private suspend fun request(resType: Int, position: Int): List<OperateEventConfigModel?>? {
        var model: List<OperateEventConfigModel?>? = null
        try {
            val type = ConfigListType().type
            // 请求失败（HttpException）时按无数据处理
            val result = try {
                val response = httpFetcher().fetch {
                    setUrl(listUrl)
                    setParams(mutableMapOf("res_type" to resType.toString()))
                    setParams(mutableMapOf("position" to position.toString()))
                }
                // A status of 400 or higher is turned into an exception, so an error page is never
                // parsed as a config list.
                if (response.code >= 400) {
                    throw HttpResponseException(response.code, "http code == ${response.code}")
                        .bindResponse(response)
                }
                val body: String = response.body.string
                    ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
                // If the captured type were null, a raw List class is used instead.
                ApiResult<List<OperateEventConfigModel?>>(body, type ?: List::class.java)
            } catch (e: HttpException) {
                null
            }
            // getOrNull yields null when ApiResult holds no list. Other exceptions are printed by
            // the outer catch, and model stays null.
            model = result?.getOrNull()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return model
    }

    /**
     * The log level follows the slot type: debug for 1, info for 2, error for 3. Messages for any
     * other value are dropped.
     */
    private fun log(resType: Int, msg: String) {
        when (resType) {
            1 -> Logger.v3.d(TAG, msg)
            2 -> Logger.v3.i(TAG, msg)
            3 -> Logger.v3.e(TAG, msg)
        }
    }

}
