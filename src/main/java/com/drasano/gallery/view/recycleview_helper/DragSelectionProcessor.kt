/*
 * Snapshots the selection when a drag starts and sets the first item by mode. It then maps each
 * range change from the touch listener to per-item updates through the selection handler. The
 * snapshot and the first item's former state are shared between these calls and dropped when the
 * drag finishes. onSelectionStarted has to come before onSelectChange, because the modes that
 * restore items read the snapshot.
 */
package com.drasano.gallery.view.recycleview_helper

/**
 * Turns the ranges of a DragSelectTouchListener into selection updates, by mode: Simple selects
 * what the finger passes; ToggleAndUndo toggles each item and restores it when the finger leaves
 * it; FirstItemDependent gives every passed item the new state of the first one;
 * FirstItemDependentToggleAndUndo does so and restores the items the finger leaves.
 */
class DragSelectionProcessor(private val selectionHandler: ISelectionHandler) :
    DragSelectTouchListener.OnAdvancedDragSelectListener {

    enum class Mode { Simple, ToggleAndUndo, FirstItemDependent, FirstItemDependentToggleAndUndo }

    interface ISelectionHandler {
        fun getSelection(): Set<Int>
        fun isSelected(index: Int): Boolean
        fun updateSelection(start: Int, end: Int, isSelected: Boolean, calledFromOnStart: Boolean)
    }

    interface ISelectionStartFinishedListener {
        fun onSelectionStarted(start: Int, originalSelectionState: Boolean)
        fun onSelectionFinished(end: Int)
    }

    private var mode = Mode.Simple
    private var startFinishedListener: ISelectionStartFinishedListener? = null
    private var originalSelection: Set<Int> = emptySet()
    private var firstWasSelected = false

    fun withMode(mode: Mode): DragSelectionProcessor {
        this.mode = mode
        return this
    }

    fun withStartFinishedListener(listener: ISelectionStartFinishedListener): DragSelectionProcessor {
        startFinishedListener = listener
        return this
    }

    override fun onSelectionStarted(start: Int) {
        // Copied so that the handler's later updates do not change the snapshot that undo restores
        // from.
        originalSelection = HashSet(selectionHandler.getSelection())
        firstWasSelected = originalSelection.contains(start)
        when (mode) {
            // Simple selects the first item; every other mode flips it.
            Mode.Simple -> selectionHandler.updateSelection(start, start, true, true)
            else -> selectionHandler.updateSelection(start, start, !firstWasSelected, true)
        }
        startFinishedListener?.onSelectionStarted(start, firstWasSelected)
    }

    override fun onSelectionFinished(end: Int) {
        originalSelection = emptySet()
        startFinishedListener?.onSelectionFinished(end)
    }

    override fun onSelectChange(start: Int, end: Int, isSelected: Boolean) {
        for (i in start..end) {
            val state = when (mode) {
                Mode.Simple -> isSelected
                // With original {2,4} and anchor 3: 3 becomes selected; moving to 5 deselects 4
                // and selects 5; moving back to 3 restores 4 and deselects 5.
                Mode.ToggleAndUndo -> if (isSelected) !originalSelection.contains(i) else originalSelection.contains(i)
                Mode.FirstItemDependent -> !firstWasSelected
                Mode.FirstItemDependentToggleAndUndo ->
                    if (isSelected) !firstWasSelected else originalSelection.contains(i)
            }
            // Simple sends every item even when it already has that state; the other modes send
            // only real changes.
            if (selectionHandler.isSelected(i) != state || mode == Mode.Simple) {
                selectionHandler.updateSelection(i, i, state, false)
            }
        }
    }
}
