/*
 * Lays out a min label, a seek bar and a max label in a horizontal row, with label text from XML
 * attributes or from the setters. One change listener, set in init, reports each progress change
 * and the end of each drag to two optional callbacks. Each callback gets both the bar's raw
 * progress and the result of its getValue().
 */
package com.torrelin.atom.views.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import com.torrelin.resource.R
import unnamed.SeekbarBinding

class CommonSeekbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = SeekbarBinding.inflate(
        LayoutInflater.from(context), this, true)

    init {
        orientation = HORIZONTAL
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSeekbarView)
        val minText = typedArray.getString(R.styleable.CommonSeekbarView_minText)
        val maxText = typedArray.getString(R.styleable.CommonSeekbarView_maxText)
        binding.minText.text = minText
        binding.maxText.text = maxText
        // The callbacks are read when an event fires, so listeners assigned after construction are
        // still called, even though their fields are declared below init.
        binding.seekbar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                onSeekListener?.invoke(seekBar, progress, binding.seekbar.getValue(), fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                onStopSeekListener?.invoke(seekBar, binding.seekbar.getProgress(), binding.seekbar.getValue())
            }

        })
        typedArray.recycle()
    }

    fun setRange(value: Int, minLValue: Int, maxLValue: Int){
        binding.seekbar.setRange(maxLValue, value, minLValue)
    }

    fun setMaxText(txt: String){
        binding.maxText.text = txt
    }

    fun setMinText(txt: String){
        binding.minText.text = txt
    }

    fun setValue(v: Int) {
        binding.seekbar.setValue(v)
    }

    var onSeekListener: ((SeekBar?, Int, Int, Boolean) -> Unit)? = null
    var onStopSeekListener: ((SeekBar?, Int, Int) -> Unit)? = null

    /**
     * The var above already compiles to a JVM setter named setOnSeekListener with this same
     * signature; JvmName avoids that clash, so Java callers use listenSeek.
     */
    @JvmName("listenSeek")
    fun setOnSeekListener(listener: (SeekBar?, Int, Int, Boolean) -> Unit) { onSeekListener = listener }

    @JvmName("listenStopSeek")
    fun setOnStopSeekListener(listener: (SeekBar?, Int, Int) -> Unit) { onStopSeekListener = listener }

}
