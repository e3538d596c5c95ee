/*
 * Shows a debug screen that reads state from the main tab, purchase, account and ad services and
 * lets the user change the customer id and the server environment, open a route or a scan, the
 * Play Store listing, the ad debug view or a reader page. The order is onCreate, which inflates
 * the binding, then initViews, which fills the labels and attaches the click handlers. Saving the
 * customer id and switching the environment both write to DebugSettings and then call
 * http().notifyUrlParams(). An environment switch also attaches a RegisterStatusObserver and logs
 * the account out, so the app restarts once a new account is registered.
 */
package com.torbedor.valrovel.debug.impl

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import databinding.DebugSettingsBinding
import app.common.view.AppInfo
import app.common.view.withDebounceClick
import ads.MaxAdManager
import res.ColorRes2
import app.main.services.MainTabService
import app.book.ReaderService
import com.torbedor.app.net.api.http
import com.torbedor.valrovel.common.account.AccountUtil
import navigation.Navigator
import billing2.PurchaseProvider
import scan.ScanHelper
import debug.settings.DebugSettings
import kotlin.text.isNullOrBlank

class DebugSettingsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before initViews runs; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: DebugSettingsBinding

    /**
     * Public so RegisterStatusObserver can use the same tag in its log lines.
     */
    val TAG = "DebugSettingsActivity"

    /**
     * Builds the environment label as prefix, name and suffix: the prefix and suffix are 16sp in
     * the secondary text color, and the environment name between them is 22sp dark blue.
     */
    private fun buildEnvSpan(envStr: String): SpannableStringBuilder {
        val absoluteSizeSpan22 = AbsoluteSizeSpan(22, true)
        val absoluteSizeSpan16 = AbsoluteSizeSpan(16, true)

        val secondaryColorSpan = ForegroundColorSpan(resources.getColor(ColorRes2.secondaryText, null))
        val envColorSpan = ForegroundColorSpan(resources.getColor(android.R.color.holo_blue_dark, null))

        // "当前为  " has 5 chars (3 characters plus 2 spaces), so the range 0..5 spans the whole
        // prefix.
        val prefixText = SpannableString("当前为  ")
        prefixText.setSpan(absoluteSizeSpan16, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        prefixText.setSpan(secondaryColorSpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        val envText = SpannableString(envStr)
        envText.setSpan(absoluteSizeSpan22, 0, envStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        envText.setSpan(envColorSpan, 0, envStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // "  点击切换" has 6 chars, so the range 0..6 covers the whole suffix.
        val suffixText = SpannableString("  点击切换")
        suffixText.setSpan(AbsoluteSizeSpan(16, true), 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        suffixText.setSpan(ForegroundColorSpan(resources.getColor(ColorRes2.secondaryText, null)), 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        return SpannableStringBuilder()
            .append(prefixText)
            .append(envText)
            .append(suffixText)
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {

        val mainTabService = MainTabService.holder.insOrNull()
        // When the service holder is empty, the string template prints "null" after the label.
        viewBinding.p3Text.text = "P3参数: ${mainTabService?.p3}"

        val purchase = PurchaseProvider.instOrNull()
        // Both currency labels are filled only when the provider and its debug config both exist;
        // otherwise they keep their layout text.
        purchase?.getLocalConfigForDebug()?.let {
            viewBinding.currencyCodeText.text = "币种代码：${it.first}"
            viewBinding.currencySymbolText.text = "货币符号：${it.second}"
        }

        val googleLocalConfig = PurchaseProvider.instOrNull()?.getGoogleLocalConfig()
        googleLocalConfig?.let {
            viewBinding.exchangeRateText.text = "Google汇率(本地货币 ÷ 美元) = ${it.first}"
        }

        viewBinding.customIdEdit.text = Editable.Factory.getInstance().newEditable(AppInfo.customerId)

        viewBinding.saveCustomId.withDebounceClick {
            val cContent = viewBinding.customIdEdit.text.toString()
            // Empty input is ignored, so the stored customer id cannot be set to an empty string
            // from here.
            if (cContent.isNotEmpty()) {
                DebugSettings.customId = cContent
                http().notifyUrlParams()
                Toast.makeText(this, "渠道号： $cContent, 已保存", Toast.LENGTH_SHORT).show()
            }
        }

        // 3 is labeled as the online environment and 4 as the sandbox; any other value shows the
        // plain text ERROR and no span.
        viewBinding.envTips.text = when(AppInfo.dgValue) {
            3 -> buildEnvSpan("线上环境")
            4 -> buildEnvSpan("沙盒环境")
            else -> "ERROR"
        }
        // Reads AppInfo.dgValue and writes DebugSettings.dgValue. For example, 3 writes 4, shows
        // the sandbox label and sets needReport; any value other than 3 or 4 matches no branch, so
        // nothing changes.
        viewBinding.envTips.withDebounceClick {
            var needReport = false
            when {
                AppInfo.dgValue == 3 -> {
                    DebugSettings.dgValue = 4
                    viewBinding.envTips.text = buildEnvSpan("沙盒环境")
                    Toast.makeText(this, "环境切换为：沙盒环境", Toast.LENGTH_SHORT).show()
                    needReport = true
                }
                AppInfo.dgValue == 4 -> {
                    DebugSettings.dgValue = 3
                    viewBinding.envTips.text = buildEnvSpan("线上环境")
                    Toast.makeText(this, "环境切换为：线上环境", Toast.LENGTH_SHORT).show()
                    needReport = true
                }
            }
            // The observer is attached before logout(true), so a register status posted afterwards
            // reaches it and can restart the app.
            if (needReport) {
                http().notifyUrlParams()
                AccountUtil.account().liveRegisterStatus.observe(this, RegisterStatusObserver(this))
                AccountUtil.account().logout(true)
            }
        }

        viewBinding.goRoute.withDebounceClick {
            // The raw input text goes to the same Navigator.dispatch that scan results use.
            Navigator.dispatch(viewBinding.routeInput.text.toString())
        }

        viewBinding.scanJump.withDebounceClick {
            ScanHelper.goScan(this@DebugSettingsActivity)
        }

        viewBinding.goGoogle.withDebounceClick {
            openGooglePlay()
        }

        viewBinding.adDebug.withDebounceClick {
            MaxAdManager.showDebugView()
        }

        viewBinding.shortEnter.withDebounceClick {
            ReaderService.holder.insOrNull()?.gotoRalvoLiaWithAnim(12286284, "", isBraneTo = true)
        }
    }

    /**
     * Opens the details page for this app's own package, and setPackage limits the intent to the
     * Play Store app; if that app is missing, startActivity throws ActivityNotFoundException.
     */
    private fun openGooglePlay() {
        val googlePlay = Intent(Intent.ACTION_VIEW)
        googlePlay.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        googlePlay.setPackage("com.android.vending")
        startActivity(googlePlay)
    }

    /**
     * The binding must be inflated and set as content before initViews, because initViews reads
     * viewBinding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DebugSettingsBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
        initViews()
    }

    /**
     * Does not check requestCode or resultCode: any result whose data has a non-blank SCAN_RESULT
     * is shown in a toast and dispatched as a route, and only a blank value is passed to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data?.let {
            val scanResult = it.getStringExtra("SCAN_RESULT")
            if (!scanResult.isNullOrBlank()) {
                Toast.makeText(this, "扫描成功，条码值: $scanResult", Toast.LENGTH_LONG).show()
                Navigator.dispatch(scanResult)
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

}
