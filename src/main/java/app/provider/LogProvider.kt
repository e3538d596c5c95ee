package app.provider

import androidx.annotation.Keep
import com.torbedor.router.api.IProvider
import logging.Logger

@Keep
@PublishedApi
internal class LogProvider : IProvider, Logger by LogImpl
