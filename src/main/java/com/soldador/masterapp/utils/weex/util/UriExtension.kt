/*
 * Turns an image behind a content Uri into a Base64 JPEG string, or an empty string if any step
 * throws. It reads only the bounds first and picks a sample size from them. It then decodes the
 * downsampled bitmap and turns it upright using the EXIF orientation read from `path`, not from
 * the Uri. Finally it re-encodes at falling JPEG quality to get near 1.5 MB. getMimeType stands
 * apart: it returns a file extension rather than a MIME type.
 */
package com.soldador.masterapp.utils.weex.util

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.util.Base64
import android.webkit.MimeTypeMap
import com.orhanobut.logger.Logger
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

fun uriToBase64(context: Context, uri: Uri, path: String): String {
    try {
        // The size is only logged; a null descriptor makes `!!` throw, which lands in the catch
        // and yields "".
        val fileSize = context.contentResolver.openAssetFileDescriptor(uri, "r")!!.use {
            it.length
        }
        Logger.t("WXGSTeacherModule").d("encodeImage originSize= $fileSize")

        val inputStream = context.contentResolver.openInputStream(uri)!!
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeStream(inputStream, null, options)
        val inSampleSize = options.calculateInSampleSize()
        val degrees = getDegrees(path)
        Logger.t("WXGSTeacherModule").d("encodeImage inSampleSize= $inSampleSize degrees= $degrees")
        inputStream.close()

        options.inJustDecodeBounds = false
        // A size of 1 leaves the Options default, so the image decodes at full size.
        if (inSampleSize > 1) {
            options.inSampleSize = inSampleSize
        }
        val streamData = context.contentResolver.openInputStream(uri)!!
        var bitmap = streamData.use { BitmapFactory.decodeStream(it, null, options) }
        if (degrees != 0) {
            // The rotated copy is a new bitmap, so the original is freed; the nullable `recycle`
            // extension copes with a failed decode.
            val rotated = bitmap?.rotate(degrees)
            bitmap.recycle()
            bitmap = rotated
        }

        // A null bitmap throws here and returns ""; NO_WRAP keeps the output on a single line.
        val encImage =
            Base64.encodeToString(bitmap!!.compressBitmap(1500000), Base64.NO_WRAP)
        Logger.t("WXGSTeacherModule").d("encodeImage encImage.length= ${encImage.length}")
        streamData.close()
        return encImage
    } catch (e: Exception) {
        Logger.t("UriExtension").d("Uri.toBase64 exception ${e.message}")
    }
    return ""
}

private fun getDegrees(path: String): Int {
    return try {
        val exifInterface = ExifInterface(path)
        val orientation = exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        // Only pure rotations map to degrees; mirrored or transposed orientations and files
        // without EXIF all give 0.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: Exception) {
        Logger.t("UriExtension").d("getDegrees exception No Exif info ${e.message}")
        0
    }
}

private fun Bitmap.rotate(degrees: Int): Bitmap {
    if (degrees == 0) return this
    val m = Matrix()
    m.postRotate(degrees.toFloat())
    // For 90 and 270 the result has width and height swapped; `true` asks for filtered, smoother
    // resampling.
    return Bitmap.createBitmap(this, 0, 0, width, height, m, true)
}

fun getMimeType(context: Context, uri: Uri): String {
    // For a content Uri the provider's type is mapped back to an extension, e.g. "image/jpeg"
    // gives "jpg"; an unknown type gives "".
    val extension: String = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        val mime = MimeTypeMap.getSingleton()
        mime.getExtensionFromMimeType(context.contentResolver.getType(uri)) ?: ""
    } else {
        MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path)).toString())
    }
    return extension
}

// Lowers JPEG quality in steps of 5 (not below 70) until the output fits maxSize
private fun Bitmap.compressBitmap(maxSize: Int): ByteArray {
    // At most seven encodes run (quality 100 down to 70), and the quality-70 output is returned
    // even if it is still larger than maxSize.
    ByteArrayOutputStream().apply {
        var quality = 100
        this@compressBitmap.compress(Bitmap.CompressFormat.JPEG, quality, this)
        while (this.toByteArray().size > maxSize && quality > 70) {
            reset()
            quality -= 5
            this@compressBitmap.compress(Bitmap.CompressFormat.JPEG, quality, this)
        }
        // This frees the bitmap itself, so callers must not use it after compressing.
        recycle()
        return this.toByteArray()
    }
}

private fun Bitmap?.recycle() {
    if (this != null && !this.isRecycled) {
        this.recycle()
    }
}

/**
 * Worked examples: 4000×3000 gives scale 0.75 and long side below 4990, so 2; 1920×1080 gives
 * scale 0.5625, so 1920/1280 = 1; 6000×1000 gives ceil(6000 / 7680) = 1.
 */
private fun BitmapFactory.Options.calculateInSampleSize(): Int {
    var inSampleSize = 1
    var originWidth = this.outWidth
    var originHeight = this.outHeight

    // Odd dimensions are rounded up to even before the ratio is taken.
    if (originWidth % 2 == 1) originWidth++
    if (originHeight % 2 == 1) originHeight++
    val longSide = max(originWidth, originHeight)
    val shortSide = min(originWidth, originHeight)
    val scale = (shortSide.toFloat() / longSide).toDouble()
    inSampleSize = when {
        scale <= 1.0 && scale > 0.5625 -> if (longSide < 1664) 1 else if (longSide < 4990) 2 else if (longSide in 4991..10239) 4 else longSide / 1280
        scale <= 0.5625 && scale > 0.5 -> if (longSide < 1280) 1 else longSide / 1280
        else -> ceil(longSide / (1280.0 / scale)).toInt()
    }
    return inSampleSize
}
