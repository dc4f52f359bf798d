package unnamed

import android.content.Context
import com.lorrovia.common.views.scrollpicker.PickerRecyclerView

/** The photo format picker of the camera parameter panel: JPG or JPG+DNG, the picked one centred. */
class PhotoFormatPicker(context: Context, formats: List<PhotoFormat>, selectedPosition: Int, recyclerView: PickerRecyclerView) :
    TextPickerController<PhotoFormat>(context, formats, selectedPosition, recyclerView, { it.label() })

/** The exposure compensation picker of the camera parameter panel: the EV values the camera offers. */
class EmPickerController(context: Context, values: List<Int>, selectedPosition: Int, recyclerView: PickerRecyclerView) :
    TextPickerController<Int>(context, values, selectedPosition, recyclerView, { it.toString() })
