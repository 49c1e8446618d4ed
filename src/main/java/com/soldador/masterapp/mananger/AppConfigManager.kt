package com.soldador.masterapp.mananger

import com.fenmezo.mocktools.MockViewModel
import com.solvadex.base.GSBaseConfigManager
import com.solvadex.base.GSBaseConstants

/**
 * The app's config manager for the base library: whether the mock server is used, and its
 * address, are the mock tools' settings (MockViewModel).
 */
object AppConfigManager : GSBaseConfigManager() {

    override fun init() {
        BASE_DEFAULT_TYPE = GSBaseConstants.BUILDTYPE_RELEASE
    }

    override fun getUseMock(): Boolean = MockViewModel.isMockServerIp.value == true

    override fun getMockServerIp(): String = MockViewModel.mockServerIp.value ?: ""

    override fun updateMockServerIp(mockServerIp: String?) {
        MockViewModel.mockServerIp.postValue(mockServerIp)
    }
}
