/*
 * The steps run in order: logs go out first, so if sendYdevLogs throws, ydev mode stays on and
 * Logger2 is not told. ResetSessionModule's Koin module keeps one shared instance with both
 * dependencies resolved from the same container, and getModule hands that module to Java callers.
 */
package devices

import app.util.Logger2
import com.melnenix.obbetor.domain.SendYdevLogs
import org.koin.core.module.Module
import org.koin.dsl.module
import usecase.SetYdevMode

/**
 * Ends this device's developer (ydev) session, as the settings do when the user turns ydev mode
 * off: the diagnostic logs recorded during it go to the server, then ydev mode is off. The device,
 * version and system are those the logs were recorded on.
 */
interface ResetSessionUseCase {
    suspend operator fun invoke(deviceId: String, version: String, os: String)
}

class ResetSessionUseCaseDefault(
    private val sendYdevLogs: SendYdevLogs,
    private val setYdevMode: SetYdevMode
) : ResetSessionUseCase {
    override suspend fun invoke(deviceId: String, version: String, os: String) {
        sendYdevLogs()
        setYdevMode(false)
        Logger2.onDevModeDisabled()
    }
}

object ResetSessionModule {
    private val module = module {
        single<ResetSessionUseCase> { ResetSessionUseCaseDefault(get(), get()) }
    }

    @JvmStatic
    fun getModule(): Module = module
}
