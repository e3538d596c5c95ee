package com.torbedor.valrovel.main.impl.manager

import android.app.Application
import backend.BackendServer
import backend.joinRequestLayer
import backend.startForApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The splash promo, the home popup and the promo ball come from the backend's operation events, as the app reads them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OperateEventManagerTest {

    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = startForApp()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun eachKindOfEventPassesTheAppsChecks() {
        joinRequestLayer(RuntimeEnvironment.getApplication())
        runBlocking {
            val splash = OperateEventManager.loadSplashData()
            assertEquals(2, splash?.resType)
            // The !! turns a missing splash or route into a failure before the prefix check runs.
            assertTrue(splash!!.routePath!!.startsWith("valrovel://main/"))
            // The store tab's position (HomeTabManager.mappingOperateEventPosition) is 1.
            val popup = OperateEventManager.loadHomeDialogData(1)
            assertTrue(popup!!.position.contains(1))
            // singleOrNull returns null both when no ball has resType 3 and when several do, so
            // this requires exactly one.
            assertNotNull(OperateEventManager.loadFloatBallData(1)?.singleOrNull { it.resType == 3 })
        }
    }
}
