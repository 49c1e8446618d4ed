/*
 * Reflection helpers. parseArgument converts a value to a declared parameter type through
 * fastjson, and setValue writes a value into a named field, searching superclasses and coercing
 * numbers and strings to primitive field types. Failures in setValue and setProperty are
 * swallowed, so callers get no sign that a write did not happen.
 */
package com.soldador.masterapp.utils.weex.util

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.math.BigDecimal

import kotlin.jvm.JvmStatic

object ReflectionUtils {

    @JvmStatic
    fun parseArgument(paramClazz: Type, value: Any?): Any? {
        if (value != null) {
            if (value.javaClass == paramClazz) {
                return value
            }
            if (paramClazz is Class<*>) {
                if (paramClazz.isAssignableFrom(value.javaClass)) {
                    return value
                }
            }
        }

        // Unlike InvokeHelper's version, a null value also goes through these branches. Primitive
        // targets take only Number values, so a String "5" for an Int parameter yields 0.
        val result: Any? = if (paramClazz === String::class.java) {
            if (value is String) {
                value
            } else {
                JSON.toJSONString(value)
            }
        } else if (paramClazz === kotlin.Int::class.javaPrimitiveType) {
            (value!! as? Number)?.toInt() ?: 0
        } else if (paramClazz === Long::class.javaPrimitiveType) {
            (value!! as? Number)?.toLong() ?: 0L
        } else if (paramClazz === Double::class.javaPrimitiveType) {
            (value!! as? Number)?.toDouble() ?: 0.0
        } else if (paramClazz === Float::class.javaPrimitiveType) {
            (value!! as? Number)?.toFloat() ?: 0.0f
        } else if (paramClazz === JSONArray::class.java && value != null && value.javaClass == JSONArray::class.java) {
            value
        } else if (paramClazz === JSONObject::class.java && value != null && value.javaClass == JSONObject::class.java) {
            value
        } else {
            // String values are parsed as JSON into the target type; others are serialized first
            // and parsed back.
            if (value is String) {
                JSON.parseObject(value, paramClazz)
            } else {
                JSON.parseObject(JSON.toJSONString(value), paramClazz)
            }
        }
        return result
    }

    fun setValue(obj: Any?, fieldName: String?, value: Any?) {
        // A null object or a null or empty field name leaves everything unchanged.
        if (obj == null || TextUtils.isEmpty(fieldName)) {
            return
        }
        try {
            val field = getDeclaredField(obj, fieldName)
            var vl = value
            // Coercion happens only for Number, BigDecimal or String values and only for float,
            // double, int and boolean primitive fields; other field types get the value as given.
            if (vl != null
                && (value is BigDecimal
                        || value is Number || value is String)
            ) {
                if (field == null) {
                    throw NullPointerException()
                }
                if (field.type == Float::class.javaPrimitiveType || field.type == Float::class.javaPrimitiveType) {
                    vl = value.toString().toFloat()
                } else if (field.type == Double::class.javaPrimitiveType || field.type == Double::class.javaPrimitiveType) {
                    vl = value.toString().toDouble()
                } else if (field.type == Int::class.javaPrimitiveType || field.type == Int::class.javaPrimitiveType) {
                    // Going through Double lets decimal text fit an int field: "3.7" becomes 3.
                    vl = value.toString().toDouble().toInt()
                } else if (field.type == Boolean::class.javaPrimitiveType || field.type == Boolean::class.javaPrimitiveType) {
                    vl = value.toString().toBoolean()
                }
            }
            // A missing field, or a failed conversion such as "abc" for a float field, ends in the
            // catch below and leaves the object unchanged.
            if (field == null) {
                throw NullPointerException()
            }
            // For a boolean field, any non-null value is turned into text and read with toBoolean,
            // so only "true" in any letter case gives true; 1 gives false.
            setProperty(
                obj,
                field,
                if ((field.type == Boolean::class.javaPrimitiveType || field.type == Boolean::class.javaPrimitiveType) && value != null
            ) value.toString().toBoolean() else vl
            )
        } catch (e: Exception) {
        }
    }

    fun getDeclaredField(`object`: Any, fieldName: String?): Field? {
        var superClass: Class<*> = `object`.javaClass
        // Walks from the runtime class up to, but not including, Object, returning the first
        // declared field of that name at any visibility; returns null if there is none.
        while (superClass != Any::class.java) {
            try {
                return superClass.getDeclaredField(fieldName)
            } catch (e: Exception) {
            }
            superClass = superClass.getSuperclass()
        }
        return null
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class, NoSuchMethodException::class)
    fun setProperty(bean: Any?, field: Field?, value: Any?) {
        if (bean == null || field == null) {
            return
        }
        try {
            // Needed so private and protected fields found by getDeclaredField can be written; any
            // failure in the write is caught here.
            field.setAccessible(true)
            field[bean] = value
        } catch (e: Exception) {
        }
    }

}
