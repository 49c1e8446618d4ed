/*
 * Carries sharing credentials as an immutable snapshot, built the same way as PushOptions. Chained
 * Builder setters are followed by build, whose constructor copies all seven Builder fields into
 * private vals that are read back through same-named accessor methods. Nothing is validated, so
 * unset values come through as the Builder defaults.
 */
package com.soldador.pushsdk

class ShareOptions(builder: Builder) {
    private val qqAppId: String
    private val qqAppKey: String
    private val weixinAppId: String
    private val weixinAppKey: String
    private val weiboAppId: String
    private val weiboAppKey: String
    private val weiboRedirectUrl: String

    /**
     * Values are copied once at construction, so later Builder changes do not reach this instance.
     */
    init {
        this.qqAppId = builder.qqAppId
        this.qqAppKey = builder.qqAppKey
        this.weixinAppId = builder.weixinAppId
        this.weixinAppKey = builder.weixinAppKey
        this.weiboAppId = builder.weiboAppId
        this.weiboAppKey = builder.weiboAppKey
        this.weiboRedirectUrl = builder.weiboRedirectUrl
    }

    fun qqAppId(): String = qqAppId

    fun qqAppKey(): String = qqAppKey

    fun weixinAppId(): String = weixinAppId

    fun weixinAppKey(): String = weixinAppKey

    fun weiboAppId(): String = weiboAppId

    fun weiboAppKey(): String = weiboAppKey

    fun weiboRedirectUrl(): String = weiboRedirectUrl

    class Builder {
        /**
         * All share strings default to empty except weixinAppId.
         */
        internal var qqAppId: String = ""
        internal var qqAppKey: String = ""
        /**
         * This holds the same non-empty default as PushOptions channel, so weixinAppId() returns
         * it unless setWeiXinAppId was called.
         */
        internal var weixinAppId: String = "fenmezo"
        internal var weixinAppKey: String = ""
        internal var weiboAppId: String = ""
        internal var weiboAppKey: String = ""
        internal var weiboRedirectUrl: String = ""

        /**
         * Setters overwrite and return the Builder for chaining, so the last call for a field
         * wins.
         */
        fun setQQAppId(qqAppId: String): Builder {
            this.qqAppId = qqAppId
            return this
        }

        fun setQQAppKey(qqAppKey: String): Builder {
            this.qqAppKey = qqAppKey
            return this
        }

        fun setWeiXinAppId(weixinAppId: String): Builder {
            this.weixinAppId = weixinAppId
            return this
        }

        fun setWeiXinAppKey(weixinAppKey: String): Builder {
            this.weixinAppKey = weixinAppKey
            return this
        }

        fun setWeiboAppId(weiboAppId: String): Builder {
            this.weiboAppId = weiboAppId
            return this
        }

        fun setWeiboAppKey(weiboAppKey: String): Builder {
            this.weiboAppKey = weiboAppKey
            return this
        }

        fun setWeiboRedirectUrl(weiboRedirectUrl: String): Builder {
            this.weiboRedirectUrl = weiboRedirectUrl
            return this
        }

        /**
         * Every call creates a separate ShareOptions from the Builder's current state.
         */
        fun build(): ShareOptions {
            return ShareOptions(this)
        }
    }

}
