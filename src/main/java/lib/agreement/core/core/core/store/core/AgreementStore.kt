package lib.agreement.core.core.core.store.core

import com.blankj.utilcode.util.SPUtils

/**
 * Whether the user accepted the user agreement and privacy policy. Kept in Blankj's default
 * SPUtils file, the file SharedPreUtils.clearAllData() clears, so revoking consent or cancelling
 * the account in the settings asks for consent again on the next launch.
 */
object AgreementStore {

    private const val KEY_AGREED = "agreement_agreed"

    /**
     * False until setAgreed(true) has stored consent, so a fresh install or a cleared file asks
     * again.
     */
    fun isAgreed(): Boolean = SPUtils.getInstance().getBoolean(KEY_AGREED, false)

    fun setAgreed(agreed: Boolean) {
        SPUtils.getInstance().put(KEY_AGREED, agreed)
    }
}
