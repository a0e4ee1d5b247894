package app.di

import android.content.Context
import android.os.Handler
import w.a0

/**
 * Builds the download client for the namespace "LibGlobalFetchLib". Shared parts are kept in a
 * static holder map, so later resolutions reuse one database and handler set.
 */
internal object FetchDefinition : (y.b.b.n.e, y.b.b.k.a) -> Any {
  override fun invoke(scope: y.b.b.n.e, params: y.b.b.k.a): Any {
    val context = scope.a<Context>(Context::class, null, null)
    val applicationContext = context.applicationContext
    val defaultDownloader: b.a.b.c<*, *> = b.a.a.x.b_2.e
    val defaultOption: b.a.a.d = b.a.a.x.b_2.a
    val globalNetworkType = b.a.a.n_2.GLOBAL_OFF
    val logger: b.a.b.o_2 = b.a.a.x.b_2.g
    val defaultSetting: b.a.b.g = b.a.a.x.b_2.f
    val tempDirectory = b.g.b.e.a.b0(applicationContext)
    val storageResolver = b.a.b.b_2(applicationContext, tempDirectory)
    val defaultPolicy: b.a.a.p_2 = b.a.a.x.b_2.c_3
    val client = scope.a<a0>(a0::class, null, null)
    val downloaderType = b.a.b.c.a.PARALLEL
    val downloader = b.a.c.a(client, downloaderType)
    // Logging is disabled in both branches. A b.a.b.e logger also gets its tag changed from
    // "fetch2" to the namespace, but only while it still holds "fetch2".
    if (logger is b.a.b.e) {
      logger.setEnabled(false)
      val fetchLogger = logger
      if (fetchLogger.b == "fetch2") {
        fetchLogger.b = "LibGlobalFetchLib"
      }
    } else {
      logger.setEnabled(false)
    }
    val fetchConfiguration = b.a.a.f(
      applicationContext, "LibGlobalFetchLib", 1, 1000L, false, downloader, globalNetworkType, logger, false, true,
      defaultSetting, false, true, storageResolver, null, null, null, defaultPolicy, null, 300000L, true, -1, true,
      null, null
    )
    val modulesProvider = b.a.a.a.s_2.d
    val modules: b.a.a.a.s_2.b_2
    // Lookup and insert share one lock, so two threads cannot each create a database for the same
    // namespace.
    synchronized(b.a.a.a.s_2.a_4) {
      val holders = b.a.a.a.s_2.b_4
      val holder = holders["LibGlobalFetchLib"]
      // Reuses the stored handler wrapper, database, providers, handler and coordinator. Only
      // fetchConfiguration is new.
      if (holder != null) {
        val holderHandlerWrapper: b.a.b.l = holder.a_4
        val holderDatabase: b.a.a.s.f = holder.b_4
        val holderDownloadProvider: b.a.a.w.a = holder.c
        val holderGroupProvider: b.a.a.w.b_2 = holder.d
        val holderHandler: Handler = holder.e
        val holderInfoProvider: b.a.a.t.b_2 = holder.f
        val holderCoordinator: b.a.a.a.a = holder.g
        modules = b.a.a.a.s_2.b_2(
          fetchConfiguration, holderHandlerWrapper, holderDatabase, holderDownloadProvider, holderGroupProvider,
          holderHandler, holderInfoProvider, holderCoordinator
        )
      } else {
        val newHandlerWrapper = b.a.b.l("LibGlobalFetchLib", null)
        val liveSettings = b.a.a.a.u_2("LibGlobalFetchLib")
        val migrations = arrayOf<b.a.a.s.g.a>(
          b.a.a.s.g.d(), b.a.a.s.g.g(), b.a.a.s.g.f(), b.a.a.s.g.c(),
          b.a.a.s.g.b_2(), b.a.a.s.g.e()
        )
        val databaseTempDirectory = b.g.b.e.a.b0(applicationContext)
        val databaseStorageResolver = b.a.b.b_2(applicationContext, databaseTempDirectory)
        val databaseManager = b.a.a.s.e(
          applicationContext, "LibGlobalFetchLib", logger, migrations, liveSettings, true, databaseStorageResolver
        )
        val newDatabase = b.a.a.s.f(databaseManager)
        val newDownloadProvider = b.a.a.w.a(newDatabase)
        val newInfoProvider = b.a.a.t.b_2("LibGlobalFetchLib")
        val newGroupProvider = b.a.a.w.b_2("LibGlobalFetchLib", newDownloadProvider)
        val uiHandler: Handler = b.a.a.a.s_2.c
        val newCoordinator = b.a.a.a.a("LibGlobalFetchLib", newGroupProvider, newDownloadProvider, uiHandler)
        modules = b.a.a.a.s_2.b_2(
          fetchConfiguration, newHandlerWrapper, newDatabase, newDownloadProvider, newGroupProvider, uiHandler,
          newInfoProvider, newCoordinator
        )
        val modulesValue: b.a.a.w.c = modules.d
        // Stores the new parts under the namespace, so the next resolution takes the reuse branch.
        holders.put(
          "LibGlobalFetchLib",
          b.a.a.a.s_2.a(
            newHandlerWrapper, newDatabase, newDownloadProvider, newGroupProvider, uiHandler, newInfoProvider,
            newCoordinator, modulesValue
          )
        )
      }
      val sharedHandlerWrapper: b.a.b.l = modules.g
      // This runs on both branches. Each resolution increments c under the wrapper's own lock,
      // except when its b flag is set.
      synchronized(sharedHandlerWrapper.a) {
        if (!sharedHandlerWrapper.b) {
          sharedHandlerWrapper.c++
        }
      }
    }
    // Values are read from modules, which carries this call's fetchConfiguration, not the stored
    // holder.
    val configuration: b.a.a.f = modules.f
    val namespace: String = configuration.b_4
    val handlerWrapper: b.a.b.l = modules.g
    val handler: Handler = modules.k
    val fetchHandler: b.a.a.a.b_2 = modules.e
    val configuredLogger: b.a.b.o_2 = configuration.h
    val listenerCoordinator: b.a.a.a.a = modules.l
    val database: b.a.a.s.f = modules.h
    return b.a.a.a.d(
      namespace, configuration, handlerWrapper, handler, fetchHandler, configuredLogger, listenerCoordinator,
      database
    )
  }
}
