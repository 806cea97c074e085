/*
 * Shows a card barcode full screen. withArguments stores the barcode value and a two-line label in
 * the fragment arguments. onScreenReady sets the label, the landscape height and maximum
 * brightness, then registers a pre-draw listener. On the first pre-draw, once the image view has
 * its size, the listener removes itself and renders the barcode with ZXing into a bitmap of that
 * size. The format comes from account settings, with CODE39 as the default. On failure an error
 * text naming the configured type is shown and the image is hidden; onDestroyView restores
 * brightness and screen timeout.
 */
package com.elsanor.mobifitnessdemo.ui.fragment

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color.BLACK
import android.graphics.Color.WHITE
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.annotation.StringDef
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.elsanor.mobifitnessdemo.R
import com.elsanor.mobifitnessdemo.mvp.model.dto.CardBarcodeDto
import com.elsanor.mobifitnessdemo.ui.common.DesignFragment
import com.elsanor.mobifitnessdemo.utils.LogHelper
import com.elsanor.mobifitnessdemo.utils.takeIfNotBlank
import kotlinx.android.synthetic.main.component_barcode.*
import java.util.ArrayList
import java.util.EnumMap

class BarcodeFragment: DesignFragment(), ViewTreeObserver.OnPreDrawListener {

    companion object {
        fun newInstance(screen : String, args: Bundle? = null) =
                BarcodeFragment().apply {
                    arguments = getArgBundle(screen).also { bundle -> args?.let { bundle.putAll(it) } }
                }

        /**
         * Writes into args when given, otherwise into a new Bundle, and returns that same bundle.
         * The label is the barcode's label and name on two lines.
         */
        fun withArguments(args: Bundle? = null, barcode: CardBarcodeDto): Bundle {
            val bundle = args ?: Bundle()
            with(bundle) {
                putString(ARG_BARCODE, barcode.value)
                putString(ARG_LABEL, barcode.label + "\n" + barcode.name)
            }
            return bundle
        }

        private const val ARG_BARCODE = "arg_barcode"
        private const val ARG_LABEL = "arg_label"
    }

    /**
     * StringDef limits annotated strings to these constants for lint. getBarcodeFormat maps them
     * to ZXing formats.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @StringDef(BarCodeTypes.QR_CODE, BarCodeTypes.EAN_8, BarCodeTypes.EAN_13, BarCodeTypes.CODE_128, BarCodeTypes.CODE_39, BarCodeTypes.CODE_93)
    annotation class BarCodeTypes {
        companion object {
            const val QR_CODE = "QRCODE"
            const val EAN_8 = "EAN8"
            const val EAN_13 = "EAN13"
            const val CODE_128 = "CODE128"
            const val CODE_39 = "CODE39"
            const val CODE_93 = "CODE93"
        }
    }

    override fun onScreenReady() {
        super.onScreenReady()
        // The landscape height is set before layout, and requestLayout makes the pre-draw pass see
        // the new size.
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            barcodeImageView.layoutParams.height = resources.getDimensionPixelSize(R.dimen.bar_code_height_in_landscape)
            barcodeImageView.requestLayout()
        }
        // The bitmap is sized from the view, and its width and height are only known once layout
        // has run, so generation waits for pre-draw.
        barcodeImageView.viewTreeObserver.addOnPreDrawListener(this)
        barcodeLabelView.text = getLabel()
        makeFullBrightness()
    }

    /**
     * A missing argument becomes an empty string. checkBarcodeContent lets that through, and ZXing
     * then rejects empty contents with IllegalArgumentException, which createBarCode catches.
     */
    private fun getBarcode() = arguments?.getString(ARG_BARCODE) ?: ""

    private fun getLabel() = arguments?.getString(ARG_LABEL) ?: ""

    /**
     * Any failure here is only logged; the barcode is still drawn at normal brightness.
     */
    private fun makeFullBrightness() {
        try {
            activity?.window?.run {
                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                val attributes = attributes
                attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                this.attributes = attributes
            }
        } catch (ex: Exception) {
            LogHelper.e("FullBrightness", "making full brightness for screen failure", ex)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onScreenReady sets both again for a new view; the rest of the activity gets the usual
        // brightness and screen timeout back.
        activity?.window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            val attributes = attributes
            attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            this.attributes = attributes
        }
    }

    /**
     * Removing the listener first makes generation run once per registration. Returning true lets
     * the current frame draw.
     */
    override fun onPreDraw(): Boolean {
        barcodeImageView.viewTreeObserver.removeOnPreDrawListener(this)
        createBarCode()
        return true
    }

    /**
     * WriterException comes from the encoder. IllegalArgumentException comes from
     * checkBarcodeContent or from ZXing when the contents don't suit the format. Any other
     * exception is not caught here.
     */
    private fun createBarCode() {
        try {
            val barcode = getBarcode()
            val barcodeFormat = getBarcodeFormat()
            checkBarcodeContent(barcode, barcodeFormat)
            val barcodeBitMap = encodeAsBitmap(barcode, barcodeFormat, barcodeImageView.width, barcodeImageView.height)
            barcodeImageView.setImageBitmap(barcodeBitMap)
            onBarCodeGenerated(true)
        } catch (ex: WriterException) {
            onCreateBarCodeError(ex)
        } catch (ex: IllegalArgumentException) {
            // if barcode format is incorrect
            onCreateBarCodeError(ex)
        }
    }

    /**
     * Only CODE_39 content is checked ahead of encoding; other formats rely on ZXing. Lowercase
     * letters are rejected, not converted: "ab1" fails with "Barcode content has wrong symbols: a
     * b".
     */
    private fun checkBarcodeContent(barcode: String, barcodeFormat: BarcodeFormat) {
        if(TextUtils.isEmpty(barcode)) {
            return
        }
        if(BarcodeFormat.CODE_39 != barcodeFormat) {
            return
        }
        val wrongCharacters = ArrayList<Char>()
        barcode.forEach { char -> "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%".indexOf(char).takeIf { index -> index == -1}?.let { wrongCharacters.add(char) } }
        if(wrongCharacters.isNotEmpty()) {
            val message = "Barcode content has wrong symbols: ${TextUtils.join(" ", wrongCharacters)}"
            throw IllegalArgumentException(message)
        }
    }

    /**
     * The bitmap takes the matrix's own dimensions, which need not equal the requested ones.
     * Pixels are row-major, so (x, y) sits at y * width + x. A set module becomes black and an
     * unset one white.
     */
    private fun encodeAsBitmap(contents: String, barcodeFormat: BarcodeFormat, imageWidth: Int, imageHeight: Int): Bitmap {
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        val matrix = MultiFormatWriter().encode(contents, barcodeFormat, imageWidth, imageHeight, hints)
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0..height - 1) {
            val offset = y * width
            for (x in 0..width - 1) {
                pixels[offset + x] = if (matrix.get(x, y)) BLACK else WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap

    }

    /**
     * Type strings not listed fall back to CODE_39.
     */
    private fun getBarcodeFormat(): BarcodeFormat {
        return when(getBarCodeType()) {
            BarCodeTypes.QR_CODE    -> BarcodeFormat.QR_CODE
            BarCodeTypes.EAN_8      -> BarcodeFormat.EAN_8
            BarCodeTypes.EAN_13     -> BarcodeFormat.EAN_13
            BarCodeTypes.CODE_128   -> BarcodeFormat.CODE_128
            BarCodeTypes.CODE_39    -> BarcodeFormat.CODE_39
            BarCodeTypes.CODE_93    -> BarcodeFormat.CODE_93
            else                    -> BarcodeFormat.CODE_39
        }
    }

    /**
     * The settings value is upper-cased with the default locale, so "qrcode" matches QR_CODE. When
     * takeIfNotBlank yields null, the type is CODE39.
     */
    @BarCodeTypes
    private fun getBarCodeType(): String {
        return accountPrefs.getSettings().barCodeType.takeIfNotBlank()?.toUpperCase() ?: BarCodeTypes.CODE_39
    }

    /**
     * The message names the configured type string, not the format tried: a setting of "xyz" shows
     * "XYZ", although CODE_39 was used.
     */
    private fun onCreateBarCodeError(ex: Throwable) {
        LogHelper.e("BarCode", "generate barcode failure", ex)
        barcodeErrorView.text = spellingResHelper.getString(R.string.err_msg_barcode_generate_for_club_barcode_type, getBarCodeType())
        onBarCodeGenerated(false)
    }

    /**
     * Only the image's visibility changes here; barcodeErrorView is left as it is.
     */
    private fun onBarCodeGenerated(success: Boolean) {
        barcodeImageView.visibility = if(success) View.VISIBLE else View.GONE
    }

    override fun getCanvasLayoutId(variant: String) = R.layout.component_barcode

    override fun getComponentName() = "local/barcode"
}
