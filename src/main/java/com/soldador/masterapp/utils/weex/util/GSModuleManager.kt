/*
 * Central registry and dispatcher for JS-callable modules. registerModule maps names to classes,
 * and callModuleMethod resolves a module for a page instance, creating it lazily, attaches that
 * instance and hands the named method to InvokeHelper. Modules live either in one shared global
 * map or in a per-instance map keyed by the id from generateInstanceId. The activity lifecycle
 * methods fan out to the per-instance map until onActivityDestroy removes it.
 */
package com.soldador.masterapp.utils.weex.util

import android.content.Intent

import com.soldador.masterapp.utils.weex.module.GSJSModule
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.solvadex.utils.LOGGER

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

//管理模块的类
object GSModuleManager {
    /**
     * Maps instance id to HybridInstance. callModuleMethod copies the entry into each module it
     * calls, and onActivityDestroy removes it.
     */
    val sInstanceMap: ConcurrentHashMap<String, HybridInstance> =
        ConcurrentHashMap<String, HybridInstance>()


    private val sInstanceId = AtomicInteger(0)

    @Volatile
    private var sModuleFactoryMap: ConcurrentHashMap<String, Class<out GSJSModule>> =
        ConcurrentHashMap<String, Class<out GSJSModule>>()
    /**
     * Modules shared by all instances, created once at registration; these are never sent
     * lifecycle callbacks.
     */
    private val sGlobalModuleMap =
        ConcurrentHashMap<String, GSJSModule>()

    /**
     * For each instance id, the modules created for that instance, keyed by module name.
     */
    private val sInstanceModuleMap =
        ConcurrentHashMap<String, ConcurrentHashMap<String, GSJSModule>>()


    /**
     * Ids are "1", "2", ... in call order and never repeat within a process, so a destroyed
     * instance's id is not reused.
     */
    fun generateInstanceId(): String {
        return sInstanceId.incrementAndGet().toString()
    }

    fun registerModule(moduleName: String, moduleClass: Class<out GSJSModule>, global: Boolean = false) {
        // First registration wins: a second call with the same name changes nothing, the global
        // flag included.
        if (!sModuleFactoryMap.containsKey(moduleName)) {
            sModuleFactoryMap[moduleName] = moduleClass
            if (global) {
                try {
                    // If construction fails, the name stays registered without a global entry, so
                    // findModule falls back to one module per instance.
                    val module = moduleClass.newInstance()
                    sGlobalModuleMap[moduleName] = module
                } catch (e: Exception) {
                    LOGGER.log(e)
                }
            }
        }
    }

    fun registerModule(moduleName: String, moduleClass: Class<out GSJSModule>) {
        registerModule(moduleName, moduleClass, false)
    }

    fun callModuleMethod(
        instanceId: String,
        moduleStr: String,
        methodStr: String,
        params: String?,
        callback: CallBackFunction
    ) {

        val c = sModuleFactoryMap[moduleStr]
        if (c != null) {
            val module = findModule(instanceId, moduleStr, c)
            if (module != null) {
                // Set on every call because a global module is shared: it holds whichever instance
                // called it last.
                module.mInstance = sInstanceMap[instanceId]
                // Matching is by name only, over public methods including inherited ones, and the
                // first match runs. An unknown module or method name returns without invoking the
                // callback.
                for (method in c.methods) {
                    if (method.name == methodStr) {
                        InvokeHelper.invoke(module, method, params, callback)
                        break
                    }
                }
            }
        }
    }

    /**
     * Looks for a global module first. Otherwise the instance's map and the module are created on
     * first use; returns null only when the no-argument construction fails.
     */
    private fun findModule(
        instanceId: String,
        moduleStr: String,
        moduleClass: Class<out GSJSModule>
    ): GSJSModule? {
        var module =
            sGlobalModuleMap[moduleStr]
        if (module == null) {
            var map = sInstanceModuleMap[instanceId]
            if (map == null) {
                map =
                    ConcurrentHashMap<String, GSJSModule>()
                sInstanceModuleMap[instanceId] = map
            }
            module = map[moduleStr]
            if (module == null) {
                try {
                    module = moduleClass.newInstance()
                    map[moduleStr] = module
                } catch (e: Exception) {
                    LOGGER.log(e)
                }
            }
        }
        return module
    }

    private fun destroyInstanceModules(instanceId: String) {
        if (sInstanceModuleMap.containsKey(instanceId)) {
            sInstanceModuleMap.remove(instanceId)
        }
    }

    /**
     * Modules exist only after their first call, so a module first called after this point never
     * receives onActivityCreate.
     */
    fun onActivityCreate(instanceId: String) {
        val map = sInstanceModuleMap[instanceId]
        if (map != null) {
            for (k in map.keys) {
                map[k]?.onActivityCreate()
            }
        }
    }

    fun onActivityStart(instanceId: String) {
        val map = sInstanceModuleMap[instanceId]
        if (map != null) {
            for (k in map.keys) {
                map[k]?.onActivityStart()
            }
        }
    }

    fun onActivityPause(instanceId: String) {
        val map = sInstanceModuleMap[instanceId]
        if (map != null) {
            for (k in map.keys) {
                map[k]?.onActivityPause()
            }
        }
    }

    fun onActivityResume(instanceId: String) {
        val map = sInstanceModuleMap[instanceId]
        if (map != null) {
            for (k in map.keys) {
                map[k]?.onActivityResume()
            }
        }
    }

    fun onActivityStop(instanceId: String) {
        val map = sInstanceModuleMap[instanceId]
        if (map != null) {
            for (k in map.keys) {
                map[k]?.onActivityStop()
            }
        }
    }

    fun onActivityDestroy(instanceId: String) {
        val map = sInstanceModuleMap[instanceId]
        if (map != null) {
            for (k in map.keys) {
                map[k]?.onActivityDestroy()
            }
        }
        // Dropping both entries after notifying means a later call with this id builds fresh
        // modules and finds no HybridInstance.
        sInstanceMap.remove(instanceId)
        destroyInstanceModules(instanceId)
    }

    fun onActivityBack(instanceId: String): Boolean {
        val map = sInstanceModuleMap[instanceId]
        if (map != null) {
            for (k in map.keys) {
                // Modules are asked in the map's iteration order until one consumes the event.
                if (map[k]?.onActivityBack() == true) {
                    return true
                }
            }
        }
        // Also false when the instance has no modules.
        return false
    }

    fun onActivityResult(instanceId: String, requestCode: Int, resultCode: Int, data: Intent?) {
        val map = sInstanceModuleMap[instanceId]
        if (map != null) {
            for (k in map.keys) {
                map[k]?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    fun onRequestPermissionsResult(
        instanceId: String,
        requestCode: Int,
        permissions: Array<String?>?,
        grantResults: IntArray?
    ) {
        val map = sInstanceModuleMap[instanceId]
        if (map != null) {
            for (k in map.keys) {
                map[k]?.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }
}
