/*
 * Holds the push SDK's settings as a fixed snapshot. Callers chain Builder setters, each of which
 * returns the same Builder, and then call build. Build passes the Builder to the constructor,
 * which copies every field into read-only vals. Changing the Builder afterwards does not affect
 * options already built, so one Builder can produce several differing option sets. String settings
 * are read through accessor methods, while the three flags are public properties. Nothing checks
 * that keys or secrets are non-empty.
 */
package com.soldador.pushsdk

class PushOptions(builder: Builder) {

    private val appKey: String
    private val messageSecret: String
    private val channel: String
    /**
     * The flags are read directly as properties, unlike the private strings, which are read
     * through accessor functions.
     */
    val isDebug: Boolean
    val isUseDeviceChannel: Boolean
    val isUseShare: Boolean
    /*厂商推送*/
    private val miKey: String
    private val miId: String
    private val meiZuId: String
    private val meiZuKey: String
    private val oppoKey: String
    private val oppoSecret: String

    /**
     * Each val is assigned once from the Builder here, so the object cannot change after
     * construction.
     */
    init {
        this.appKey = builder.appKey
        this.messageSecret = builder.messageSecret
        this.channel = builder.channel
        this.isDebug = builder.isDebug
        this.isUseDeviceChannel = builder.isUseDeviceChannel
        this.isUseShare = builder.isUseShare
        this.miKey = builder.miKey
        this.miId = builder.miId
        this.meiZuId = builder.meiZuId
        this.meiZuKey = builder.meiZuKey
        this.oppoKey = builder.oppoKey
        this.oppoSecret = builder.oppoSecret
    }

    /**
     * Accessors return the stored value unchanged; a value whose setter was never called comes
     * back as the Builder default.
     */
    fun appKey(): String = appKey

    fun messageSecret(): String = messageSecret

    fun channel(): String = channel

    fun miKey(): String = miKey

    fun miId(): String = miId

    fun meiZuId(): String = meiZuId

    fun meiZuKey(): String = meiZuKey

    fun oppoKey(): String = oppoKey

    fun oppoSecret(): String = oppoSecret

    /**
     * Fields are internal so the outer constructor can read them. Strings default to empty, except
     * channel, and the flags default to false.
     */
    class Builder {
        internal var appKey: String = ""
        internal var messageSecret: String = ""
        /**
         * Channel is the one push string with a non-empty default, which is kept when setChannel
         * is never called.
         */
        internal var channel: String = "fenmezo"
        internal var isDebug: Boolean = false
        internal var isUseDeviceChannel: Boolean = false
        internal var isUseShare: Boolean = false
        internal var miKey: String = ""
        internal var miId: String = ""
        internal var meiZuId: String = ""
        internal var meiZuKey: String = ""
        internal var oppoKey: String = ""
        internal var oppoSecret: String = ""

        /**
         * Each setter overwrites its field, so when it is called twice the last value wins.
         */
        fun setAppKey(appKey: String): Builder {
            this.appKey = appKey
            return this
        }

        fun setMessageSecret(messageSecret: String): Builder {
            this.messageSecret = messageSecret
            return this
        }

        fun setChannel(channel: String): Builder {
            this.channel = channel
            return this
        }

        fun isDebug(isDebug: Boolean): Builder {
            this.isDebug = isDebug
            return this
        }

        fun isUseDeviceChannel(isUseDeviceChannel: Boolean): Builder {
            this.isUseDeviceChannel = isUseDeviceChannel
            return this
        }

        fun isUseShare(isUseShare: Boolean): Builder {
            this.isUseShare = isUseShare
            return this
        }

        fun setMiKey(miKey: String): Builder {
            this.miKey = miKey
            return this
        }

        fun setMiId(miId: String): Builder {
            this.miId = miId
            return this
        }

        fun setMeiZuId(meiZuId: String): Builder {
            this.meiZuId = meiZuId
            return this
        }

        fun setMeiZuKey(meiZuKey: String): Builder {
            this.meiZuKey = meiZuKey
            return this
        }

        fun setOppoKey(oppoKey: String): Builder {
            this.oppoKey = oppoKey
            return this
        }

        fun setOppoSecret(oppoSecret: String): Builder {
            this.oppoSecret = oppoSecret
            return this
        }

        /**
         * Build may be called repeatedly, and each call yields a new PushOptions holding the
         * Builder's current values.
         */
        fun build(): PushOptions {
            return PushOptions(this)
        }
    }

}
